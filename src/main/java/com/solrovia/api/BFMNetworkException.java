/*
 * Raised by the blocking fetch and post helpers on any failure.
 */
package com.solrovia.api;

public class BFMNetworkException extends BFMException {
	private static final long serialVersionUID = 1L;
	public BFMNetworkException(){}
	public BFMNetworkException(String err) {
		super(err);
	}
}
