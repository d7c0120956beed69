/*
 * Holds one comment's author, text, display time and latest replies, all read-only here; owner is
 * the only field with a setter.
 */
package com.solrovia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment with its latest replies; owner is set by the client for the signed-in user's own.
 */
public class UserComment {
	private String id;
	private String userId;
	private String message;
	private String friendlyTime;
	private String userFirstName;
	private String userLastName;
	private String userThumb;
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null until filled;
	 * it returns this same list, so changes made through it change the comment.
	 */
	private List<UserCommentReply> latestReplies = new ArrayList<UserCommentReply>();
	/**
	 * False by default; only setOwner changes it.
	 */
	private boolean owner;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getMessage() {
		return message;
	}

	public String getFriendlyTime() {
		return friendlyTime;
	}

	public String getUserFirstName() {
		return userFirstName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public List<UserCommentReply> getLatestReplies() {
		return latestReplies;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}
}
