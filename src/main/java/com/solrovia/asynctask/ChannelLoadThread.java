/*
 * Loads the newest item for one home channel section and stores a HomeChannelEntity summary on the
 * shared HomeChildResponse. That response's own content type chooses the request. call() fetches
 * social, channel-video or RSS data through the BFMAPIManager singleton with url and key, and
 * summarises only the first entry of a non-empty result. A feed or RSS failure returns false and
 * leaves the channel unchanged. A CHANNEL failure propagates as an exception. Any other content
 * type returns true without a request.
 */
package com.solrovia.asynctask;

import com.torviren.ad.utils.Utils;
import com.solrovia.api.BFMAPIManager;
import com.solrovia.model.HomeChannelEntity;
import com.solrovia.model.HomeChildResponse;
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

public class ChannelLoadThread implements Callable<Boolean>
{
    private final String key;
    private final String url;
    /**
     * Both the input, its content type, and the output, its channel entity, live on this object.
     */
    private final HomeChildResponse homeChannel;

    public ChannelLoadThread(String key, String url, HomeChildResponse homeChannel)
    {
        this.key = key;
        this.url = url;
        this.homeChannel = homeChannel;
    }


    @Override
    public Boolean call() throws Exception {
        // The content type is read from homeChannel when call() runs, not captured at
        // construction.
        switch (homeChannel.getContentType()) {
            case FEED:
                SocialFeedListResponse responseSocial = new SocialFeedListResponse();
                try {
                    responseSocial = BFMAPIManager.getInstance().getSocialContent(url, key);
                    // An empty result list is not a failure: the channel stays unchanged and
                    // call() still returns true.
                    if (!responseSocial.getResult().isEmpty()) {
                        Social social = responseSocial.getResult().get(0);
                        String friendlyTime = Utils.getDatedifference(social.getCreatedAt(), new Date());
                        homeChannel.setHomeChannelEntity(new HomeChannelEntity(getSocialThumb(social), social.getTitle(), friendlyTime, social.getDescription()));
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
            case CHANNEL: {
                // Uncaught here, unlike FEED and RSS, so a failure surfaces as an exception from
                // call() rather than as false.
                ResponseVideo responseVideo = BFMAPIManager.getInstance().getVideos(url, 1, key);
                if (!responseVideo.getVideoEntities().isEmpty()) {
                    VideoEntity ve = responseVideo.getVideoEntities().get(0);
                    homeChannel.setHomeChannelEntity(new HomeChannelEntity(ve.getImageUrl(), ve.getTitle(), ve.getFriendlyTime(), ve.getDescription()));
                }
                break;
            }
            case RSS:
                RSSListingResponse responseRSS = new RSSListingResponse();
                try {
                    responseRSS = BFMAPIManager.getInstance().getRSS(url, key);
                    if (!responseRSS.getContent().isEmpty()) {
                        RssContent rssContent = responseRSS.getContent().get(0);
                        String friendlyTime = Utils.getDatedifference(rssContent.getPublishdate(), new Date());
                        homeChannel.setHomeChannelEntity(new HomeChannelEntity(rssContent.getThumbnail(), rssContent.getTitle(), friendlyTime, rssContent.getDescription()));
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
        }
        // A feed or RSS fetch that failed has already returned false.
        return true;
    }

    /**
     * Returns null for TEXT and for sub-types not listed. PICTURE takes only the full image and
     * LINK only the thumb, and either may be null. VIDEO prefers the full image and falls back to
     * the thumb. Only the first media item is read; an empty media list throws, which the FEED
     * catch turns into false.
     */
    private String getSocialThumb(Social t)
    {
        String thumb=null;
        if (t.getSubType()!=MediaType.TEXT) {
            SocialMedia media = t.getMedia().get(0);
            switch (t.getSubType()) {
                case PICTURE:
                    thumb = media.getFullImage();
                    break;
                case LINK:
                    thumb = media.getThumb();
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
