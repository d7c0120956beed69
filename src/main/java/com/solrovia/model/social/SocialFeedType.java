/*
 * Five social networks a feed can be typed by; here Vine is spelled VINES.
 */
package com.solrovia.model.social;

public enum SocialFeedType {TWITTER,
    FACEBOOK,
    VINES,
    INSTAGRAM,
    TUMBLR}
