package com.solrovia.listeners;

import com.solrovia.api.Error;

/**
 * Generic callback whose payload the caller must cast to the expected type.
 */
public interface BFBListener extends BFMResponse {
	/**
	 * 
	 * Called when a response is received.
	 * 
	 * @param error
	 *            - Something went wrong.
	 * @param data
	 *            - A generic object pointer that can be type casted to a String
	 *            or JSONObject.
	 */
	public void onResponse(Error error, Object data);
}
