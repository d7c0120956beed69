/*
 * Callback that FacebookSingleton invokes once login finishes and the user is fetched.
 */
package com.dalmevex.common.FaceBook;

public interface FacebookListner{
	public void onSuccesslogin();
}
