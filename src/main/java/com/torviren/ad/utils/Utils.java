package com.torviren.ad.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.solrovia.util.ParseUtil;

import java.util.Date;

/**
 * Helpers of the ad module; task start, network state and age text are the app's own.
 */
public final class Utils {

    /**
     * Delegates to the app's own helper.
     */
    public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task, P... params) {
        com.solrovia.util.Utils.execute(task, params);
    }

    public static boolean isOnline(Context context) {
        return com.solrovia.util.Utils.isOnline(context);
    }

    public static String getDatedifference(Date startDate, Date currentDate) {
        return ParseUtil.getDatedifference(startDate, currentDate);
    }

    /**
     * Adds the app and advertising identity to an ad or tracking URL.
     */
    public static String addParams(String url, Context context, String advertisingId, boolean adTrackingEnabled) {
        // Uses '&' if the URL already has a query, else '?'. For example, "…/getAd?aid=1" becomes
        // "…/getAd?aid=1&bundle=<package>&tracking=0".
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        builder.append("bundle=").append(context.getPackageName());
        // ifa is left out when there is no advertising id. Values are appended as is, without URL
        // encoding.
        if (advertisingId != null) {
            builder.append("&ifa=").append(advertisingId);
        }
        builder.append("&tracking=").append(adTrackingEnabled ? 1 : 0);
        return builder.toString();
    }
}
