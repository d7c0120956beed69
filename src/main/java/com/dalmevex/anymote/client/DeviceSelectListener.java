package com.dalmevex.anymote.client;

import com.dalmevex.anymote.connection.TvDevice;

/**
 * Receives the TV the user picked, or null when the user cancels.
 */
public interface DeviceSelectListener {
	/**
	 * device is null when the user cancelled, so check before use.
	 */
	void onDeviceSelected(TvDevice device);
}
