package com.solrovia.listeners;

/**
 * Enum containing variety of device types to support. New devices can be added
 * over here.
 */
public enum DeviceType {
	/**
	 * The trailing comma after the last constant is legal Java.
	 */
	ANDROID_PHONE, ANDROID_TABLET, KINDLE, IPAD, IPHONE, WIN8, UNKNOWN, MOBILE_WEB, GOOGLE_TV, SAMSUNG_TV, ROKU, LG_TV, SONY_TV, PANASONIC_TV, DESKTOP_WEB,
}
