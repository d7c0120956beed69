/*
 * Turns a count of seconds into a clock-style string and builds a latitude and longitude query
 * fragment.
 */
package com.solrovia.common;

public class UIUtils {

	/**
	 * Splits seconds into days, hours, minutes and seconds, pads each part below 10 with a zero,
	 * and drops days and hours when they are zero; 90061 gives 1d 01:01:01 and 75 gives 01:15.
	 */
	public static String formatTime(long secondsT) {

		long seconds = secondsT;

		String formattedTime = "";

		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;

		seconds = seconds % 60;
		minutes = minutes % 60;
		hours = hours % 24;

		String newSec = String.valueOf(seconds);
		String newMin = String.valueOf(minutes);
		String newHour = String.valueOf(hours);

		if (seconds < 10)
			newSec = "0" + seconds;

		if (minutes < 10)
			newMin = "0" + minutes;

		if (hours < 10)
			newHour = "0" + hours;

		if (days > 0) {
			formattedTime = days + "d ";
		}

		if (hours > 0) {
			formattedTime = formattedTime + newHour + ":";
		}

		formattedTime = formattedTime + newMin + ":" + newSec;

		return formattedTime;

	}

	/**
	 * The first argument goes after lng and the second after lat, so (10, 20) gives
	 * &lat=20&lng=10.
	 */
	public static String buildLocationString(String longtitude, String lang) {
		String locationString = "";

		try {
			locationString = "&lat=" + lang + "&lng=" + longtitude;
		}

		catch (Exception ex) {
		}

		return locationString;
	}

}
