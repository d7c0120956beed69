package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.Channel;

import java.util.Set;

/**
 * Delivers channels as a Set, so duplicates collapse and there is no order.
 */
public interface ChannelsFetchListener extends BFMResponse {
	/***
	 * Will be called when channels are fetched
	 * 
	 * @param error
	 *            - Something went wrong.
	 * @param channel
	 *            - Set of channels retrieved.
	 *            <p>
	 *            {@link Channel}
	 */
	public void onChannelFetch(Error error, Set<Channel> channel);
}
