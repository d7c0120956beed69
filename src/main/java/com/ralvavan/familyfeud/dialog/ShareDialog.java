/*
 * Shows a translucent share sheet for one video and sends its title and link by email, the
 * Facebook share dialog, SMS or a tweet. The constructor sets a Twitter auth listener whose
 * onSuccess starts the same TwitterSendTask that a click starts when already logged in, so a tweet
 * still goes out after an authorize detour. onClick routes clicks by view id, and messageToPost
 * builds the Facebook and Twitter text. The tweet task reports back in onPostExecute, where a
 * login error calls authorize again and every other outcome dismisses the dialog.
 */
package com.ralvavan.familyfeud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralvavan.familyfeud.R;
import com.solrovia.api.Error;
import com.solrovia.api.Error.ErrorType;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.ShareInfo;
import com.solrovia.model.ShareModel;
import com.solrovia.model.SocialType;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.twitter.TwitterApplication;
import com.solrovia.twitter.TwitterAuthListener;
import com.solrovia.util.Utils;
import com.facebook.FacebookException;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.dalmevex.common.AndroidUtils;

import twitter4j.TwitterException;

public class ShareDialog extends Dialog implements View.OnClickListener {

	RelativeLayout twitter = null;
	RelativeLayout facebook = null;
	RelativeLayout email = null;
	RelativeLayout sms = null;
	Button button = null;
	private UiLifecycleHelper uiHelper;
	private Activity baseActivity;
	private VideoEntity ve;
	TwitterApplication twitterApplication;

	public ShareDialog(Activity context, VideoEntity ve,
			UiLifecycleHelper uiHelper) {
		// The translucent no-title theme keeps the activity visible behind the dialog.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.uiHelper = uiHelper;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		baseActivity = context;
		this.ve = ve;
		// A null Twitter share info from the SDK's app info would throw on getKey here, so that
		// info must be available when the dialog is built.
		final ShareInfo twitterShare = VideoSDK.getInstance(baseActivity)
				.getAppInfo().getTwitterShareInfo();
		twitterApplication = TwitterApplication.getInstance(baseActivity,
				twitterShare.getKey(), twitterShare.getSecret());

		// onSuccess sends the tweet that was waiting on login; onError clears the access token so
		// the next attempt starts from a fresh authorize.
		twitterApplication.setListener(new TwitterAuthListener() {

			@Override
			public void onError(final String value) {
				AndroidUtils.showNotification("Login Unsucessful", baseActivity);
				twitterApplication.resetAccessToken();
			}

			@Override
			public void onSuccess(final String value) {
				Utils.execute(new TwitterSendTask());
			}

			@Override
			public void onDialogClose() {

			}
		});
	}

