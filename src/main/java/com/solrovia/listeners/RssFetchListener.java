/*
 * Callback taking an RSS listing response, with no Error argument, unlike the social listeners.
 */
package com.solrovia.listeners;

import com.solrovia.model.RSSListingResponse;

public interface RssFetchListener {

	public void onFetch(RSSListingResponse response);
}
