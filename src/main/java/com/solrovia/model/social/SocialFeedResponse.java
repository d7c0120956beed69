/*
 * Wraps a social feed reply as a count and a single Social result, both read and written through
 * plain accessors.
 */
package com.solrovia.model.social;

public class SocialFeedResponse {

	private int count;
	private Social result;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public Social getResult() {
		return result;
	}
	public void setResult(Social result) {
		this.result = result;
	}
	
	
	
}
