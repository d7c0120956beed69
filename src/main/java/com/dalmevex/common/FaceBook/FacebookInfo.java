package com.dalmevex.common.FaceBook;

/**
 * The signed-in user as the Graph "me" request answers; error is set when the request failed.
 */
public class FacebookInfo {
	/**
	 * When set, the request failed; read the other fields only when this is null.
	 */
	private FacebookErrorResponse error;
	private String id;
	private String email;
	private String gender;
	private String first_name;
	private String last_name;
	private String username;
	private Location location;

	public FacebookErrorResponse getError() {
		return error;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getUsername() {
		return username;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * The user's home town as Graph gives it.
	 */
	public static class Location {
		private String id;
		private String name;
	}
}
