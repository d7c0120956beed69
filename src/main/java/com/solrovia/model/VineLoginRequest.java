/*
 * Login request body holding a username and password, set once in the constructor.
 */
package com.solrovia.model;

/**
 * Body of vineService/vineLogin.
 */
public class VineLoginRequest {
	private String username;
	private String password;

	public VineLoginRequest(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
