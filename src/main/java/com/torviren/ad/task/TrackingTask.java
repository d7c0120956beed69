/*
 * Sends tracking pings for one ad event in the background. Each TrackingType selects a list of
 * URLs from the ad, or from an interactive element for actionClick. Every URL gets the standard
 * query parameters added and is requested fire-and-forget, with nothing returned to the caller.
 */
package com.torviren.ad.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torviren.ad.http.APIManager;
import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.model.InteractiveElement;
import com.torviren.ad.utils.Utils;

public class TrackingTask extends AsyncTask<String, Void, Void>{

	/**
	 * Names the ad events; each constant except actionClick matches one URL list parsed from the
	 * ad response.
	 */
	public enum TrackingType
	{
		clickThrough,clickTracking,impression,start,firstQuartile,midPoint,thirdQuartile,complete, actionClick
	}

	BFIOInterstitalAd ad;
	TrackingType trackingType;
	InteractiveElement element;
	Context context;
	private final String advertisingId;
	private final boolean adTrackingEnabled;
	public TrackingTask(BFIOInterstitalAd ad, TrackingType trackingType, InteractiveElement element, Context context) {
		super();
		this.ad = ad;
		this.trackingType = trackingType;
		this.element = element;
		this.context = context;
		// The advertising id and tracking flag are taken from the ad here and added to every URL
		// this task requests.
		this.advertisingId = ad.getAdvertisingId();
		this.adTrackingEnabled = ad.isAdTrackingEnabled();
	}
	/**
	 * Without an element, an actionClick task sends nothing; the other types ignore the element.
	 */
	public TrackingTask(BFIOInterstitalAd ad, TrackingType trackingType, Context context) {
		this(ad, trackingType, null, context);
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			if(ad!=null) {
				switch(trackingType)
				{
				case clickThrough:
					Log.d("TrackingTask", TrackingType.clickThrough.toString());
					// Example: an ad with two ClickThrough URLs yields two requests, each with
					// parameters appended by Utils.addParams.
					for(String url:ad.getClickThrough()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));
					}
					break;
				case clickTracking:
					Log.d("TrackingTask", TrackingType.clickTracking.toString());
					for(String url:ad.getClickTracking()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
					}
					break;
				case impression:
					Log.d("TrackingTask", TrackingType.impression.toString());
					for(String url:ad.getImpression()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));
					}
					break;
				case start:
					Log.d("TrackingTask", TrackingType.start.toString());
					for(String url:ad.getStart()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
					}
					break;
				case firstQuartile:
					Log.d("TrackingTask", TrackingType.firstQuartile.toString());
					for(String url:ad.getFirstQuartile()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
					}
					break;
				case midPoint:
					Log.d("TrackingTask", TrackingType.midPoint.toString());
					for(String url:ad.getMidPoint()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
					}
					break;
				case thirdQuartile:
					Log.d("TrackingTask", TrackingType.thirdQuartile.toString());
					for(String url:ad.getThirdQuartile()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
					}
					break;
				case complete:
					Log.d("TrackingTask", TrackingType.complete.toString());
					for(String url:ad.getComplete()) {
						APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
					}
					break;
				case actionClick:
					Log.d("TrackingTask", TrackingType.actionClick.toString());
					// Tracking comes from the clicked element, not the ad.
					if(element!=null) {
						for(String url:element.getTracking()) {
							APIManager.fetchFromUrlFireNForget(Utils.addParams(url, context, advertisingId, adTrackingEnabled));	
						}
					}
					break;
				}
			}
		} catch(Exception ex) {
			// Any exception stops the remaining URLs of the current list; it is only logged, so a
			// failed ping never reaches the caller.
			Log.d("TrackingTask", "Failed");
		}
		// Returns null because the task has no result, and AsyncTask's Void type allows only null.
		return null;
	}
}
