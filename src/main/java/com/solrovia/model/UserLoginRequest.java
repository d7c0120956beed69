/*
 * Login request body whose credentials and device details are set once in the constructor and have
 * no getters or setters.
 */
package com.solrovia.model;

/**
 * Body of user/login.
 */
public class UserLoginRequest {
	private String email;
	private String password;
	private String platform;
	private String deviceDetail;
	private String uuid;

	public UserLoginRequest(String email, String password, String platform, String deviceDetail, String uuid) {
		this.email = email;
		this.password = password;
		this.platform = platform;
		this.deviceDetail = deviceDetail;
		this.uuid = uuid;
	}
}
