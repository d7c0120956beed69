/*
 * Models one video for the app. An instance is built from a backend EntryClientSingle, from a
 * YouTubeEntity, or filled field by field through setters. Both converting constructors turn the
 * raw duration and publish date into display strings through ParseUtil and AndroidUtils. Identity
 * rests on globalId alone: equals and hashCode use nothing else, while compareTo orders by title.
 * copyObject refreshes an existing instance in place from another one, over a subset of its
 * fields.
 */
package com.solrovia.model;

import android.graphics.Bitmap;

import com.solrovia.model.enums.SourceType;
import com.solrovia.util.ParseUtil;
import com.dalmevex.common.AndroidUtils;

import java.io.Serializable;
import java.util.Date;

public class VideoEntity implements Serializable, Comparable<VideoEntity> 
{
	private static final long serialVersionUID = 1L;


	private boolean isDefault = false;

	private String             title;
	private String             imageUrl;
	private String             globalId;
	private String             remoteId;
	private SourceType         sourceType;

	/**
	 * Duration in whole seconds, 0 when the source duration could not be parsed; setting it
	 * through setLengthInSeconds also refreshes lengthonImage.
	 */
	private int                lengthInSeconds;
	/**
	 * Formatted by ParseUtil.getLength from the backend's raw duration string; the YouTube
	 * constructor leaves it null.
	 */
	private String             length;
	private String             memed;
	private String             description;
	private String             url;
	/**
	 * Relative publish text from ParseUtil.getDatediffSearchV2, not a raw date; a Date, when
	 * present, is kept in date.
	 */
	private String             pubDate;
	private int                views;
	private int                likes;
	private int                comments;
	private int                dislikes;
	private int 			   builderComments;

	/**
	 * Transient, so a deserialized copy has a null image until setImage is called again.
	 */
	private transient Bitmap      image;
	private String             lengthDisplay;

	// length text shown over the thumbnail
	private String             lengthonImage;
	private String             sourceURL;
	private String             source;

	private int                numberInLot;
	private int                pageNumber;

	/**
	 * UI state only; like isDefault and isWatchLater, it plays no part in equals or hashCode.
	 */
	private boolean            selected;
	private Date               date;

	private String 			   shareUrl;
	
	/**
	 * No constructor sets this; only setError does.
	 */
	private com.solrovia.api.Error error;
	
	private boolean isWatchLater;
	
	private String friendlyTime;
	

	public int getDislikes() {
		return dislikes;
	}

