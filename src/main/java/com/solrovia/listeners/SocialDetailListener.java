/*
 * Callback delivering one Social item for a detail request, paired with an Error.
 */
package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.social.Social;

public interface SocialDetailListener {
	public void onResponse(Error error, Social social);
}