	/**
	 * Unlike GenericFragment's version, this throws NullPointerException if the id is absent from
	 * share_dialog.
	 */
	public View findViewByIdOnClick(int id) {
		View v = findViewById(id);
		v.setOnClickListener(this);
		return v;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.share_dialog);
		setupViews();
	}

	public void setupViews() {
		twitter = (RelativeLayout) findViewByIdOnClick(R.id.twitter);
		facebook = (RelativeLayout) findViewByIdOnClick(R.id.facebook);
		email = (RelativeLayout) findViewByIdOnClick(R.id.email);
		sms = (RelativeLayout) findViewByIdOnClick(R.id.sms);
		button = (Button) findViewByIdOnClick(R.id.cancel_button);

		// Manage SMS button
		final TelephonyManager telephonyManager = (TelephonyManager) baseActivity
				.getSystemService(Activity.TELEPHONY_SERVICE);

		// Devices reporting PHONE_TYPE_NONE hide the SMS option.
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			sms.setVisibility(View.GONE);
		} else {
			sms.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email:
			// The message/rfc822 type limits the chooser to mail handlers. The dialog is dismissed
			// only after startActivity succeeds; when no activity is found, the exception is
			// swallowed and the dialog stays open.
			final Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_SUBJECT, "Checkout this video");
			i.putExtra(
					Intent.EXTRA_TEXT,
					(ve.getTitle() + " - " + ve.getShareUrl()));
			try {
				baseActivity.startActivity(Intent.createChooser(i,
						"Checkout this video"));
				dismiss();
			} catch (final ActivityNotFoundException ex) {
			}

			break;

		case R.id.facebook: 
			// Passing true keeps the caption as the bare title, because the link travels
			// separately through setLink.
			final ShareModel shareModel = messageToPost(true);

			try {
				final FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						baseActivity).setLink(shareModel.getUrl())
						.setCaption(shareModel.getMessage()).build();

				// Handing the pending call to uiHelper lets the activity's lifecycle helper match
				// the Facebook result when it returns. The dialog is not dismissed on this path. A
				// FacebookException from building or presenting is reported as a missing Facebook
				// app.
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} catch (FacebookException ex) {
				AndroidUtils.showNotification(
						"Please install Facebook native app to share at Facebook",
						baseActivity);
			}

			break;

		case R.id.twitter:
			// When not logged in, authorize runs first, and the listener's onSuccess then starts
			// the tweet task.
			if (twitterApplication.isLoggedIn()) {
				Utils.execute(new TwitterSendTask());

			} else {
				twitterApplication.authorize();
			}

			break;

		case R.id.sms:
			// As with email, the dialog is dismissed only if an activity starts, and a missing
			// handler is silently ignored.
			final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra(
					"sms_body",
					"Checkout this video - " + ve.getTitle() + " - "
							+ ve.getShareUrl());
			sendIntent.setType("vnd.android-dir/mms-sms");
			try {
				baseActivity.startActivity(sendIntent);
				dismiss();
			} catch (final ActivityNotFoundException ex) {

			}

			break;

		case R.id.cancel_button:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the share URL when it is non-null and non-empty, otherwise ve.getUrl(); either way the
	 * title is the message. For Twitter (facebook false) the URL is appended, so a title "Round 1"
	 * with URL u becomes "Round 1 - u".
	 */
	private ShareModel messageToPost(final boolean facebook) {
		String messageToPost;
		String url;



		if (ve.getShareUrl() != null && !ve.getShareUrl().equalsIgnoreCase("")) {
			messageToPost = ve.getTitle();
			url = ve.getShareUrl();
		} else {
			url = ve.getUrl();
			messageToPost = ve.getTitle();
		}

		if (!facebook) {
			messageToPost = messageToPost + " - " + url;
		}

		return new ShareModel(url, messageToPost);
	};

	/**
	 * doInBackground posts on a worker thread, and onPostExecute runs on the UI thread so it can
	 * show notifications and dismiss the dialog.
	 */
	public class TwitterSendTask extends AsyncTask<Object, Void, BooleanResponse> {

		@Override
		protected BooleanResponse doInBackground(final Object... params) {

			final BooleanResponse booleanResponse = new BooleanResponse();

			try {
				// messageToPost(false) makes the tweet carry the title and the URL together.
				twitterApplication.sendTweet(messageToPost(false).getMessage());
				booleanResponse.ok();
			} catch (final TwitterException e) {
				// Error code 187 is a duplicate status. Codes -1 and 89, unless the network failed,
				// are treated as login problems and clear the token so the user can re-authorize.
				// Any other TwitterException, a network failure included, leaves the response
				// with no error set.
				if (e.getErrorCode() == 187) {
					booleanResponse
							.setError(new Error(ErrorType.DUPLICATE_TWEET));
				} else if (!e.isCausedByNetworkIssue() && (e.getErrorCode() == -1 || e.getErrorCode() == 89)) {
					booleanResponse.setError(new Error(ErrorType.LOGIN));
					twitterApplication.resetAccessToken();
				}
			} catch (final Exception e) {
				// Any non-Twitter exception becomes NETWORK_FAIL, which onPostExecute handles in
				// its default branch.
				booleanResponse.setError(new Error(ErrorType.NETWORK_FAIL));
			}
			return booleanResponse;
		}

		@Override
		protected void onPostExecute(final BooleanResponse result) {
			// With no error set, the status decides the outcome; success also records the share
			// with the SDK tracker as TWITTER.
			if (result.getError() == null) {
				if (result.getStatus()) {
					AndroidUtils.showNotification(
							baseActivity.getString(R.string.tweet_success),
							baseActivity);
					VideoSDK.getInstance(baseActivity).videoSharedTracker(
							ve, SocialType.TWITTER);
					dismiss();
				} else {
					AndroidUtils.showNotificationWarning(
							baseActivity.getString(R.string.tweet_error),
							baseActivity);
					dismiss();
				}
			} else {
				switch (result.getError().getErrorType()) {
				case DUPLICATE_TWEET:
					AndroidUtils.showNotificationWarning(baseActivity
							.getString(R.string.tweet_duplicate), baseActivity);
					dismiss();
					break;
				case LOGIN:
					// The token was already reset in the background, so authorize starts a fresh
					// login, and the listener resends on success; the dialog stays open.
					twitterApplication.authorize();
					break;
				default:
					AndroidUtils.showNotificationWarning(
							"Some error occured, Please try again",
							baseActivity);
					dismiss();
					break;
				}
			}
		}
	}

}
