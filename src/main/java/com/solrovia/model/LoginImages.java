package com.solrovia.model;

/**
 * Full-screen pictures of the login dialog for phones and tablets.
 */
public class LoginImages {
	/**
	 * Both fields are filled only when the object is read in; there are no setters.
	 */
	private String mobile;
	private String tablet;

	public String getMobile() {
		return mobile;
	}

	public String getTablet() {
		return tablet;
	}
}
