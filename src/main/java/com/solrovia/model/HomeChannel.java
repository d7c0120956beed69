/*
 * Home-screen channel reply carrying an item count, thumbnails, header type, text and images, an
 * optional banner with its flag, raw home JSON and child entries, on top of
 * GenericResponseClient's status fields. The list and both maps start empty instead of null.
 */
package com.solrovia.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeChannel extends GenericResponseClient {
    /**
     * Primitive, so it reads 0 until set.
     */
    private int count;
    private String thumb;
    /**
     * Set independently of homeBanner; nothing here keeps this flag and the banner in step.
     */
    private boolean hasBanner;
    private HomeBanner homeBanner;
    private String headerType;
    private String headerThumb;
    private  String headerText;
    /**
     * Starts empty, so getHeaderImage is non-null until a setter stores null; the getter hands out
     * this same map, so changes a caller makes to it change this object.
     */
    private Map<String,String> headerImage =new HashMap<String,String>();
    public Map<String, String> getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(Map<String, String> headerImage) {
        this.headerImage = headerImage;
    }

    public String getHeaderThumb() {
        return headerThumb;
    }

    public void setHeaderThumb(String headerThumb) {
        this.headerThumb = headerThumb;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    private String homeJSON;
    /**
     * Same rules as headerImage: empty by default, and the getter returns this same map.
     */
    private Map<String,String> landingImage =new HashMap<String, String>();

    private List<HomeChildResponse> children=new ArrayList<HomeChildResponse>();


    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getCount() {
        return count;
    }
    /**
     * Unboxes its argument, so null throws NullPointerException; a plain int argument such as
     * setCount(3) resolves to setCount(int) below instead.
     */
    public void setCount(Integer count) {
        this.count = count;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public List<HomeChildResponse> getChildren() {
        return children;
    }
    public void setChildren(List<HomeChildResponse> children) {
        this.children = children;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, String> getLandingImage() {
        return landingImage;
    }

    public void setLandingImage(Map<String, String> landingImage) {
        this.landingImage = landingImage;
    }

    public String getHomeJSON() {
        return homeJSON;
    }

    public void setHomeJSON(String homeJSON) {
        this.homeJSON = homeJSON;
    }

    public HomeBanner getHomeBanner() {
        return homeBanner;
    }

    public void setHomeBanner(HomeBanner homeBanner) {
        this.homeBanner = homeBanner;
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }
}
