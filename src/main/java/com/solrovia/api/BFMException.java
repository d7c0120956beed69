/*
 * Base checked exception for these API errors, with optional message.
 */
package com.solrovia.api;

public class BFMException extends Exception {

	private static final long serialVersionUID = 1L;
	public BFMException(){}
	public BFMException(String err) {
		super(err);
	}
}
