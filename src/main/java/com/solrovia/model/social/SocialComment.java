/*
 * Comment on a post ordered by createdTime through compareTo; every other field is read-only.
 */
package com.solrovia.model.social;

import java.util.Date;

/**
 * A comment on a post; comments sort oldest first.
 */
public class SocialComment implements Comparable<SocialComment> {
	private Date createdTime;
	private String message;
	private String userName;
	private String userThumb;
	private boolean userLikes;

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getMessage() {
		return message;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public boolean isUserLikes() {
		return userLikes;
	}

	@Override
	public int compareTo(SocialComment another) {
		// A null time sorts first: two nulls compare equal, a null time against a set one gives
		// -1, and a set time against a null one gives 1.
		if (createdTime == null || another.createdTime == null) {
			return createdTime == another.createdTime ? 0 : (createdTime == null ? -1 : 1);
		}
		return createdTime.compareTo(another.createdTime);
	}
}
