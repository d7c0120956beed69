/*
 * Turns an ad server JSON response into a BFIOInterstitalAd. The result type, duration and close
 * delay are read leniently, with defaults. Only a response whose result is OK with a positive
 * duration is parsed fully: into media and tracking URL lists, plus optional interactive elements
 * and a density-dependent background. Missing keys in the required arrays make parseJSON throw
 * JSONException, while failures in the interactive part only mark the ad as not interactive.
 */
package com.torviren.ad.http;

import android.util.DisplayMetrics;

import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.model.BFIOInterstitalAd.ResultType;
import com.torviren.ad.model.Background;
import com.torviren.ad.model.InteractiveElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {

	public static BFIOInterstitalAd parseJSON(String json, int densityDpi, String advertisingId, boolean adTrackingEnabled) throws JSONException {
		BFIOInterstitalAd adResponse = null;
		JSONObject rec = new JSONObject(json);
		ResultType resultType = getResultType(rec);
		int duration = getDuration(rec);
		int close = getClose(rec);
		// Example: Result "OK" with no Duration key gives duration 0, so the short constructor is
		// used and no URL arrays are read. Each getJSONArray here throws JSONException if its key
		// is absent, and that exception propagates to the caller.
		if (resultType == ResultType.OK && duration > 0) {
			adResponse = new BFIOInterstitalAd(resultType, duration, close,
					parseStringArray(rec.getJSONArray("MediaFiles")),
					parseStringArray(rec.getJSONArray("Impression")),
					parseStringArray(rec.getJSONArray("ClickThrough")),
					parseStringArray(rec.getJSONArray("ClickTracking")),
					parseStringArray(rec.getJSONArray("Start")),
					parseStringArray(rec.getJSONArray("FirstQuartile")),
					parseStringArray(rec.getJSONArray("MidPoint")),
					parseStringArray(rec.getJSONArray("ThirdQuartile")),
					parseStringArray(rec.getJSONArray("Complete")), advertisingId, adTrackingEnabled);
			buildInteractiveData(adResponse, rec, densityDpi);
		} else {
			adResponse = new BFIOInterstitalAd(resultType, duration, close);
		}
		return adResponse;
	}

	/**
	 * Interactive data is optional: any failure, including a missing key, is swallowed, and the
	 * ad is then not interactive.
	 */
	private static void buildInteractiveData(BFIOInterstitalAd adResponse,
			JSONObject rec, int densityDpi) {
		try {
			int isInteractive = rec.getInt("IsInteractive");
			if (isInteractive == 1) {
				adResponse.setInteractive(true);
				buildInteractiveElements(adResponse,
						rec.getJSONArray("InteractiveElements"));
				buildBackground(adResponse, rec.getString("Background"),
						densityDpi);
			}
		} catch (Exception ex) {
			adResponse.setInteractive(false);
		}
	}

	private static void buildBackground(BFIOInterstitalAd adResponse,
			String json, int densityDpi) throws JSONException {
		JSONObject rec = new JSONObject(json);
		JSONObject subRec;
		// Only high and xhigh densities use the android_high_* entries, and only low and medium
		// use android_low_*; any other densityDpi sets no background. A missing key throws, which
		// buildInteractiveData turns into a non-interactive ad.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
			subRec = rec.getJSONObject("android_high_portrait");
			adResponse.setBackgroundPortrait(new Background(subRec.getInt("w"),
					subRec.getInt("h"), subRec.getString("src")));

			subRec = rec.getJSONObject("android_high_landscape");
			adResponse
					.setBackgroundLandscape(new Background(subRec.getInt("w"),
							subRec.getInt("h"), subRec.getString("src")));
			break;
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_MEDIUM:
			subRec = rec.getJSONObject("android_low_portrait");
			adResponse.setBackgroundPortrait(new Background(subRec.getInt("w"),
					subRec.getInt("h"), subRec.getString("src")));

			subRec = rec.getJSONObject("android_low_landscape");
			adResponse
					.setBackgroundLandscape(new Background(subRec.getInt("w"),
							subRec.getInt("h"), subRec.getString("src")));
			break;
		}
	}

	private static void buildInteractiveElements(BFIOInterstitalAd adResponse,
			JSONArray jsonArray) throws JSONException {
		// Every field of each element is required; the first missing key throws and ends the loop.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject rec = jsonArray.getJSONObject(i);
			InteractiveElement ie = new InteractiveElement();
			ie.setType(rec.getString("Type"));
			ie.setText(rec.getString("Text"));
			ie.setActionUrl(rec.getString("ActionUrl"));
			ie.setIconUrl(rec.getString("IconUrl"));
			ie.setTracking(parseStringArray(rec.getJSONArray("Tracking")));
			adResponse.getInteractiveElements().add(ie);
		}
	}

	public static List<String> parseStringArray(JSONArray jsonArray)
			throws JSONException {
		List<String> list = new ArrayList<String>();
		// Any exception inside the loop is printed, and the entries read before it are returned.
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				String rec = jsonArray.getString(i);
				list.add(rec);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	public static int getDuration(JSONObject rec) throws JSONException {
		int result = 0;
		try {
			// The duration is 0 when Duration is absent or not an int, which makes parseJSON skip
			// the full parse.
			result = rec.getInt("Duration");
		} catch (Exception ex) {

		}
		return result;
	}
	
	public static ResultType getResultType(JSONObject rec) throws JSONException {
		ResultType result = ResultType.FAIL;
		try {
			// An absent Result, or a name that matches no ResultType constant, makes getString or
			// valueOf throw, leaving FAIL.
			result = ResultType.valueOf(rec.getString("Result"));
		} catch (Exception ex) {

		}
		return result;
	}
	
	public static int getClose(JSONObject rec) throws JSONException {
		// The default close delay of 5 applies when CloseDelay is absent or not an integer.
		int result = 5;
		try {
			result = rec.getInt("CloseDelay");
		} catch (Exception ex) {

		}
		return result;
	}

}
