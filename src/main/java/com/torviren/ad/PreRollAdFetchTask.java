/*
 * Fetches and parses a pre-roll ad off the main thread, then either hands it to the video view for
 * playback or reports a failure through that view. doInBackground builds the final URL, downloads
 * the response and parses it into an AdFetchResult. onPostExecute then chooses between starting
 * the pre-roll and failing with NO_FILL.
 */
package com.torviren.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torviren.ad.BFIOPreRoll.PreRollAdListener;
import com.torviren.ad.http.APIManager;
import com.torviren.ad.http.AdFetchResult;
import com.torviren.ad.http.ParseUtils;
import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.utils.Utils;

/**
 * Async task to fetch the pre-roll ad from Server.
 *
 */
public class PreRollAdFetchTask extends AsyncTask<String, Void, AdFetchResult> {

    PreRollAdListener listener;
    Context context;
    String url;
    VideoViewIO preRoll;
    private final String advertisingId;
    private final boolean adTrackingEnabled;

    public PreRollAdFetchTask(PreRollAdListener listener, Context context,
                              String url, VideoViewIO videoView, String advertisingId, boolean adTrackingEnabled) {
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.preRoll = videoView;
        this.advertisingId = advertisingId;
        this.adTrackingEnabled = adTrackingEnabled;
    }

    @Override
    protected AdFetchResult doInBackground(String... params) {
        AdFetchResult result = new AdFetchResult();
        try {
            if (Utils.isOnline(context)) {
                url = Utils.addParams(url, context, advertisingId, adTrackingEnabled);
                Log.d("IO", url);
                String response = APIManager.fetchFromUrl(url);
                // The screen's densityDpi is passed to the parser together with the id and the
                // tracking flag.
                BFIOInterstitalAd ad = ParseUtils.parseJSON(response, context.getResources().getDisplayMetrics().densityDpi, advertisingId, adTrackingEnabled);
                result.setAdResponse(ad);
            } else {
                result.setError(BFIOErrorCode.SERVER_ERROR);
            }
        } catch (Exception e) {
            result.setError(BFIOErrorCode.INTERNAL_ERROR);
        }
        return result;
    }


    @Override
    protected void onPostExecute(AdFetchResult result) {
        if (result.getError() == null) {
            switch (result.getAdResponse().getResult()) {
                case FAIL:
                    preRoll.failed(BFIOErrorCode.NO_FILL, listener);
                    break;
                case OK:
                    preRoll.startPreRoll(result.getAdResponse(), listener);
                    break;
                default:
                    break;
            }
        } else {
            preRoll.failed(BFIOErrorCode.NO_FILL, listener);
        }
    }
}
