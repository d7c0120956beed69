/*
 * Callbacks for login success, login failure and the dialog closing.
 */
package com.solrovia.tumblr;

public interface TumblrAuthListener {
	public void onSuccess(String s);
	
	public void onError(String value);
	
	public void onDialogClose();
}
