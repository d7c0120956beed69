package com.solrovia.model.social;

/**
 * A note on a post: a like or a reblog, and who made it.
 */
public class SocialLike {
	/**
	 * Free text, not an enum; compare it as a string.
	 */
	private String type;
	private String userName;
	private String userThumb;

	public String getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}
