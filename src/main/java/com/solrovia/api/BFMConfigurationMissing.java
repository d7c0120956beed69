/*
 * Checked exception outside the BFMException family; catching BFMException misses it.
 */
package com.solrovia.api;

public class BFMConfigurationMissing extends Exception {
	private static final long serialVersionUID = 1L;
	public BFMConfigurationMissing(){}
	public BFMConfigurationMissing(String err) {
		super(err);
	}
}
