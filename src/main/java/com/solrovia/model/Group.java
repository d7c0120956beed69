package com.solrovia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu group and the channels, feeds, pages and RSS feeds under it.
 */
public class Group {
	private String name;
	/**
	 * Starts as an empty list rather than null.
	 */
	private List<GroupChild> children = new ArrayList<GroupChild>();

	public String getName() {
		return name;
	}

	public List<GroupChild> getChildren() {
		return children;
	}
}
