/*
 * Plain stand-in for a Google Play services exception.
 */
package com.google.android.gms.common;

/**
 * Lacks the getIntent and status code that Play services' version carries.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
