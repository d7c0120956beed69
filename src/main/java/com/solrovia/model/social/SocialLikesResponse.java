/*
 * Response holding a list of likes, empty rather than null until filled.
 */
package com.solrovia.model.social;

import com.solrovia.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SocialLikesResponse extends Response {
	private List<SocialLike> result = new ArrayList<SocialLike>();

	public List<SocialLike> getResult() {
		return result;
	}
}
