/*
 * Response holding a list of comments, empty rather than null until filled.
 */
package com.solrovia.model.social;

import com.solrovia.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SocialCommentsResponse extends Response {
	private List<SocialComment> result = new ArrayList<SocialComment>();

	public List<SocialComment> getResult() {
		return result;
	}
}
