/*
 * Plain stand-in for a Cast Companion Library exception.
 */
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
}
