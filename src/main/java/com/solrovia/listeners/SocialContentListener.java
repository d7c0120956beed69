/*
 * Callback for a social feed list result, passing an Error alongside the response.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.social.SocialFeedListResponse;

public interface SocialContentListener {

	public void onResponse(Error error,
			SocialFeedListResponse socialFeedListResponse);
}
