package com.solrovia.model;

/**
 * A channel of the getChannels answer; channels are kept in a set, so equality is by id.
 */
public class Channel {
	private Integer id;
	private String name;

	@Override
	public int hashCode() {
		// Null ids hash to 0 and equal each other, so a set keeps one.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Channel && (id == null ? ((Channel) obj).id == null : id.equals(((Channel) obj).id));
	}
}
