package com.dalmevex.anymote.client;

import com.dalmevex.anymote.connection.TvDevice;

import java.util.List;

/**
 * Asked for the user's part of pairing: picking a TV and typing the PIN it shows.
 */
public interface InputListener {
	void onDiscoveringDevices();

	void attemptToConnect(TvDevice device);

	/**
	 * The listener must get the pick, or null if the user cancels.
	 */
	void onSelectDevice(List<TvDevice> trackedDevices, DeviceSelectListener listener);

	void onPinRequired(PinListener listener);
}
