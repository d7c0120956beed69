package com.solrovia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments and the total count of the content's comments.
 */
public class UserCommentListResponse extends Response {
	private List<UserComment> comments = new ArrayList<UserComment>();
	/**
	 * May exceed comments.size(); compare the two to tell whether more pages remain.
	 */
	private long total;

	public UserCommentListResponse() {
	}

	public List<UserComment> getComments() {
		return comments;
	}

	public long getTotal() {
		return total;
	}
}
