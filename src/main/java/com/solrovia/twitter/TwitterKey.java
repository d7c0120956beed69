package com.solrovia.twitter;

import com.solrovia.tumblr.TumblrKey;

/**
 * The signed-in Twitter user's OAuth token and secret.
 */
public class TwitterKey extends TumblrKey {
	/**
	 * Adds nothing to TumblrKey; the separate type marks which network the token belongs to.
	 */
	public TwitterKey(String key, String secret, long userId, String userName) {
		super(key, secret, userId, userName);
	}
}
