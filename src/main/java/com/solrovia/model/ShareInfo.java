package com.solrovia.model;

import com.solrovia.model.social.SocialFeedType;

/**
 * The app's consumer key and secret for one social network, from the build info.
 */
public class ShareInfo {
	/**
	 * Read-only here; the values come in with the build info.
	 */
	private String key;
	private String secret;
	/**
	 * Tells which network this key and secret belong to.
	 */
	private SocialFeedType type;

	/**
	 * The build info carries key and secret ready for use, so there is nothing to derive here.
	 */
	public void build(String sourceUrl) {
	}

	public String getKey() {
		return key;
	}

	public String getSecret() {
		return secret;
	}

	public SocialFeedType getType() {
		return type;
	}
}
