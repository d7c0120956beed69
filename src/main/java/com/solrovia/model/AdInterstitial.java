package com.solrovia.model;

/**
 * Interstitial settings from the ad config: shown once the "AD" counter passes frequency.
 */
public class AdInterstitial {
	private Status status;
	private String id;
	private String appId;
	/**
	 * Threshold the "AD" counter must pass; an unset field reads 0.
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
