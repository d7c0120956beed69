/*
 * Requests, shows and reports full-screen video interstitial ads for a host activity. The
 * constructor tags the device with a platform, registers a local broadcast receiver that passes
 * playback events to the listener, and starts a background lookup of the Google advertising id.
 * requestInterstitial builds the ad URL from the app key, ad unit and platform and runs an
 * AdFetchTask that is given the listener. The caller then passes the received ad to
 * showInterstitial, which launches BFIOActivity. The owner must call onDestroy to undo the
 * receiver registration made in the constructor.
 */
package com.torviren.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.task.AdFetchTask;
import com.torviren.ad.utils.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class BFIOInterstitial {
    /**
     * Extra key under which showInterstitial puts the ad; BaseAdActivity reads the ad back with
     * this same key.
     */
    public static final String AD_INTENT = "com.torviren.ad.intent";
    /**
     * Format template: the first %s takes the app key, the second takes the ad unit, and the
     * platform tag is appended after p=.
     */
    private static String URL = "https://ads.videoads.example/getAd?aid=%s&uid=%s&p=";
    /**
     * Current fetch; each request replaces it, so at most one task is held at a time.
     */
    AdFetchTask task;
    BFIOInterstitalAd ad;
    /**
     * Both this and advertisingId are written by the background thread in handleGoogleId. Until
     * that thread finishes they keep their defaults, false and null, and each request passes
     * whatever values they hold at that moment.
     */
    private boolean adTrackingEnabled;
    private String advertisingId;
    private InterstitialListener listener;
    Activity activity;
    private BFIOBroadcast customBroadCast;
    /**
     * One of GOOGLE_TV, FIRE_TV, CONN_TV, ANDR_TABLET or ANDR_PHONE; stays null if detection
     * throws.
     */
    private String platform;

    /**
     * Callbacks the host implements: fetch results go through the listener handed to AdFetchTask,
     * and playback events come through the broadcast receiver.
     */
    public interface InterstitialListener {

        public void onInterstitialFailed(BFIOErrorCode errorCode);

        public void onInterstitialStarted();//full screen interstitials

        public void onInterstitialClicked();//full screen interstitials

        public void onInterstitialDismissed();

        public void onInterstitialCompleted();

        public void onReceiveInterstitial(BFIOInterstitalAd bfioAd);
    }

    /**
     * Only swaps the listener. The receiver reads the field on each event, so later playback
     * events go to the new listener, while a fetch already started was given the old one.
     */
    public void onOrientationChange(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public BFIOInterstitial(Activity activity, InterstitialListener interstitialListener) {
        // Both arguments are required because the activity supplies the context for detection,
        // registration and launching, and the listener receives every result.
        if (activity == null || interstitialListener == null) {
            throw new IllegalArgumentException("No argument should be null");
        }
        //Detecting platform
        try {
            // Checks run in order and the first match wins: device models first, then the TV
            // system feature, then screen size, so a large-screen TV is still tagged by its TV
            // check.
            if (Build.MODEL.equalsIgnoreCase("nexus player")) {
                platform = "GOOGLE_TV";
            } else if (Build.MODEL.equalsIgnoreCase("AFTB")) {
                platform = "FIRE_TV";
            } else if (activity.getPackageManager().hasSystemFeature("com.google.android.tv")) {
                platform = "CONN_TV";
            } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                platform = "ANDR_TABLET";
            } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                platform = "ANDR_TABLET";
            } else {
                platform = "ANDR_PHONE";
            }
        } catch (Exception e) {
        }
        this.activity = activity;
        this.listener = interstitialListener;
        // Passes broadcasts from the ad activity on to whichever listener is held at event time,
        // and skips them while it is null.
        customBroadCast = new BFIOBroadcast() {

            @Override
            void onInterstitialStarted() {
                if (listener != null)
                    listener.onInterstitialStarted();
            }

            @Override
            void onInterstitialDismissed() {
                if (listener != null)
                    listener.onInterstitialDismissed();
            }

            @Override
            void onInterstitialCompleted() {
                if (listener != null)
                    listener.onInterstitialCompleted();
            }

            @Override
            void onInterstitialClicked() {
                if (listener != null)
                    listener.onInterstitialClicked();
            }

        };
        // Registered with the local broadcast manager under the interstitial filter; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(customBroadCast, BFIOActivity.INTERSTITIAL_INTENT_FILTER);
        // Runs after the fields are set because the lookup needs the activity.
        handleGoogleId();
    }

    /**
     * Example: with platform ANDR_PHONE, appKey key1 and adUnit unitA, the result ends in
     * getAd?aid=key1&uid=unitA&p=ANDR_PHONE. The platform is joined into the template before
     * formatting, so it is read as part of the format string.
     */
    private String generateURL(String appKey, String adUnit) {
        return String.format(URL + platform, appKey, adUnit);
    }

    public void onDestroy() {
        // Balances the registration in the constructor; without it the receiver, and through it
        // this object and its activity, stay registered.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(customBroadCast);
    }

    public void requestInterstitial(final String appKey, final String adUnit) {
        if (appKey != null && adUnit != null) {
            String url = generateURL(appKey, adUnit);
            // Any previous task is cancelled with interruption allowed before its replacement is
            // built with the current id and tracking values.
            if (task == null) {
                task = new AdFetchTask(listener, activity.getApplicationContext(),
                        url, advertisingId, adTrackingEnabled);
            } else {
                task.cancel(true);
                task = null;
                task = new AdFetchTask(listener, activity.getApplicationContext(),
                        url, advertisingId, adTrackingEnabled);
            }
            Utils.execute(task);
        } else {
            // A missing key or unit fails at once on the caller's thread, without starting a
            // fetch.
            listener.onInterstitialFailed(BFIOErrorCode.ID_NOT_FOUND);
        }
    }


    /*This method is for Unity3d support to run on mainThread*/
    public void requestInterstitialUnity(final String appKey, final String adUnit) {
        // Same flow as requestInterstitial, posted to the activity's main thread so that callers
        // on other threads, such as a Unity bridge, create and start the task there.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (appKey != null && adUnit != null) {
                    String url = generateURL(appKey, adUnit);
                    if (task == null) {
                        task = new AdFetchTask(listener, activity.getApplicationContext(),
                                url, advertisingId, adTrackingEnabled);
                    } else {
                        task.cancel(true);
                        task = null;
                        task = new AdFetchTask(listener, activity.getApplicationContext(),
                                url, advertisingId, adTrackingEnabled);
                    }
                    Utils.execute(task);
                } else {
                    listener.onInterstitialFailed(BFIOErrorCode.ID_NOT_FOUND);
                }
            }
        });
    }


    @SuppressWarnings("unchecked")
    public void showInterstitial(BFIOInterstitalAd ad) {
        try {
            Intent i = new Intent(activity, BFIOActivity.class);
            // CONN_TV ads get no close control and every other platform gets one. The ad object is
            // changed in place before it is put into the intent.
            if (platform.equals("CONN_TV")) {
                ad.setEnableClose(false);
            } else {
                ad.setEnableClose(true);
            }
            i.putExtra(AD_INTENT, ad);
            customBroadCast.waiting = true;
            activity.startActivity(i);
        } catch (Exception e) {
            listener.onInterstitialFailed(BFIOErrorCode.INTERNAL_ERROR);
        }
    }

    private void handleGoogleId() {
        try {
            // The id is looked up only when Play services reports SUCCESS and the manifest
            // declares the gms version meta-data; otherwise it stays null.
            int serviceCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (serviceCode == ConnectionResult.SUCCESS) {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                int value = bundle.getInt("com.google.android.gms.version");

                // Bundle.getInt returns 0 for a missing key, so 0 means the manifest entry is
                // absent. A null metaData bundle throws instead, and the outer catch swallows it.
                if (value == 0) {
                    Log.e("BFIO", "com.google.android.gms.version value is not defined in the AndroidManifest.xml file. This may reject your application on Gplay");
                } else {
                    // getAdvertisingIdInfo blocks and may not run on the main thread, so it runs
                    // on its own thread. The tracking flag is the inverse of limit-ad-tracking.
                    Thread fetchThread = new Thread() {
                        public void run() {
                            try {
                                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                                advertisingId = adInfo.getId();
                                adTrackingEnabled = !adInfo.isLimitAdTrackingEnabled();
                            } catch (IOException e) {
                                // Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).

                            } catch (GooglePlayServicesNotAvailableException e) {
                                // Google Play services is not available entirely.
                            } catch (GooglePlayServicesRepairableException e) {

                            }
                        }

                    };

                    fetchThread.start();
                }
            }

        } catch (Exception f) {
        }
    }

}
