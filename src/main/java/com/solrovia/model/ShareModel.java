/*
 * Holds a share link and message; the constructor replaces the empty defaults with its arguments,
 * null included.
 */
package com.solrovia.model;

/**
 * The link and message to share.
 */
public class ShareModel {
	String url="";
	String message="";
	public ShareModel(String sharing_url, String sharing_message){
		url=sharing_url;
		message=sharing_message;
	}
	public String getUrl() {
		return url;
	}
	public String getMessage() {
		return message;
	}
}
