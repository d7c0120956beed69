package com.dalmevex.anymote.connection;

/**
 * A TV found on the local network.
 */
public class TvDevice {
	/**
	 * No equals, so DeviceSelectDialog's indexOf matches the same instance only.
	 */
	private final String name;
	private final String address;

	public TvDevice(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
