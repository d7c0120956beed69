/*
 * Pairs one SocialType, FACEBOOK or TWITTER, with a free-form details string; AppInfo keeps a list
 * of these.
 */
package com.solrovia.model;

public class ShareConfigs {
	
	private SocialType socialType;
	private String details;
	public SocialType getSocialType() {
		return socialType;
	}
	public void setSocialType(SocialType socialType) {
		this.socialType = socialType;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}

}
