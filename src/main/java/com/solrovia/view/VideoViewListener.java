/*
 * Callbacks that the player view fires when next or previous is tapped.
 */
package com.solrovia.view;

public interface VideoViewListener {
	public void onPlayNext();
	public void onPlayPrevious();
}
