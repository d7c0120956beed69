/*
 * Plain stand-in for Tapjoy's logging switch (part of an ad service, not rebuilt).
 */
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
    private static boolean enabled;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    static void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
