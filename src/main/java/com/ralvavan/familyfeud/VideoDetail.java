/*
 * Shows one video from a playlist passed in the launching intent, plays it in a YouTube fragment,
 * a local player fragment or a Cast fragment, and shows its title, stats and tabs for description,
 * comments and related videos. A track change goes through refresh, which may first run an
 * interstitial ad: it saves the pending video in shared preferences and restores it in the ad
 * callbacks. Next comes checkforRating, which may show a rate prompt, and finally playCurrent,
 * which puts the right player in the video container. The play counter videoViewed drives the rate
 * prompt and is written to VideoCache when the user leaves. Watch-later requests go to VideoSDK
 * and come back through onResponse, which updates the icon, the playlist and the related list.
 */
package com.ralvavan.familyfeud;

import static com.solrovia.common.Constants.RATING_DISABLED;
import static com.solrovia.common.Constants.VIDEO_INTENT;
import static com.solrovia.common.Constants.VIDEO_INTENT_LIST;
import static com.solrovia.common.Constants.VIDEO_PLAYED_COUNT;
import static com.dalmevex.common.AndroidUtils.setBackgroud;
import static com.dalmevex.common.AndroidUtils.setDrawableBackground;
import static com.dalmevex.common.AndroidUtils.setTextColor;
import static com.dalmevex.common.AndroidUtils.showNotification;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.ProviderInfo;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.dialog.LoginDialog;
import com.ralvavan.familyfeud.dialog.ShareDialog;
import com.ralvavan.familyfeud.fragments.VideoCastFragment;
import com.ralvavan.familyfeud.fragments.VideoCommentFragment;
import com.ralvavan.familyfeud.fragments.VideoDetailListFragment;
import com.ralvavan.familyfeud.fragments.VideoInfoFragment;
import com.ralvavan.familyfeud.fragments.VideoPlayerFragment;
import com.torviren.ad.BFIOErrorCode;
import com.torviren.ad.BFIOInterstitial;
import com.torviren.ad.BFIOInterstitial.InterstitialListener;
import com.torviren.ad.model.BFIOInterstitalAd;
import com.solrovia.api.Error;
import com.solrovia.dialog.DialogFactory;
import com.solrovia.logging.Logger;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AdInterstitial;
import com.solrovia.model.AppInfo;
import com.solrovia.model.Status;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.enums.SourceType;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.sdk.VideoSDK.UserAPIListener;
import com.solrovia.util.Utils;
import com.solrovia.view.VideoViewListener;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.dalmevex.cache.VideoCache;
import com.dalmevex.common.AndroidUtils;
import com.dalmevex.common.FaceBook.FacebookSingleton;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * The activity is itself the listener for clicks, YouTube initialization, pager changes, VideoSDK
 * user responses, login callbacks and interstitial events, so all these callbacks share the fields
 * below.
 */
