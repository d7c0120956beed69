package com.solrovia.listeners;

import com.solrovia.api.Error;

/**
 * Signals the outcome after the requested video has been played.
 */
public interface VideoPlayerListener {

	/***
	 * Will be called after playing requested video.
	 * 
	 * @param error
	 *            - Something went wrong.
	 */
	public void startVideoPlay(Error error);
}
