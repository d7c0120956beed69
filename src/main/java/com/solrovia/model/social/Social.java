/*
 * Mutable model of one social-feed post, filled in setter by setter: identity and text, the feed
 * type and media subtype, four viewer flags and an error. The media list, the counters and the
 * author are created with the post and have getters but no setters, so callers fill them in place
 * through the returned objects. url and key have getters only, and nothing in this class assigns
 * them.
 */
package com.solrovia.model.social;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One post of a social feed with its author, counters and media; user, stats and media always
 * exist so a post can be built up field by field.
 */
public class Social {
	private String id;
	private Date createdAt;
	private String title;
	private String description;
	private String url;
	private String key;
	private String handle;
	private String headerTitle;
	private String screenName;
	private SocialFeedType type;
	private MediaType subType;
	/**
	 * Created empty with the post and never replaced here; attachments are added to the list that
	 * getMedia returns.
	 */
	private List<SocialMedia> media = new ArrayList<SocialMedia>();
	/**
	 * Stats and User start as new objects, so getStats().setLikes(3) works on a fresh post without
	 * a null check.
	 */
	private Stats stats = new Stats();
	private User user = new User();
	/**
	 * All four flags start false and change only through their setters.
	 */
	private boolean liked;
	private boolean reTweet;
	private boolean userReTweeted;
	private boolean mediaVisible;
	/**
	 * Fully qualified so the API's Error class is used, not java.lang.Error.
	 */
	private com.solrovia.api.Error error;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public String getKey() {
		return key;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public SocialFeedType getType() {
		return type;
	}

	public void setType(SocialFeedType type) {
		this.type = type;
	}

	public MediaType getSubType() {
		return subType;
	}

	public void setSubType(MediaType subType) {
		this.subType = subType;
	}

	/**
	 * Returns this same list, not a copy, so anything added through it becomes part of the post.
	 */
	public List<SocialMedia> getMedia() {
		return media;
	}

	/**
	 * Returns the same Stats object on every call, so counter updates made through it stay with
	 * the post.
	 */
	public Stats getStats() {
		return stats;
	}

	/**
	 * Returns the same User object on every call, so author fields set through it stay with the
	 * post.
	 */
	public User getUser() {
		return user;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isReTweet() {
		return reTweet;
	}

	public void setReTweet(boolean reTweet) {
		this.reTweet = reTweet;
	}

	public boolean isUserReTweeted() {
		return userReTweeted;
	}

	public void setUserReTweeted(boolean userReTweeted) {
		this.userReTweeted = userReTweeted;
	}

	public boolean isMediaVisible() {
		return mediaVisible;
	}

	public void setMediaVisible(boolean mediaVisible) {
		this.mediaVisible = mediaVisible;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}

	/**
	 * Counters of a post.
	 */
	public static class Stats {
		/**
		 * Counters are ints that start at 0; the setters accept any value, negatives included.
		 */
		private int likes;
		private int comments;
		private int reTweets;
		private int favourites;

		public int getLikes() {
			return likes;
		}

		public void setLikes(int likes) {
			this.likes = likes;
		}

		public int getComments() {
			return comments;
		}

		public void setComments(int comments) {
			this.comments = comments;
		}

		public int getReTweets() {
			return reTweets;
		}

		public void setReTweets(int reTweets) {
			this.reTweets = reTweets;
		}

		public int getFavourites() {
			return favourites;
		}

		public void setFavourites(int favourites) {
			this.favourites = favourites;
		}
	}

	/**
	 * The author of a post, or the signed-in Vine user.
	 */
	public static class User {
		/**
		 * All four are strings that stay null until set; user_id is a string here, unlike the long
		 * userId in TumblrKey.
		 */
		private String user;
		private String user_screen_name;
		private String profile_thumbnail;
		private String user_id;

		public String getUser() {
			return user;
		}

		public void setUser(String user) {
			this.user = user;
		}

		public String getUser_screen_name() {
			return user_screen_name;
		}

		public void setUser_screen_name(String user_screen_name) {
			this.user_screen_name = user_screen_name;
		}

		public String getProfile_thumbnail() {
			return profile_thumbnail;
		}

		public void setProfile_thumbnail(String profile_thumbnail) {
			this.profile_thumbnail = profile_thumbnail;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
}
