/*
 * Package-private holder of per-app settings read by AppInfo.getYTKey and AppInfo.isYT; isYouTube
 * is kept as text, and AppInfo treats only the exact string "true" as set.
 */
package com.solrovia.model;

class AndroidInfo {
	
	private String gcm_sender;
	private String youtubeKey;
	private String isYouTube;
	
	public String getYoutubeKey() {
		return youtubeKey;
	}
	public void setYoutubeKey(String youtubeKey) {
		this.youtubeKey = youtubeKey;
	}
    public String getIsYouTube() {
		return isYouTube;
	}
	public void setIsYouTube(String isYouTube) {
		this.isYouTube = isYouTube;
	}
	public String getGcm_sender() {
		return gcm_sender;
	}
	public void setGcm_sender(String gcm_sender) {
		this.gcm_sender = gcm_sender;
	}

}
