/*
 * Plain stand-in for Google Play services' availability check: the stand-in services are always
 * there.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
