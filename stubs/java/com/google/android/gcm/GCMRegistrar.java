/*
 * Plain stand-in for the GCM client library (gcm.jar; the push service itself is not rebuilt).
 * Registering hands out a registration id at once and delivers it, as the push service would,
 * in a REGISTRATION broadcast to the app's GCMBroadcastReceiver.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gcm";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Accepts every device, unlike gcm.jar, which throws UnsupportedOperationException when Google
     * Services Framework is absent.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * The manifest must declare GCMBroadcastReceiver for the push intents.
     */
    public static void checkManifest(Context context) {
        Intent intent = new Intent(RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + RECEIVE);
        }
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString("regId", regId).commit();
        context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName()).putExtra("registration_id", regId));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }
}
