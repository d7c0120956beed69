/*
 * Activity that shows one RSS item passed as JSON in the launching Intent. It parses the item with
 * Gson, styles the header from the SDK's app info and the item's RSS settings, and renders the
 * item's HTML in a WebView. It finishes itself when the JSON is absent or when the item or app
 * info is null. Buttons share the item to Facebook or Twitter, open its source URL in a browser,
 * or go back. A banner ad loads when the ad config enables it, and the Facebook lifecycle helper
 * follows the activity's resume, pause and destroy.
 */
package com.ralvavan.familyfeud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavan.familyfeud.fragments.DialogTask;
import com.solrovia.common.Constants;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.RSSSettings;
import com.solrovia.model.RssContent;
import com.solrovia.model.Status;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.twitter.TwitterApplication;
import com.solrovia.twitter.TwitterTask;
import com.solrovia.util.Utils;
import com.facebook.UiLifecycleHelper;
import com.google.gson.Gson;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The lint suppression covers the JavaScript enabled on the WebView. The DialogTask callbacks have
 * empty bodies.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RSSDetail extends FragmentActivity implements View.OnClickListener,
		DialogTask {

	private WebView webView;
	private TextView title;
	private UiLifecycleHelper uiHelper;

	public TwitterApplication twitterApplication;

	RSSSettings rssSettings;

	private View top_layout;

	private TextView rss_header_text;
	private View rss_header_main;
	private ImageView rss_header_place;
	private ImageView header_image;
	DisplayImageOptions options;

	RSSDetail instance;
	public AppInfo appInfo = null;
	SharedPreferences prefs = null;

	View header_container = null;

	private TextView feed_item_title;

	private MoPubView mAdView;

	RssContent content = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);

		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.rss_source).setOnClickListener(this);

		header_container = findViewById(R.id.header_container);
		webView = (WebView) findViewById(R.id.webView);

		prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);

		title = (TextView) findViewById(R.id.header_title);

		// The helper also receives onResume, onPause and onDestroy below, tying it to this
		// activity's lifecycle.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);

		findViewById(R.id.share_feed_twitter).setOnClickListener(this);
		findViewById(R.id.share_feed_facebook).setOnClickListener(this);

		feed_item_title = (TextView) findViewById(R.id.feed_item_title);

		instance = this;
		rss_header_text = (TextView) findViewById(R.id.rss_header_text);
		top_layout = findViewById(R.id.top_layout);
		rss_header_main = findViewById(R.id.rss_header_main);
		rss_header_place = (ImageView) findViewById(R.id.rss_header_place);
		header_image = (ImageView) findViewById(R.id.rss_header_image);

		// When appInfo is null, the header styling and Twitter setup are skipped, and the item
		// branch below finishes the activity.
		appInfo = VideoSDK.getInstance(instance).getAppInfo();
		// Same settings as the application's getOptions, but built separately for this activity.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();

		if (null != appInfo) {
			AndroidUtils.setBackgroud(appInfo.getAndroidUI().get(
					"header_background"), rss_header_main);

			twitterApplication = TwitterApplication.getInstance(this, appInfo
					.getTwitterShareInfo().getKey(), appInfo
					.getTwitterShareInfo().getSecret());
		}

		Bundle extras = getIntent().getExtras();
		// A null extras Bundle and a missing RSS_INTENT entry both end the activity.
		if (null != extras && extras.getString(Constants.RSS_INTENT) != null) {
			content = new Gson().fromJson(extras.getString(Constants.RSS_INTENT),
					RssContent.class);
			// Display needs both the item and appInfo. finish() does not return early, so the ad
			// setup after this block still runs either way.
			if (null != content && appInfo != null) {
				rssSettings = content.getSettings();
				handleRssSettings();
				loadColors();
				feed_item_title.setText(Html.fromHtml(content
						.getTitle()));
				title.setText(content.getTitle());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
				// With a null base URL the HTML loads as about:blank, so relative links inside the
				// item have nothing to resolve against.
				webView.loadDataWithBaseURL(null, content.getContent(), "text/html", "UTF-8", null);
			} else {
				finish();
			}
		} else {
			finish();
		}

		AdClientResponse adClientResponse = VideoSDK.getInstance(this)
				.getADConfig();
		// The banner loads only when the overall ad status is enabled, a banner object exists, and
		// the banner's own status is enabled.
		if ((adClientResponse != null)
				&& (adClientResponse.getAdStatus() == Status.ENABLED)
				&& adClientResponse.getBanner() != null) {
			if (adClientResponse.getBanner().getStatus() == Status.ENABLED) {
				mAdView = (MoPubView) findViewById(R.id.ad_view);
				mAdView.setAdUnitId(adClientResponse.getBanner()
						.getId());
				mAdView.loadAd();
			}
		}
	}

	private void loadColors() {
		if (null != appInfo) {
			// header_text sets the title colour and is also applied to the back-button drawable.
			// header_background colours the header bar.
			AndroidUtils.setBackgroud(
					appInfo.getAndroidUI().get("header_background"),
					findViewById(R.id.header));
			AndroidUtils.setTextColor(
					appInfo.getAndroidUI().get("header_text"),
					(TextView) findViewById(R.id.header_title));
			AndroidUtils.setDrawableBackground(appInfo.getAndroidUI()
					.get("header_text"), getResources().getDrawable(
					R.drawable.header_watch_back));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// mAdView is only assigned when the banner was enabled in onCreate, so this check skips
		// destroy otherwise.
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// The share and source cases read content, which onCreate sets from the Intent.
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.share_feed_facebook:
			AndroidUtils.shareOnFB(uiHelper, content.getUrl(),
					content.getDescription(), this);
			break;
		case R.id.share_feed_twitter:
			// When logged in, posts the title and URL on separate lines, e.g. "Title\nurl".
			// Otherwise this tap starts authorization and posts nothing.
			if (twitterApplication.isLoggedIn()) {
				Utils.execute(new TwitterTask(content.getTitle()
						+ "\n" + content.getUrl(),
						instance, twitterApplication, instance));
			} else
				twitterApplication.authorize();
			break;
		case R.id.rss_source:
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl()));
		    startActivity(browserIntent);
			break;
		}

	}

	@Override
	public void showDialog(String message) {
	}

	@Override
	public void hideDialog() {
	}

	/**
	 * Chooses each header part from the RSS settings with a fallback. A custom icon URL is used,
	 * or else the bundled rss_icon. The RSS title is shown, or else empty text. When the
	 * background type is "color", that colour goes on top_layout; otherwise an image is loaded
	 * into rss_header_place. Without settings, only the default icon is set.
	 */
	private void handleRssSettings() {
		if (rssSettings != null) {
			if (Utils.isNotEmpty(rssSettings.getIcon_rss())) {
				((DalmeVexApplication) getApplication())
						.getImageLoader().displayImage(
								rssSettings.getIcon_rss(),
								header_image, options, null);
			} else {
				header_image.setImageDrawable(getResources().getDrawable(
						R.drawable.rss_icon));
			}

			if (Utils.isNotEmpty(rssSettings.getTitle_rss())) {
				rss_header_text.setText(rssSettings.getTitle_rss());
			} else {
				rss_header_text.setText("");
			}

			if (rssSettings.getRss_background_type().equals("color")) {
				AndroidUtils.setBackgroud(
						rssSettings.getRss_background_color(), top_layout);
			} else {
				((DalmeVexApplication) getApplication())
						.getImageLoader().displayImage(
								rssSettings.getRss_header_background(),
								rss_header_place, options, null);
			}
		} else {
			header_image.setImageDrawable(getResources().getDrawable(
					R.drawable.rss_icon));
		}
	}

}
