package com.torviren.ad.db;

/**
 * A downloaded ad media file kept in the videoad table, keyed by its URL.
 */
public class CacheAd {
    private long id;
    private String url;
    /**
     * The whole media file is held in memory.
     */
    private byte[] videoData;
    /**
     * Stored as text; its format is the caller's.
     */
    private String createDate;

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getVideoData() {
        return videoData;
    }

    public void setVideoData(byte[] videoData) {
        this.videoData = videoData;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
