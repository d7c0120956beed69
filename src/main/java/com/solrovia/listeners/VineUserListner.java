/*
 * Callback like the Vine social one but without the result string: Error, response and action type
 * only.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.VineResponse;

public interface VineUserListner {
	public void onResponse(Error error, VineResponse vineResponse,
			VineActionType vineActionType);

}
