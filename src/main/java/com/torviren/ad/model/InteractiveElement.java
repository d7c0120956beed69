/*
 * Holds one action button of an interactive ad: its text, icon, target page and tracking URLs,
 * each filled in through setters after construction.
 */
package com.torviren.ad.model;

import java.io.Serializable;
import java.util.List;

/**
 * An action button of an interactive ad: its icon, the page it opens and its tracking URLs.
 */
public class InteractiveElement implements Serializable {
    /**
     * Written by setType, but no getter reads it back.
     */
    private String type;
    private String text;
    private String actionUrl;
    private String iconUrl;
    /**
     * Null until setTracking is called, unlike the lists of BFIOInterstitalAd.
     */
    private List<String> tracking;

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getTracking() {
        return tracking;
    }

    public void setTracking(List<String> tracking) {
        this.tracking = tracking;
    }
}