public class VideoDetail extends FragmentActivity implements
		OnClickListener, OnInitializedListener, OnPageChangeListener,
		UserAPIListener, LoginActivity, InterstitialListener {

	/**
	 * Loaded from VideoSDK in setupViews. Many methods read it without a null check, so setupViews
	 * finishes the activity when it is null.
	 */
	public AppInfo appInfo = null;
	private boolean ratingDisabled;
	/**
	 * When true, playCurrent always uses the YouTube fragment. It is set from the app's native
	 * YouTube setting in setupViews.
	 */
	boolean isYT = true;
	
	private ImageView autoPlay = null;
	private ImageView watchLater = null;
	/**
	 * Autoplay icons, loaded in setupViews. The auto_play click swaps them to mirror the AUTOPLAY
	 * preference.
	 */
	private Drawable inactive = null;
	private Drawable active = null;
	private MediaRouteButton chrome_cast = null;
	public VideoCastManager mCastManager = null;
	/**
	 * Refilled from the default display before each size calculation, so widthPixels and
	 * heightPixels match the current orientation.
	 */
	public DisplayMetrics displaymetrics = new DisplayMetrics();
	/**
	 * The adapter returns these same fragment instances. playCurrent compares them by identity
	 * with the fragment in the video container to decide whether a swap is needed. setupViews
	 * replaces the player and Cast fragments with new instances before first use.
	 */
	private VideoInfoFragment videoInfoFragment = new VideoInfoFragment();
	private VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
	private VideoDetailListFragment videoDetailList = new VideoDetailListFragment();
	private VideoCommentFragment videoCommentFragment = new VideoCommentFragment();
	private VideoCastFragment videoCastFragment = new VideoCastFragment();
	private YouTubePlayer player;
	
	public SharedPreferences prefs = null;
	/**
	 * Set to this in onCreate and used as the Context for dialogs, notifications and VideoSDK
	 * calls, including calls from inner listeners.
	 */
	private VideoDetail instance;
	TextView desc_text;
	private View tab_comments;
	private View tab_desc;
	private View tab_more;
	private LoginDialog loginDialog;
	private MoPubView mAdView;
	public TextView header_video_title;
	private UiLifecycleHelper uiHelper;
	private YouTubePlayerSupportFragment youTubePlayerFragment;
	private TextView title, publish, likes, comments_text;
	public TextView views;
	private VideoPagetAdapter videoPageAdapter;
	ViewPager pager = null;
	TextView more_text;
	public FacebookSingleton facebookConnector = null;
	public SharedPreferences usrPref = null;
	/**
	 * The ordered playlist from the intent. Next and previous navigation find the current video in
	 * it by global id. It is not null after onCreate, which replaces a missing list with an empty
	 * one.
	 */
	public List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();
	/**
	 * The video on screen. The navigation methods and the interstitial callbacks replace it before
	 * playback continues.
	 */
	public VideoEntity content;
	/**
	 * True on extra-large screens. There, landscape keeps the header and meta views and gives the
	 * video half the screen height instead of going full screen.
	 */
	public boolean xLarge;
	private BFIOInterstitial interstitial;
	/**
	 * The last orientation reported to onConfigurationChanged. onFullButtonPressed reads it to
	 * keep full screen while in landscape.
	 */
	private boolean landscape;
	/**
	 * Play counter. It starts from the intent's VIDEO_PLAYED_COUNT, gains one in setupViews and
	 * one on each playCurrent call, and is stored in VideoCache.videoPlayedCount on leaving.
	 * checkforRating compares it for equality with the rate count.
	 */
	private int videoViewed;

	/**
	 * Given to the local player fragment so its next and previous controls move through
	 * videoEntities. These calls ignore the AUTOPLAY preference.
	 */
	private VideoViewListener listener = new VideoViewListener() {

		@Override
		public void onPlayNext() {
			playNextVideo();
		}

		@Override
		public void onPlayPrevious() {
			playPreviousVideo();
		}
	};

	/**
	 * Cast session events keep isCastDeviceConnected in step with the connection and restart the
	 * current video, so playCurrent picks the matching fragment.
	 */
	private VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {

		@Override
		public void onConnectionSuspended(int cause) {
		}

		@Override
		public void onConnectivityRecovered() {
		}

		// Losing the session replays the current video through checkforRating. With the flag now
		// false, it lands on the local or YouTube player.
		@Override
		public void onDisconnected() {
			Logger.log("disconnect");
			isCastDeviceConnected=false;
			checkforRating();
		}
		
		
		// Once the receiver app connects, the current video restarts so playCurrent can move it to
		// the Cast fragment.
		@Override
		public void onApplicationConnected(ApplicationMetadata appMetadata,
				String sessionId, boolean wasLaunched) {
			
			isCastDeviceConnected=true;
			checkforRating();
			
		}

		@Override
		public void onApplicationDisconnected(int errorCode) {
		}
		
		// A status update makes the Cast button visible and lets the Cast fragment refresh its
		// player state.
		@Override
		public void onRemoteMediaPlayerStatusUpdated() {
			Logger.log("Remote Player status update");
			chrome_cast.setVisibility(View.VISIBLE);
			videoCastFragment.updatePlayerStatus();
		}

		@Override
		public void onRemoteMediaPlayerMetadataUpdated() {
		}

		@Override
		public void onFailed(int resourceId, int statusCode) {

		}
	};

	
	
	
	 /**
	  * Registered in onStart with discovery requested and removed in onStop. It shows or hides the
	  * Cast button as remote-playback routes come and go.
	  */
	 private final MediaRouter.Callback mMediaRouterCallback =
	            new MediaRouter.Callback() {

	                @Override
	                public void onRouteAdded(MediaRouter router, RouteInfo route) {
	                	chrome_cast.setVisibility(View.VISIBLE);
	                    Log.e("onRouteAdded", "onRouteAdded");
	                }

	                @Override
	                public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
	                    Log.e("onProviderAdded", "onProviderAdded");
	                }

	                @Override
	                public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
	                	// A provider that reports any route shows the button, and one with none
	                	// hides it.
	                	if (provider.getRoutes().size()>0) {
	                		chrome_cast.setVisibility(View.VISIBLE);
						}else {
							chrome_cast.setVisibility(View.GONE);
						}
	                    Log.e("onProviderChanged", "onProviderChanged");
	                }

	                @Override
	                public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
	                    Log.e("onProviderRemoved", "onProviderRemoved");
	                }

	            
	                @Override
	                public void onRoutePresentationDisplayChanged(MediaRouter router, RouteInfo route) {
	                    Log.e("Display", "changed");
	                }

	                @Override
	                public void onRouteRemoved(MediaRouter router, RouteInfo route) {
	                	// Any route removal hides the button, even if other routes remain.
	                	chrome_cast.setVisibility(View.GONE);
	                    Log.e("onRouteRemoved", "onRouteRemoved");
	                }

	                @Override
	                public void onRouteSelected(MediaRouter router, RouteInfo route) {
	                    Log.e("onRouteSelected", "onRouteSelected");
	                }

	                @Override
	                public void onRouteUnselected(MediaRouter router, RouteInfo route) {
	                    Log.e("onRouteUnselected", "onRouteUnselected");
	                }

	                @Override
	                public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
	                    Log.e("onRouteVolumeChanged", "onRouteVolumeChanged");
	                }
	            };

	           
	 /**
	  * Matches only routes that support remote playback. onCreate builds it before onStart
	  * registers the callback with it.
	  */
	 private MediaRouteSelector mSelector;
	   private MediaRouter mMediaRouter;
	 
	
	/**
	 * Supplies the detail pages: info, comments and the related list. The comments page is left
	 * out when login is disabled.
	 */
	private class VideoPagetAdapter extends FragmentPagerAdapter {

		public VideoPagetAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment;

			switch (index) {
			case 0:
				fragment = videoInfoFragment;
				break;

			// With login disabled, getCount is 2 and index 1 falls through into case 2, so the
			// second page is the related list.
			case 1:
				if (!appInfo.isLoginDisabled()) {
					fragment = videoCommentFragment;
					break;
				}

			case 2:
				fragment = videoDetailList;
				break;
			default:
				fragment = videoInfoFragment;
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Three pages with comments, two without. A null appInfo also gives two.
			return (appInfo != null && !appInfo.isLoginDisabled()) ? 3 : 2;
		}
	}

	/**
	 * Resumes playback of content after a track change. If the ad config and user preferences
	 * yield an interstitial, it stops casting, saves the pending video and requests an ad, and
	 * playback resumes later from the interstitial callbacks. Otherwise it goes straight to
	 * checkforRating.
	 */
	public void refresh() {
		AdInterstitial adInterstitial = AndroidUtils.showInterestitalAD(
				VideoSDK.getInstance(instance).getADConfig(), usrPref);

		if (adInterstitial != null) {

			{
				// Each Cast exception is only printed, so a missing connection does not stop the
				// ad request below.
				try {
					mCastManager.stop();
				} catch (CastException e) {
					e.printStackTrace();
				} catch (TransientNetworkDisconnectionException e) {
					e.printStackTrace();
				} catch (NoConnectionException e) {
					e.printStackTrace();
				}

				String site_id = adInterstitial.getId();
				String bfio_app_id = adInterstitial.getAppId();

				// Keep the next video so it can be played once the interstitial is done
				SharedPreferences usrPref = getSharedPreferences("UserPrefs",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = usrPref.edit();

				editor.putString("video-id-temp",
						new Gson().toJson(content));

				editor.commit();

				// The result arrives later in onReceiveInterstitial or onInterstitialFailed.
				interstitial.requestInterstitial(bfio_app_id, site_id);
			}

		} else {

			checkforRating();
		}

	}

	/**
	 * Releases the interstitial, the Facebook UI helper and the banner, and unregisters the Cast
	 * consumer so the shared cast manager no longer calls into this activity.
	 */
	@Override
	protected void onDestroy() {

		
		if (interstitial != null)
			interstitial.onDestroy();
		super.onDestroy();
		uiHelper.onDestroy();
		if (mAdView != null)
			mAdView.destroy();
		if (mCastManager != null)
			mCastManager.removeVideoCastConsumer(mCastConsumer);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    
		// Passes the result to the active Facebook session so a login flow started from this
		// screen can finish.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}	
	
	/**
	 * Every call to playCurrent goes through here. It plays at once unless the prompt is enabled,
	 * the user has not turned it off, and the play count equals the rate count exactly. Example:
	 * with rate count 5 and intent count 3, setupViews makes the count 4. The next change sees 4,
	 * plays and raises it to 5. The change after that sees 5 and shows the dialog.
	 */
	private void checkforRating() {

		if (usrPref.getBoolean(RATING_DISABLED, false)
				|| !appInfo.isRatingEnabled()
				|| appInfo.getRateCount() != videoViewed) {
			playCurrent();
			return;
		}

		// The dialog cannot be cancelled, so one of its three buttons decides what happens next.
		new AlertDialog.Builder(instance)
				.setMessage(
						"If you are enjoying this app, would you mind taking a moment to rate it?")
				.setTitle("Rate App!!")
				.setCancelable(false)
				.setPositiveButton("Rate It Now",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Accepting turns the prompt off for good. It opens the store page
								// for this package only if an installed activity can handle the
								// market URI.
								Editor editor = usrPref.edit();
								editor.putBoolean(RATING_DISABLED, true);
								editor.commit();
								Uri uri = Uri
										.parse("market://details?id="
												+ getApplicationContext()
														.getPackageName());
								Intent goMarket = new Intent(
										Intent.ACTION_VIEW, uri);
								if (getPackageManager().queryIntentActivities(
										goMarket, 0).size() > 0) {
									startActivity(goMarket);
								}
							}
						})
				.setNeutralButton("Remind Me Later",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Pushes the count below the rate count so the equality test fails
								// for a while. Example: rate count 5 at count 5 gives 5 - 5 - 22 =
								// -22. playCurrent then adds one, and the prompt returns when the
								// count climbs back to 5.
								videoViewed = videoViewed
										- appInfo.getRateCount() - 22;
								playCurrent();
							}
						})
				.setNegativeButton("No, Thanks",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Declining also turns the prompt off for good, then playback
								// continues.
								Editor editor = usrPref.edit();
								editor.putBoolean(RATING_DISABLED, true);
								editor.commit();
								playCurrent();
							}
						}).show();
	}

	/**
	 * Moves to the entry after the one whose global id matches content. Nothing happens when
	 * content is last or not in the list.
	 */
	public void playNextVideo() {

		boolean select = false;

		if (!videoEntities.isEmpty()) {
			for (VideoEntity e : videoEntities) {
				if (select) {
					content = e;
					refresh();
					break;
				}
				// A match sets select, so the next iteration picks the following entry.
				if (e.getGlobalId().equals(content.getGlobalId()))
					select = true;

			}
		}
	}

	/**
	 * Walks the list backwards to find the entry before the current one. Nothing happens when
	 * content is first or absent.
	 */
	public void playPreviousVideo() {

		boolean select = false;
		
		// The iterator starts after the last element, so the first previous() returns the last
		// entry.
		ListIterator<VideoEntity> li = videoEntities
				.listIterator(videoEntities.size());

		while (li.hasPrevious()) {

			// The match check below has already consumed the current entry, so this previous()
			// returns the entry before it. When the current entry was first, the loop ends without
			// a change.
			if (select && li.hasPrevious()) {
				content = li.previous();
				refresh();
				break;
			}

			if (li.previous().getGlobalId().equals(content.getGlobalId()))
				select = true;

		}

	}



	/**
	 * Shows content. It bumps the play count, refreshes the header and comments, then makes sure
	 * the video container holds the right player. A player already in place is told to start
	 * directly.
	 */
	private void playCurrent() {

		Log.e("PLayer count :- ", "" + videoViewed);
		videoViewed = videoViewed + 1;

		initDetails();

		// The comment fragment is part of the pager only when login is enabled.
		if (!appInfo.isLoginDisabled()) {
			videoCommentFragment.refresh();
		}

		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.video_fragment);

		// This choice reads only isYT, while setupViews also requires a YouTube source before it
		// chooses YouTube.
		if (isYT) {

			if (youTubePlayerFragment == null) {
				youTubePlayerFragment = new YouTubePlayerSupportFragment();
			}
			// Releases the old YouTube player. The initialize call below delivers a new one to
			// onInitializationSuccess.
			if (player != null) {
				player.release();
			}

			// A swap is needed only when another fragment holds the container.
			// commitAllowingStateLoss lets the swap go ahead even after the activity state has
			// been saved.
			if (f != youTubePlayerFragment) {

				if (player != null) {
					player.release();
				}

				FragmentTransaction t = getSupportFragmentManager()
						.beginTransaction();

				t.remove(f);
				t.replace(R.id.video_fragment, youTubePlayerFragment);
				t.commitAllowingStateLoss();

			}

			youTubePlayerFragment.initialize(appInfo.getYTKey(), this);

		} else {

			// The Cast fragment is used only when the manager reports a connection and the
			// consumer has seen the receiver app connect.
			if (mCastManager != null && mCastManager.isConnected() && isCastDeviceConnected) {
				if (f != videoCastFragment) {

					if (player != null) {
						player.release();
					}

					FragmentTransaction t = getSupportFragmentManager()
							.beginTransaction();

					t.remove(f);
					t.replace(R.id.video_fragment, videoCastFragment);
					t.commitAllowingStateLoss();

				} else {
					videoCastFragment.startVideo();
				}

			} else {


					// Reattaches the next/previous listener before the local player is shown or
					// started.
					videoPlayerFragment.setVideoViewListener(listener);

					if (f != videoPlayerFragment) {
						if (player != null) {
							player.release();
						}
						FragmentTransaction t = getSupportFragmentManager()
								.beginTransaction();
						t.remove(f);
						t.replace(R.id.video_fragment, videoPlayerFragment);
						t.commitAllowingStateLoss();
					} else {
						videoPlayerFragment.startVideo();
					}
			}

		}

	}
	
	/**
	 * Restarts the current video through the rating check. It does nothing until content is set.
	 */
	public void onResumePlay(){
		if (content != null) {
			checkforRating();
		}
	}

	/**
	 * The same YouTube swap as in playCurrent, without the play count, header refresh or rating
	 * check.
	 */
	public void playCurrentYT() {

		if (player != null) {
			player.release();
		}

		if (youTubePlayerFragment == null) {
			youTubePlayerFragment = new YouTubePlayerSupportFragment();
		}

		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.video_fragment);

		if (f != youTubePlayerFragment) {

			if (player != null) {
				player.release();
			}

			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();

			t.remove(f);
			t.replace(R.id.video_fragment, youTubePlayerFragment);
			t.commitAllowingStateLoss();
		}

		youTubePlayerFragment.initialize(appInfo.getYTKey(), this);

	}

	/**
	 * Reads the video and playlist as JSON from the intent extras. It finishes at once when the
	 * extras, the video string or the decoded video is missing. Views are built before
	 * initDetails, which writes into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		instance = this;
		
		  // The router and its remote-playback selector must exist before onStart registers the
		  // route callback.
		  mMediaRouter = MediaRouter.getInstance(this);
	        mSelector = new MediaRouteSelector.Builder()
	                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
	                .build();
	 
		xLarge = AndroidUtils.isXtralarge(instance);
		// The same preference file as usrPref. It is read for the AUTOPLAY flag.
		prefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {

			if (extras.getString(VIDEO_INTENT) != null) {

				content = new Gson().fromJson(
						extras.getString(VIDEO_INTENT), VideoEntity.class);

				// A missing list string decodes to null, which is replaced with an empty list
				// further down.
				videoEntities = (List<VideoEntity>) new Gson().fromJson(
						extras.getString(VIDEO_INTENT_LIST),
						new TypeToken<List<VideoEntity>>() {
						}.getType());

				// getInt gives 0 when the extra is absent.
				videoViewed = extras.getInt(VIDEO_PLAYED_COUNT);

				if (content != null) {
					usrPref = getSharedPreferences("UserPrefs",
							Context.MODE_PRIVATE);

					setupViews();
					initDetails();

					options = new DisplayImageOptions.Builder()
							.cacheOnDisc().cacheInMemory().build();

					if (content.isWatchLater()) {
					}

					if (videoEntities == null) {
						videoEntities = new ArrayList<VideoEntity>();
					}

					interstitial = new BFIOInterstitial(this, this);
				} else {
					finish();
				}

			} else {
				finish();
			}
		} else {
			finish();
		}

	}

	
	
	
	
	
	 @Override
	    protected void onStart() {
	        MediaRouter.Callback mediaRouterCallback = mMediaRouterCallback;
	        // Discovery is requested only while the activity is started. onStop removes the
	        // callback.
	        mMediaRouter.addCallback(mSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
	        super.onStart();
	    }
	 
	
	public DisplayImageOptions options;

	/**
	 * Fills the header from content and resets the pager to the info page. It runs on creation and
	 * on each playCurrent, and needs the views from setupViews.
	 */
	private void initDetails() {

		header_video_title.setText(content.getTitle());
		header_video_title.setVisibility(View.GONE);
		
		title.setText(content.getTitle());
		publish.setText(content.getFriendlyTime());

		if (content.isWatchLater()) {
			watchLater.setImageDrawable(getResources().getDrawable(
					R.drawable.watch_later_active));
		} else {
			watchLater.setImageDrawable(getResources().getDrawable(
					R.drawable.watch_later_inactive));
		}

		// A zero count hides the line instead of showing "0 likes".
		if (content.getLikes() != 0) {
			likes.setVisibility(View.VISIBLE);

			// US grouping is used whatever the device locale, so 12345 shows as "12,345 likes".
			likes.setText(NumberFormat.getNumberInstance(Locale.US).format(
					content.getLikes())
					+ " likes");
		} else {
			likes.setVisibility(View.GONE);
		}

		if (content.getViews() != 0) {
			views.setVisibility(View.VISIBLE);
			views.setText(NumberFormat.getNumberInstance(Locale.US).format(
					content.getViews())
					+ " views");
		} else {
			views.setVisibility(View.GONE);
		}

		pager.setCurrentItem(0);

		// The pager keeps one info fragment instance for every video, so its description is pushed
		// in here.
		videoInfoFragment.initDetails(content.getDescription());

	}

	/**
	 * Builds the screen: inflates the layout, wires click targets, loads appInfo, sets up the
	 * banner and pager, registers with the cast manager, picks the first player and sizes the
	 * video area. When appInfo is missing, everything after the null check is skipped and the
	 * activity finishes.
	 */
	public void setupViews() {

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		setContentView(R.layout.video_detail);

		// Setup View Pager
		pager = (ViewPager) findViewById(R.id.pager);

		tab_desc = findViewById(R.id.tab_description);
		tab_desc.setOnClickListener(this);
		tab_comments = findViewById(R.id.tab_comments);
		comments_text = (TextView) findViewById(R.id.comments_text);
		desc_text = (TextView) findViewById(R.id.desc_text);
		more_text = (TextView) findViewById(R.id.more_text);
		header_video_title = (TextView) findViewById(R.id.video_title_header);
		tab_comments.setOnClickListener(this);
		tab_more = findViewById(R.id.tab_more);
		tab_more.setOnClickListener(this);

		VideoSDK videoSDK = VideoSDK.getInstance(this);

		appInfo = videoSDK.getAppInfo();

		if (appInfo != null) {
			if (appInfo.isLoginDisabled()) {
				tab_comments.setVisibility(View.GONE);
			} else {
				tab_comments.setVisibility(View.VISIBLE);
			}
		}

		// The first video counts as a play here, because it starts without going through
		// playCurrent.
		videoViewed = videoViewed + 1;
		title = (TextView) findViewById(R.id.video_title);
		publish = (TextView) findViewById(R.id.video_publish_date);
		likes = (TextView) findViewById(R.id.video_likes);
		views = (TextView) findViewById(R.id.video_views);
		watchLater = (ImageView) findViewById(R.id.watch_later_heador);
		watchLater.setOnClickListener(this);
		chrome_cast = (MediaRouteButton) findViewById(R.id.chrome_cast);
		chrome_cast.setVisibility(View.GONE);
		
		autoPlay = (ImageView) findViewById(R.id.auto_play);
		autoPlay.setOnClickListener(this);
		// A 4 dp gap between pages, converted to pixels for this screen's density.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());

		pager.setPageMargin(pageMargin);

		
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);

		AdClientResponse adClientResponse = VideoSDK.getInstance(this).getADConfig();
		
		// The banner loads only when a banner config exists and both the ad status and the banner
		// status are ENABLED.
		if (adClientResponse!=null && adClientResponse.getAdStatus() == Status.ENABLED && adClientResponse.getBanner()!=null && adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			
			
			mAdView.loadAd();
		}
		
		
		// Setup tabs
		videoPageAdapter = new VideoPagetAdapter(getSupportFragmentManager());
		// The adapter is set after appInfo is read, because getCount depends on it.
		pager.setAdapter(videoPageAdapter);

		if (appInfo == null) {
			finish();
		} else {

			loadColors();

			DalmeVexApplication.setChromeStoreId(appInfo.getChromeStoreId());
			mCastManager = DalmeVexApplication.getCastManager(this);
			
			// Registers the consumer and the Cast button with the shared cast manager. onDestroy
			// removes the consumer again.
			mCastManager.addVideoCastConsumer(mCastConsumer);
			mCastManager.addMediaRouterButton(chrome_cast);

			
			// The watch-later button shows only when that feature is enabled and login is not
			// disabled.
			if (appInfo.isWatchLaterEnabled() && !appInfo.isLoginDisabled()) {
				watchLater.setVisibility(View.VISIBLE);
			} else {
				watchLater.setVisibility(View.GONE);
			}

			isYT = appInfo.getYtNativeEnabled();

			tab_desc.setSelected(true);

			facebookConnector = FacebookSingleton.getInstance(
					R.string.app_id, this);

			// First player: YouTube for a YouTube source when native YouTube is on, otherwise Cast
			// when a session is already connected, otherwise the local player.
			if (isYT && content.getSourceType() == SourceType.YOUTUBE) {

				youTubePlayerFragment = new YouTubePlayerSupportFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.video_fragment, youTubePlayerFragment)
						.commit();
				youTubePlayerFragment.initialize(appInfo.getYTKey(), this);
			} else {

				if (mCastManager != null && mCastManager.isConnected()) {
					// The flag comes from the manager's state here, because playCurrent checks it
					// together with isConnected.
					isCastDeviceConnected = true;
					videoCastFragment = new VideoCastFragment();
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.video_fragment, videoCastFragment)
							.commit();
				} else {

				
						videoPlayerFragment = new VideoPlayerFragment();
						videoPlayerFragment.setVideoViewListener(listener);
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.video_fragment,
										videoPlayerFragment).commit();
				}

			}

			findViewById(R.id.header_back).setOnClickListener(this);
			findViewById(R.id.share_heador).setOnClickListener(this);

			
			// Sizes the video area for the orientation the activity starts in.
			manageVideoLayout();
			

			inactive = getResources().getDrawable(R.drawable.autoplay_inactive);
			active = getResources().getDrawable(R.drawable.autoplay_active);

			// AUTOPLAY counts as on when it was never stored.
			if (prefs.getBoolean("AUTOPLAY", true)) {
				autoPlay.setImageDrawable(active);
			} else {
				autoPlay.setImageDrawable(inactive);
			}

			if (content.isWatchLater()) {
				watchLater.setImageDrawable(getResources().getDrawable(
						R.drawable.watch_later_active));
			} else {
				watchLater.setImageDrawable(getResources().getDrawable(
						R.drawable.watch_later_inactive));
			}
		}
	}

	/**
	 * Applies values from appInfo's Android UI map to the header, background, tabs and texts. The
	 * header text value also goes to the share and back drawables.
	 */
	protected void loadColors() {

		if (appInfo != null) {

			setBackgroud(appInfo.getAndroidUI().get("header_background"),
					findViewById(R.id.header_container));

			setBackgroud(
					appInfo.getAndroidUI().get("video_detail_background"),
					findViewById(R.id.container));

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"),
					tab_comments);

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab_selected"),
					tab_desc);

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"),
					tab_more);

			setTextColor(appInfo.getAndroidUI().get("video_detail_text"), title);

			setTextColor(appInfo.getAndroidUI().get("video_detail_text"),
					publish);

			setTextColor(appInfo.getAndroidUI().get("video_detail_text"), likes);

			setTextColor(appInfo.getAndroidUI().get("video_detail_text"), views);

			setTextColor(appInfo.getAndroidUI().get("video_detail_tab_text"),
					comments_text);

			setTextColor(appInfo.getAndroidUI().get("video_detail_tab_text"),
					desc_text);

			setTextColor(appInfo.getAndroidUI().get("video_detail_tab_text"),
					more_text);

			setTextColor(appInfo.getAndroidUI().get("header_text"),
					header_video_title);

			setDrawableBackground(appInfo.getAndroidUI().get("header_text"),
					getResources().getDrawable(R.drawable.share_single));

			setDrawableBackground(appInfo.getAndroidUI().get("header_text"),
					getResources().getDrawable(R.drawable.header_watch_back));

		}

	}
	
	/**
	 * The tab label shows the count only when it is non-zero: 12 gives "COMMENTS (12)", 0 gives
	 * "COMMENTS".
	 */
	public void updateComments(long count) {

		if (count != 0) {
			comments_text.setText("COMMENTS (" + count + ")");
		} else {
			comments_text.setText("COMMENTS");
		}

	}

	/**
	 * Shown when a watch-later request reports no logged-in user. "Login" opens the login dialog,
	 * and "Later" only closes this one.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loginConfirm(Context context) {

		AlertDialog alertDialog;
		// The Holo dialog theme exists only from Honeycomb on, so older systems use the plain
		// dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
					context, android.R.style.Theme_Holo_Dialog)).create();

		} else {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
					context, android.R.style.Theme_Dialog)).create();
		}

		alertDialog.setTitle("Login required");
		alertDialog
				.setMessage("You need to be logged in to use the Favs feature, Do you want to login");
		
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Login",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {
						showLoginDialog();

					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int buttonId) {

					}
				});
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialog.show();
	}

	/**
	 * Hands the play count back through VideoCache and stops any cast playback before leaving.
	 */
	@Override
	public void onBackPressed() {
		VideoCache.videoPlayedCount = videoViewed;
		
		try {
			mCastManager.stop();
		} catch (CastException e) {
			e.printStackTrace();
		} catch (TransientNetworkDisconnectionException e) {
			e.printStackTrace();
		} catch (NoConnectionException e) {
			e.printStackTrace();
		}
		
		
		super.onBackPressed();
	}
	
	
	protected void onStop() {
		
		    // Pairs with onStart, so route discovery stops while the activity is not visible.
		    mMediaRouter.removeCallback(mMediaRouterCallback);
		    super.onStop();
	}
	@Override
	protected void onResume() {

		// Closes a leftover login dialog. It finishes when setup left appInfo or content unset.
		if (appInfo != null) {
			dismissLogin();
			if (content == null) {
				finish();
			}
		} else {
			finish();
		}

		super.onResume();
		uiHelper.onResume();
	}

	

	@Override
	public void onClick(View view) {

		// Handles header buttons and tab labels. The tab ids map to pager pages 0, 1 and 2.
		switch (view.getId()) {

		case R.id.header_back:

			// The same steps as onBackPressed: save the play count, stop casting, then close.
			VideoCache.videoPlayedCount = videoViewed;
			
			try {
				mCastManager.stop();
			} catch (CastException e) {
				e.printStackTrace();
			} catch (TransientNetworkDisconnectionException e) {
				e.printStackTrace();
			} catch (NoConnectionException e) {
				e.printStackTrace();
			}
			
			finish();

			break;

		case R.id.auto_play:

			// Toggles the stored AUTOPLAY flag and its icon. playtNext reads this flag when a
			// YouTube video ends.
			if (prefs.getBoolean("AUTOPLAY", true)) {
				showNotification("Continuous play OFF", instance);
				updateAutoplay(false);
				autoPlay.setImageDrawable(inactive);
			} else {
				showNotification("Continuous play ON", instance);
				updateAutoplay(true);
				autoPlay.setImageDrawable(active);
			}

			break;

		case R.id.watch_later_heador:

			// onResponse dismisses this progress dialog when VideoSDK answers.
			showDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);

			// The request goes opposite to the current flag. The flag itself flips only after a
			// successful response.
			if (content.isWatchLater()) {
				removeVideoFromFavs(content);
			} else {
				addVideoToFavs(content);
			}

			break;

		case R.id.share_heador:

			new ShareDialog(this,content, uiHelper).show();
			break;

		case R.id.tab_description:
			pager.setCurrentItem(0);
			break;

		case R.id.tab_comments:
			pager.setCurrentItem(1);
			break;

		case R.id.tab_more:
			pager.setCurrentItem(2);
			break;
		}

	}

	protected void updateAutoplay(boolean auto) {

		Editor edit = prefs.edit();
		edit.putBoolean("AUTOPLAY", auto);
		edit.commit();
	}

	public void removeVideoFromFavs(VideoEntity entity) {
		// Only the latest entity is kept, so onResponse always applies to whichever entity was
		// sent last.
		videoEntityUpdate = entity;
		VideoSDK.getInstance(instance).removeVideoFromWatchlater(instance,
				entity);
	}

	public void addVideoToFavs(VideoEntity entity) {

		videoEntityUpdate = entity;
		VideoSDK.getInstance(instance).addVideoToWatchLater(instance, entity);
	}

	/**
	 * Turns a count of seconds, given as text, into a length label. Example: "3725" gives 62 min
	 * and 5 s, then 1 h and 2 min, so "1hrs 2min 5s". "125" gives "2min 5s", and "0" gives
	 * "Unavailable". Text that is not an integer makes parseInt throw NumberFormatException.
	 */
	public String getLength(String seconds) {

		int sec = Integer.parseInt(seconds);
		int min = sec / 60;
		sec = sec % 60;
		int hrs = min / 60;
		min = min % 60;

		if (Integer.parseInt(seconds) == 0) {
			return "Unavailable";
		} else if (hrs > 0) {
			return Integer.toString(hrs) + "hrs " + Integer.toString(min)
					+ "min " + Integer.toString(sec) + "s";
		} else {
			return Integer.toString(min) + "min " + Integer.toString(sec) + "s";
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Checks the orientation of the screen
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        
	    	landscape=true;
	    	
	    	if (!xLarge) {
				hideOtherViews();
			}else {
				manageVideoLayoutXLarge();
			}
	    	
	    } else {
	        landscape=false;
	        showOtherViews();
	        	        
	    }
	}
	
	/**
	 * Hides the header and meta views and stretches the video container over its whole parent.
	 */
	private void hideOtherViews() {
		findViewById(R.id.header_container).setVisibility(View.INVISIBLE);
		findViewById(R.id.video_meta_layout).setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		findViewById(R.id.video_view_layout).setLayoutParams(p);
		
		// The full-screen window flag is set only below KitKat.
		if (VERSION.SDK_INT < VERSION_CODES.KITKAT) {
			getWindow().setFlags(
		               WindowManager.LayoutParams.FLAG_FULLSCREEN,
		               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		videoPlayerFragment.makeHalf();
	}
	
	/**
	 * Shows the header and meta views again, calls makeFull on the player fragment, and resizes
	 * the container for the current orientation.
	 */
	private void showOtherViews() {
		findViewById(R.id.header_container).setVisibility(View.VISIBLE);
		findViewById(R.id.video_meta_layout).setVisibility(View.VISIBLE);
		videoPlayerFragment.makeFull();
		manageVideoLayout();
	}
	
	
	/**
	 * On normal screens, landscape fills the parent with the video and hides the rest. Portrait
	 * uses a height derived from the width, placed below the header.
	 */
	private void manageVideoLayout() {
		if (!xLarge) {

			if (AndroidUtils.isLandScape(instance)) {

				findViewById(R.id.header_container).setVisibility(View.INVISIBLE);
				findViewById(R.id.video_meta_layout).setVisibility(View.INVISIBLE);

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				findViewById(R.id.video_view_layout).setLayoutParams(p);
			} else {

				getWindowManager().getDefaultDisplay().getMetrics(
						displaymetrics);
				int width = displaymetrics.widthPixels;
				// Height is width divided by 1.77. For example, 1080 px wide gives round(610.17) =
				// 610 px.
				int height = Math.round(width / 1.77f);

				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, height);

				p.addRule(RelativeLayout.BELOW, R.id.header_container);
				findViewById(R.id.video_view_layout).setLayoutParams(p);

			}

		} else {

			manageVideoLayoutXLarge();
		}
	}
	
	/**
	 * Extra-large screens keep the header. Landscape takes half the display height (1200 px gives
	 * 600). Portrait uses the same width / 1.77 rule as smaller screens.
	 */
	private void manageVideoLayoutXLarge() {

		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		if (AndroidUtils.isLandScape(instance)) {

			int height = Math.round(displaymetrics.heightPixels / 2f);
		
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height);

			p.addRule(RelativeLayout.BELOW, R.id.header_container);
			findViewById(R.id.video_view_layout).setLayoutParams(p);
		} else {

			int width = displaymetrics.widthPixels;
			int height = Math.round(width / 1.77f);

			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height);

			p.addRule(RelativeLayout.BELOW, R.id.header_container);
			findViewById(R.id.video_view_layout).setLayoutParams(p);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Highlights the tab that matches the page, using the same UI map values as loadColors.
	 */
	@Override
	public void onPageSelected(int pos) {
		switch (pos) {
		case 0:
			
			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"), tab_comments);

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab_selected"), tab_desc);

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"), tab_more);
			break;

		case 1:
			
			// With login disabled, page 1 is the related list, so this case falls through to case
			// 2 and highlights the more tab.
			if(!appInfo.isLoginDisabled()){
				setBackgroud(appInfo.getAndroidUI().get("video_detail_tab_selected"), tab_comments);

				setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"), tab_desc);

				setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"), tab_more);
				break;
			}

		case 2:

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"), tab_comments);

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab"), tab_desc);

			setBackgroud(appInfo.getAndroidUI().get("video_detail_tab_selected"), tab_more);

			break;

		default:
			break;
		}
	}

	@Override
	public void onInitializationFailure(Provider provider,
			YouTubeInitializationResult result) {

	}

	/**
	 * Keeps the new YouTube player, hooks its start and stop events to VideoSDK tracking and its
	 * end event to autoplay, then loads content by its remote id.
	 */
	@Override
	public void onInitializationSuccess(Provider provider,
			YouTubePlayer youTubePlayer, boolean wasRestored) {
		player = youTubePlayer;
		player.addFullscreenControlFlag(1);
		player.setPlayerStateChangeListener(new PlayerStateChangeListener() {

			@Override
			public void onLoading() {

			}

			@Override
			public void onLoaded(String arg0) {

			}

			@Override
			public void onError(ErrorReason arg0) {

			}

			@Override
			public void onAdStarted() {

			}

			@Override
			public void onVideoStarted() {

				// Reports the start of content to VideoSDK. onStopped below reports the end.
				VideoSDK.getInstance(instance).videoStartTracker(content);

			}

			@Override
			public void onVideoEnded() {

				// The end of a YouTube video moves to the next entry only when AUTOPLAY is on.
				playtNext();
			}
		});

		player.setPlaybackEventListener(new PlaybackEventListener() {

			@Override
			public void onStopped() {

				VideoSDK.getInstance(instance).videoEndTracker();

			}

			@Override
			public void onSeekTo(int arg0) {

			}

			@Override
			public void onPlaying() {

			}

			@Override
			public void onPaused() {

			}

			@Override
			public void onBuffering(boolean arg0) {

			}
		});
		player.loadVideo(content.getRemoteId());
	}

	
	
	/**
	 * The same walk as playNextVideo, but it runs only when AUTOPLAY is on (the default) and the
	 * list is not empty.
	 */
	public void playtNext() {

		boolean select = false;

		if (prefs.getBoolean("AUTOPLAY", true) && !videoEntities.isEmpty()) {
			for (VideoEntity e : videoEntities) {
				if (select) {
					content = e;
					refresh();
					break;
				}
				if (e.getGlobalId().equals(content.getGlobalId()))
					select = true;

			}
		}
	}

	/**
	 * The entity from the last watch-later request, read in onResponse.
	 */
	private VideoEntity videoEntityUpdate;

	/**
	 * Callback for the watch-later requests. On success it flips the entity's flag, updates the
	 * icon if that video is on screen, records the entity in VideoCache.updatedVideoEntity, copies
	 * the flag into the matching playlist entry, and refreshes the pager and related list. Errors
	 * lead to a login prompt, a connection notice or a generic notice.
	 */
	@Override
	public void onResponse(Error error, UserApiResponse loginResponse) {
		try {
			// This is the progress dialog opened in the watch-later click. Dismissing it
			// throws if it was never shown, and that exception is ignored.
			dismissDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
		} catch (Exception e) {
		}

		if (error == null) {

			// Which branch follows depends on the flag after changeWatchLater.
			videoEntityUpdate.changeWatchLater();

			if (videoEntityUpdate.isWatchLater()) {
				// The icon changes only when the updated entity is still the one on screen, since
				// the user may have moved to another video in the meantime.
				if (content.getGlobalId().equals(
						videoEntityUpdate.getGlobalId())) {
					watchLater.setImageDrawable(getResources().getDrawable(
							R.drawable.watch_later_active));
				}

				VideoCache.updatedVideoEntity.add(videoEntityUpdate);
				showNotification("Added to Favs", instance);

			} else {
				if (content.getGlobalId().equals(
						videoEntityUpdate.getGlobalId())) {
					watchLater.setImageDrawable(getResources().getDrawable(
							R.drawable.watch_later_inactive));
				}

				VideoCache.updatedVideoEntity.add(videoEntityUpdate);
				showNotification("Removed from Favs", instance);
			}

			// Only the first playlist entry with the same global id is updated.
			for (VideoEntity videoEntity : videoEntities) {
				if (videoEntityUpdate.getGlobalId().equals(
						videoEntity.getGlobalId())) {
					videoEntity.setWatchLater(videoEntityUpdate.isWatchLater());
					break;
				}
			}

			videoPageAdapter.notifyDataSetChanged();
			if (videoDetailList != null) {
				videoDetailList.refresh();
			}

		} else {

			switch (error.getErrorType()) {
			case NOT_LOGGED_IN:
				loginConfirm(instance);
				break;

			case NOT_COONECTED:
				showNotification(R.drawable.notification_icon,
						"Please check your internet connection", this, 12);
				break;

			default:
				showNotification(R.drawable.notification_icon,
						"Something went wrong, Please try again after some time", this, 12);
				break;
			}
		}

	}

	/**
	 * Any open login dialog is closed first, so at most one exists.
	 */
	public void showLoginDialog() {
		if (this.loginDialog != null) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		loginDialog = new LoginDialog(instance);
		loginDialog.show();
	}

	public void dismissLogin() {
		if (this.loginDialog != null) {
			loginDialog.dismiss();
			loginDialog = null;
		}
	}

	@Override
	public void onLoginSuccess() {
		showNotification("Login Successful", this);
		loginDialog.dismiss();

	}

	@Override
	public void onRegsitrationSuccess() {

	}

	public FacebookSingleton getFacebookConnector() {
		return facebookConnector;
	}

	@Override
	public DalmeVexApplication getDalmevexApplication() {
		return (DalmeVexApplication) getApplication();
	}
	
	@Override
	public void onInterstitialClicked() {
		
	}

	/**
	 * After the ad, the video saved by refresh is decoded and played through checkforRating.
	 * Dismissal and failure do the same. Nothing plays when no video was saved.
	 */
	@Override
	public void onInterstitialCompleted() {
		
		String videoDataJSON = usrPref.getString("video-id-temp", null);
		
		if (videoDataJSON != null) {

			content = new Gson().fromJson(videoDataJSON,
					VideoEntity.class);

			checkforRating();
		}
	}

	@Override
	public void onInterstitialDismissed() {
		
		String videoDataJSON = usrPref.getString("video-id-temp", null);
		
		if (videoDataJSON != null) {

			content = new Gson().fromJson(videoDataJSON, VideoEntity.class);
			checkforRating();
		}
	}

	@Override
	public void onInterstitialFailed(BFIOErrorCode errorCode) {
		
		String videoDataJSON = usrPref.getString("video-id-temp", null);
		
		if (videoDataJSON != null) {

			content = new Gson().fromJson(videoDataJSON, VideoEntity.class);
			checkforRating();
		}
	}

	@Override
	public void onInterstitialStarted() {

		// Casting is stopped again once the ad appears. Cast exceptions are only printed.
		try {
			mCastManager.stop();
		} catch (CastException e) {
			e.printStackTrace();
		} catch (TransientNetworkDisconnectionException e) {
			e.printStackTrace();
		} catch (NoConnectionException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onReceiveInterstitial(BFIOInterstitalAd ad) {
		
		interstitial.showInterstitial(ad);
		
	}

	/**
	 * Receives the player's full-screen state. Entering full screen hides the surrounding views.
	 * Leaving it shows a hint to rotate while in landscape, and restores the views in portrait.
	 */
	public void onFullButtonPressed(Boolean full) {
	
			if (full) {
				hideOtherViews();
			}else{
				if (landscape) {
					
					Log.e("BUTTON", "Landscape");
					showNotification("Rotate your device to portraite mode to exit full screen", instance);
					
					if (!xLarge) {
					}
					
				}else{
					Log.e("BUTTON", "potrait");
					showOtherViews();
				}
			}
			
		
	}

	/**
	 * Set when the receiver app connects, cleared on disconnect, and set in setupViews when a
	 * session already exists at startup. playCurrent checks it together with isConnected.
	 */
	public boolean isCastDeviceConnected = false;
}
