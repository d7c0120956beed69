/*
 * Carries one ErrorType, fixed at construction, to tell callers which kind of failure a response
 * ended with.
 */
package com.solrovia.api;

public class Error {

	public enum ErrorType {
		NETWORK_FAIL, PARSING_FAIL, INFO_NOT_RECEIVED, ACCESS_KEY_INCORRECT, NOT_COONECTED, NOT_LOGGED_IN, SERVER_FAIL, DUPLICATE_TWEET, CONTENT_NOT_FOUND, LOGIN, YT_INFO_NOT_RECEIVED, VIDEO_NOT_FOUND
	}

	ErrorType errorType;

	public Error(ErrorType errorType) {
		super();
		this.errorType = errorType;
	}

	public ErrorType getErrorType() {
		return errorType;
	}
}
