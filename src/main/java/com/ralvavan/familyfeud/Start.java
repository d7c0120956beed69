/*
 * Runs the app's main screen: a sliding side menu beside one content area whose fragment is
 * swapped to show video channels, feeds, web pages, search, settings, profile, watch-later or
 * home. Startup shows a splash fragment, and loadFragments then receives the group list. It picks
 * the first screen from a notification intent or from the last selection kept in the "UserPrefs"
 * preferences, and may prompt for login. Opening a video may first request an interstitial ad,
 * keeping the video in preferences until an ad callback launches the player. The class also pairs
 * with a TV through the Anymote client, runs a Facebook sign-in task that registers with the video
 * SDK, and passes the last known location to that SDK.
 */
package com.ralvavan.familyfeud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvavan.familyfeud.dialog.LoginDialog;
import com.ralvavan.familyfeud.fragments.FacebookFragment;
import com.ralvavan.familyfeud.fragments.HomeFragment;
import com.ralvavan.familyfeud.fragments.InstagramFragment;
import com.ralvavan.familyfeud.fragments.InternalWebFragment;
import com.ralvavan.familyfeud.fragments.MenuFragment;
import com.ralvavan.familyfeud.fragments.RSSFragment;
import com.ralvavan.familyfeud.fragments.SearchListingFragment;
import com.ralvavan.familyfeud.fragments.SettingFragment;
import com.ralvavan.familyfeud.fragments.SplashFragment;
import com.ralvavan.familyfeud.fragments.TumblrFragment;
import com.ralvavan.familyfeud.fragments.TwitterFragment;
import com.ralvavan.familyfeud.fragments.UpdateFragment;
import com.ralvavan.familyfeud.fragments.VideoListingFragment;
import com.ralvavan.familyfeud.fragments.VineFragment;
import com.ralvavan.familyfeud.fragments.WatchLaterFragment;
import com.torviren.ad.BFIOErrorCode;
import com.torviren.ad.BFIOInterstitial;
import com.torviren.ad.model.BFIOInterstitalAd;
import com.solrovia.common.Constants;
import com.solrovia.dialog.DialogFactory;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.VideoFetchListener;
import com.solrovia.model.AdInterstitial;
import com.solrovia.model.AppInfo;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.ContentType;
import com.solrovia.model.Group;
import com.solrovia.model.GroupChild;
import com.solrovia.model.GroupResponse;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.UserRegisterRequest;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.tumblr.TumblrApplication;
import com.solrovia.twitter.TwitterApplication;
import com.solrovia.util.Utils;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.dalmevex.anymote.client.AnymoteClientService;
import com.dalmevex.anymote.client.AnymoteSender;
import com.dalmevex.anymote.client.ClientListener;
import com.dalmevex.anymote.client.DeviceSelectListener;
import com.dalmevex.anymote.client.InputListener;
import com.dalmevex.anymote.client.PinListener;
import com.dalmevex.anymote.connection.TvDevice;
import com.dalmevex.cache.VideoCache;
import com.dalmevex.common.AndroidUtils;
import com.dalmevex.common.FaceBook.FacebookInfo;
import com.dalmevex.common.FaceBook.FacebookSingleton;
import com.dalmevex.common.FaceBook.SessionEvents;
import com.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class Start extends BaseActivity implements View.OnClickListener, ClientListener, InputListener, BFIOInterstitial.InterstitialListener, LoginActivity, VideoFetchListener, SessionEvents.AuthListener, VideoSDK.LoginListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Names where the last selection lives. Stored by toString() under SELECTED_GC_PARENT and read
	 * back with valueOf in loadFragments, so renaming a constant makes an old stored name throw
	 * IllegalArgumentException there.
	 */
	public enum PARENT {
		CUSTOM, SETTINGS, PROFILE, WATCHLATER, SEARCH, HOME;
	}

	/**
	 * Set to this at the very start of onCreate. Listeners, dialogs and inner classes use it as
	 * the activity, so it must be assigned before anything else in onCreate runs.
	 */
	private Start instance;
	private AlertDialog dialog;
	/**
	 * Null until initAnymote runs. connectGTV and connectGTVWD dereference it, so initAnymote must
	 * be called before either.
	 */
	public AndroidPlatform platform = null;
	/**
	 * True from the Anymote onConnected until a disconnect or failure. The watch methods and ad
	 * callbacks read it to choose WatchTv and a TV play command over VideoDetail.
	 */
	public boolean tvConnected = false;
	/**
	 * Counts consecutive empty device searches. Reset to 0 by connectGTV and whenever a search
	 * ends in the device picker.
	 */
	private int findDeviceRetry = 0;
	/**
	 * Created with the activity on the main thread, so Runnables posted to it from Anymote
	 * callbacks run on the UI thread.
	 */
	private final Handler handler = new Handler();
	private SlidingMenu.CanvasTransformer mTransformer;
	private AnymoteClientService anymoteClientService;
	private HomeFragment homeFragment;
	private MenuFragment menuFragment;
	private VideoListingFragment videoListingFrag;
	private TwitterFragment twitterFragment;
	private FacebookFragment facebookFragment;
	private TumblrFragment tumblrFragment;
	private RSSFragment rssFragment;
	private InstagramFragment instagramFragment;
	private VineFragment vineFragment;
	private SettingFragment settingFragment;
	protected InternalWebFragment internalWebFragment;
	private SearchListingFragment searchListingFragment;
	protected WatchLaterFragment watchLater;
	private UpdateFragment updateFragment;
	private SplashFragment splashFragment;
	private LoginDialog loginDialog;

	public FacebookSingleton facebookConnector = null;
	public TwitterApplication twitterApplication;
	public String vineAccessKey = null;
	public String vineUserName = null;
	boolean lastFromHome = false;
	public TumblrApplication tumblrApplication;
	public SharedPreferences usrPref = null;
	private BFIOInterstitial interstitial;
	/**
	 * Video waiting for an interstitial ad to end. watchVideo sets it, and the ad callbacks pass
	 * it to playOnTV when a TV is connected.
	 */
	VideoEntity videoEntity = null;
	/**
	 * Copied from VideoCache.videoPlayedCount on each onResume and passed to every player launch
	 * as VIDEO_PLAYED_COUNT.
	 */
	public int videoPlayed;
	public GroupResponse groups;
	/**
	 * Menu entry currently shown. showChannel and showRSS persist its id, and notification actions
	 * replace it.
	 */
	public GroupChild selectedGroupChild;
	public AppInfo appInfo;
	private UiLifecycleHelper uiHelper;
	private GoogleApiClient mGoogleApiClient;
	private Location location;

	public UiLifecycleHelper getUiHelper() {
		return uiHelper;
	}

	@Override
	public void showLoginDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		loginDialog = new LoginDialog(instance);
		loginDialog.show();

	}

	public void loginTaskLoader() {
		Utils.execute(new FaceBookLoginTask());
	}

	/**
	 * With Wi-Fi and no current device, this shows dialog 9, built by onCreateDialog, and starts a
	 * device search whose result arrives in onSelectDevice. With a device already connected, it
	 * asks before disconnecting. The retry counter is reset so each user request gets the full
	 * retry budget.
	 */
	public void connectGTV() {
		findDeviceRetry = 0;
		if (platform.isWifiAvailable()) {
			if (anymoteClientService.getCurrentDevice() == null) {
				showDialog(9);
				anymoteClientService.selectDevice();
			} else {
				AlertDialog.Builder adb = new AlertDialog.Builder(instance);
				adb.setTitle("Disconnect from " + anymoteClientService.getCurrentDevice().getName());
				adb.setMessage("Are you sure to disconnect?");
				adb.setNegativeButton("Cancel", null);
				adb.setPositiveButton("Disconnect", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						anymoteClientService.disconnect();
						tvConnected = false;
						menuFragment.disConnectedGTV();
					}
				});
				adb.show();
			}
		} else {
			Toast.makeText(instance, "Need Wifi", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Retry step that onSelectDevice calls after an empty result. It bumps the counter and
	 * searches again without reopening the progress dialog, which is still up from connectGTV.
	 * Traced from connectGTV: the counter starts at 0, and empty results retry with it at 1, 2, 3,
	 * 4, then 5. The next empty result sees 5, which is not below 5, so the picker opens after six
	 * searches in all.
	 */
	private void connectGTVWD() {
		findDeviceRetry++;
		if (platform.isWifiAvailable()) {
			if (anymoteClientService.getCurrentDevice() == null) {
				anymoteClientService.selectDevice();
			}
		} else {
			Toast.makeText(instance, "Need Wifi", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instance = this;

		// Scales the menu behind the content by how far it is open, centred on the canvas:
		// percentOpen 0 gives 0.75, 0.5 gives 0.875 and 1 gives full size.
		mTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		};

		// The behind view must exist before menuFragment is placed into menu_frame below.
		setBehindContentView(R.layout.menu_frame);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		initFragments();
		// The UiLifecycleHelper passes the activity lifecycle on to the Facebook session.
		// onResume, onPause, onSaveInstanceState and onDestroy each forward to it as well.
		this.uiHelper = new UiLifecycleHelper(this, null);
		this.uiHelper.onCreate(savedInstanceState);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.replace(R.id.menu_frame, menuFragment);
		// commitAllowingStateLoss lets the commit go ahead even after state was saved, without an
		// IllegalStateException. Every fragment change in this class commits this way except
		// initAPP.
		t.commitAllowingStateLoss();

		setContentView(R.layout.content_frame);

		// SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.actionbar_home_width);
		setSlidingActionBarEnabled(true);
		sm.setBehindScrollScale(0.0f);
		sm.setBehindCanvasTransformer(mTransformer);
		// Preferences must exist before initAPP and before any path reaches setSelected or
		// loadFragments.
		this.usrPref = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		interstitial = new BFIOInterstitial(this, this);
		initAPP(getIntent());
		// The client is built here and connected in onStart, which runs after onCreate.
		buildGoogleApiClient();
		// Menu width follows orientation; onConfigurationChanged recomputes it the same way.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getSlidingMenu().setBehindOffset(getOffSetWeigthLandscape());
		} else {
			getSlidingMenu().setBehindOffset(getOffSetWeigthPortait());
		}

	}

	/**
	 * Each screen is one instance, created once and reused. The show methods compare the current
	 * content fragment to these fields by identity to decide between replacing it and refreshing
	 * it.
	 */
	private void initFragments() {
		menuFragment = new MenuFragment();
		watchLater = new WatchLaterFragment();
		splashFragment = new SplashFragment();
		videoListingFrag = new VideoListingFragment();
		twitterFragment = new TwitterFragment();
		facebookFragment = new FacebookFragment();
		instagramFragment = new InstagramFragment();
		vineFragment = new VineFragment();
		tumblrFragment = new TumblrFragment();
		rssFragment = new RSSFragment();
		updateFragment = new UpdateFragment();
		settingFragment = new SettingFragment();
		searchListingFragment = new SearchListingFragment();
		internalWebFragment = new InternalWebFragment();
		homeFragment = new HomeFragment();
	}

	/**
	 * Creates the platform wrapper and the shared client service once and registers this activity
	 * for connection and input callbacks. Later calls do nothing.
	 */
	public void initAnymote() {
		if (platform == null) {
			platform = new AndroidPlatform(instance);
			anymoteClientService = AnymoteClientService.getInstance(platform);
			anymoteClientService.attachClientListener(instance);
			anymoteClientService.attachInputListener(instance);
		}
	}

	/**
	 * The splash is always the first content. The group list reaches the activity later through
	 * loadFragments.
	 */
	private void initAPP(Intent intent) {
		this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, splashFragment).commit();
	}

	/**
	 * Entry point once the group list is available. It stores the groups and the SDK's app info,
	 * sets the Chrome store id, initialises the social clients, then picks the first screen. A
	 * notification intent takes priority: when actionOnIntent handles it, the stored selection,
	 * menu refresh and login prompt are all skipped. With an empty group list the activity
	 * finishes.
	 */
	public void loadFragments(GroupResponse groupResponse) {
		VideoSDK videoSDK = VideoSDK.getInstance(this);
		this.groups = groupResponse;
		this.appInfo = videoSDK.getAppInfo();
		// Without app info or a store id, the application falls back to its default id.
		if (appInfo != null && appInfo.getChromeStoreId() != null) {
			DalmeVexApplication.setChromeStoreId(appInfo.getChromeStoreId());
		} else {
			DalmeVexApplication.setDefaultChromeStoreId();
		}
		handleSocialSingletons();
		if (!groups.getGroups().isEmpty()) {
			if (!actionOnIntent(getIntent())) {

				// The defaults are CUSTOM and 0, so a fresh install takes the first branch below.
				// For example, a stored CUSTOM with id 42 looks up child 42. If no child has that
				// id, the first child of the first group is used and saved instead.
				PARENT parent = PARENT.valueOf(usrPref.getString("SELECTED_GC_PARENT", PARENT.CUSTOM.toString()));
				Integer selectedId = usrPref.getInt("SELECTED_GC", 0);
				if (parent == PARENT.CUSTOM && selectedId.intValue() == 0) {
					// Requires the first group to have at least one child, or get(0) throws
					// IndexOutOfBoundsException.
					selectedGroupChild = groups.getGroups().get(0).getChildren().get(0);
					setSelected(selectedGroupChild.getId(), PARENT.CUSTOM);
				} else if (parent == PARENT.CUSTOM) {
					selectedGroupChild = findSelectedGroupChild(selectedId);
					if (selectedGroupChild == null) {
						selectedGroupChild = groups.getGroups().get(0).getChildren().get(0);
						setSelected(selectedGroupChild.getId(), PARENT.CUSTOM);
					}
				}
				// Routes by the saved parent. CUSTOM entries are routed further by content type
				// and, for feeds, by sub-type.
				switch (parent) {
				case CUSTOM:
					switch (selectedGroupChild.getContentType()) {
					case CHANNEL:
						showChannel();
						break;
					case RSS:
						showRSS();
						break;
					case FEED:
						switch (selectedGroupChild.getSubType()) {
						case TWITTER:
							showTwitter();
							break;
						case FACEBOOK:
							showFacebook();
							break;
						case INSTAGRAM:
							showInstagram();
							break;
						case TUMBLR:
							showTumblr();
							break;
						default:
							break;
						}
						break;
					case PAGE:
						this.showInternalWeb();
						break;
					default:
						break;
					}
					break;
				case PROFILE:
					showProfile();
					break;
				case WATCHLATER:
					showWatchLater();
					break;
				case SETTINGS:
					showSetting();
					break;
				case SEARCH:
					showSearch();
					break;
				case HOME:
					// A saved HOME without home enabled falls back to the first child of the first
					// group, but that child is not saved as the selection.
					if (this.appInfo != null && this.appInfo.isHomeEnabled()) {
						showHome();
					} else {
						selectedGroupChild = groups.getGroups().get(0).getChildren().get(0);
						switch (selectedGroupChild.getContentType()) {
						case CHANNEL:
							showChannel();
							break;
						case RSS:
							showRSS();
							break;
						case FEED:
							switch (selectedGroupChild.getSubType()) {
							case TWITTER:
								showTwitter();
								break;
							case FACEBOOK:
								showFacebook();
								break;
							case INSTAGRAM:
								showInstagram();
								break;
							case TUMBLR:
								showTumblr();
								break;
							case VINES:
								showVines();
								break;
							default:
								break;
							}
							break;
						case PAGE:
							this.showInternalWeb();
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
				menuFragment.refresh();
				// The prompt appears only when app info is present, login is allowed, sign-up is
				// not hidden and no user is logged in to the SDK.
				if (appInfo != null && !appInfo.isLoginDisabled() && !VideoSDK.getInstance(Start.this).isLogin()
						&& !appInfo.isHideSignUp())
					showLoginDialog();
			}
		} else {
			this.finish();
		}

	}

	/**
	 * Runs in loadFragments and on every onResume. It does nothing until appInfo is set, and then
	 * needs the Tumblr and Twitter share info to be non-null. The Vine credentials stay null when
	 * never stored.
	 */
	private void handleSocialSingletons() {
		if (appInfo != null) {
			facebookConnector = FacebookSingleton.getInstance(R.string.app_id, this);
			tumblrApplication = TumblrApplication.getInstance(this, appInfo.getTumblrShareInfo().getKey(), appInfo.getTumblrShareInfo().getSecret());
			twitterApplication = TwitterApplication.getInstance(this, appInfo.getTwitterShareInfo().getKey(), appInfo.getTwitterShareInfo().getSecret());
			vineUserName = usrPref.getString("vine_user_name", null);
			vineAccessKey = usrPref.getString("vine_user_key", null);
		}
	}

	/**
	 * TOUCHMODE_NONE stops swipes from opening the menu. The header toggle, the options home item
	 * and the menu key still open it through toggle().
	 */
	public void disableSlider() {
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	/**
	 * Restores opening the menu by swiping from the screen margin.
	 */
	public void enableSlider() {
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	public void twitterLogin() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls, such as the one in loadFragments, see this
		// intent. Before app info has loaded, the splash is shown instead and the intent waits for
		// loadFragments to read it.
		setIntent(intent);
		Log.e("Note", "new Intent");
		if (appInfo != null) {
			actionOnIntent(intent);
		} else {
			showSplash();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (Session.getActiveSession() != null) {
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns true only when a channel was opened or a video fetch was started. Intents relaunched
	 * from the recent-tasks list carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and are skipped, so an
	 * old notification's extras are not acted on again.
	 */
	private boolean actionOnIntent(Intent intent) {
		boolean actionTaken = false;
		if (intent != null && intent.getExtras() != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			Log.e("Note", "actionOnIntent");
			if (intent.getExtras().getString(NotificationModel.REDIRECT_ACTION) != null
					&& intent.getExtras().getString(NotificationModel.REDIRECT_ACTION).equalsIgnoreCase("channel")) {
				// The notification is reported to the SDK before its target is parsed.
				VideoSDK.getInstance(instance).eventNotificationSucess((String) intent.getExtras().get(NotificationModel.NOTIFICATION_ID));
				// ACTION_ID must hold a decimal integer here, or parseInt throws
				// NumberFormatException. If no channel has that content id, selectedGroupChild
				// becomes null and showChannel falls back to the first child.
				Integer channelId = Integer.parseInt(intent.getExtras().getString(NotificationModel.ACTION_ID));
				if (channelId != null) {
					selectedGroupChild = findSelectedGroupChildByContentId(channelId);
					showChannel();
					actionTaken = true;
				}
			} else if (intent.getExtras().getString(NotificationModel.REDIRECT_ACTION) != null
					&& intent.getExtras().getString(NotificationModel.REDIRECT_ACTION).equalsIgnoreCase("video")) {
				try {
					VideoSDK.getInstance(instance).eventNotificationSucess((String) intent.getExtras().get(NotificationModel.NOTIFICATION_ID));
					// A non-numeric id, or any exception from getVideo, is caught and leaves
					// actionTaken false.
					Long id = Long.parseLong(intent.getExtras().getString(NotificationModel.ACTION_ID));
					VideoSDK.getInstance(instance).getVideo(instance, id);
					actionTaken = true;
				} catch (Exception e) {

				}
			}
			// Runs for every intent that passed the check above, whether or not an action was
			// taken.
			NotificationModel.cleanIntent(intent);
		}
		return actionTaken;
	}

	/**
	 * Registered for the package's display-message action while the activity is resumed. It wakes
	 * the screen, cancels the status-bar notification, replaces any earlier notification dialog
	 * and closes the login dialog. It then shows the message with the model's button labels.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final NotificationModel model = new NotificationModel(intent);
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the message arrives. ON_AFTER_RELEASE
			// keeps it on briefly after the release below, which happens once the dialog is up.
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "WakeLock");
			wakeLock.acquire();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(R.id.notification);
			// Only one notification dialog is kept: the previous one is dismissed before the field
			// is overwritten.
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}
			}
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			VideoSDK.getInstance(instance).eventNotificationSucess((String) intent.getExtras().get(NotificationModel.NOTIFICATION_ID));
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			builder.setTitle(model.getTitle());
			builder.setMessage(model.getMessage());
			builder.setCancelable(true);
			builder.setPositiveButton(model.getDialog_button_ok(), new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A channel id that matches no channel leaves the screen unchanged, whereas
					// actionOnIntent falls back to the first child.
					if (model.getRedirect_action().equalsIgnoreCase("channel")) {
						Integer id = Integer.parseInt(model.getAction_id());
						GroupChild videoChannel = findSelectedGroupChildByContentId(id);
						if (videoChannel != null) {
							selectedGroupChild = videoChannel;
							showChannel();
						}

					} else if (model.getRedirect_action().equalsIgnoreCase("video")) {
						try {
							Long id = Long.parseLong(model.getAction_id());
							VideoSDK.getInstance(instance).getVideo(instance, id);
						} catch (Exception e) {

						}
					}
				}
			});
			builder.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog = builder.create();
			dialog.show();
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	};

	public void updateMenu() {
		this.menuFragment.setupMenu();
	}

	@Override
	public void onStop() {
		// Pairs with onStart, so the location client is connected only while the activity is
		// visible.
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		// Ends SDK session tracking, frees the ad and cleans the intent. stopBroadcast tolerates
		// the receiver having already been unregistered by onPause. The Facebook helper is told
		// after super.onDestroy.
		System.err.println("on Destroy");
		VideoSDK.getInstance(instance).sessionEndTracker();
		interstitial.onDestroy();
		stopBroadcast();
		NotificationModel.cleanIntent(getIntent());
		super.onDestroy();
		this.uiHelper.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	public void onBackPressed() {
		// With no saved selection or HOME saved, back sends the user to the launcher and then
		// closes the activity. From any other screen, back shows the home fragment when home is
		// enabled and otherwise leaves the same way. For example, after showChannel saved CUSTOM,
		// one press shows home and saves HOME, and the next press leaves.
		String selected = getSelected();
		if (selected == null || selected.equals(PARENT.HOME.toString())) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			super.onBackPressed();
		} else {
			if (this.appInfo != null && this.appInfo.isHomeEnabled()) {
				showHome();
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				super.onBackPressed();
			}
		}

	}

	@Override
	protected void onPause() {
		// The receiver is unregistered first so no notification dialog is built while paused;
		// onResume registers it again.
		stopBroadcast();
		super.onPause();
		this.uiHelper.onPause();
	}

	/**
	 * Uses the first child of the first group when nothing is selected, saves the choice as CUSTOM
	 * and clears isSearch before showing or refreshing. cleanContent runs only when switching in
	 * from another screen; an already shown listing is just refreshed.
	 */
	public void showChannel() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (selectedGroupChild == null) {
			selectedGroupChild = groups.getGroups().get(0).getChildren().get(0);
		}
		setSelected(selectedGroupChild.getId(), PARENT.CUSTOM);
		videoListingFrag.isSearch = false;
		if (f != videoListingFrag) {
			videoListingFrag.cleanContent();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, videoListingFrag);
			t.commitAllowingStateLoss();
		} else {
			((VideoListingFragment) f).refresh();
		}
	}

	/**
	 * Same swap-or-refresh pattern as showChannel, but no selection is saved here.
	 */
	public void showTwitter() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != twitterFragment) {
			twitterFragment.clean();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, twitterFragment);
			t.commitAllowingStateLoss();
		} else {
			((TwitterFragment) f).refresh();
		}
	}

	public void showSearch() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != searchListingFragment) {
			searchListingFragment.cleanContent();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, searchListingFragment);
			t.commitAllowingStateLoss();
		} else {
			((SearchListingFragment) f).refresh();
		}
	}

	public void showHome() {
		// Saves HOME with a null id, so SELECTED_GC keeps the last child id. The menu is refreshed
		// to mark the new selection.
		setSelected(null, PARENT.HOME);
		this.menuFragment.refresh();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != homeFragment) {
			homeFragment.cleanContent();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, homeFragment);
			t.commitAllowingStateLoss();
		} else {
			((HomeFragment) f).refresh();
		}
	}

	public void showFacebook() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != facebookFragment) {
			facebookFragment.clean();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, facebookFragment);
			t.commitAllowingStateLoss();
		} else {
			((FacebookFragment) f).refresh();
		}
	}

	public void showInstagram() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != instagramFragment) {
			instagramFragment.clean();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, instagramFragment);
			t.commitAllowingStateLoss();
		} else {
			((InstagramFragment) f).refresh();
		}
	}

	public void showVines() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != vineFragment) {
			vineFragment.clean();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, vineFragment);
			t.commitAllowingStateLoss();
		} else {
			((VineFragment) f).refresh();
		}
	}

	public void showTumblr() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != tumblrFragment) {
			tumblrFragment.clean();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, tumblrFragment);
			t.commitAllowingStateLoss();
		} else {
			((TumblrFragment) f).refresh();
		}
	}

	public void showRSS() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Unlike showChannel, there is no fallback here: selectedGroupChild must be set before
		// this is called.
		setSelected(selectedGroupChild.getId(), PARENT.CUSTOM);
		if (f != rssFragment) {
			rssFragment.clean();
			FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, rssFragment);
			t.commitAllowingStateLoss();
		} else {
			((RSSFragment) f).refresh();
		}
	}

	public void updateChannelName() {
		this.videoListingFrag.updateChannelName();
	}

	public void showWatchLater() {
		// The watch-later, web, settings and profile screens are swapped in without first calling
		// a clean method on them.
		FragmentTransaction t = instance.getSupportFragmentManager().beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != watchLater) {
			t.remove(f);
			t.replace(R.id.content_frame, watchLater);
			t.commitAllowingStateLoss();
		} else {
			((WatchLaterFragment) f).refresh();
		}
	}

	public void showInternalWeb() {
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != internalWebFragment) {
			t.remove(f);
			t.replace(R.id.content_frame, internalWebFragment);
			t.commitAllowingStateLoss();
		} else {
			((InternalWebFragment) f).refresh();
		}
	}

	public void showSetting() {
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != settingFragment) {
			t.remove(f);
			t.replace(R.id.content_frame, settingFragment);
			t.commitAllowingStateLoss();
		} else {
			((SettingFragment) f).refresh();
		}
	}

	public void showProfile() {
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != updateFragment) {
			t.remove(f);
			t.replace(R.id.content_frame, updateFragment);
			t.commitAllowingStateLoss();
		} else {
			((UpdateFragment) f).refresh();
		}
	}

	public void showSplash() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (f != splashFragment) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			t.remove(f);
			t.replace(R.id.content_frame, splashFragment);
			t.commitAllowingStateLoss();
		} else {
			((SplashFragment) f).refresh();

		}
	}

	@Override
	public void resetMenu() {
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.detach(menuFragment);
		t.attach(menuFragment);
		t.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		// Registers the receiver again and reruns handleSocialSingletons, which takes effect once
		// app info has arrived.
		super.onResume();
		Log.e("Note", "onResume");
		videoPlayed = VideoCache.videoPlayedCount;
		handleSocialSingletons();
		startBroadcast();
		this.uiHelper.onResume();
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, as
	 * when onDestroy follows onPause. The exception is ignored.
	 */
	private void stopBroadcast() {
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
		}
	}

	private void startBroadcast() {
		try {
			// The action is the package name followed by DISPLAY_MESSAGE_ACTION, so only
			// broadcasts built the same way reach mHandleMessageReceiver.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(getPackageName() + Constants.DISPLAY_MESSAGE_ACTION));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = DialogFactory.getDialog(this, id);
		if (dialog == null) {
			dialog = new ProgressDialog(instance) {
			};
			((ProgressDialog) dialog).setTitle("Searching Google TV");
			((ProgressDialog) dialog).setMessage("One Moment Please");
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_toggle:
			toggle();
			break;
		case R.id.header_search:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Search");
			alert.setMessage("Search Videos");

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			alert.setView(input);

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});

			alert.show();
			break;
		}
	}

	/**
	 * When the ad config says an interstitial is due, the video and its list are saved as JSON in
	 * preferences and only an ad is requested; an ad callback later reads them back and opens the
	 * player. Otherwise the player opens now: WatchTv plus a play command when a TV is connected,
	 * else VideoDetail.
	 */
	public void watchVideo(final VideoEntity videoEntity, List<VideoEntity> entries) {
		AdInterstitial adInterstitial = AndroidUtils.showInterestitalAD(VideoSDK.getInstance(instance).getADConfig(), usrPref);
		if (adInterstitial != null) {
			this.videoEntity = videoEntity;
			String site_id = adInterstitial.getId();
			String bfio_app_id = adInterstitial.getAppId();
			SharedPreferences usrPref = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = usrPref.edit();
			// commit writes synchronously, so the entries exist before the ad request can call
			// back.
			editor.putString("video-id-temp", new Gson().toJson(videoEntity));
			editor.putString("video-id-temp-list", new Gson().toJson(entries));
			editor.commit();
			interstitial.requestInterstitial(bfio_app_id, site_id);
		} else {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.VIDEO_INTENT, new Gson().toJson(videoEntity));
			b.putString(Constants.VIDEO_INTENT_LIST, new Gson().toJson(entries));
			b.putInt(Constants.VIDEO_PLAYED_COUNT, videoPlayed);
			intent.putExtras(b);
			if (!tvConnected) {
				intent.setClass(this, VideoDetail.class);
			} else {
				intent.setClass(this, WatchTv.class);
				// The play command is sent before WatchTv starts; playOnTV does nothing when the
				// sender is null.
				playOnTV(anymoteClientService.getAnymoteSender(), videoEntity);
			}
			startActivity(intent);
		}

	}

	public void showInterstitialAd() {
		AdInterstitial adInterstitial = AndroidUtils.showInterestitalADTwitch(VideoSDK.getInstance(instance).getADConfig(), usrPref);
		if (adInterstitial != null) {
			// This ad opens no video afterwards, so a video kept from an earlier ad is dropped.
			usrPref.edit().remove("video-id-temp").remove("video-id-temp-list").commit();
			String site_id = adInterstitial.getId();
			String bfio_app_id = adInterstitial.getAppId();
			interstitial.requestInterstitial(bfio_app_id, site_id);
		}
	}

	/**
	 * Plays on the device only, with no ad check, no TV branch and no list extra.
	 */
	public void watchVideo(VideoEntity videoEntity) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString(Constants.VIDEO_INTENT, new Gson().toJson(videoEntity));
		b.putInt(Constants.VIDEO_PLAYED_COUNT, videoPlayed);
		intent.putExtras(b);
		intent.setClass(this, VideoDetail.class);
		startActivity(intent);
	}

	/**
	 * Like the two-argument watchVideo, but without the ad step and without the list extra.
	 */
	public void watchVideoNoAds(VideoEntity videoEntity) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString(Constants.VIDEO_INTENT, new Gson().toJson(videoEntity));
		b.putInt(Constants.VIDEO_PLAYED_COUNT, videoPlayed);
		intent.putExtras(b);
		if (!tvConnected) {
			intent.setClass(this, VideoDetail.class);
		} else {
			intent.setClass(this, WatchTv.class);
			playOnTV(anymoteClientService.getAnymoteSender(), videoEntity);
		}
		startActivity(intent);
	}

	@Override
	public void onDiscoveringDevices() {

	}

	@Override
	public void attemptToConnect(TvDevice device) {
	}

	@Override
	public void onConnected(final AnymoteSender anymoteSender) {
		// The flag is set at once on the calling thread. The toast, the launch of the TV app and
		// the menu update are posted to the UI thread.
		tvConnected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, "Connected to " + anymoteClientService.getCurrentDevice().getName() + " Opening TV Application",
						Toast.LENGTH_LONG).show();
				openApplication(anymoteSender);
				menuFragment.connectedGTV();
			}
		});

	}

	@Override
	public void onDisconnected() {
		tvConnected = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, "Disconnected", Toast.LENGTH_LONG).show();
				menuFragment.disConnectedGTV();
			}
		});
	}

	@Override
	public void onConnectionFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, "Connection Failed", Toast.LENGTH_LONG).show();
				tvConnected = false;
				menuFragment.disConnectedGTV();
			}
		});
	}

	@Override
	public void onSelectDevice(final List<TvDevice> trackedDevices, final DeviceSelectListener listener) {
		if (trackedDevices.isEmpty()) {
			if (findDeviceRetry < 5) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						connectGTVWD();
					}
				});
			} else {
				findDeviceRetry = 0;
				try {
					// dismissDialog throws when dialog 9 was never shown, for example when the
					// search did not start from connectGTV. That is ignored.
					dismissDialog(9);
				} catch (Exception e) {

				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						DeviceSelectDialog deviceSelectDialog = new DeviceSelectDialog(instance, trackedDevices, anymoteClientService.getCurrentDevice(), listener);
						deviceSelectDialog.show();
					}
				});

			}

		} else {
			findDeviceRetry = 0;
			try {
				dismissDialog(9);
			} catch (Exception e) {

			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					DeviceSelectDialog deviceSelectDialog = new DeviceSelectDialog(instance, trackedDevices, anymoteClientService.getCurrentDevice(), listener);
					deviceSelectDialog.show();
				}
			});

		}

	}

	@Override
	public void onPinRequired(final PinListener listener) {
		// Builds the PIN dialog on the UI thread and hands it the listener supplied by the client
		// service.
		handler.post(new Runnable() {
			@Override
			public void run() {
				PairingPINDialogBuilder pairingPINDialogBuilder = new PairingPINDialogBuilder(instance, listener);
				pairingPINDialogBuilder.show();
			}
		});
	}

	/**
	 * Wraps the video JSON in an intent whose action comes from a string resource, turns it into
	 * an intent: URI with toUri(URI_INTENT_SCHEME) and sends it as a URL through the sender.
	 */
	private void playOnTV(AnymoteSender anymoteSender, VideoEntity videoEntity) {
		if (anymoteSender != null) {
			Intent intent = new Intent(getResources().getString(R.string.tv_package_name_view));
			String data = new Gson().toJson(videoEntity);
			intent.putExtra("json", data);
			String dataToSend = intent.toUri(Intent.URI_INTENT_SCHEME);
			anymoteSender.sendUrl(dataToSend);
		}
	}

	/**
	 * Sends a launcher intent URI for the component named in a string resource, so the TV starts
	 * that app right after connecting.
	 */
	private void openApplication(AnymoteSender anymoteSender) {
		if (anymoteSender != null) {
			String intentString = "intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component="
					+ getResources().getString(R.string.tv_package_name_start) + ";end";
			anymoteSender.sendUrl(intentString);
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onInterstitialClicked() {

	}

	@Override
	public void onInterstitialCompleted() {
		SharedPreferences usrPref = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		String videoDataJSON = usrPref.getString("video-id-temp", null);
		String videoDataJSONList = usrPref.getString("video-id-temp-list", null);
		if (videoDataJSON != null) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.VIDEO_INTENT, videoDataJSON);
			b.putString(Constants.VIDEO_INTENT_LIST, videoDataJSONList);
			b.putInt(Constants.VIDEO_PLAYED_COUNT, videoPlayed);
			intent.putExtras(b);
			if (!tvConnected) {
				intent.setClass(this, VideoDetail.class);
			} else {
				intent.setClass(this, WatchTv.class);
				playOnTV(anymoteClientService.getAnymoteSender(), videoEntity);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onInterstitialDismissed() {
		SharedPreferences usrPref = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		String videoDataJSON = usrPref.getString("video-id-temp", null);
		String videoDataJSONList = usrPref.getString("video-id-temp-list", null);
		if (videoDataJSON != null) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.VIDEO_INTENT, videoDataJSON);
			b.putString(Constants.VIDEO_INTENT_LIST, videoDataJSONList);
			b.putInt(Constants.VIDEO_PLAYED_COUNT, videoPlayed);
			intent.putExtras(b);
			if (!tvConnected) {
				intent.setClass(this, VideoDetail.class);
			} else {
				intent.setClass(this, WatchTv.class);
				playOnTV(anymoteClientService.getAnymoteSender(), videoEntity);
			}
			startActivity(intent);
		}

	}

	@Override
	public void onInterstitialFailed(BFIOErrorCode arg0) {
		SharedPreferences usrPref = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		String videoDataJSON = usrPref.getString("video-id-temp", null);
		String videoDataJSONList = usrPref.getString("video-id-temp-list", null);
		if (videoDataJSON != null) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.VIDEO_INTENT, videoDataJSON);
			b.putString(Constants.VIDEO_INTENT_LIST, videoDataJSONList);
			b.putInt(Constants.VIDEO_PLAYED_COUNT, videoPlayed);
			intent.putExtras(b);
			if (!tvConnected) {
				intent.setClass(this, VideoDetail.class);
			} else {
				intent.setClass(this, WatchTv.class);
				playOnTV(anymoteClientService.getAnymoteSender(), videoEntity);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onReceiveInterstitial(BFIOInterstitalAd interstitialAd) {
		interstitial.showInterstitial(interstitialAd);
	}

	@Override
	public void onInterstitialStarted() {

	}

	/**
	 * Writes the parent name and, when id is non-null, the child id in one commit. A null id
	 * leaves the stored SELECTED_GC unchanged.
	 */
	public void setSelected(Integer id, PARENT group) {
		SharedPreferences.Editor editor = usrPref.edit();
		editor.putString("SELECTED_GC_PARENT", group.toString());
		if (id != null) {
			editor.putInt("SELECTED_GC", id);
		}
		editor.commit();
	}

	/**
	 * Returns the raw parent name, or null when nothing was saved. onBackPressed compares it with
	 * PARENT.HOME.toString().
	 */
	public String getSelected() {
		return usrPref.getString("SELECTED_GC_PARENT", null);
	}

	@Override
	public void onLoginSuccess() {
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.detach(menuFragment);
		t.attach(menuFragment);
		t.commitAllowingStateLoss();
		if (this.getSupportFragmentManager().findFragmentById(R.id.content_frame) == watchLater) {
			watchLater.refresh();
		}
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
		this.uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onRegsitrationSuccess() {
	}

	/**
	 * Checks the Facebook session in the background by requesting "me". If that yields a profile,
	 * onPostExecute registers the user with the video SDK. Otherwise it starts Facebook login with
	 * this activity as the auth listener, and onAuthSucceed runs the task again. A network failure
	 * reported to onLoginResponse offers Retry, which also reruns the task.
	 */
	public class FaceBookLoginTask extends AsyncTask<Object, Void, BooleanResponse> {
		public FaceBookLoginTask() {
		}

		@Override
		protected BooleanResponse doInBackground(Object... params) {
			BooleanResponse responseVideo = new BooleanResponse();
			try {
				String facebookResponse = getFacebookConnector().getFacebook().request("me");
				FacebookInfo facebookInfo = new Gson().fromJson(facebookResponse, FacebookInfo.class);
				// A response carrying an error field logs the connector out. An IOException
				// returns the response without ok() having been called. Either way, onPostExecute
				// tests getStatus() to choose between login and registration.
				if (facebookInfo.getError() == null) {
					responseVideo.setResult(facebookInfo);
					responseVideo.ok();
				} else {
					getFacebookConnector().logout();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return responseVideo;
		}

		@Override
		protected void onPostExecute(BooleanResponse result) {
			if (!result.getStatus()) {
				SessionEvents.addAuthListener(instance);
				getFacebookConnector().login(instance);
			} else {
				String token = getFacebookConnector().getFacebook().getAccessToken();
				FacebookInfo facebookInfo = (FacebookInfo) result.getResult();
				UserRegisterRequest userRegisterRequest = UserRegisterRequest.buildForFacebook(facebookInfo.getEmail(), facebookInfo.getGender(),
						facebookInfo.getFirst_name(), facebookInfo.getLast_name(), facebookInfo.getId() + "", token, facebookInfo.getLocation(),
						facebookInfo.getUsername());
				VideoSDK.getInstance(getContext()).login(instance, userRegisterRequest);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public FacebookSingleton getFacebookConnector() {
		return facebookConnector;
	}

	/**
	 * Scans every child of every group for a matching id and returns null when none matches. The
	 * break ends only the current group's loop, so later groups are still scanned and, with
	 * duplicate ids, the last match wins. The same holds for the three finders below.
	 */
	public GroupChild findSelectedGroupChild(Integer id) {
		GroupChild selectedGroupChild = null;
		for (Group group : groups.getGroups()) {
			for (GroupChild groupChild : group.getChildren()) {
				if (groupChild.getId().equals(id)) {
					selectedGroupChild = groupChild;
					break;
				}
			}
		}
		return selectedGroupChild;
	}

	/**
	 * Matches only CHANNEL children, by content id rather than menu id; notification channel ids
	 * are resolved this way.
	 */
	public GroupChild findSelectedGroupChildByContentId(Integer id) {
		GroupChild selectedGroupChild = null;
		for (Group group : groups.getGroups()) {
			for (GroupChild groupChild : group.getChildren()) {
				if (groupChild.getContentType() == ContentType.CHANNEL && groupChild.getContentId().equals(id)) {
					selectedGroupChild = groupChild;
					break;
				}
			}
		}
		return selectedGroupChild;
	}

	public GroupChild findSelectedGroupChildHome(Integer id, ContentType contentType) {
		GroupChild selectedGroupChild = null;
		for (Group group : groups.getGroups()) {
			for (GroupChild groupChild : group.getChildren()) {
				if (groupChild.getContentId().equals(id) && groupChild.getContentType() == contentType) {
					selectedGroupChild = groupChild;
					break;
				}
			}
		}
		return selectedGroupChild;
	}

	/**
	 * Compares the type's toString() with the given text, so the caller's string must match that
	 * form exactly, case included.
	 */
	public GroupChild findSelectedGroupChildBanner(Integer id, String contentType) {
		GroupChild selectedGroupChild = null;
		for (Group group : groups.getGroups()) {
			for (GroupChild groupChild : group.getChildren()) {
				if (groupChild.getContentId().equals(id) && groupChild.getContentType().toString().equals(contentType)) {
					selectedGroupChild = groupChild;
					break;
				}
			}
		}
		return selectedGroupChild;
	}

	@Override
	public void onVideosFetch(com.solrovia.api.Error error, VideoEntity video) {
		hideDialog();
		if (error == null) {
			watchVideo(video);
		} else {
			AndroidUtils.showNotification("Something went wrong!!", this);
		}
	}

	public void showDialog(String message) {
		// Shows a progress dialog fragment tagged "dialog", which hideDialog finds by that tag.
		// This is separate from the int showDialog used for the TV search.
		ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	public void hideDialog() {
		// Nothing happens when no fragment with that tag exists.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
		if (fragment != null) {
			((ProgressDialogFragment) fragment).getDialog().dismiss();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens or closes the side menu instead of an options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Behind offset as a share of screen width in pixels: 60% on extra-large screens, 20%
	 * otherwise. Width is divided by 100 first, dropping the remainder, so 1080 px gives 10 * 20 =
	 * 200, not 216.
	 */
	private int getOffSetWeigthPortait() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int result = 0;
		if (AndroidUtils.isXtralarge(instance)) {
			result = (width / 100) * 60;
		} else {
			result = (width / 100) * 20;
		}

		return result;
	}

	/**
	 * Same as the portrait version but with 75% on extra-large screens, so 1280 px gives 12 * 75 =
	 * 900.
	 */
	private int getOffSetWeigthLandscape() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int result = 0;
		if (AndroidUtils.isXtralarge(instance)) {
			result = (width / 100) * 75;
		} else {
			result = (width / 100) * 20;
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Lets an open login dialog adjust, then recomputes the menu offset for the new
		// orientation.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (loginDialog != null) {
				loginDialog.handleOrientation();
			}
			getSlidingMenu().setBehindOffset(getOffSetWeigthLandscape());
		} else {
			if (loginDialog != null) {
				loginDialog.handleOrientation();
			}
			getSlidingMenu().setBehindOffset(getOffSetWeigthPortait());
		}
	}

	@Override
	public DalmeVexApplication getDalmevexApplication() {
		return (DalmeVexApplication) getApplication();
	}

	@Override
	public void onLoginResponse(com.solrovia.api.Error error, UserApiResponse loginResponse) {
		if (error != null) {
			switch (error.getErrorType()) {
			case NETWORK_FAIL:
				new AlertDialog.Builder(this.getContext()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error")
						.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Utils.execute(new FaceBookLoginTask());
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
				break;
			default:
				break;
			}
		} else {
			if (loginResponse.getResponseCode() == VideoSDK.LOGIN_SUCCESSFULLY || loginResponse.getResponseCode() == VideoSDK.USER_NOT_CONFIRMED || loginResponse.getResponseCode() == VideoSDK.SUCCESSFULLY_REGISTERED) {
				onLoginSuccess();
			} else if (loginResponse.getResponseCode() == VideoSDK.LOGIN_FAILED) {
				AndroidUtils.showNotificationWarning("Invalid email or password, please try again", this.instance);
			} else if (loginResponse.getResponseCode() == VideoSDK.USER_BANNED || loginResponse.getResponseCode() == VideoSDK.USER_DISABLED) {
				AndroidUtils.showNotificationWarning("Your account has been de-activated or blocked. Please contact the administrator", this.instance);
			} else {
				AndroidUtils.showNotificationWarning("Something went wrong, please try again", this.instance);
			}
		}

	}

	@Override
	public void onAuthSucceed() {
		Utils.execute(new FaceBookLoginTask());

	}

	@Override
	public void onAuthFail(String error) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (location != null) {
			VideoSDK.getInstance(this.instance).setLatitudeLongitude(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	/**
	 * instance is the callback target, so this must run after onCreate assigns it.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(instance).addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();
	}
}
