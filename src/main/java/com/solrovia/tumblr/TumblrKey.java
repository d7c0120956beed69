package com.solrovia.tumblr;

/**
 * The signed-in user's OAuth token, its secret and the user's name; empty when signed out.
 */
public class TumblrKey {
	private String key;
	private String secret;
	/**
	 * userId is stored, but no getter returns it.
	 */
	private long userId;
	private String userName;

	/**
	 * The signed-out value: key, secret and userName null, userId 0.
	 */
	public TumblrKey() {
	}

	public TumblrKey(String key, String secret, long userId, String userName) {
		this.key = key;
		this.secret = secret;
		this.userId = userId;
		this.userName = userName;
	}

	public String getKey() {
		return key;
	}

	public String getSecret() {
		return secret;
	}

	public String getUserName() {
		return userName;
	}
}
