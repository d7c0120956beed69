/*
 * Runs the app's startup load off the UI thread each time the splash is resumed and hands the
 * outcome to the hosting activity. onResume creates and starts an AppLoadTask. Its onPreExecute
 * disables the activity's slider. doInBackground starts the SDK session, records the advertising
 * id, loads app info and ad config, sets up optional services and finally fetches the groups.
 * onPostExecute then either passes the groups to baseActivity and re-enables the slider, or shows
 * a Retry/Close dialog chosen by error type, where Retry runs a fresh task and Close finishes the
 * activity.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.Start;
import com.solrovia.api.Error;
import com.solrovia.api.Error.ErrorType;
import com.solrovia.model.AppInfo;
import com.solrovia.model.GroupResponse;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.Utils;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dalmevex.common.AndroidUtils;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

import java.io.IOException;

public class SplashFragment extends GenericFragment {

	@Override
	public void initFragment(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasHeader = false;
		mView = inflater.inflate(R.layout.splash, null);
	}

	@Override
	public void onResume() {
		// A new task is built on every resume because an AsyncTask instance can be executed only
		// once; the field keeps only the most recent one.
		loadTask = new AppLoadTask();
		Utils.execute(loadTask);
		super.onResume();
	}
	AppLoadTask loadTask;

	@Override
	public void refresh() {
	}

	@Override
	public void onClickFragment(View v) {
	}

	public class AppLoadTask extends AsyncTask<Object, Void, GroupResponse> {
		@Override
		protected void onPreExecute() {
			baseActivity.disableSlider();
		}

		@Override
		protected GroupResponse doInBackground(Object... params) {
			// Starts as an empty response so every failure branch has an object to set an error
			// on; the normal path replaces it with the result of getGroupsSync.
			GroupResponse result = new GroupResponse();
			try {
				if (Utils.isOnline(baseActivity)) {
					try {
						VideoSDK videoSDK = VideoSDK.getInstance(baseActivity);
						videoSDK.sessionStartTracker();
						try {
							// Reading the advertising id can fail in several ways; each listed
							// failure is swallowed so the rest of the load goes on without an id.
							AdvertisingIdClient.Info adInfo = AdvertisingIdClient
									.getAdvertisingIdInfo(baseActivity);
							// Concatenating with "" turns a null id into the text "null" rather
							// than passing null to the SDK.
							VideoSDK.getInstance(baseActivity).setiDFA(
									"" + adInfo.getId());
						} catch (IllegalStateException | GooglePlayServicesRepairableException | IOException | GooglePlayServicesNotAvailableException ex) {
						}

						AppInfo appInfo = videoSDK.loadAppinfo();
						videoSDK.loadAdConfig();
						// Service setup runs only when app info arrived and its flag allows it,
						// using the id and key carried in that app info.
						if (appInfo != null && appInfo.isTapJoYOK()) {
							TapjoyLog.enableLogging(true);
							TapjoyConnect.requestTapjoyConnect(baseActivity,
									appInfo.getTapjoy_id(),
									appInfo.getTapjoy_secret_key());
						}
						if (appInfo != null) {
							if (appInfo.isHomeEnabled())
								baseActivity.setSelected(null, Start.PARENT.HOME);
							// For FB
							AppEventsLogger.activateApp(baseActivity, appInfo
									.getFacebookShareInfo().getKey());
						} else
							result.setError(new Error(
									ErrorType.INFO_NOT_RECEIVED));
						AndroidUtils.sendGCM(baseActivity);
						// From here result is the SDK's response, so an exception after this line
						// sets its error on that response rather than on the empty one.
						result = videoSDK.getGroupsSync();
						baseActivity.initAnymote();
					} catch (Exception e1) {
						e1.printStackTrace();
						// Any exception in the online path is reported as INFO_NOT_RECEIVED, the
						// same type used when app info is missing.
						result.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
					}
				} else
					result.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (Exception e) {
				result.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			}
			return result;
		}

		@Override
		protected void onPostExecute(GroupResponse result) {
			// A splash left before the load finished has nothing to show it on; the next resume
			// starts a new load.
			if (!isAdded())
				return;

			// A null error is the only success signal; the groups are handed over before the
			// slider is enabled again.
			if (result.getError() == null) {
				baseActivity.loadFragments(result);
				baseActivity.enableSlider();
			} else {
				// NETWORK_FAIL is set only when the online check fails before any SDK call, so
				// this message covers being offline; every other error falls to the generic
				// dialog.
				if (result.getError().getErrorType() == ErrorType.NETWORK_FAIL) {
					new AlertDialog.Builder(baseActivity)
							.setMessage("Please check your Internet")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Utils.execute(new AppLoadTask());
										}
									})
							.setNegativeButton("Close",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											baseActivity.finish();
										}
									}).show();
				} else {
					new AlertDialog.Builder(baseActivity) .setMessage(
									"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Utils.execute(new AppLoadTask());
										}
									})
							.setNegativeButton("Close",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											baseActivity.finish();
										}
									}).show();
				}
			}
		}
	}

}
