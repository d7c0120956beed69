/*
 * Signals that the server replied with the access-key rejection text.
 */
package com.solrovia.api;

public class BFMAccessKeyException extends BFMException {
	private static final long serialVersionUID = 1L;
	public BFMAccessKeyException(){}
	public BFMAccessKeyException(String err) {
		super(err);
	}
}
