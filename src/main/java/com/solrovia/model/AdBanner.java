package com.solrovia.model;

/**
 * Banner settings from the ad config; the id is the banner view's ad unit.
 */
public class AdBanner {
	/**
	 * No setters; instances come filled from the ad config.
	 */
	private Status status;
	private String id;

	public Status getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}
}