	public void setDislikes(int dislikes) {
		this.dislikes = dislikes;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public SourceType getSourceType() {
		return sourceType;
	}

	public void setSourceType(SourceType sourceType) {
		this.sourceType = sourceType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}


	public VideoEntity(EntryClientSingle item) {
		this.title       = item.getTitle();
		this.imageUrl    = item.getThumbnail();
		// item.getId() must be non-null, because toString is called on it directly.
		this.globalId    = item.getId().toString();
		this.remoteId    = item.getRemoteId();

		String length = item.getDuration();

		// A null or non-numeric duration throws during the parse and the exception is swallowed,
		// so lengthInSeconds stays 0 and lengthonImage stays null; for example "95" gives 95
		// seconds.
		try {
			this.setLengthInSeconds(Integer.parseInt(length));
		} catch (Exception e) {};

		// Runs even after a failed parse, so length gets whatever ParseUtil.getLength makes of the
		// raw string.
		this.length = ParseUtil.getLength(length);

		this.memed     = item.getMembed(); 

		this.description = item.getDescription();

		this.url = item.getUrl();

		this.likes = item.getLikes();
		this.views = item.getViews();
		this.dislikes = item.getDislikes();
		this.comments = item.getComments();

		String publishedDate = item.getPublishdate();
		this.pubDate = ParseUtil.getDatediffSearchV2(publishedDate); 

		// url and sourceURL both take item.getUrl(), so the two start out equal.
		this.sourceURL = item.getUrl();
		this.shareUrl = item.getShare_url();

		this.sourceType = item.getSourceType();

		this.friendlyTime = item.getFriendlyTime();
		
		this.builderComments = item.getBuilderComments();
	}

	public VideoEntity(YouTubeEntity item){
		this.title = item.getTitle();
		this.description = item.getDescription();

		// Caps the description at 1999 characters: text of 2000 or more characters keeps its first
		// 1996 characters plus "...", so 2500 characters become 1996 + 3 = 1999.
		if ((description != null) && (description.length() > 1999)) {
			description = description.substring(0, 1996) + "...";
		}

		// If reading the duration throws, the exception is swallowed and lengthInSeconds stays 0.
		try {
			this.setLengthInSeconds(item.getDuration()); 
		} catch (Exception e) {};

		this.sourceType = SourceType.YOUTUBE;
		// The YouTube id serves as both remoteId and globalId, so two YouTube-built entities are
		// equal exactly when their video ids match.
		this.remoteId = item.getId();
		this.globalId = item.getId();

		this.views = item.getViewCount();
		this.likes = item.getLikeCount();
		this.comments = item.getCommentCount();

		// Dislikes are total ratings minus likes, for example 120 ratings and 100 likes give 20;
		// if either count is null, dislikes stays 0.
		if (item.getRatingCount() != null && item.getLikeCount() != null) {
			this.dislikes = item.getRatingCount() - item.getLikeCount();
		}

		this.pubDate = ParseUtil.getDatediffSearchV2(item.getUploaded());;

		this.shareUrl = "www.youtube.com/watch?v=" + this.globalId;
	}

	/**
	 * @return the source URL
	 */
	public String getSourceURL() {
		return this.sourceURL;
	}

	/**
	 * @param mrssUri the source URL to set
	 */
	public void setSourceURL(String mrssUri) {
		this.sourceURL = mrssUri;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return this.source;
	}

	/**
	 * @param producer the source to set
	 */
	public void setSource(String producer) {
		this.source = producer;
	}

	public VideoEntity() {
		super();
	}

	/**
	 * An entity carrying only a guid still compares equal to a full entity with the same globalId,
	 * since equality uses nothing else.
	 */
	public VideoEntity(String guid) {
		super();
		this.globalId = guid;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}


	@Override
	public int hashCode() {
		// The result is 31 + globalId.hashCode(), or 31 when globalId is null, which matches the
		// field that equals compares.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((this.globalId == null) ? 0 : this.globalId.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a VideoEntity with
		// the same globalId.
		if (getClass() != obj.getClass())
			return false;
		VideoEntity other = (VideoEntity) obj;
		// Two entities whose globalId is null are equal; otherwise the globalIds must match by
		// String.equals.
		if (this.globalId == null) {
			if (other.globalId != null)
				return false;
		} else if (!this.globalId.equals(other.globalId))
			return false;
		return true;
	}

	/**
	 * @return the numberInLot
	 */
	public int getNumberInLot() {
		return this.numberInLot;
	}

	/**
	 * @param numberInLot the numberInLot to set
	 */
	public void setNumberInLot(int numberInLot) {
		this.numberInLot = numberInLot;
	}

	/**
	 * @return the pageNumber
	 */
	public int getPageNumber() {
		return this.pageNumber;
	}

	/**
	 * @param pageNumber the pageNumber to set
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Bitmap getImage() {
		return this.image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getLengthDisplay() {
		return this.lengthDisplay;
	}

	public void setLengthDisplay(String lengthDisplay) {
		this.lengthDisplay = lengthDisplay;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String smallTitle) {
		this.title = smallTitle;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}




	public String getGlobalId() {
		return this.globalId;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public int getLengthInSeconds() {
		return this.lengthInSeconds;
	}

	public void setLengthInSeconds(int lengthInSec) {
		this.lengthInSeconds = lengthInSec;
		// lengthonImage is assigned only here, so it follows lengthInSeconds whenever the duration
		// is set through this setter.
		this.lengthonImage = AndroidUtils.buildString(lengthInSec);
	}

	public String getLength() {
		return this.length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getMemed() {
		return this.memed;
	}

	public void setMemed(String memed) {
		this.memed = memed;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String title) {
		this.description = title;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPubDate() {
		return this.pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}



	public String getLengthonImage() {
		return this.lengthonImage;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}


	@Override
	public int compareTo(VideoEntity another) {
		// Orders by title using String.compareTo, which is case-sensitive, and both titles must be
		// non-null; this ordering ignores globalId, the field equals uses.
		return this.title.compareTo(another.getTitle());
	}

	public void copyObject(VideoEntity videoEntity){

		// Copies the identity and content fields. shareUrl, sourceURL, friendlyTime,
		// builderComments, date, image, error, numberInLot, pageNumber and the selected, default
		// and watch-later flags keep their values on this instance.
		this.setGlobalId(videoEntity.getGlobalId());
		this.setLikes(videoEntity.getLikes());
		this.setDislikes(videoEntity.getDislikes());
		this.setComments(videoEntity.getComments());
		this.setViews(videoEntity.getViews());
		this.setRemoteId(videoEntity.getRemoteId());
		this.setImageUrl(videoEntity.getImageUrl());
		this.setLength(videoEntity.getLength());
		this.setLengthDisplay(videoEntity.getLengthDisplay());
		// Going through the setter recomputes lengthonImage from the copied seconds rather than
		// copying that text.
		this.setLengthInSeconds(videoEntity.getLengthInSeconds());
		this.setMemed(videoEntity.getMemed());
		this.setPubDate(videoEntity.getPubDate());
		this.setDescription(videoEntity.getDescription());
		this.setTitle(videoEntity.getTitle());
		this.setUrl(videoEntity.getUrl());
		this.setSource(videoEntity.getSource());
		this.setSourceType(videoEntity.getSourceType());

	}


	public boolean isWatchLater() {
		return this.isWatchLater;
	}

	public void setWatchLater(boolean isWatchLater) {
		this.isWatchLater = isWatchLater;
	}

	public int getBuilderComments() {
		return builderComments;
	}

	public void setBuilderComments(int builderComments) {
		this.builderComments = builderComments;
	}

	/**
	 * Flips the flag, so two calls restore the original state.
	 */
	public void changeWatchLater(){
		this.isWatchLater = !this.isWatchLater;
	}


	public String getFriendlyTime() {
		return this.friendlyTime;
	}

	/**
	 * @param friendlyTime the friendlyTime to set
	 */
	public void setFriendlyTime(String friendlyTime) {
		this.friendlyTime = friendlyTime;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}
}
