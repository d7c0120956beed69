package com.solrovia.listeners;

/**
 * Passes only the URL, with no Error, so a failure must show through the URL value.
 */
public interface VideoUrlFetchListner {
	/***
	 * Will be called when video URL fetched.
	 * 
	 * @param url
	 *            - The fetched video URL.
	 */
	public void onUrlFetch(String url);
}
