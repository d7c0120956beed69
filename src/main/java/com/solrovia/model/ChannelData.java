/*
 * A Response whose channels sit in a set that starts empty, so channels equal by id are kept once.
 */
package com.solrovia.model;

import java.util.HashSet;
import java.util.Set;

public class ChannelData extends Response {
	private Set<Channel> channels = new HashSet<Channel>();

	public ChannelData() {
	}

	public Set<Channel> getChannels() {
		return channels;
	}
}
