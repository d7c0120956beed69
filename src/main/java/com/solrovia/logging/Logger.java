/*
 * Sends SDK messages to android.util.Log under VideoSDK.TAG or a given tag; debug and info lines
 * appear only while the flag is true, but logError always writes.
 */
package com.solrovia.logging;

import android.util.Log;

import com.solrovia.sdk.VideoSDK;

/**
 * SDK logging, switched by VideoSDK.LOGGING_DEBUG; a null message is logged as "null".
 */
public final class Logger {

	public static void log(String message) {
		logDebug(VideoSDK.TAG, message);
	}

	public static void logDebug(String tag, String message) {
		if (VideoSDK.LOGGING_DEBUG) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void logInfo(String tag, String message) {
		if (VideoSDK.LOGGING_DEBUG) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
