/*
 * A Response carrying the menu groups in the order given; the list starts empty rather than null.
 */
package com.solrovia.model;

import java.util.ArrayList;
import java.util.List;

public class GroupResponse extends Response {
	private List<Group> groups = new ArrayList<Group>();

	public GroupResponse() {
	}

	public List<Group> getGroups() {
		return groups;
	}
}
