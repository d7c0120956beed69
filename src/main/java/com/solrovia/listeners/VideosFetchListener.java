package com.solrovia.listeners;

import com.solrovia.api.Error;
import com.solrovia.model.VideoEntity;

import java.util.List;

/**
 * List-based callback; a class implementing both video listeners gets two overloads.
 */
public interface VideosFetchListener {
	/***
	 * Will be called when videos are fetched.
	 * 
	 * @param error
	 *            - Something went wrong.
	 * @param video
	 *            - List of videos retrieved.
	 *            <p>
	 *            {@link VideoEntity}
	 */
	public void onVideosFetch(Error error, List<VideoEntity> video);
}
