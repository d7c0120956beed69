package com.solrovia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.solrovia.common.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the SDK and the screens: task start, network state, text checks, the
 * device id and the URL encoding that survives String.format.
 */
public final class Utils {

	/**
	 * Runs the task on the shared pool, so tasks started together do not wait for each other.
	 */
	public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task, P... params) {
		// executeOnExecutor needs API 11 or later.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and counts as offline; being connected does not prove a
		// server is reachable.
		return info != null && info.isConnected();
	}

	public static boolean isOnline(Context context) {
		return isConnected(context);
	}

	public static boolean isNotEmpty(String text) {
		// Whitespace-only text counts as empty, e.g. "  " gives false.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * URL-encodes the value and hides each "%" behind Constants.percentage, so the result can sit
	 * in a URL that later goes through String.format; decodeCustom restores it before sending.
	 */
	public static String encodeCustom(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Example: "a&b" encodes to "a%26b", then becomes "a", Constants.percentage and "26b".
			return URLEncoder.encode(value, "UTF-8").replace("%", Constants.percentage);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this branch returns the raw value only in
			// theory.
			return value;
		}
	}

	public static String decodeCustom(String url) {
		return url == null ? null : url.replace(Constants.percentage, "%");
	}

	/**
	 * The device id kept under "id" in the given preferences, generated and saved on first use.
	 */
	public static String getAndSaveUUID(Context context, SharedPreferences prefs, String appId) {
		String uuid = prefs.getString("id", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes before returning, so a later call reads the saved id.
			prefs.edit().putString("id", uuid).commit();
		}
		return uuid;
	}

	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		// true turns on filtering; the aspect ratio is kept only if the given sizes match it.
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * Returns the first group that matched in the first match, or null when nothing matches.
	 */
	public static String scrapSingle(String text, String regExp) {
		// DOTALL lets "." cross newlines, and CASE_INSENSITIVE ignores letter case.
		Matcher matcher = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
		if (matcher.find()) {
			// Alternatives leave unmatched groups null, and the first non-null one wins, e.g.
			// "a(x)|b(y)" on "by" returns "y"; a pattern without groups returns null.
			for (int i = 1; i <= matcher.groupCount(); i++) {
				if (matcher.group(i) != null) {
					return matcher.group(i);
				}
			}
		}
		return null;
	}
}
