/*
 * Holds one parsed ad: its result, duration and close delay, the media and tracking URL lists, the
 * advertising identity, and the flags and backgrounds of interactive ads. Result, duration and
 * close delay are fixed at construction, while the interactive fields are set afterwards. Being
 * Serializable, it can travel as an Intent or Bundle extra. Getters return the stored lists
 * themselves, so callers share and can change them.
 */
package com.torviren.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed ad: its media, how long it runs, when it may be closed and the URLs that track it.
 */
public class BFIOInterstitalAd implements Serializable {

    /**
     * Whether the ad request produced an ad.
     */
    public enum ResultType {
        OK, FAIL
    }

    /**
     * Fixed at construction; the interactive fields below have setters instead.
     */
    private final ResultType result;
    private final int duration;
    private final int closeDelay;
    /**
     * Each list starts empty, so an ad built with the short constructor answers isEmpty() rather
     * than null.
     */
    private List<String> mediaFiles = new ArrayList<String>();
    private List<String> impression = new ArrayList<String>();
    private List<String> clickThrough = new ArrayList<String>();
    private List<String> clickTracking = new ArrayList<String>();
    private List<String> start = new ArrayList<String>();
    private List<String> firstQuartile = new ArrayList<String>();
    private List<String> midPoint = new ArrayList<String>();
    private List<String> thirdQuartile = new ArrayList<String>();
    private List<String> complete = new ArrayList<String>();
    /**
     * Null and false unless the long constructor sets them.
     */
    private String advertisingId;
    private boolean adTrackingEnabled;
    private boolean interactive;
    private boolean enableClose;
    private Background backgroundPortrait;
    private Background backgroundLandscape;
    /**
     * Final and never replaced; callers add elements through the getter.
     */
    private final List<InteractiveElement> interactiveElements = new ArrayList<InteractiveElement>();

    public BFIOInterstitalAd(ResultType result, int duration, int closeDelay) {
        this.result = result;
        this.duration = duration;
        this.closeDelay = closeDelay;
    }

    /**
     * Replaces every default list with the argument as given, so a null argument makes that getter
     * return null and a passed list stays shared with the caller.
     */
    public BFIOInterstitalAd(ResultType result, int duration, int closeDelay, List<String> mediaFiles, List<String> impression,
            List<String> clickThrough, List<String> clickTracking, List<String> start, List<String> firstQuartile, List<String> midPoint,
            List<String> thirdQuartile, List<String> complete, String advertisingId, boolean adTrackingEnabled) {
        this(result, duration, closeDelay);
        this.mediaFiles = mediaFiles;
        this.impression = impression;
        this.clickThrough = clickThrough;
        this.clickTracking = clickTracking;
        this.start = start;
        this.firstQuartile = firstQuartile;
        this.midPoint = midPoint;
        this.thirdQuartile = thirdQuartile;
        this.complete = complete;
        this.advertisingId = advertisingId;
        this.adTrackingEnabled = adTrackingEnabled;
    }

    public ResultType getResult() {
        return result;
    }

    public int getDuration() {
        return duration;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    /**
     * The first entry is the one VideoViewIO plays.
     */
    public List<String> getMediaFiles() {
        return mediaFiles;
    }

    public List<String> getImpression() {
        return impression;
    }

    /**
     * Only the first entry is opened on a pre-roll tap.
     */
    public List<String> getClickThrough() {
        return clickThrough;
    }

    public List<String> getClickTracking() {
        return clickTracking;
    }

    public List<String> getStart() {
        return start;
    }

    public List<String> getFirstQuartile() {
        return firstQuartile;
    }

    public List<String> getMidPoint() {
        return midPoint;
    }

    public List<String> getThirdQuartile() {
        return thirdQuartile;
    }

    public List<String> getComplete() {
        return complete;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean isAdTrackingEnabled() {
        return adTrackingEnabled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isEnableClose() {
        return enableClose;
    }

    public void setEnableClose(boolean enableClose) {
        this.enableClose = enableClose;
    }

    public Background getBackgroundPortrait() {
        return backgroundPortrait;
    }

    public void setBackgroundPortrait(Background backgroundPortrait) {
        this.backgroundPortrait = backgroundPortrait;
    }

    public Background getBackgroundLandscape() {
        return backgroundLandscape;
    }

    public void setBackgroundLandscape(Background backgroundLandscape) {
        this.backgroundLandscape = backgroundLandscape;
    }

    public List<InteractiveElement> getInteractiveElements() {
        return interactiveElements;
    }
}
