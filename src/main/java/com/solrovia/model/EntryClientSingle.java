/*
 * Read-only view of one video: it has only getters, so values come in through the fields
 * themselves, and any left unset read as null or 0.
 */
package com.solrovia.model;

import com.solrovia.model.enums.SourceType;

/**
 * A single video as get_video answers it, flat, with the duration as text.
 */
public class EntryClientSingle {
	/**
	 * Boxed, so a missing id reads as null rather than 0.
	 */
	private Long id;
	private String title;
	private String thumbnail;
	private String remoteId;
	/**
	 * Kept as the text sent; nothing here parses it.
	 */
	private String duration;
	private String membed;
	private String description;
	private String url;
	/**
	 * Plain ints, so a missing count cannot be told apart from a real 0.
	 */
	private int likes;
	private int views;
	private int dislikes;
	private int comments;
	/**
	 * Date text as sent; friendlyTime is a separate text and is not derived from it here.
	 */
	private String publishdate;
	private String share_url;
	private SourceType sourceType;
	private String friendlyTime;
	private int builderComments;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public String getDuration() {
		return duration;
	}

	public String getMembed() {
		return membed;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public int getLikes() {
		return likes;
	}

	public int getViews() {
		return views;
	}

	public int getDislikes() {
		return dislikes;
	}

	public int getComments() {
		return comments;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public String getShare_url() {
		return share_url;
	}

	public SourceType getSourceType() {
		return sourceType;
	}

	public String getFriendlyTime() {
		return friendlyTime;
	}

	public int getBuilderComments() {
		return builderComments;
	}
}
