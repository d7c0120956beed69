/*
 * Comment reply carrying an int responseCode, a commentId string and its own error object beside
 * the inherited status fields. responseCode reads 0 and the other two read null until set.
 */
package com.solrovia.model;

public class UserCommentResponse extends GenericResponseClient {
	private int responseCode;
	private String commentId;
	private com.solrovia.api.Error error;

	public UserCommentResponse() {}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}

	
}
