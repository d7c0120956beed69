/*
 * Gson target for a feed post reply, where a non-null error marks failure.
 */
package com.dalmevex.common.FaceBook;

public class FacebookPostResponse {
   private FacebookErrorResponse error;

public FacebookErrorResponse getError() {
	return error;
}

public void setError(FacebookErrorResponse error) {
	this.error = error;
}
}
