package com.solrovia.model;

/**
 * Pre-roll settings from the ad config: played before a video once the "AD-PREROLL" counter passes frequency.
 */
public class AdPreRoll {
	private Status status;
	private String id;
	private String appId;
	/**
	 * Threshold the "AD-PREROLL" counter must pass; an unset field reads 0.
	 */
	private int frequency;

	public Status getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public int getFrequency() {
		return frequency;
	}
}
