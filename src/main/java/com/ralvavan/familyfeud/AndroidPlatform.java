package com.ralvavan.familyfeud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the TV remote client needs to know about this device.
 */
public class AndroidPlatform {
	private final Context context;

	public AndroidPlatform(Context context) {
		this.context = context;
	}

	/**
	 * TVs are found on the local network, so Wi-Fi must be connected.
	 */
	public boolean isWifiAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo gives null where there is no Wi-Fi; that counts as unavailable.
		return wifi != null && wifi.isConnected();
	}
}
