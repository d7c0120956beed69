/*
 * Describes one home-screen banner with loose strings naming its source, channel and type, a
 * parallel direct_* set, a linked HomeChannelEntity and an enum sub-type. It only stores values:
 * no method checks, converts or links them.
 */
package com.solrovia.model;

import com.solrovia.model.social.SocialFeedType;

public class HomeBanner {
    /**
     * These string fields have package access, so any code in com.solrovia.model can read or write
     * them directly, bypassing the accessors below.
     */
    String source;
    String direct_type;
    /**
     * A free-form string rather than the ENABLED/DISABLED Status enum; any text or null is kept.
     */
    String status;
    String source_type;
    String direct_source;
    String source_channel;
    String type;
    String direct_source_channel;
    String direct_source_type;
    /**
     * The only private field, reachable from outside solely through its getter and setter.
     */
    private HomeChannelEntity homeChannelEntity;
    /**
     * The only field typed to an enum, so only SocialFeedType constants or null can be stored
     * here, whereas the string fields accept any text.
     */
    SocialFeedType source_sub_type;
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDirect_type() {
        return direct_type;
    }

    public void setDirect_type(String direct_type) {
        this.direct_type = direct_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public String getSource_channel() {
        return source_channel;
    }

    public void setSource_channel(String source_channel) {
        this.source_channel = source_channel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDirect_source_channel() {
        return direct_source_channel;
    }

    public void setDirect_source_channel(String direct_source_channel) {
        this.direct_source_channel = direct_source_channel;
    }

    public String getDirect_source_type() {
        return direct_source_type;
    }

    public void setDirect_source_type(String direct_source_type) {
        this.direct_source_type = direct_source_type;
    }

    public HomeChannelEntity getHomeChannelEntity() {
        return homeChannelEntity;
    }

    public void setHomeChannelEntity(HomeChannelEntity homeChannelEntity) {
        this.homeChannelEntity = homeChannelEntity;
    }

    public SocialFeedType getSource_sub_type() {
        return source_sub_type;
    }

    public void setSource_sub_type(SocialFeedType source_sub_type) {
        this.source_sub_type = source_sub_type;
    }
}
