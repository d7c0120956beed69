/*
 * Callback for a social info result, passing an Error alongside the response.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.social.SocialInfoResponse;

public interface SocialInfoListener {

	public void onResponse(Error error,
			SocialInfoResponse socialInfoResponse);

}
