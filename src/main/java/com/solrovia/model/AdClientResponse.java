/*
 * Bundles one ad-configuration reply: an ENABLED/DISABLED switch plus optional interstitial,
 * pre-roll and banner parts, on top of the status, error and timing fields inherited from
 * GenericResponseClient.
 */
package com.solrovia.model;

public class AdClientResponse  extends GenericResponseClient {

	private Status adStatus;
	private AdInterstitial interstitial;
	private AdPreRoll preRoll;
	private AdBanner banner;
	
	/**
	 * Leaves all four ad fields null, so callers can fill them through the setters.
	 */
	public AdClientResponse(){}
	
	/**
	 * Stores the four references as given, and keeps null for any part.
	 */
	public AdClientResponse(Status adStatus, AdInterstitial interstitial, AdPreRoll preRoll, AdBanner banner){
		this.adStatus = adStatus;
		this.interstitial = interstitial;
		this.preRoll = preRoll;
		this.banner = banner;
	}
	
	public AdInterstitial getInterstitial() {
		return interstitial;
	}
	public void setInterstitial(AdInterstitial interstitial) {
		this.interstitial = interstitial;
	}
	public AdPreRoll getPreRoll() {
		return preRoll;
	}
	public void setPreRoll(AdPreRoll preRoll) {
		this.preRoll = preRoll;
	}
	public AdBanner getBanner() {
		return banner;
	}
	public void setBanner(AdBanner banner) {
		this.banner = banner;
	}

	public Status getAdStatus() {
		return adStatus;
	}

	public void setAdStatus(Status adStatus) {
		this.adStatus = adStatus;
	}
	
}
