/*
 * Vine login reply holding a result flag, the user's key, the user as a Social.User and an API
 * error; only result and error have setters.
 */
package com.solrovia.model.social;

import com.solrovia.model.GenericResponseClient;

/**
 * Answer of vineService/vineLogin: the user's key for later Vine calls and the user.
 */
public class VineLoginResponse extends GenericResponseClient {
	private boolean result;
	private String userKey;
	private Social.User user;
	/**
	 * Fully qualified so the API's Error class is used, not java.lang.Error.
	 */
	private com.solrovia.api.Error error;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getUserKey() {
		return userKey;
	}

	public Social.User getUser() {
		return user;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}
}
