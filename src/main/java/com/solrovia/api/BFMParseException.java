/*
 * Parse-specific subtype of BFMException, built with or without a message.
 */
package com.solrovia.api;

public class BFMParseException extends BFMException {
	private static final long serialVersionUID = 1L;

	public BFMParseException() {
		super();
	}

	public BFMParseException(String err) {
		super(err);
	}
}
