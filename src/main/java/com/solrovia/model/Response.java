/*
 * Carries only an error object, which is null until setError is called.
 */
package com.solrovia.model;

public class Response {
	com.solrovia.api.Error error;

	public com.solrovia.api.Error getError() {
		return error;
	}

	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}

}
