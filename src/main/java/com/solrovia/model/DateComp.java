/*
 * Orders VideoEntity items by ascending getDate(); a null date on the first argument throws
 * NullPointerException.
 */
package com.solrovia.model;

import java.util.Comparator;

public class DateComp implements Comparator<VideoEntity> {

	@Override
	public int compare(VideoEntity emp1, VideoEntity emp2) {
		return emp1.getDate().compareTo(emp2.getDate());
	}

}
