package com.solrovia.model;

/**
 * The latest item of a home tile or banner: its picture, title, age and text, and the video when
 * the item is one.
 */
public class HomeChannelEntity {
	private String thumb;
	private String title;
	private String updateTime;
	private String description;
	private VideoEntity video;

	/**
	 * For items that are not videos; getVideo then returns null.
	 */
	public HomeChannelEntity(String thumb, String title, String updateTime, String description) {
		this(thumb, title, updateTime, null, description);
	}

	/**
	 * Mind the order: video comes before description here.
	 */
	public HomeChannelEntity(String thumb, String title, String updateTime, VideoEntity video, String description) {
		this.thumb = thumb;
		this.title = title;
		this.updateTime = updateTime;
		this.video = video;
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getDescription() {
		return description;
	}

	public VideoEntity getVideo() {
		return video;
	}
}
