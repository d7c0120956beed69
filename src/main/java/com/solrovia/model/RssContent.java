/*
 * Holds one RSS story: id, title, description, link, body, thumbnail and publish date have getters
 * but no setters, while settings is the only field a caller can write.
 */
package com.solrovia.model;

import java.util.Date;

/**
 * One RSS story; settings are the listing's, attached by the client before the detail opens.
 */
public class RssContent {
	private String id;
	private String title;
	private String description;
	private String url;
	private String content;
	private String thumbnail;
	/**
	 * A mutable Date; the getter returns this same instance, so changing it changes the story.
	 */
	private Date publishdate;
	private RSSSettings settings;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public Date getPublishdate() {
		return publishdate;
	}

	public RSSSettings getSettings() {
		return settings;
	}

	public void setSettings(RSSSettings settings) {
		this.settings = settings;
	}
}
