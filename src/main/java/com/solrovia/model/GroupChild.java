package com.solrovia.model;

/**
 * One menu entry: contentId names the channel, feed or RSS feed to load, contentType and subType
 * pick the screen.
 */
public class GroupChild {
	/**
	 * Integer fields stay null when unset; unboxing one then throws NullPointerException.
	 */
	private Integer id;
	/**
	 * contentId, not id, is what VideoListingFragment sends to getChannelVideos.
	 */
	private Integer contentId;
	private ContentType contentType;
	private ContentSubType subType;
	private String name;
	private String handle;
	private String thumb;
	private PageAction pageAction;
	private String pageContentUrl;

	public Integer getId() {
		return id;
	}

	public Integer getContentId() {
		return contentId;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public ContentSubType getSubType() {
		return subType;
	}

	public String getName() {
		return name;
	}

	public String getHandle() {
		return handle;
	}

	public String getThumb() {
		return thumb;
	}

	public PageAction getPageAction() {
		return pageAction;
	}

	public String getPageContentUrl() {
		return pageContentUrl;
	}
}
