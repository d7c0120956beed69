package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.VideoEntity;

/**
 * Single-video callback; its method name matches the one in VideosFetchListener but takes one
 * entity.
 */
public interface VideoFetchListener {
	/***
	 * Will be called when video is fetched.
	 * 
	 * @param error
	 *            - Something went wrong.
	 * @param video
	 *            - Video fetched.
	 *            <p>
	 *            {@link com.solrovia.model.VideoEntity}
	 */
	public void onVideosFetch(Error error, VideoEntity video);
}
