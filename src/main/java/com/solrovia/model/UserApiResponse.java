package com.solrovia.model;

/**
 * Answer of the login, register, update and watch-later calls; pass and user are set by the
 * client.
 */
public class UserApiResponse extends Response {
	private int responseCode;
	private String id;
	private String loginKey;
	private String firstName;
	private String thumb;
	/**
	 * transient keeps pass and user out of serialization, so the answer never fills them; only the
	 * client's setters do.
	 */
	private transient Object pass;
	private transient UserInfoResponse user;

	public UserApiResponse() {
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getId() {
		return id;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getThumb() {
		return thumb;
	}

	public Object getPass() {
		return pass;
	}

	public void setPass(Object pass) {
		this.pass = pass;
	}

	public UserInfoResponse getUser() {
		return user;
	}

	public void setUser(UserInfoResponse user) {
		this.user = user;
	}
}
