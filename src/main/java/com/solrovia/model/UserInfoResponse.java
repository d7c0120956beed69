/*
 * Response holding the signed-in user's contact and personal details, thumbnail, status and an
 * error; only the error has a setter, so the other fields keep the values they were given.
 */
package com.solrovia.model;

import com.solrovia.sdk.VideoSDK;

/**
 * The signed-in user's profile as user/get answers it.
 */
public class UserInfoResponse extends GenericResponseClient {
	private int responseCode;
	private String email;
	private String firstName;
	private String lastName;
	/**
	 * Kept as a string, so any date parsing happens elsewhere.
	 */
	private String dob;
	private String country;
	private String gender;
	private String thumb;
	private VideoSDK.UserStatus userStatus;
	/**
	 * Fully qualified so the API's Error class is used, not java.lang.Error.
	 */
	private com.solrovia.api.Error error;

	public int getResponseCode() {
		return responseCode;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getDob() {
		return dob;
	}

	public String getCountry() {
		return country;
	}

	public String getGender() {
		return gender;
	}

	public String getThumb() {
		return thumb;
	}

	public VideoSDK.UserStatus getUserStatus() {
		return userStatus;
	}

	public com.solrovia.api.Error getError() {
		return error;
	}

	public void setError(com.solrovia.api.Error error) {
		this.error = error;
	}
}
