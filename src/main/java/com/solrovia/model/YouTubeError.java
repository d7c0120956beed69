package com.solrovia.model;

/**
 * The error object of a YouTube data API answer.
 */
public class YouTubeError {
	/**
	 * No accessors are declared; both fields hold what the answer carried.
	 */
	private int code;
	private String message;
}
