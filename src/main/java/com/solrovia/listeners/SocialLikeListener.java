/*
 * Callback for social like results, passing an Error alongside the likes response.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.social.SocialLikesResponse;

public interface SocialLikeListener {

	public void onResponse(Error error,
			SocialLikesResponse socialLikesResponse);
}
