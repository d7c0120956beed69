/*
 * Mutable attachment of a post: several links and texts plus a media type and a source type. Most
 * fields have both a getter and a setter, but id has only a setter, and url, title, caption and
 * description have only getters.
 */
package com.solrovia.model.social;

/**
 * A picture, video or link attached to a post.
 */
public class SocialMedia {
	private String id;
	private String thumb;
	private String fullImage;
	private String url;
	private String sourceURL;
	private String embed;
	private String title;
	private String caption;
	private String description;
	/**
	 * Both enum fields stay null until set, so a switch on either must check for null first;
	 * switching on a null enum throws NullPointerException.
	 */
	private MediaType mediaType;
	private MediaSourceType sourceType;

	public SocialMedia() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getFullImage() {
		return fullImage;
	}

	public void setFullImage(String fullImage) {
		this.fullImage = fullImage;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceURL() {
		return sourceURL;
	}

	public void setSourceURL(String sourceURL) {
		this.sourceURL = sourceURL;
	}

	public String getEmbed() {
		return embed;
	}

	public void setEmbed(String embed) {
		this.embed = embed;
	}

	public String getTitle() {
		return title;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public MediaSourceType getSourceType() {
		return sourceType;
	}

	public void setSourceType(MediaSourceType sourceType) {
		this.sourceType = sourceType;
	}
}
