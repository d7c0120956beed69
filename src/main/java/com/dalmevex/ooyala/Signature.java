/*
 * Builds signed request URLs for the Ooyala v2 REST API, one for an asset's streams and one for an
 * asset search. Each builder collects api_key, an expiry timestamp and optionally a where filter.
 * It passes these with the secret, GET and the request path to generateSignature, then appends the
 * signature to the query string. A signing failure yields a null URL.
 */
package com.dalmevex.ooyala;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import twitter4j.internal.http.BASE64Encoder;

public class Signature {

	private String api_secret = "YOUR_OOYALA_API_SECRET";
	private static String api_key = "YOUR_OOYALA_API_KEY";

	/**
	 * Joins key=value pairs in sorted key order. For example, {expires=5, api_key=k} with
	 * separator "" gives "api_key=kexpires=5", and an empty map gives "".
	 */
	private String concatenateParams(HashMap<String, String> params, String separator) {
		String s = "";
		Vector<String> vecKeys = new Vector<String>(params.keySet());
		Collections.sort(vecKeys);
		Enumeration<String> e = vecKeys.elements();

		while (e.hasMoreElements()) {
			String key = e.nextElement();
			String value = params.get(key);

			if (!s.isEmpty())
				s += separator;
			s += key + "=" + value;
		}
		return s;
	}

	public String generateSignature(String secretKey, String HTTPMethod, String requestPath,
			HashMap<String, String> parameters) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		// The hashed text is secret, method, path and sorted parameters run together with no
		// separators, so any change to a key, a value or the path changes the signature.
		String signatureString = secretKey + HTTPMethod + requestPath;
		signatureString += concatenateParams(parameters, "");
		MessageDigest digestProvider = MessageDigest.getInstance("SHA-256");
		digestProvider.reset();
		byte[] hash = digestProvider.digest(signatureString.getBytes());
		// A 32-byte SHA-256 digest is 44 Base64 characters ending in one '=' pad, and keeping the
		// first 43 drops that pad before URL-encoding.
		return (URLEncoder.encode(BASE64Encoder.encode(hash).substring(0, 43), "US-ASCII"));
	}
	
	public String getSignedUrl(String embedCode) {
		String buildUrl = "https://api.ooyala.com/";
		Date date = new Date();
		// Expiry is the current time in milliseconds plus 10000, that is ten seconds ahead.
		long timeStamp = (date.getTime() + 10000);
		String request = "/v2/assets/" + embedCode + "/streams";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api_key", api_key);
		params.put("expires", "" + timeStamp);
		String signature = null;
		try {
			signature = generateSignature(api_secret, "GET", request, params);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(signature != null) {
		buildUrl = buildUrl + request + "?api_key=" + api_key + "&expires=" + timeStamp + "&signature=" + signature;
		} else {
			buildUrl = null;
		}
		return buildUrl;
	}

	public String getSearchUrl(String searchString) {
		searchString = searchString.trim();
		String request = "/v2/assets";
		String buildUrl = "https://api.ooyala.com";
		Date date = new Date();
		long timeStamp = (date.getTime() + 10000);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api_key", api_key);
		params.put("expires", "" + timeStamp);
		// A search string that is empty after trim adds no where filter, so the search is
		// unfiltered.
		if(!searchString.equalsIgnoreCase("")) {
		params.put("where", "description='" + searchString + "'");
		}
		String signature = null;
		try {
			signature = generateSignature(api_secret, "GET", request, params);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(signature != null) {
			if(!searchString.equalsIgnoreCase("")) {
				// "where" comes last in the URL, but it was signed in sorted key order; only the
				// value text has to match once the server decodes it.
				buildUrl = buildUrl + request + "?api_key=" + api_key + "&expires=" + timeStamp + "&signature=" + signature + "&where=" + URLEncoder.encode("description='" + searchString + "'");
			} else {
				buildUrl = buildUrl + request + "?api_key=" + api_key + "&expires=" + timeStamp + "&signature=" + signature;
			}
		} else {
			buildUrl = null;
		}
		return buildUrl;
	}


}
