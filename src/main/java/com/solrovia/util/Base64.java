package com.solrovia.util;

/**
 * Standard Base64 with padding and no line breaks, as the request signature needs.
 */
public final class Base64 {

	public static String encodeBytes(byte[] bytes) {
		// NO_WRAP drops the line breaks that the DEFAULT flag inserts every 76 characters.
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}
}
