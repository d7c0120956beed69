/*
 * Origins a social media item can come from, including YOUTUBE and WEB.
 */
package com.solrovia.model.social;

public enum MediaSourceType {TWITTER, FACEBOOK, VINE, INSTAGRAM, TUMBLR, YOUTUBE, WEB}
