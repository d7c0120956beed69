/*
 * Callback for social comment results, passing an Error alongside the comments response.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.social.SocialCommentsResponse;

public interface SocialCommentListener {
	public void onResponse(Error error,
			SocialCommentsResponse socialCommentResponse);
}
