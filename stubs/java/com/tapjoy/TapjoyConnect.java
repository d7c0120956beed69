/*
 * Plain stand-in for Tapjoy's Connect SDK (an ad service, not rebuilt): it records the connect
 * request and talks to nobody.
 */
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
    private static String appId;

    public static void requestTapjoyConnect(Context context, String id, String secretKey) {
        appId = id;
        TapjoyLog.i("TapjoyConnect", "connect " + id);
    }
}
