/*
 * Fetches the newest item behind one home banner and writes a summary of it into the shared
 * HomeBanner, with the given ContentType choosing the request. call() asks the BFMAPIManager
 * singleton for social, channel-video, RSS or single-video data using url and key. On a non-empty
 * result it builds a HomeChannelEntity from the first entry. For social posts, getSocialThumb
 * picks the image and Utils.getDatedifference gives the time relative to now. Feed, RSS and video
 * failures are swallowed, so those paths return true even when nothing was set. A CHANNEL failure
 * is not caught and leaves call() as an exception.
 */
package com.solrovia.asynctask;

import com.torviren.ad.utils.Utils;
import com.solrovia.api.BFMAPIManager;
import com.solrovia.model.ContentType;
import com.solrovia.model.HomeBanner;
import com.solrovia.model.HomeChannelEntity;
import com.solrovia.model.RSSListingResponse;
import com.solrovia.model.ResponseVideo;
import com.solrovia.model.RssContent;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialMedia;

import java.util.Date;
import java.util.concurrent.Callable;

public class BannerLoadThread implements Callable<Boolean>
{
    private final String key;
    private final String url;
    /**
     * Written in place by call(); besides the returned flag it is the task's only output, so
     * callers read the result from here.
     */
    private final HomeBanner homeBanner;
    private ContentType contentType;

    public BannerLoadThread(String key, String url, HomeBanner homeBanner, ContentType contentType)
    {
        this.key = key;
        this.url = url;
        this.homeBanner = homeBanner;
        this.contentType = contentType;
    }


    @Override
    public Boolean call() throws Exception {
        // A content type outside these four cases makes no request, leaves the banner untouched
        // and still returns true.
        switch (contentType) {
            case FEED:
                SocialFeedListResponse responseSocial = new SocialFeedListResponse();
                try {
                    // Replaces the empty placeholder response; if the result list is empty, the
                    // banner keeps whatever it held.
                    responseSocial = BFMAPIManager.getInstance().getSocialContent(url, key);
                    if (!responseSocial.getResult().isEmpty()) {
                        Social social = responseSocial.getResult().get(0);
                        String friendlyTime = Utils.getDatedifference(social.getCreatedAt(), new Date());
                        homeBanner.setHomeChannelEntity(new HomeChannelEntity(getSocialThumb(social), social.getTitle(), friendlyTime, social.getDescription()));
                        // Only the feed path records the post's type as the banner's source
                        // sub-type.
                        homeBanner.setSource_sub_type(social.getType());
                    }
                } catch (Exception e) {

                }
                break;
            case CHANNEL: {
                // This request sits outside any try, so an exception here propagates from call()
                // instead of ending in return true.
                ResponseVideo responseVideo = BFMAPIManager.getInstance().getVideos(url, 1, key);
                if (!responseVideo.getVideoEntities().isEmpty()) {
                    VideoEntity ve = responseVideo.getVideoEntities().get(0);
                    homeBanner.setHomeChannelEntity(new HomeChannelEntity(ve.getImageUrl(), ve.getTitle(), ve.getFriendlyTime(), ve.getDescription()));
                }
                break;
            }
            case RSS:
                RSSListingResponse responseRSS = new RSSListingResponse();
                try {
                    responseRSS = BFMAPIManager.getInstance().getRSS(url, key);
                    if (!responseRSS.getContent().isEmpty()) {
                        RssContent rssContent = responseRSS.getContent().get(0);
                        // The relative time is computed from the item's publish date against the
                        // current moment.
                        String friendlyTime = Utils.getDatedifference(rssContent.getPublishdate(), new Date());
                        homeBanner.setHomeChannelEntity(new HomeChannelEntity(rssContent.getThumbnail(), rssContent.getTitle(), friendlyTime, rssContent.getDescription()));
                    }
                } catch (Exception e) {

                }
                break;
            case VIDEO:
                try {
                    // A null entity leaves the banner unchanged, the same as an empty list in the
                    // other cases.
                    VideoEntity videoEntity = BFMAPIManager.getInstance().getVideoSingle(url, key);
                    if (videoEntity != null) {
                        // This overload also receives the VideoEntity itself, passed between the
                        // friendly time and the description.
                        homeBanner.setHomeChannelEntity(new HomeChannelEntity(videoEntity.getImageUrl(), videoEntity.getTitle(),
                                videoEntity.getFriendlyTime(),videoEntity,videoEntity.getDescription()));
                    }
                } catch (Exception e) {

                }
                break;
        }
        return true;
    }

    /**
     * Returns null for TEXT posts and any sub-type not listed. For PICTURE, LINK and VIDEO it
     * prefers the first media item's full image and falls back to its thumb. An empty media list
     * throws at get(0), which the FEED case's catch absorbs, leaving the banner unset.
     */
    private String getSocialThumb(Social t)
    {
        String thumb=null;
        if (t.getSubType()!=MediaType.TEXT) {
            SocialMedia media = t.getMedia().get(0);
            switch (t.getSubType()) {
                case PICTURE:
                    if (media.getFullImage()!=null){
                        thumb = media.getFullImage();
                    }else{
                        thumb = media.getThumb();
                    }
                    break;
                case LINK:
                    if (media.getFullImage()!=null){
                        thumb = media.getFullImage();
                    }else{
                        thumb = media.getThumb();
                    }
                    break;
                case VIDEO:
                    if (media.getFullImage()!=null){
                        thumb = media.getFullImage();
                    }else{
                        thumb = media.getThumb();
                    }
                    break;
            }
        }
        return thumb;
    }




}
