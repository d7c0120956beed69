/*
 * Keeps a static count of played videos and a shared list of updated VideoEntity objects for the
 * whole process.
 */
package com.dalmevex.cache;

import com.solrovia.model.VideoEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoCache {
	public static int videoPlayedCount = 0;
	public static List<VideoEntity> updatedVideoEntity = new ArrayList<VideoEntity>();


}
