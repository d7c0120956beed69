/*
 * Plain bean holding a sender id, a key string and a boolean flag that defaults to false; unlike
 * AndroidInfo, the flag is a real boolean, read by isYoutube and written by setYoutube.
 */
package com.solrovia.model;

public class App {
	private String gcm_sender;
	private String youtubeKey;
	private boolean isYoutube;

	public String getGcm_sender() {
		return gcm_sender;
	}

	public void setGcm_sender(String gcm_sender) {
		this.gcm_sender = gcm_sender;
	}

	public boolean isYoutube() {
		return isYoutube;
	}

	public void setYoutube(boolean isYoutube) {
		this.isYoutube = isYoutube;
	}

	public String getYoutubeKey() {
		return youtubeKey;
	}

	public void setYoutubeKey(String youtubeKey) {
		this.youtubeKey = youtubeKey;
	}


}
