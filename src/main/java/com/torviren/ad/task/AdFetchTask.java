/*
 * Fetches one interstitial ad off the main thread and reports it to a listener. doInBackground
 * appends query parameters to the URL, downloads the response and parses it with ParseUtils,
 * recording either the ad or an error code. onPostExecute then reports success or failure to the
 * listener.
 */
package com.torviren.ad.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torviren.ad.BFIOErrorCode;
import com.torviren.ad.BFIOInterstitial;
import com.torviren.ad.http.APIManager;
import com.torviren.ad.http.AdFetchResult;
import com.torviren.ad.http.ParseUtils;
import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.utils.Utils;

public class AdFetchTask extends AsyncTask<String, Void, AdFetchResult> {
	
	BFIOInterstitial.InterstitialListener listener;
	Context context;
	String url;
	private final String advertisingId;
	private final boolean adTrackingEnabled;
	public AdFetchTask(BFIOInterstitial.InterstitialListener listener, Context context, String url, String advertisingId, boolean adTrackingEnabled) {
		super();
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.advertisingId = advertisingId;
		this.adTrackingEnabled = adTrackingEnabled;
	}

	@Override
	protected AdFetchResult doInBackground(String... params) {
		AdFetchResult result = new AdFetchResult();
		try {
			// Being offline is reported as SERVER_ERROR without any request being made; a network
			// or parse exception becomes INTERNAL_ERROR.
			if (Utils.isOnline(context)) {
				url = Utils.addParams(url, context, advertisingId, adTrackingEnabled);
				Log.d("IO", url);
				String response = APIManager.fetchFromUrl(url);
				BFIOInterstitalAd ad = ParseUtils.parseJSON(response, context.getResources().getDisplayMetrics().densityDpi, advertisingId, adTrackingEnabled);
				result.setAdResponse(ad);
			} else {
				result.setError(BFIOErrorCode.SERVER_ERROR);
			}
		} catch (Exception ex) {
			result.setError(BFIOErrorCode.INTERNAL_ERROR);
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(AdFetchResult result) {
		// Runs on the main thread. A parsed ad with result FAIL is reported as NO_FILL. An OK ad
		// is delivered even if its duration was 0 and it holds no URL lists.
		if (result.getError() == null) {
			switch (result.getAdResponse().getResult()) {
			case FAIL:
				listener.onInterstitialFailed(BFIOErrorCode.NO_FILL);
				break;

			case OK:
				listener.onReceiveInterstitial(result.getAdResponse());
				break;
			}
		} else {
			listener.onInterstitialFailed(result.getError());
		}
	}
}
