/*
 * Read-only profile of a feed's account, covering its names, texts, pictures and counts, plus one
 * writable flag, following.
 */
package com.solrovia.model.social;

/**
 * The profile of a social feed shown above its posts.
 */
public class SocialInfo {
	private String id;
	private String name;
	private String screenName;
	private String description;
	private String coverImage;
	private String thumbnailBig;
	private String thumbnailSmall;
	/**
	 * All counts are longs that default to 0 when never set.
	 */
	private long followers;
	private long friends;
	private long posts;
	private long likes;
	private long talkingaboutcount;
	/**
	 * False by default; it is the only field with a setter, so callers can change it without
	 * building a new profile.
	 */
	private boolean following;

	public SocialInfo() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getDescription() {
		return description;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getThumbnailBig() {
		return thumbnailBig;
	}

	public String getThumbnailSmall() {
		return thumbnailSmall;
	}

	public long getFollowers() {
		return followers;
	}

	public long getFriends() {
		return friends;
	}

	public long getPosts() {
		return posts;
	}

	public long getLikes() {
		return likes;
	}

	public long getTalkingaboutcount() {
		return talkingaboutcount;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
