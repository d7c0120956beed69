/*
 * Fetches a pre-roll video ad and hands it to a VideoViewIO for playback. The constructor starts a
 * background lookup of the Google advertising id and tags the device as a connected TV, tablet or
 * phone. playWithPreRoll builds the request URL from the app key, ad unit and that platform tag,
 * and runs a PreRollAdFetchTask that reports through the video view and the listener. Each
 * instance holds one task at a time, and a new call cancels the previous one.
 */
package com.torviren.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.torviren.ad.utils.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class BFIOPreRoll {

    /**
     * Same template as the interstitial: the app key goes into aid, the ad unit into uid, and the
     * platform is appended after p=.
     */
    private static String URL = "https://ads.videoads.example/getAd?aid=%s&uid=%s&p=";
    Context context;
    PreRollAdFetchTask task;
    private String advertisingId;
    private boolean adTrackingEnabled;
    PreRollAdListener listener;
    private String platform;

    /**
     * The callback that receives pre-roll ad events.
     */
    public interface PreRollAdListener {

        /**
         * Called when the ad fails to load or to play.
         *
         * @param errorCode The error code to help differentiate the error
         */
        public void onFailed(BFIOErrorCode errorCode);

        public void onPreRollStarted();

        public void onPreRollClicked();

        /**
         * Called when the video ad is played completely
         */
        public void onPreRollCompleted();

    }

    /**
     * Replaces the listener for later playWithPreRoll calls only. A PreRollAdFetchTask already
     * created keeps the listener it stored at construction.
     */
    public void onOrientationChange(PreRollAdListener interstitialListener) {
        listener = interstitialListener;
    }

    public BFIOPreRoll(Context context) {
        this(context, null);
    }

    public BFIOPreRoll(Context context, PreRollAdListener interstitialListener) {
        // A null listener is rejected, so every failure path has a callback to report to.
        if (context == null || interstitialListener == null) {
            throw new IllegalArgumentException("Context & Listener should not be null");
        }

        this.context = context;
        this.listener = interstitialListener;
        // Started before platform detection. The id arrives asynchronously and is read only when
        // playWithPreRoll builds a task.
        handleGoogleId();
        // Unlike the interstitial there are no model checks: only the TV feature and the screen
        // size class decide, and large and xlarge both count as tablets.
        if (context.getPackageManager().hasSystemFeature("com.google.android.tv")) {
            platform = "CONN_TV";
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            platform = "ANDR_TABLET";
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            platform = "ANDR_TABLET";
        } else {
            platform = "ANDR_PHONE";
        }
    }

    /**
     * Example: platform ANDR_TABLET, appKey k and adUnit u give a URL ending in
     * aid=k&uid=u&p=ANDR_TABLET.
     */
    private String generateURL(String appKey, String adUnit) {
        return String.format(URL + platform, appKey, adUnit);
    }


    /**
     * The current advertising id and tracking flag are copied into the new task, so a call made
     * before the background lookup finishes sends null and false.
     */
    public void playWithPreRoll(final String appKey, final String adUnit, final VideoViewIO vidoeView) {

        if (appKey != null && adUnit != null) {
            String url = generateURL(appKey, adUnit);
            // A cancelled AsyncTask skips onPostExecute, so cancelling the old task keeps an
            // earlier fetch from also reaching the video view.
            if (task == null) {
                task = new PreRollAdFetchTask(listener, context.getApplicationContext(),
                        url, vidoeView, advertisingId, adTrackingEnabled);
            } else {
                task.cancel(true);
                task = null;
                task = new PreRollAdFetchTask(listener, context.getApplicationContext(),
                        url, vidoeView, advertisingId, adTrackingEnabled);
            }
            Utils.execute(task);
        } else {
            // A missing key or unit is reported synchronously as ID_NOT_FOUND.
            listener.onFailed(BFIOErrorCode.ID_NOT_FOUND);
        }

    }

    private void handleGoogleId() {
        try {
            // Same lookup as the interstitial: it needs Play services SUCCESS and a nonzero gms
            // version meta-data entry, runs the blocking id call on a separate thread, and
            // swallows every failure, leaving the id null.
            int serviceCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (serviceCode == ConnectionResult.SUCCESS) {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                int value = bundle.getInt("com.google.android.gms.version");

                if (value == 0) {
                    Log.e("BFIO", "com.google.android.gms.version value is not defined in the AndroidManifest.xml file. This may reject your application on Gplay");
                } else {
                    Thread fetchThread = new Thread() {
                        public void run() {
                            try {
                                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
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
