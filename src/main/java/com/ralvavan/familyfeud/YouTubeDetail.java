/*
 * Plays a YouTube video whose id comes from the starting intent in a YouTubePlayerSupportFragment,
 * loads its title, date, counts and description through YTLoadTask, and offers a share dialog.
 * onCreate needs both the intent string and app info, because the player is initialized with the
 * key taken from app info. The id is kept in embed and handed to loadVideo once initialization
 * succeeds. Metadata arrives in onResponse, which stores content and fills the views and the
 * single-page info pager. Rotation switches between a full-screen player in landscape and a
 * width-based player under the header in portrait.
 */
package com.ralvavan.familyfeud;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.dialog.ShareDialog;
import com.ralvavan.familyfeud.fragments.VideoInfoFragment;
import com.solrovia.asynctask.YTLoadTask;
import com.solrovia.common.Constants;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.Status;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.YouTubeEntity;
import com.solrovia.model.YouTubeModel;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.solrovia.util.Utils;
import com.dalmevex.common.AndroidUtils;
import com.facebook.UiLifecycleHelper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mopub.mobileads.MoPubView;

/**
 * 
 * 
 * <p>
 * This activity plays a YouTube video with the YouTube player and lets the
 * user share the currently playing video to social networks
 * </p>
 */
public class YouTubeDetail extends FragmentActivity implements View.OnClickListener,
		YouTubePlayer.OnInitializedListener, VideoSDK.YoutTubeEntityListener {
	
	/**
	 * Created and loaded only when the ad config enables banners; otherwise it stays null, which
	 * onDestroy checks.
	 */
	private MoPubView mAdView;
	AppInfo appInfo = null;
	boolean isYT = true;
	private YouTubePlayer player;

	/**
	 * Holds the YT_INTENT string, used both as the load task's argument and as the id given to
	 * loadVideo.
	 */
	private String embed;
	/**
	 * Null until onResponse gets a response without error; initDetails and the share button read
	 * it.
	 */
	public YouTubeEntity content;
	/**
	 * Refilled from the default display before each size calculation, so the current screen size
	 * is used after a rotation.
	 */
	public DisplayMetrics displaymetrics = new DisplayMetrics();

	private YouTubeDetail instance;

	private TextView title, publish, likes;

	/** The views text view. */
	public TextView views;
	protected SharedPreferences prefs = null;

	/**
	 * Receives each lifecycle call this activity forwards, and is passed on to ShareDialog.
	 */
	private UiLifecycleHelper uiHelper;

	private YouTubePlayerSupportFragment youTubePlayerFragment;
	ViewPager pager = null;
	/**
	 * The one instance the pager adapter returns, and also the one initDetails writes the
	 * description to.
	 */
	private VideoInfoFragment videoInfoFragment = new VideoInfoFragment();
	private VideoPagetAdapter videoPageAdapter;

	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prefs = this.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Bundle b = getIntent().getExtras();
		appInfo = VideoSDK.getInstance(this).getAppInfo();
		// The helper is built with a null callback and gets its onCreate here, before any share
		// dialog can use it.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		// appInfo is checked here because setupViews reads its YouTube key; without it, or without
		// the intent string, the activity finishes.
		if (b != null && b.getString(Constants.YT_INTENT) != null
				&& appInfo != null) {
			setupViews();
			embed = b.getString(Constants.YT_INTENT);
			// The loader gets embed as its only argument; the detail views stay blank until
			// onResponse runs initDetails.
			Utils.execute(new YTLoadTask(instance, this), new String[] { embed });
			youTubePlayerFragment.initialize(appInfo.getYTKey(), this);
		} else {
			finish();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * <p>
	 * this method is used to set data on TextView which is showing
	 * currently playing video details
	 * </p>
	 * 
	 * @see TextView
	 */
	private void initDetails() {

		// Runs only after onResponse has set content. The likes and views labels become visible
		// here; for example, a like count of 12 shows "12 likes".
		title.setText(content.getTitle());
		publish.setText(ParseUtil.getDatediffSearchV2(content.getUploaded()));
		likes.setVisibility(View.VISIBLE);
		likes.setText(content.getLikeCount() + " likes");

		views.setVisibility(View.VISIBLE);
		views.setText(content.getViewCount() + " views");
		// The description goes to the info fragment instead of to a view in this layout.
		videoInfoFragment.initDetails(content.getDescription());
	}

	public void setupViews() {
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		setContentView(R.layout.youtube_detail);

		AdClientResponse adConfig = VideoSDK.getInstance(this).getADConfig();
		// Banners load only when adConfig exists, the overall ad status is ENABLED, a banner entry
		// exists, and that banner is ENABLED.
		if (adConfig != null) {
			if (adConfig.getAdStatus() == Status.ENABLED
					&& adConfig.getBanner() != null
					&& adConfig.getBanner().getStatus() == Status.ENABLED) {
				mAdView = (MoPubView) findViewById(R.id.ad_view);
				mAdView.setAdUnitId(adConfig.getBanner().getId());
				mAdView.loadAd();
			}
		}

		pager = (ViewPager) findViewById(R.id.pager);
		title = (TextView) findViewById(R.id.video_title);
		publish = (TextView) findViewById(R.id.video_publish_date);
		likes = (TextView) findViewById(R.id.video_likes);
		views = (TextView) findViewById(R.id.video_views);
		// Converts 4 dp to pixels for this screen, truncated by the int cast; for example, density
		// 2.0 gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		videoPageAdapter = new VideoPagetAdapter(getSupportFragmentManager());
		pager.setAdapter(videoPageAdapter);

		youTubePlayerFragment = new YouTubePlayerSupportFragment();
		// commit only queues the change, so executePendingTransactions below attaches the player
		// fragment before the layout is resized.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.video_fragment, youTubePlayerFragment).commit();
		youTubePlayerFragment.initialize(appInfo.getYTKey(), this);

		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.share_heador).setOnClickListener(this);

		getSupportFragmentManager().executePendingTransactions();
		// Sizes the player for the orientation the activity starts in, since
		// onConfigurationChanged only handles later changes.
		manageVideoLayout();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.header_back:
			finish();
			break;
		case R.id.share_heador:
			// Wraps the loaded content in a new VideoEntity for the dialog and passes uiHelper so
			// the dialog shares this activity's lifecycle helper.
			new ShareDialog(this, new VideoEntity(content), uiHelper).show();
			break;
		}
	}

	/**
	 * Same seconds-to-label conversion as above: "59" gives "0min 59s", "3600" gives 60 minutes,
	 * then 1 hour with 0 minutes, so "1hrs 0min 0s", and "0" gives "Unavailable".
	 */
	public String getLength(String timeLength) {

		int time = Integer.parseInt(timeLength);
		int seconds = 0;
		int minutes = 0;
		int hours = 0;

		seconds = time;
		minutes = seconds / 60;
		seconds = seconds % 60;
		hours = minutes / 60;
		minutes = minutes % 60;

		String videoDuration = "";

		if (Integer.parseInt(timeLength) == 0) {
			videoDuration = "Unavailable";
		} else if (hours > 0) {
			videoDuration += Integer.toString(hours) + "hrs";
			videoDuration += " ";
			videoDuration += Integer.toString(minutes) + "min";
			videoDuration += " ";
			videoDuration += Integer.toString(seconds) + "s";
		} else {
			videoDuration += Integer.toString(minutes) + "min";
			videoDuration += " ";
			videoDuration += Integer.toString(seconds) + "s";
		}
		return videoDuration;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the header and metadata and stretches the player; any other orientation
		// restores them and recomputes the portrait size.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			hideOtherViews();
		} else {
			showOtherViews();
		}
	}

	public void hideOtherViews() {

		// INVISIBLE keeps these views in the layout, but the player's new params have no BELOW
		// rule and match the parent, so the player is no longer placed under the header and takes
		// the whole parent.
		findViewById(R.id.header_container).setVisibility(View.INVISIBLE);
		findViewById(R.id.video_meta_layout).setVisibility(View.INVISIBLE);
		android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

		findViewById(R.id.video_view_layout).setLayoutParams(p);
	}

	/**
	 * <p>
	 * method is used to show all views
	 * </p>
	 */
	public void showOtherViews() {
		findViewById(R.id.header_container).setVisibility(View.VISIBLE);
		findViewById(R.id.video_meta_layout).setVisibility(View.VISIBLE);
		// Restores the BELOW rule and the width-based height.
		manageVideoLayout();
	}

	/**
	 * <p>
	 * method to manage video player layout based on Orientation change
	 * </p>
	 */
	private void manageVideoLayout() {

		// Repeats the landscape handling of hideOtherViews, so an activity that starts in
		// landscape also gets the full-screen player.
		if (AndroidUtils.isLandScape(instance)) {
			findViewById(R.id.header_container).setVisibility(View.INVISIBLE);
			findViewById(R.id.video_meta_layout).setVisibility(View.INVISIBLE);
			android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
			findViewById(R.id.video_view_layout).setLayoutParams(p);
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			// The height follows the width by a factor of 1.77; for example, 1080 px wide gives
			// round(1080 / 1.77) = 610 px.
			int height = Math.round(width / 1.77f);

			android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
					height);
			p.addRule(RelativeLayout.BELOW, R.id.header_container);
			findViewById(R.id.video_view_layout).setLayoutParams(p);
		}
	}

	/* (non-Javadoc)
	 * @see com.google.android.youtube.player.YouTubePlayer.OnInitializedListener#onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider, com.google.android.youtube.player.YouTubeInitializationResult)
	 */
	@Override
	public void onInitializationFailure(
			YouTubePlayer.Provider provider,
			com.google.android.youtube.player.YouTubeInitializationResult result) {
	}

	/* (non-Javadoc)
	 * @see com.google.android.youtube.player.YouTubePlayer.OnInitializedListener#onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider, com.google.android.youtube.player.YouTubePlayer, boolean)
	 */
	@Override
	public void onInitializationSuccess(
			com.google.android.youtube.player.YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// The player is kept in a field and flag value 1 is added to it; loadVideo then starts the
		// embed id without a separate play call.
		this.player = player;
		player.addFullscreenControlFlag(1);
		player.loadVideo(embed);
	}

	@Override
	public void onResponse(com.solrovia.api.Error error, YouTubeModel response) {

		// On an error nothing changes, so content keeps its earlier value and the detail views
		// stay as they were.
		if (error == null) {
			content = response.getData();
			initDetails();
		}
	}

	/**
	 * Single-page adapter: getCount is 1, so only index 0 is requested, and getItem returns the
	 * shared videoInfoFragment.
	 */
	private class VideoPagetAdapter extends FragmentPagerAdapter {

		public VideoPagetAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return videoInfoFragment;
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// mAdView exists only if setupViews created it for an enabled banner, hence the null
		// check.
		if (mAdView != null)
			mAdView.destroy();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();

	}
}
