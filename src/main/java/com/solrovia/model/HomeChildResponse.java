package com.solrovia.model;

/**
 * A home tile: the channel, feed, page or RSS feed it opens, filled with its latest item.
 */
public class HomeChildResponse {
	private Integer channelId;
	private String channelName;
	private ContentType contentType;
	private ContentSubType subType;
	private HomeChannelEntity homeChannelEntity;

	public Integer getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public ContentSubType getSubType() {
		return subType;
	}

	public HomeChannelEntity getHomeChannelEntity() {
		return homeChannelEntity;
	}

	/**
	 * The only setter: a tile is filled with its latest item after it is read.
	 */
	public void setHomeChannelEntity(HomeChannelEntity homeChannelEntity) {
		this.homeChannelEntity = homeChannelEntity;
	}
}
