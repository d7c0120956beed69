package com.solrovia.model.social;

import com.solrovia.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a feed's posts; minId and maxId are the paging cursors of the page.
 */
public class SocialFeedListResponse extends Response {
	private List<Social> result = new ArrayList<Social>();
	/**
	 * Kept as strings; no numeric order between the two cursors is assumed here.
	 */
	private String minId;
	private String maxId;

	public List<Social> getResult() {
		return result;
	}

	public String getMinId() {
		return minId;
	}

	public String getMaxId() {
		return maxId;
	}
}
