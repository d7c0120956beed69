/*
 * Package-private holder of UI colours and a logo URL, all stored as plain strings with no format
 * check. AppInfo.getlogoImageUrl reads the logo through it and returns null when no Ui is set.
 */
package com.solrovia.model;

class Ui {
	
	private String leadingColor;
	private String backgroundColor;
	private String logoImageUrl;
	
	public String getLeadingColor() {
		return leadingColor;
	}
	public void setLeadingColor(String leadingColor) {
		this.leadingColor = leadingColor;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	
}
