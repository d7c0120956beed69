/*
 * Closed set of content sub-kinds; name() and valueOf use these exact spellings.
 */
package com.solrovia.model;

public enum ContentSubType {
	TWITTER, FACEBOOK, VINES, INSTAGRAM, TUMBLR, GOOGLE,VIDEO,TWITCH
}
