/*
 * Response with one status flag, false until set.
 */
package com.solrovia.model;

public class VineResponse extends Response {
	private boolean status;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
