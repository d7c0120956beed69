package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.GroupResponse;

/**
 * Delivers the groups result; its method name starts with an uppercase letter.
 */
public interface GroupsFetchListener extends BFMResponse {
	/***
	 * Will be called when groups response retrieved
	 * 
	 * @param error
	 *            - Something went wrong.
	 * @param response
	 *            {@link GroupResponse}
	 */
	public void OnGroupResponse(Error error, GroupResponse response);
}
