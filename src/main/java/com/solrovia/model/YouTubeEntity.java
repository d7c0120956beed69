/*
 * Read-only video record; the duration and counters are boxed Integers, so any of those getters
 * can return null when the value was never set.
 */
package com.solrovia.model;

import java.util.Date;

/**
 * A YouTube video as the data API describes it.
 */
public class YouTubeEntity {
	private String id;
	private String title;
	private String description;
	private Date uploaded;
	/**
	 * Integer rather than int: a missing duration stays null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer duration;
	private Integer viewCount;
	private Integer likeCount;
	private Integer commentCount;
	private Integer ratingCount;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Date getUploaded() {
		return uploaded;
	}

	public Integer getDuration() {
		return duration;
	}

	public Integer getViewCount() {
		return viewCount;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public Integer getRatingCount() {
		return ratingCount;
	}
}
