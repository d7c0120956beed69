/*
 * Response that carries a list of videos; it starts as an empty list, so the getter gives an empty
 * list rather than null until the list is set.
 */
package com.solrovia.model;

import java.util.ArrayList;
import java.util.List;

public class ResponseVideo extends Response {
	private List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();

	public ResponseVideo() {
	}

	public List<VideoEntity> getVideoEntities() {
		return videoEntities;
	}

	public void setVideoEntities(List<VideoEntity> videoEntities) {
		this.videoEntities = videoEntities;
	}
}
