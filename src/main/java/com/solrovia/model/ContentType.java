/*
 * Closed set of top-level content kinds: feeds, channels, pages, RSS and video.
 */
package com.solrovia.model;

public enum ContentType {
	FEED, CHANNEL, PAGE,RSS,VIDEO
}
