/*
 * Builds a registration body through two static factories: buildForDirect fills the profile
 * including password and birth date, and buildForFacebook reuses it with those two left null, then
 * adds the Facebook source id, token, location and username. Platform, device id, device detail
 * and source type are set afterwards through setters; neither factory sets sourceType, so it stays
 * null until setSourceType is called.
 */
package com.solrovia.model;

import com.dalmevex.common.FaceBook.FacebookInfo;

/**
 * Body of user/register, for an account of its own (DIRECT) or one known through Facebook.
 */
public class UserRegisterRequest {

	public enum UserSourceType {
		DIRECT, FACEBOOK
	}

	private String email;
	private String password;
	private String gender;
	private String firstName;
	private String lastName;
	private String dob;
	private String sourceId;
	private String token;
	private FacebookInfo.Location location;
	private String username;
	private String platform;
	private String uuid;
	private String deviceDetail;
	private UserSourceType sourceType;

	public static UserRegisterRequest buildForDirect(String email, String password, String gender, String firstName, String lastName, String dob) {
		// The factory writes the private fields directly; the class declares no constructor, so
		// the default one is used.
		UserRegisterRequest request = new UserRegisterRequest();
		request.email = email;
		request.password = password;
		request.gender = gender;
		request.firstName = firstName;
		request.lastName = lastName;
		request.dob = dob;
		return request;
	}

	public static UserRegisterRequest buildForFacebook(String email, String gender, String firstName, String lastName, String sourceId, String token,
			FacebookInfo.Location location, String username) {
		// Password and dob are passed as null, so a Facebook registration carries neither.
		UserRegisterRequest request = buildForDirect(email, null, gender, firstName, lastName, null);
		request.sourceId = sourceId;
		request.token = token;
		request.location = location;
		request.username = username;
		return request;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setDeviceDetail(String deviceDetail) {
		this.deviceDetail = deviceDetail;
	}

	public void setSourceType(UserSourceType sourceType) {
		this.sourceType = sourceType;
	}
}
