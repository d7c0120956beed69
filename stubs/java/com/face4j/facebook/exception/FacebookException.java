/*
 * Replacement for face4j's FacebookException (face4j's FacebookAPI is not served).
 */
package com.face4j.facebook.exception;

public class FacebookException extends Exception {
    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
