/*
 * Holds the error object Gson reads from a Facebook post reply.
 */
package com.dalmevex.common.FaceBook;

public class FacebookErrorResponse {

	String message;
	String type;
	int code;
	int subCode;
	
	
}
