package com.solrovia.listeners;

import com.solrovia.api.Error;

/**
 * Signals the outcome just before the video starts.
 */
public interface VideoPreRollListener{
	
	/***
	 * Will be called just before video is called.
	 * 
	 * @param error
	 *            - Something went wrong.
	 */
	public void onVideosInit(Error error);
}
