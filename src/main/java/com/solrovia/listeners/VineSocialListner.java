/*
 * Callback for a Vine social action, giving the Error, the response, which action it answers and a
 * result string.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.VineResponse;

public interface VineSocialListner {

	public void onResponse(Error error, VineResponse vineResponse,
			VineActionType vineActionType, String result);
}
