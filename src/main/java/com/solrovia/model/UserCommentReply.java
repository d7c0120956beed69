/*
 * One reply to a comment: author, text and creation time, all read-only, plus an owner flag that
 * starts false and only setOwner changes.
 */
package com.solrovia.model;

import java.util.Date;

public class UserCommentReply {
	private String id;
	private String userId;
	private String message;
	private String userFirstName;
	private String userLastName;
	private String userThumb;
	/**
	 * A Date here, unlike UserComment's ready-made friendlyTime string.
	 */
	private Date createdTime;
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

	public String getUserFirstName() {
		return userFirstName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}
}
