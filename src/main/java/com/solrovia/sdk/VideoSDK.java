/*
 * Connects an Android app to a remote video content API and to an analytics API, and keeps the
 * login and analytics state for both. The constructor reads device and package details, loads or
 * creates a device uuid, and builds every endpoint URL from a path template plus shared query
 * parameters. Because the fetch builders copy uuid into the URL, registerUpdate has to run before
 * loadFeedUrls and loadCommentsURL. Public methods fill any remaining placeholders and pass the
 * work to an inner AsyncTask through Utils.execute. Each task calls BFMAPIManager in
 * doInBackground, usually turns API exceptions into an Error on the response, and hands both to
 * the caller's listener in onPostExecute. Login data and the pre-roll counter live in userPref,
 * the uuid and registered version in sdkPref, and the analytics session and current video play in
 * sessionPref.
 */
package com.solrovia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.VideoView;

import com.torviren.ad.VideoViewIO;
import com.solrovia.api.BFMAPIManager;
import com.solrovia.api.BFMAccessKeyException;
import com.solrovia.api.BFMNetworkException;
import com.solrovia.api.BFMParseException;
import com.solrovia.api.Error;
import com.solrovia.api.Error.ErrorType;
import com.solrovia.asynctask.BannerLoadThread;
import com.solrovia.asynctask.ChannelLoadThread;
import com.solrovia.listeners.BFBListener;
import com.solrovia.listeners.BFMResponse;
import com.solrovia.listeners.ChannelsFetchListener;
import com.solrovia.listeners.GroupsFetchListener;
import com.solrovia.listeners.RssFetchListener;
import com.solrovia.listeners.SocialCommentListener;
import com.solrovia.listeners.SocialContentListener;
import com.solrovia.listeners.SocialDetailListener;
import com.solrovia.listeners.SocialInfoListener;
import com.solrovia.listeners.SocialLikeListener;
import com.solrovia.listeners.VideoFetchListener;
import com.solrovia.listeners.VideoPlayerListener;
import com.solrovia.listeners.VideoPreRollListener;
import com.solrovia.listeners.VideoUrlFetchListner;
import com.solrovia.listeners.VideosFetchListener;
import com.solrovia.listeners.VineActionType;
import com.solrovia.listeners.VineLoginListner;
import com.solrovia.listeners.VineSocialListner;
import com.solrovia.listeners.VineUserListner;
import com.solrovia.logging.Logger;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AdPreRoll;
import com.solrovia.model.AppInfo;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.ChannelData;
import com.solrovia.model.ContentType;
import com.solrovia.model.GenericResponseClient;
import com.solrovia.model.GroupResponse;
import com.solrovia.model.HomeBanner;
import com.solrovia.model.HomeChannel;
import com.solrovia.model.HomeChannelEntity;
import com.solrovia.model.HomeChildResponse;
import com.solrovia.model.RSSListingResponse;
import com.solrovia.model.RSSSettings;
import com.solrovia.model.ResponseVideo;
import com.solrovia.model.RssContent;
import com.solrovia.model.SocialType;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.UserComment;
import com.solrovia.model.UserCommentListResponse;
import com.solrovia.model.UserCommentReply;
import com.solrovia.model.UserCommentResponse;
import com.solrovia.model.UserInfoResponse;
import com.solrovia.model.UserLoginRequest;
import com.solrovia.model.UserRegisterRequest;
import com.solrovia.model.UserRegisterRequest.UserSourceType;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.VineLoginRequest;
import com.solrovia.model.VineResponse;
import com.solrovia.model.YTData;
import com.solrovia.model.YouTubeModel;
import com.solrovia.model.enums.SourceType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialCommentsResponse;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialInfoResponse;
import com.solrovia.model.social.SocialLikesResponse;
import com.solrovia.model.social.VineLoginResponse;
import com.solrovia.util.Utils;
import com.solrovia.view.VideoViewBFB;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * Only one instance is kept, in the static instance field; the private constructors are reached
 * only through getInstance, which reuses that instance while its key and app_id are set. Most
 * public methods return at once and answer through a listener, which AsyncTask calls on the UI
 * thread from onPostExecute. loadAdConfig, loadAppinfo and getGroupsSync are the exceptions: they
 * make their network calls on the calling thread and return the result directly.
 */
public class VideoSDK {

	public static final String TAG = "VideoSDK-BFM";

	/**
	 * Host for the content and user endpoints. It is static and not final, so building an instance
	 * with isDev set replaces it, and nothing in this class sets it back; later instances in the
	 * same process keep the dev host.
	 */
	private static String CLIENT_HOST = "client.videoapi.example";

	/**
	 * Host for the analytics endpoints, switched by isDev in the same way as CLIENT_HOST and
	 * likewise never switched back here.
	 */
	private static String ANALYTICS_HOST = "log.metricsapi.example";

	public static Boolean LOGGING_DEBUG = true;

	/**
	 * Result codes that come back in response objects. This class compares getResponseCode() with
	 * SUCCESSFULLY_REGISTERED, LOGIN_SUCCESSFULLY, USER_NOT_CONFIRMED and SUCCESSFULLY_UPDATED. It
	 * stores LOGIN_SUCCESSFULLY, USER_NOT_CONFIRMED or USER_BANNED as the local user status, which
	 * getUserStatus and canComment read back.
	 */
	public static final int SUCCESSFULLY_REGISTERED = 10001;
	public static final int ALREADY_REGISTERED = 10002;
	public static final int ACTIVATION_EMAIL_SENT = 10003;
	public static final int LOGIN_SUCCESSFULLY = 10004;
	public static final int LOGIN_FAILED = 10005;
	public static final int LOGIN_KEY_INVALID = 10006;
	public static final int USER_NOT_FOUND = 10007;
	public static final int USER_STATE_MATCHED = 10008;
	public static final int USER_CONTENT_SENT = 10009;
	public static final int ADDED = 10010;
	public static final int ALREADY_ADDED = 10011;
	public static final int DELETED = 10012;
	public static final int CONTENT_NOT_FOUND = 10013;
	public static final int USER_NOT_CONFIRMED = 10014;
	public static final int USER_BANNED = 10015;
	public static final int CAN_NOT_REPLY_AT_OWN_COMMENT = 10016;
	public static final int ALREADY_REPLY_AT_COMMENT = 10017;
	public static final int ALREADY_VOTED_AT_COMMENT = 10018;
	public static final int SUCCESSFULLY_UPDATED = 10019;
	public static final int USER_DISABLED = 10020;

	public static final int FAILED = 0;

	/**
	 * The constant names go straight into query strings in addVideoToWatchLater and
	 * removeVideoFromWatchlater, for example content_type=VIDEO, so renaming a constant changes
	 * what the server receives.
	 */
	public enum CONTENT_TYPE {
		VIDEO,
		FEED
	};

	/**
	 * As with CONTENT_TYPE, the constant names become content_subtype values in request URLs.
	 */
	public enum CONTENT_SUB_TYPE {
		FACEBOOK,
		TWITTER,
		INSTAGRAM,
		TUMBLR,
		VIDEO
	};

	/**
	 * Category sent by eventPageTracker with every screen event.
	 */
	private static final String EVENT_CATEGORY_SCREEN = "SCREEN";
	/**
	 * Cached ad configuration. loadAdConfig replaces it on every call, while getGroupsSync and
	 * GroupFetchTask fill it only when it is still null. showPreRollAD returns null until it is
	 * set.
	 */
	private AdClientResponse adConfig;
	/**
	 * Cached app info. loadAppinfo replaces it, and the group loaders fill it only when it is
	 * null. clean() resets it, but it does not reset adConfig.
	 */
	private AppInfo appInfo;
	/**
	 * Set by setLatitudeLongitude and setiDFA and formatted into every session start and end URL.
	 * If they were never set, String.format writes the text null in their place.
	 */
	private String latitude;
	private String longitude;
	private String iDFA;

	/**
	 * Scheme prefix joined to a host and a path template for every endpoint.
	 */
	private static final String HTTP = "https://";

	/**
	 * Pool of four threads, used only by getHomeChannelSync to load the home screen's child
	 * channels and banner in parallel. invokeAll there blocks the caller until every submitted
	 * task has finished.
	 */
	private ExecutorService homeServiceExecutor = Executors.newFixedThreadPool(4);

	/**
	 * Fetches the ad config on the calling thread and caches it, replacing any earlier value.
	 * ad_config_url and key are set by the constructor.
	 */
	public AdClientResponse loadAdConfig() {
		adConfig = BFMAPIManager.getInstance().loadAdConfig(ad_config_url, key);
		return adConfig;
	}

	/**
	 * Fetches app info and, if it arrives, attaches the home channel built by getHomeChannelSync.
	 * Both steps run on the calling thread, and the home step waits for all of its child loads, so
	 * this belongs on a background thread. A null app info skips the home load and is returned as
	 * is.
	 */
	public AppInfo loadAppinfo() {
		appInfo = BFMAPIManager.getInstance().loadAppInfo(app_info_url, key);
		if (appInfo != null) {
			appInfo.setHomeChannel(getHomeChannelSync());
		}

		return appInfo;
	}

	/**
	 * API access key passed with every BFMAPIManager call. clean() sets it to null, which makes
	 * the next getInstance call build a new instance.
	 */
	private String key;

	/**
	 * Sent as app_build_id by all four URL builders.
	 */
	private String app_id;

	private String api_version;

	/**
	 * Encoded model name and SDK level joined by an underscore; for a model X on SDK 21 it holds
	 * encodeCustom("X_21"). createUrl and createAnalyticsUrl send it as d, and the login and
	 * register requests carry it as the device detail.
	 */
	private String device_model = null;

	/**
	 * App versionCode, or 0 if the package lookup fails. Together with versionName it forms the v
	 * value of the fetch URLs; code 12 with name 1.2 gives v=12_1.2. registerUpdate compares its
	 * text with the stored version to choose between a register and an update call.
	 */
	private int currentVersion = 0;

	private String versionName = null;

	private Context context;

	/**
	 * Full endpoint URLs, null until the constructor fills each one from the matching template.
	 * Those with % placeholders are finished by String.format when a request is made.
	 */
	private String channel_fetch_url = null;

	private String channel_video_fetch_url = null;

	private String video_search_url = null;

	private String entry_url_redirect = null;

	private String entry_url_fetch = null;

	private String ad_config_url = null;

	private String app_info_url = null;

	private String app_home_url = null;

	private String user_login_url = null;

	private String user_info_url = null;

	private String user_update_url = null;

	private String single_video_url = null;

	private String user_register_url = null;

	private String user_forget_url = null;

	private String user_add_content = null;

	private String user_watch_later_videos = null;

	private String user_remove_content = null;

	private String user_remove_all_content = null;

	private String rss_content_fetch_url = null;

	private String rss_content_search_url = null;

	private String vine_user_follow_url = null;

	private String vine_user_unfollow_url = null;

	private String vine_social_like_url = null;

	private String vine_social_unLike_url = null;

	private String vine_social_comment_url = null;

	private String vine_login_url = null;

	private String social_content_fetch_url = null;

	private String social_content_fetch_info_url = null;

	private String social_content_single_url = null;

	/**
	 * Static, unlike its neighbours, so every new instance's loadFeedUrls overwrites the one
	 * shared value.
	 */
	private static String social_comments_fetch_url = null;

	private static String social_likes_fetch_url = null;

	private String group_fetch_url = null;

	/**
	 * True only for SCREENLAYOUT_SIZE_XLARGE screens. getHomeChannelSync then picks the 1536x88
	 * header image instead of 768x65.
	 */
	public boolean isXtraLarge;

	/**
	 * Path templates that the constructor joins to HTTP and a host. Each one already has a query,
	 * such as a=b or 1=1, so the builders can append parameters that all start with &.
	 */
	private String channel_fetch_url_template = "/bfbbuilder/client/api/getChannels?a=b";

	/**
	 * Placeholders in order are uuid, page, rows per page and channel id.
	 * getChannelVideos(listener, 2, 10, "7") fills it as u=<uuid>&p=2&rpp=10&channel_id=7,
	 * followed by the shared parameters that createUrlFetch appended when the URL was built.
	 */
	private String channel_video_fetch_url_template = "/bfbbuilder/client/api/get_channelvideos?&u=%s&p=%d&rpp=%d&channel_id=%s";

	/**
	 * Filled by buildUrlSearch with the encoded keyword, page, rows per page, and relevance or
	 * published as orderBy.
	 */
	private String video_search_url_template = "/bfbbuilder/client/api/search?query=%s&p=%d&rpp=%d&orderBy=%s";

	private String single_video_url_template = "/bfbbuilder/client/api/get_video?1=1";

	/**
	 * Filled by getVideoURL with the video's remote id and the source type name.
	 * entry_url_fetch_template takes only the type.
	 */
	private String entry_url_redirect_template = "/bfbbuilder/client/urlapi/generate?key=%s&type=%s";

	private String entry_url_fetch_template = "/bfbbuilder/client/urlapi/fetchURL?type=%s";

	private String ad_config_url_template = "/bfbbuilder/client/api/get_adConfig_v2?1=1";

	private String app_info_url_template = "/bfbbuilder/client/api/get_build_info?1=1";

	private String app_home_url_template = "/bfbbuilder/client/api/get_home?1=1";

	/**
	 * Platform label with + in place of the space, because it is written into query strings.
	 * platform_uncoded holds the same label with a space; it goes into request bodies and the
	 * tablet check in getHomeChannelSync.
	 */
	private String platform;

	private String platform_uncoded;

	private String group_url_template = "/bfbbuilder/client/groups/get?1=1";

	/**
	 * Analytics URL. Its first placeholder picks the log kind (register, updated, notification or
	 * notification_success) and its second takes the uuid.
	 */
	private String registration_url = null;

	private String share_url = null;

	private String session_start_end_url = null;

	private String video_start_end_url = null;

	private String event_url = null;

	// URL Templates
	private String registration_url_template = "/analytics/metric/log/%s?u=%s";

	/**
	 * Placeholders are uuid, event category and event action; EventTracker fills all three.
	 */
	private String event_url_template = "/analytics/metric/log/event?u=%s&event_category=%s&event_action=%s";

	/**
	 * Placeholders are uuid, share target and the shared video's global id.
	 */
	private String share_url_template = "/analytics/metric/share?u=%s&share_to=%s&i=%s";

	/**
	 * Placeholders are start or end, uuid, whether this is a first install, latitude, longitude
	 * and iDFA. Session end calls then append session_id.
	 */
	private String session_start_end_url_template = "/analytics/metric/session/%s?u=%s&is_new=%s&lat=%s&lng=%s&iDFA=%s";

	/**
	 * Placeholders are play or end, uuid and the current session id.
	 */
	private String video_start_end_url_template = "/analytics/metric/video/%s/?u=%s&session_id=%s";

	private static VideoSDK instance;

	/**
	 * Holds the login key, user id, name, thumb and status under the PREF_USER_SDK_LOGIN_* keys,
	 * plus the AD-PREROLL counter. A stored login key is what isLogin treats as being logged in.
	 */
	private SharedPreferences userPref;

	/**
	 * File for sdkPref, which keeps the device uuid under id and the last reported app version
	 * under version.
	 */
	private static String PREF_SDK = "UserPrefs";

	/**
	 * Fallback store read by getResourceString when the app has no string resource with the
	 * requested name.
	 */
	private static String PREF_SIM_SDK = "UserPrefs-Simulater";

	private static String PREF_USER_SDK = "User_2.0_Prefs";

	private static String PREF_USER_SDK_LOGIN_KEY = "PREF_USER_SDK_LOGIN_KEY";

	private static String PREF_USER_SDK_LOGIN_ID = "PREF_USER_SDK_LOGIN_ID";

	private static String PREF_USER_SDK_LOGIN_NAME = "PREF_USER_SDK_LOGIN_NAME";

	private static String PREF_USER_SDK_LOGIN_THUMB = "PREF_USER_SDK_LOGIN_THUMB";

	private static String PREF_USER_SDK_LOGIN_STATUS = "PREF_USER_SDK_LOGIN_STATUS";

	/**
	 * Device id read from sdkPref, or created by Utils.getAndSaveUUID in registerUpdate.
	 * createUrlFetch and createUrlUserFetch copy it into their URLs, so it must be set before
	 * loadFeedUrls and loadCommentsURL run.
	 */
	private String uuid;

	private SharedPreferences sdkPref;

	/**
	 * Analytics state: the session id, lastAccessTime, and the current video's id, play id, length
	 * and start time. SESSION_END and sendSessionEndOld clear the whole file.
	 */
	private SharedPreferences sessionPref;

	private static String PREF_SESSION_SDK = "BFM_PREFS_SESSION_ID_V_1";

	/**
	 * True only when no version was stored at construction. It is sent as is_new on every session
	 * URL for the life of this instance.
	 */
	private boolean isNew;

	/**
	 * Raw comment paths. loadCommentsURL turns each one into a full URL and stores it in the
	 * matching field below.
	 */
	private static String user_remove_comments_template = "/bfbbuilder/client/user/comment/delete?1=1";

	private static String user_get_comments_template = "/bfbbuilder/client/user/comment/list?1=1";

	private static String user_comments_get_replies_template = "/bfbbuilder/client/user/comment/listReplies?1=1";

	private static String user_add_comment_template = "/bfbbuilder/client/user/comment/create?1=1";

	private static String user_add_comment_reply_template = "/bfbbuilder/client/user/comment/addReply?1=1";

	private static String user_delete_comment_reply_template = "/bfbbuilder/client/user/comment/deleteReply?1=1";

	/**
	 * These start as bare paths and are replaced by full URLs in loadCommentsURL. Because they are
	 * static, every instance shares them and rewrites them when it is built.
	 */
	private static String user_remove_comments = "/bfbbuilder/client/user/comment/delete?1=1";

	private static String user_get_comments = "/bfbbuilder/client/user/comment/list?1=1";

	private static String user_comments_get_replies = "/bfbbuilder/client/user/comment/listReplies?1=1";

	private static String user_add_comment = "/bfbbuilder/client/user/comment/create?1=1";

	private static String user_add_comment_reply = "/bfbbuilder/client/user/comment/addReply?1=1";

	private static String user_delete_comment_reply = "/bfbbuilder/client/user/comment/deleteReply?1=1";

	private String user_update_url_image = null;

	private static String user_update_image_template = "/bfbbuilder/client/user/updateWithImage?1=1";

	private static String user_update_template = "/bfbbuilder/client/user/update?1=1";

	private static String user_login_template = "/bfbbuilder/client/user/login?1=1";

	private static String user_info_template = "/bfbbuilder/client/user/get?1=1";

	private static String user_watch_later_videos_template = "/bfbbuilder/client/user/getWatchLaterVideos?1=1";

	private String social_comments_fetch_url_template = "/bfbbuilder/client/social/getComments?content_id=%s&content_type=%s";

	private String social_likes_fetch_url_template = "/bfbbuilder/client/social/getLikes?content_id=%s&content_type=%s";

	private String vine_user_follow_url_template = "/bfbbuilder/client/vineService/vineFollow?userKey=%s";

	private String vine_user_unfollow_url_template = "/bfbbuilder/client/vineService/vineUnfollow?userKey=%s";

	private String user_add_content_template = "/bfbbuilder/client/user/addContent?1=1";

	private String user_remove_content_template = "/bfbbuilder/client/user/removeContent?1=1";

	private String user_remove_all_content_template = "/bfbbuilder/client/user/removeAllContent?1=1";

	private String social_content_fetch_url_template = "/bfbbuilder/client/social/getContent?limit=%d&feed_id=%s";

	private String rss_content_fetch_url_template = "/bfbbuilder/client/rss/list?&u=%s&p=%d&rpp=%d&feed_id=%s";

	private String rss_content_search_url_template = "/bfbbuilder/client/rss/search?&u=%s&p=%d&rpp=%d&query=%s&feed_id=%d";

	private String social_content_fetch_info_url_template = "/bfbbuilder/client/social/getInfo?feed_id=%s";

	private String social_content_single_url_template = "/bfbbuilder/client/social/getPostDetail?feed_id=%s";

	/**
	 * Refreshed from the stored login key on every isLogin() call and reset by clean().
	 */
	private boolean isLogin;

	private String user_forget_template = "/bfbbuilder/client/user/resetPassword?version=1";

	private String user_register_template = "/bfbbuilder/client/user/register?version=1";

	private String vine_social_like_url_template = "/bfbbuilder/client/vineService/vineLike?userKey=%s";

	private String vine_social_unLike_url_template = "/bfbbuilder/client/vineService/vineUnlike?userKey=%s";

	private String vine_social_comment_url_template = "/bfbbuilder/client/vineService/vineComment?userKey=%s";

	/**
	 * Takes the uuid as device_token.
	 */
	private String vine_login_url_template = "/bfbbuilder/client/vineService/vineLogin?device_token=%s";

	/**
	 * Gives you singleton instantiation
	 * 
	 * @param context
	 * @param key
	 * @param id
	 * @param api_version
	 * @param isDev
	 * @return an instance
	 */
	public static VideoSDK getInstance(Context context, String key, String id, String api_version, boolean isDev) {
		// Reuses the instance only while both key and app_id are non-null; arguments passed while
		// an instance is live are ignored. After clean() both are null, so a new instance is built
		// from the given values.
		if (instance != null && instance.key != null && instance.app_id != null) {
			return instance;
		} else {
			// Building an instance reads the preference files and may start the register or update
			// analytics task through registerUpdate.
			instance = new VideoSDK(key, id, context, api_version, isDev);
			return instance;
		}

	}

	/**
	 * Gives you singleton instantiation
	 * 
	 * @param context
	 * @return an instance
	 */
	public static VideoSDK getInstance(Context context) {
		if (instance != null && instance.key != null && instance.app_id != null) {
			return instance;
		} else {
			// Reads the settings from the string resources bfm_key, bfm_id and bfm_version.
			// getResourceString throws IllegalArgumentException when a name is neither a resource
			// nor stored in the simulator preferences. A missing bfm_build_dev counts as false.
			String key = getResourceString("bfm_key", context);
			String id = getResourceString("bfm_id", context);
			String api_version = getResourceString("bfm_version", context);
			boolean isDev = getResourceBoolea("bfm_build_dev", context);
			instance = new VideoSDK(key, id, context, api_version, isDev);
			return instance;
		}

	}

	/**
	 * Resets the identity and device fields so that the next getInstance call creates a fresh
	 * instance. Preferences, adConfig, the URL fields and the static hosts are left unchanged.
	 */
	public void clean() {
		isLogin = false;
		key=null;
		api_version=null;
		app_id= null;
		 platform = null;
		 platform_uncoded = null;
		device_model = null;
		 isXtraLarge = false;
		 isNew = false;
		 uuid = null;
		 currentVersion = 0;
		versionName = null;
		appInfo=null;
	
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * Same as the main constructor with isDev false.
	 */
	private VideoSDK(String key, String id, Context context, String api_version) {
		// initialize
		this(key, id, context, api_version, false);
	}

	/**
	 * Main constructor: stores the credentials and context, opens the three preference files, sets
	 * the platform and device details, then builds all endpoint URLs.
	 */
	private VideoSDK(String key, String id, Context context, String api_version, boolean isDev) {
		// initialize
		this.key = key;

		this.app_id = id;
		this.api_version = api_version;
		this.context = context;
		sdkPref = context.getSharedPreferences(PREF_SDK, Activity.MODE_PRIVATE);
		sessionPref = context.getSharedPreferences(PREF_SESSION_SDK, Activity.MODE_PRIVATE);
		userPref = context.getSharedPreferences(PREF_USER_SDK, Activity.MODE_PRIVATE);
		// The size bits of screenLayout decide the platform label. XLARGE is a tablet with
		// isXtraLarge set, LARGE is a tablet without it, and every other size is a phone.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			platform = "Android+Tablet";
			platform_uncoded = "Android Tablet";
			isXtraLarge = true;

		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			platform = "Android+Tablet";
			platform_uncoded = "Android Tablet";

		} else {
			platform = "Android+Phone";
			platform_uncoded = "Android Phone";
		}
		// Built before any URL, because createUrl and createAnalyticsUrl copy it in.
		device_model = Utils.encodeCustom(Build.MODEL + "_" + Build.VERSION.SDK);
		// Dev builds point both hosts at the same dev server. This has to happen before the URL
		// loaders below read the hosts.
		if (isDev) {
			CLIENT_HOST = "dev.videoapi.example";
			ANALYTICS_HOST = "dev.videoapi.example";
		}

		// A failed package lookup leaves currentVersion at 0 and sets versionName to na, so v
		// becomes 0_na.
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentVersion = manager.versionCode;
			versionName = manager.versionName;
		} catch (Exception e) {
			versionName = "na";
		}
		// Order matters here. loadAnalyticsURL comes before registerUpdate because the task that
		// registerUpdate starts formats registration_url. registerUpdate comes before loadFeedUrls
		// and loadCommentsURL because those copy uuid into their URLs.
		loadAnalyticsURL();
		registerUpdate();
		loadFeedUrls();
		loadCommentsURL();
	}

	/**
	 * Get resource string for bfb_id
	 * 
	 * @param name    name of the value
	 * @param context context of the application
	 * @return the string resource, or the stored simulator value when no resource exists
	 */
	private static String getResourceString(String name, Context context) {
		// getIdentifier returns 0 when the app has no string resource with that name. Only then is
		// the simulator preference file read, and a value missing there too ends in
		// IllegalArgumentException.
		int nameResourceID = context.getResources().getIdentifier(name, "string", context.getApplicationInfo().packageName);
		String result;
		if (nameResourceID == 0) {
			result = context.getSharedPreferences(PREF_SIM_SDK, Activity.MODE_PRIVATE).getString(name, null);
			if (result == null)
				throw new IllegalArgumentException("No resource string found with name " + name);
		} else {
			result = context.getString(nameResourceID);
		}
		return result;
	}

	private static boolean getResourceBoolea(String name, Context context) {
		int nameResourceID = context.getResources().getIdentifier(name, "bool", context.getApplicationInfo().packageName);
		// A missing bool resource counts as false.
		return nameResourceID == 0 ? false : context.getResources().getBoolean(nameResourceID);
	}

	/**
	 * Load the analytics URLs template
	 */
	private void loadAnalyticsURL() {
		// Only the registration URL is built here; the other analytics URLs are built in
		// loadFeedUrls.
		this.registration_url = createAnalyticsUrl(HTTP + ANALYTICS_HOST + registration_url_template);

	}

	/**
	 * Load the URLs template
	 */
	private void loadFeedUrls() {
		// The four builders differ in the shared parameters they add. createUrl adds the api
		// version and device model, createAnalyticsUrl the app version and device model,
		// createUrlFetch the app version, platform and uuid as u, and createUrlUserFetch the app
		// version and uuid. The builders that carry uuid depend on registerUpdate having run.
		this.ad_config_url = createUrlFetch(HTTP + CLIENT_HOST + ad_config_url_template);
		this.app_info_url = createUrlFetch(HTTP + CLIENT_HOST + app_info_url_template);
		this.app_home_url = createUrlFetch(HTTP + CLIENT_HOST + app_home_url_template);
		this.channel_fetch_url = createUrl(HTTP + CLIENT_HOST + channel_fetch_url_template);
		this.video_search_url = createUrlFetch(HTTP + CLIENT_HOST + video_search_url_template);
		this.channel_video_fetch_url = createUrlFetch(HTTP + CLIENT_HOST + channel_video_fetch_url_template);
		this.single_video_url = createUrlFetch(HTTP + CLIENT_HOST + single_video_url_template);
		this.entry_url_fetch = createUrl(HTTP + CLIENT_HOST + entry_url_fetch_template);
		this.entry_url_redirect = createUrl(HTTP + CLIENT_HOST + entry_url_redirect_template);
		// Analytics URLs use ANALYTICS_HOST and createAnalyticsUrl; the rest of this method uses
		// CLIENT_HOST.
		this.event_url = createAnalyticsUrl(HTTP + ANALYTICS_HOST + event_url_template);
		this.session_start_end_url = createAnalyticsUrl(HTTP + ANALYTICS_HOST + session_start_end_url_template);
		this.share_url = createAnalyticsUrl(HTTP + ANALYTICS_HOST + share_url_template);
		this.video_start_end_url = createAnalyticsUrl(HTTP + ANALYTICS_HOST + video_start_end_url_template);
		this.group_fetch_url = createUrlFetch(HTTP + CLIENT_HOST + group_url_template);
		this.social_content_fetch_url = createUrlFetch(HTTP + CLIENT_HOST + social_content_fetch_url_template);
		this.social_content_fetch_info_url = createUrlFetch(HTTP + CLIENT_HOST + social_content_fetch_info_url_template);
		this.social_content_single_url = createUrlFetch(HTTP + CLIENT_HOST + social_content_single_url_template);
		this.social_comments_fetch_url = createUrlFetch(HTTP + CLIENT_HOST + social_comments_fetch_url_template);
		this.social_likes_fetch_url = createUrlFetch(HTTP + CLIENT_HOST + social_likes_fetch_url_template);
		this.user_login_url = createUrlFetch(HTTP + CLIENT_HOST + user_login_template);
		this.user_register_url = createUrlFetch(HTTP + CLIENT_HOST + user_register_template);
		this.user_forget_url = createUrlFetch(HTTP + CLIENT_HOST + user_forget_template);
		// User endpoints go through createUrlUserFetch. The tasks that call them append id and
		// login_key from userPref.
		this.user_update_url = createUrlUserFetch(HTTP + CLIENT_HOST + user_update_template);
		this.user_info_url = createUrlUserFetch(HTTP + CLIENT_HOST + user_info_template);
		this.user_update_url_image = createUrlUserFetch(HTTP + CLIENT_HOST + user_update_image_template);
		this.user_watch_later_videos = createUrlUserFetch(HTTP + CLIENT_HOST + user_watch_later_videos_template);
		this.user_add_content = createUrlUserFetch(HTTP + CLIENT_HOST + user_add_content_template);
		this.user_remove_content = createUrlUserFetch(HTTP + CLIENT_HOST + user_remove_content_template);
		this.user_remove_all_content = createUrlUserFetch(HTTP + CLIENT_HOST + user_remove_all_content_template);
		this.rss_content_fetch_url = createUrlFetch(HTTP + CLIENT_HOST + rss_content_fetch_url_template);
		this.rss_content_search_url = createUrlFetch(HTTP + CLIENT_HOST + rss_content_search_url_template);
		// The vine endpoints use createUrl, so they carry no uuid; vineUser, vineSocial and
		// vineLogin add it as device_token.
		this.vine_user_follow_url = createUrl(HTTP + CLIENT_HOST + vine_user_follow_url_template);
		this.vine_user_unfollow_url = createUrl(HTTP + CLIENT_HOST + vine_user_unfollow_url_template);
		this.vine_social_like_url = createUrl(HTTP + CLIENT_HOST + vine_social_like_url_template);
		this.vine_social_unLike_url = createUrl(HTTP + CLIENT_HOST + vine_social_unLike_url_template);
		this.vine_social_comment_url = createUrl(HTTP + CLIENT_HOST + vine_social_comment_url_template);
		this.vine_login_url = createUrl(HTTP + CLIENT_HOST + vine_login_url_template);

	}

	/**
	 * Load comments template for urls
	 */
	private void loadCommentsURL() {

		// Overwrites the static comment fields with full URLs. CommentTask, RSSCommentTask and the
		// comment list calls then append the user and comment details.
		this.user_remove_comments = createUrlUserFetch(HTTP + CLIENT_HOST + user_remove_comments_template);
		this.user_get_comments = createUrlUserFetch(HTTP + CLIENT_HOST + user_get_comments_template);
		this.user_comments_get_replies = createUrlUserFetch(HTTP + CLIENT_HOST + user_comments_get_replies_template);
		this.user_add_comment = createUrlUserFetch(HTTP + CLIENT_HOST + user_add_comment_template);
		this.user_add_comment_reply = createUrlUserFetch(HTTP + CLIENT_HOST + user_add_comment_reply_template);
		this.user_delete_comment_reply = createUrlUserFetch(HTTP + CLIENT_HOST + user_delete_comment_reply_template);

	}

	/**
	 * With app_id 5, device model d1, api_version 2 and platform Android+Phone, this appends
	 * &app_build_id=5&d=d1&v=2&p=Android+Phone.
	 */
	private String createUrl(String url) {
		return url + "&app_build_id=" + app_id + "&d=" + device_model + "&v=" + api_version + "&p=" + platform;
	}

	/**
	 * Here v is the app version code and name joined by an underscore, for example 12_1.2, rather
	 * than the api version.
	 */
	private String createAnalyticsUrl(String url) {
		return url + "&app_build_id=" + app_id + "&d=" + device_model + "&v=" + currentVersion + "_" + versionName + "&p=" + platform;
	}

	/**
	 * In this builder d carries the platform label rather than the device model, and the uuid is
	 * sent as u.
	 */
	private String createUrlFetch(String url) {
		return url + "&app_build_id=" + app_id + "&v=" + currentVersion + "_" + versionName + "&d=" + platform + "&u=" + uuid + "&platform=" + platform;
	}

	/**
	 * Sends the uuid under the name uuid and includes no device field.
	 */
	private String createUrlUserFetch(String url) {
		return url + "&app_build_id=" + app_id + "&v=" + currentVersion + "_" + versionName + "&uuid=" + uuid + "&platform=" + platform;
	}

	/**
	 * Logged in means only that a login key is stored; the key is not checked with the server
	 * here. LoginTask and FacebookLoginTask store it, and signout removes it.
	 */
	public boolean isLogin() {
		String token = userPref.getString(PREF_USER_SDK_LOGIN_KEY, null);
		if (token != null) {
			isLogin = true;
		} else {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * Falls back to Registered User when no name is stored or Utils.isNotEmpty rejects the stored
	 * one.
	 */
	public String getName() {
		String name = userPref.getString(PREF_USER_SDK_LOGIN_NAME, null);
		if (!Utils.isNotEmpty(name)) {
			name = "Registered User";
		}
		return name;
	}

	/**
	 * Null when nobody has logged in. getChannelVideos, getRSSContent and searchRSSContent then
	 * leave out user_id.
	 */
	public String getUserId() {
		String id = userPref.getString(PREF_USER_SDK_LOGIN_ID, null);
		return id;
	}

	public String getThumb() {
		String thumb = userPref.getString(PREF_USER_SDK_LOGIN_THUMB, null);
		return thumb;
	}

	/**
	 * Defaults to LOGIN_SUCCESSFULLY when no status has been stored, so a new user passes
	 * canComment. LoginTask and UserinfoTask write this value; FacebookLoginTask does not.
	 */
	public int getUserStatus() {
		int status = userPref.getInt(PREF_USER_SDK_LOGIN_STATUS, LOGIN_SUCCESSFULLY);
		return status;
	}

	public void getChannels(final ChannelsFetchListener instance) {
		Utils.execute(new ChannelFetchTask(instance));
	}

	/**
	 * For pn 1, rpp 20 and a video with global id 99, this appends
	 * &pn=1&rpp=20&content_id=99&content_type=VIDEO&content_subtype=VIDEO to the comment list URL.
	 */
	public void getComments(VideoCommentListListener commentsListener, VideoEntity videoEntity, int pn, int rpp) {
		String url = this.user_get_comments + "&pn=" + pn + "&rpp=" + rpp + "&content_id=" + videoEntity.getGlobalId() + "&content_type=VIDEO" + "&content_subtype=VIDEO";
		Utils.execute(new CommentsFetchTask(commentsListener, url));
	}

	/**
	 * Same as getComments, but the content id comes from getId and the type is FEED with subtype
	 * RSS.
	 */
	public void getRSSComments(VideoCommentListListener commentsListener, RssContent rssContent, int pn, int rpp) {
		String url = this.user_get_comments + "&pn=" + pn + "&rpp=" + rpp + "&content_id=" + rssContent.getId() + "&content_type=FEED" + "&content_subtype=RSS";
		Utils.execute(new CommentsFetchTask(commentsListener, url));
	}

	/**
	 * The text is the first execute parameter, which CommentTask reads as params[0].
	 */
	public void createComment(VideoCommentListener commentsListener, VideoEntity videoEntity, String text) {
		Utils.execute(new CommentTask(commentsListener, videoEntity, CommentRequestType.CREATE_COMMENT), text);
	}

	public void createRSSComment(VideoCommentListener commentsListener, RssContent videoEntity, String text) {
		Utils.execute(new RSSCommentTask(commentsListener, videoEntity, CommentRequestType.CREATE_COMMENT), text);
	}

	/**
	 * params[0] is the reply text and params[1] the parent comment id. Replies need no
	 * VideoEntity, so null is passed.
	 */
	public void createCommentReply(VideoCommentListener commentsListener, UserComment userComment, String text) {
		Utils.execute(new CommentTask(commentsListener, null, CommentRequestType.CREATE_REPLY), text, userComment.getId());
	}

	/**
	 * params[0] carries the id of the comment to delete.
	 */
	public void deleteComment(VideoCommentListener commentsListener, UserComment comment) {
		Utils.execute(new CommentTask(commentsListener, null, CommentRequestType.DELETE_COMMENT), comment.getId());
	}

	public void deleteReply(VideoCommentListener commentsListener, UserCommentReply reply) {
		Utils.execute(new CommentTask(commentsListener, null, CommentRequestType.DELETE_REPLY), reply.getId());
	}

	/**
	 * Email and password login. The session is stored only for LOGIN_SUCCESSFULLY or
	 * USER_NOT_CONFIRMED.
	 */
	public void login(com.solrovia.sdk.VideoSDK.LoginListener instance, String email, String password) {
		Utils.execute(new LoginTask(instance, email, password));
	}

	/**
	 * Sends the stored user id and login key. UserinfoTask also refreshes the stored user status
	 * from the reply.
	 */
	public void getUserInfo(UserInfoListener instance) {
		Utils.execute(new UserinfoTask(instance, getUserId()));
	}

	/**
	 * The entity also goes to UserApiTask, which attaches it to the response with setPass so the
	 * listener knows which video the reply is for.
	 */
	public void addVideoToWatchLater(UserAPIListener instance, VideoEntity entity) {
		Utils.execute(new UserApiTask(instance, user_add_content + "&content_id=" + entity.getGlobalId() + "&content_type=" + CONTENT_TYPE.VIDEO + "&content_subtype=" + CONTENT_SUB_TYPE.VIDEO,
				entity));
	}

	public void removeVideoFromWatchlater(UserAPIListener instance, VideoEntity entity) {
		Utils.execute(new UserApiTask(instance, user_remove_content + "&content_id=" + entity.getGlobalId() + "&content_type=" + CONTENT_TYPE.VIDEO + "&content_subtype=" + CONTENT_SUB_TYPE.VIDEO,
				entity));
	}

	/**
	 * Returns the pre-roll only if ads and the pre-roll are both ENABLED, the pre-roll has both an
	 * app id and a unit id, and the stored counter has passed the frequency. Otherwise it returns
	 * null; the counter still moves forward whenever the ids are present.
	 */
	public AdPreRoll showPreRollAD() {
		if (adConfig != null && adConfig.getAdStatus() == com.solrovia.model.Status.ENABLED) {
			if (adConfig.getPreRoll() != null && adConfig.getPreRoll().getStatus() == com.solrovia.model.Status.ENABLED) {
				String io_adId = adConfig.getPreRoll().getAppId();
				String io_adunitId = adConfig.getPreRoll().getId();
				int frequncy = adConfig.getPreRoll().getFrequency();
				if (io_adId != null && io_adunitId != null) {
					// The counter starts at 1 and goes up by one on each call that shows no ad.
					// Once it exceeds the frequency, it is reset to 1 and the ad is returned. With
					// frequency 2 the calls go 1 to 2 (no ad), 2 to 3 (no ad), then 3 > 2 resets
					// it and shows the ad, so one call in three shows it. A frequency of 0 or less
					// shows it on every call.
					int count=userPref.getInt("AD-PREROLL", 1);
					if(count>frequncy){
						Editor editor = userPref.edit();
						editor.putInt("AD-PREROLL", 1);
						editor.commit();
						return adConfig.getPreRoll();
					}else{
						count=count+1;
						Editor editor = userPref.edit();
						editor.putInt("AD-PREROLL", count);
						editor.commit();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Uses the remove-all URL as it is, with no content parameters and nothing passed back through
	 * setPass.
	 */
	public void removeAll(UserAPIListener instance) {
		Utils.execute(new UserApiTask(instance, user_remove_all_content, null));
	}

	/**
	 * A non-null image makes UpdateUserInfoTask upload it as PNG through the image endpoint;
	 * otherwise only the text fields are sent.
	 */
	public void update(UserUpdateListener instance, String firstName, String lastName, String location, String gender, String dob, Bitmap image) {
		Utils.execute(new UpdateUserInfoTask(instance, firstName, lastName, location, gender, dob, image));
	}

	/**
	 * Direct sign-up. RegisterTask sets platform, uuid, device and source type on the caller's
	 * request object itself.
	 */
	public void register(RegisterListener instance, UserRegisterRequest userRegisterRequest) {
		Utils.execute(new RegisterTask(instance, userRegisterRequest));
	}

	public void forgetPassword(ForgetPasswordListener instance, String email) {
		Utils.execute(new ForgetPasswordTask(instance, email));
	}

	/**
	 * Social sign-in through the register endpoint with source type FACEBOOK; see
	 * FacebookLoginTask for what is stored.
	 */
	public void login(VideoSDK.LoginListener instance, UserRegisterRequest loginRequest) {
		Utils.execute(new FacebookLoginTask(instance, loginRequest));
	}

	public void getGroups(GroupsFetchListener instance) {
		Utils.execute(new GroupFetchTask(instance));
	}

	/**
	 * Asynchronous load that hands back the raw home channel. Unlike getHomeChannelSync, it picks
	 * no images and loads no child content.
	 */
	public void getHomeChannel(BFBListener instance) {
		Utils.execute(new HomeFetchTask(instance));

	}

	/**
	 * Loads the home layout and prepares it for display. It picks the landing and header images,
	 * trims the children when a banner is on, then loads each child's and the banner's first
	 * content in parallel and waits for them. It returns null when offline or when the load fails
	 * before a response exists. An exception after that point leaves the response partly prepared,
	 * and that response is still returned.
	 */
	private HomeChannel getHomeChannelSync() {
		HomeChannel groupResponse = null;
		try {
			if (Utils.isConnected(context)) {
				groupResponse = BFMAPIManager.getInstance().loadHome(app_home_url, key);
				if (groupResponse != null) {

					// Prefers the 800x640 landing image. Otherwise it takes the entry for the
					// first key the map's keySet yields, and that order depends on the map type.
					if (!groupResponse.getLandingImage().isEmpty()) {
						String thumb = groupResponse.getLandingImage().get("800x640");
						if (thumb == null) {
							thumb = groupResponse.getLandingImage().get(groupResponse.getLandingImage().keySet().toArray()[0]);
						}
						groupResponse.setThumb(thumb);

					}
					// Only for header type image. Tablets use 1536x88 (xlarge) or 768x65, phones
					// use 640x88. If the chosen size is missing, the header thumb from the server
					// is kept.
					if (groupResponse.getHeaderType().equalsIgnoreCase("image") && !groupResponse.getHeaderImage().isEmpty()) {
						String thumb = null;
						if (platform_uncoded.equalsIgnoreCase("android tablet")) {
							if (isXtraLarge) {
								thumb = groupResponse.getHeaderImage().get("1536x88");
					
							} else {
								thumb = groupResponse.getHeaderImage().get("768x65");
					
							}
						} else {
							thumb = groupResponse.getHeaderImage().get("640x88");
						
						}

						if (thumb == null) {
							thumb = groupResponse.getHeaderThumb();
						}
						groupResponse.setHeaderThumb(thumb);
					}

					// An enabled banner limits the children to the first four. subList returns a
					// view backed by the original list, not a copy.
					if (groupResponse.getHomeBanner() != null && groupResponse.getHomeBanner().getStatus().equalsIgnoreCase("ENABLED")) {
						// get 4 childs only
						groupResponse.setHasBanner(true);
						if (groupResponse.getChildren().size() > 4) {
							List<HomeChildResponse> finalList = groupResponse.getChildren().subList(0, 4);
							groupResponse.setChildren(finalList);
						}
					}
					// Each child becomes a task that loads its first item. FEED uses the social
					// content URL with limit 1, CHANNEL asks for one video on page 1 (with user_id
					// when logged in), and RSS asks for one item on page 1. PAGE children get an
					// empty HomeChannelEntity and no task, and other types are skipped.
					List<Callable<Boolean>> taskList = new ArrayList<Callable<Boolean>>();
					Iterator<HomeChildResponse> iterator = groupResponse.getChildren().iterator();
					String url = null;
					while (iterator.hasNext()) {
						HomeChildResponse response = iterator.next();
						switch (response.getContentType()) {
							case FEED:
								// social_content_fetch_url takes the limit and then the feed id,
								// so 1 asks for a single post.
								StringBuffer socialUrl = new StringBuffer(String.format(social_content_fetch_url, 1, response.getChannelId()));
								taskList.add(new ChannelLoadThread(key, socialUrl.toString(), response));
								break;
							case CHANNEL:
								url = String.format(channel_video_fetch_url, uuid, 1, 1, response.getChannelId());
								String id = getUserId();
								if (id != null) {
									url = url + "&user_id=" + id;
								}
								taskList.add(new ChannelLoadThread(key, url, response));
								break;
	
							case PAGE:
								response.setHomeChannelEntity(new HomeChannelEntity(null, null, null, null));
								break;
							case RSS:
								url = String.format(rss_content_fetch_url, null, 1, 1, response.getChannelId());
								taskList.add(new ChannelLoadThread(key, url, response));
								break;
	
							default:
								break;
						}
	
					}
	

					// A CHANNEL banner has its channel id in source and its content type in
					// source_type; a VIDEO banner has a video id in source. A non-numeric source
					// or an unknown source_type throws, which this catch absorbs. Only the banner
					// task is lost, and the child tasks still run.
					HomeBanner galleryResponse = groupResponse.getHomeBanner();
					try {
						if (galleryResponse != null) {
							if (galleryResponse.getType().equalsIgnoreCase("CHANNEL")) {
								Integer channelId = Integer.parseInt(galleryResponse.getSource());
								String string = galleryResponse.getSource_type();
								ContentType type = ContentType.valueOf(string);
								switch (type) {
									case FEED:
										StringBuffer socialUrl = new StringBuffer(String.format(social_content_fetch_url, 1, channelId));
										taskList.add(new BannerLoadThread(key, socialUrl.toString(), galleryResponse, type));
										break;
									case CHANNEL:
										url = String.format(channel_video_fetch_url, uuid, 1, 1, channelId);
										String id = getUserId();
										if (id != null) {
											url = url + "&user_id=" + id;
										}
	
										taskList.add(new BannerLoadThread(key, url, galleryResponse, type));
										break;
	
									case PAGE:
										galleryResponse.setHomeChannelEntity(new HomeChannelEntity(null, null, null, null));
										break;
									case RSS:
										url = String.format(rss_content_fetch_url, null, 1, 1, channelId);
										taskList.add(new BannerLoadThread(key, url, galleryResponse, type));
										break;
	
									default:
										break;
								}
	
							} else if (galleryResponse.getType().equalsIgnoreCase("VIDEO")) {
								Integer videoId = Integer.parseInt(galleryResponse.getSource());
								url = single_video_url + "&i=" + videoId.toString();
								taskList.add(new BannerLoadThread(key, url, galleryResponse, ContentType.VIDEO));
							}
						}
					} catch (Exception e) {
						// do nothing;
					}
	
					// invokeAll blocks until every task has completed, normally or by an
					// exception. The futures are not read, so results can only reach the response
					// through the objects each task was given.
					homeServiceExecutor.invokeAll(taskList);
	
					return groupResponse;
				}
	
			}
		} catch (Exception e) {
			//do nothing
		}
		return groupResponse;
	}

	/**
	 * Synchronous counterpart of GroupFetchTask. On the calling thread it fetches the groups, then
	 * loads adConfig and appInfo only if they are still null. Offline it returns an empty response
	 * with NOT_COONECTED. A failure in the group call skips both cache loads.
	 */
	public GroupResponse getGroupsSync() {
		GroupResponse groupResponse = new GroupResponse();
		try {
			if (Utils.isConnected(context)) {
				groupResponse = BFMAPIManager.getInstance().getGroups(group_fetch_url, key);
				if (adConfig == null) {
					//do not override
					adConfig = BFMAPIManager.getInstance().loadAdConfig(ad_config_url, key);
				}
				if(appInfo == null){
					appInfo = BFMAPIManager.getInstance().loadAppInfo(app_info_url, key);
				}

			} else {
				groupResponse.setError(new Error(ErrorType.NOT_COONECTED));
			}

		} catch (BFMNetworkException e) {
			groupResponse.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			groupResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			groupResponse.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		}
		return groupResponse;
	}

	public void getVideo(VideoFetchListener instance, Long videoId) {
		// videoId must be non-null, since its text is appended as i.
		String url = single_video_url + "&i=" + videoId.toString();
		Utils.execute(new VideoFetchTask(instance, url));
	}

	public void getWatchLaterVideos(VideosFetchListener instance) {
		// The task checks the login itself and reports NOT_LOGGED_IN when no key is stored.
		Utils.execute(new WatchLaterVideosFetchTask(instance));
	}

	public void getRSSContent(RssFetchListener instance, Integer pn, Integer rpp, String feed_id) {
		// Fills uuid, page, rows per page and feed id, then adds user_id when someone is logged
		// in.
		String url = String.format(rss_content_fetch_url, uuid, pn, rpp, feed_id);
		String id = getUserId();
		if (id != null) {
			url = url + "&user_id=" + id;
		}
		Utils.execute(new RSSFetchTask(instance, url));
	}

	public void searchRSSContent(RssFetchListener instance, Integer pn, Integer rpp, String query, Integer feed_id) {
		// The query is encoded before it is formatted in. feed_id is an Integer because the
		// template has %d in that slot.
		String url = String.format(rss_content_search_url, uuid, pn, rpp, Utils.encodeCustom(query), feed_id);
		String id = getUserId();
		if (id != null) {
			url = url + "&user_id=" + id;
		}
		Utils.execute(new RSSFetchTask(instance, url));
	}

	public void getSocialContentList(SocialContentListener instance, String before, String after, Integer pn, Integer rpp, Integer feedId, String token, String secret) {
		// rpp fills the limit slot and feedId the feed slot, so feedId must be non-null. after,
		// before, token, secret and pn are appended only when they are present.
		StringBuffer url = new StringBuffer(String.format(social_content_fetch_url, rpp, feedId.toString()));
		if (after != null) {
			url.append("&after=" + after);
		}
		if (before != null) {
			url.append("&before=" + before);
		}
		if (Utils.isNotEmpty(token)) {
			url.append("&device_token=" + token);
		}
		if (Utils.isNotEmpty(secret)) {
			url.append("&device_secret=" + secret);
		}
		if (pn != null) {
			url.append("&pn=" + pn);
		}
		Utils.execute(new SociaContentListTask(instance, url.toString()));
	}

	public void getSocialComments(SocialCommentListener instance, Integer pn, Integer rpp, String id, String contentType, String token, String secret) {
		// id and contentType fill the template; rpp, pn, token and secret are added only when they
		// are present.
		StringBuffer url = new StringBuffer(String.format(social_comments_fetch_url, id, contentType));
		if (rpp != null) {
			url.append("&rpp=" + rpp);
		}
		if (pn != null) {
			url.append("&pn=" + pn);
		}
		if (Utils.isNotEmpty(token)) {
			url.append("&device_token=" + token);
		}
		if (Utils.isNotEmpty(secret)) {
			url.append("&device_secret=" + secret);
		}
		Utils.execute(new SociaCommentListTask(instance, url.toString()));
	}

	public void getSocialLikes(SocialLikeListener instance, Integer pn, Integer rpp, String id, String contentType, String token, String secret, String feedName) {
		// Same optional parameters as getSocialComments, plus feed_name when it is non-empty.
		StringBuffer url = new StringBuffer(String.format(social_likes_fetch_url, id, contentType));
		if (rpp != null) {
			url.append("&rpp=" + rpp);
		}
		if (pn != null) {
			url.append("&pn=" + pn);
		}
		if (Utils.isNotEmpty(token)) {
			url.append("&device_token=" + token);
		}
		if (Utils.isNotEmpty(secret)) {
			url.append("&device_secret=" + secret);
		}
		if (Utils.isNotEmpty(feedName)) {
			url.append("&feed_name=" + feedName);
		}
		Utils.execute(new SociaLikeListTask(instance, url.toString()));
	}

	public void getSocialContentDetail(SocialDetailListener instance, Integer feedId, String token, String secret) {
		// feedId must be non-null. Token and secret are appended only when non-empty.
		StringBuffer url = new StringBuffer(String.format(social_content_single_url, feedId.toString()));

		if (Utils.isNotEmpty(token)) {
			url.append("&device_token=" + token);
		}
		if (Utils.isNotEmpty(secret)) {
			url.append("&device_secret=" + secret);
		}
		Utils.execute(new SociaContentDetailTask(instance, url.toString()));
	}

	public void getSocialContentList(SocialContentListener instance, String before, String after, Integer pn, Integer rpp, Integer feedId) {
		// Same request with no device token or secret.
		getSocialContentList(instance, before, after, pn, rpp, feedId, null, null);
	}

	public void getSocialInfo(SocialInfoListener instance, Integer feedId, String token, String secret) {
		// Builds the feed info URL for the given feed and adds token and secret only when
		// non-empty.
		StringBuffer url = new StringBuffer(String.format(social_content_fetch_info_url, feedId.toString()));
		if (Utils.isNotEmpty(token)) {
			url.append("&device_token=" + token);
		}
		if (Utils.isNotEmpty(secret)) {
			url.append("&device_secret=" + secret);
		}
		Utils.execute(new SociaInfoTask(instance, url.toString()));
	}

	public void getSocialInfo(SocialInfoListener instance, Integer feedId) {
		getSocialInfo(instance, feedId, null, null);
	}

	public void searchVideos(VideosFetchListener instance, int pn, int rpp, String searchKey, boolean isRelevance) {
		// Reuses ChannelVideosFetchTask, so search results reach the listener through the same
		// callback as channel videos.
		String url = buildUrlSearch(pn, isRelevance, rpp, searchKey);
		Utils.execute(new ChannelVideosFetchTask(instance, url, pn));
	}

	public void signout() {
		// Removes the login key, id, name and thumb. The stored status stays, so getUserStatus
		// keeps returning the last value after sign-out.
		Editor editor = userPref.edit();
		editor.remove(PREF_USER_SDK_LOGIN_KEY);
		editor.remove(PREF_USER_SDK_LOGIN_ID);
		editor.remove(PREF_USER_SDK_LOGIN_NAME);
		editor.remove(PREF_USER_SDK_LOGIN_THUMB);
		editor.commit();
	}

	public void getVideoDetail(BFMResponse onChannelVideoFetch, int videoId) {
	}

	public void getChannelVideos(VideosFetchListener instance, Integer pn, Integer rpp, String channelId) {
		// pn goes into the URL and is also passed to the task for getVideos.
		String url = String.format(channel_video_fetch_url, uuid, pn, rpp, channelId);
		String id = getUserId();
		if (id != null) {
			url = url + "&user_id=" + id;
		}
		Utils.execute(new ChannelVideosFetchTask(instance, url, pn));
	}

	/**
	 * 
	 * Triggers register/update event
	 * 
	 */
	private void registerUpdate() {
		// Reads the device uuid or creates one, then compares the stored version with
		// currentVersion. No stored version marks isNew and logs a register, a different one logs
		// an update, and an equal one sends nothing. Exceptions are only logged.
		try {
			uuid = sdkPref.getString("id", null);

			if (sdkPref.getString("id", null) == null) {
				uuid = Utils.getAndSaveUUID(context, sdkPref, app_id);
			}

			String version = sdkPref.getString("version", null);
			if (version == null) {
				isNew = true;
				Utils.execute(new RegisterUpdateTask(false, (currentVersion + "")));
			} else if (!version.equalsIgnoreCase(currentVersion + "")) {
				Utils.execute(new RegisterUpdateTask(true, (currentVersion + "")));
			}
		} catch (Exception e) {
			Logger.logInfo(TAG, "Register/Update  failed in main ");
		}
	}

	private String buildUrlSearch(int videoPage, boolean isRelevance, int rpp, String searchKeyword) {
		String url;
		// With page 2, rpp 10, keyword " cats " and isRelevance false, the result is
		// query=encodeCustom("cats")&p=2&rpp=10&orderBy=published. The keyword is trimmed, so it
		// must be non-null.
		if (isRelevance)
			url = String.format(video_search_url, Utils.encodeCustom(searchKeyword.trim()), videoPage, rpp, "relevance");
		else
			url = String.format(video_search_url, Utils.encodeCustom(searchKeyword.trim()), videoPage, rpp, "published");
		return url;
	}

	/**
	 * Tracks the session start activity and make a 'session start' API call to the
	 * analytics
	 */
	public void sessionStartTracker() {
		// The task first ends any session still stored, then starts a new one.
		Utils.execute(new TrackerActivity(TrackerActivity.SESSION_START, null, null));
	}

	/**
	 * Tracks the screen activity and make an 'event' API call to the analytics
	 * 
	 * @param page
	 */
	public void eventPageTracker(String page, String extra) {
		// The action sent is extra when that is non-empty, otherwise page, and extra is also sent
		// as the label. For example, page Home with no extra sends action Home, while page Video
		// with extra Clip1 sends action Clip1 and label Clip1.
		if (Utils.isNotEmpty(page)) {
			String label = page;
			if (Utils.isNotEmpty(extra)) {
				label = extra;
			}
			Utils.execute(new EventTracker(EVENT_CATEGORY_SCREEN, Utils.encodeCustom(label), Utils.encodeCustom(extra), null));
		} else {
			Logger.logDebug("eventPageTracker", "Page is mandatory");
		}
	}

	/**
	 * Tracks the notification key registration event
	 * 
	 * @param notificationKey
	 */
	public void eventNotificationKey(String notificationKey) {
		if (Utils.isNotEmpty(notificationKey)) {
			// Builds the registration URL with log kind notification and the uuid, then appends
			// the key. callUrlAsync makes the call, and no result is reported here.
			String notification_url = String.format(registration_url, "notification", uuid);

			notification_url = notification_url + "&notification_key=" + notificationKey;
			BFMAPIManager.getInstance().callUrlAsync(notification_url, key);

		} else {
			Logger.logDebug("eventPageTracker", "notificationKey is mandatory");
		}
	}

	/**
	 * Tracks the notification success event
	 * 
	 * @param notificationId
	 */
	public void eventNotificationSucess(String notificationId) {
		if (Utils.isNotEmpty(notificationId)) {
			// Same as eventNotificationKey but with log kind notification_success and the id as
			// notification_id.
			String notification_url = String.format(registration_url, "notification_success", uuid);
			notification_url = notification_url + "&notification_id=" + notificationId;
			BFMAPIManager.getInstance().callUrlAsync(notification_url, this.key);
		} else {
			Logger.logDebug("eventPageTracker", "notificationKey is mandatory");
		}
	}

	/**
	 * 
	 * Tracks the session end activity and make a 'session end' API call to the
	 * analytics
	 */
	public void sessionEndTracker() {
		// The task sends an end only if a session id is stored, then clears the session file.
		Utils.execute(new TrackerActivity(TrackerActivity.SESSION_END, null, null));
	}

	/**
	 * 
	 * Tracks the video start activity and make a 'video start' API call to the
	 * analytics
	 */

	public void videoStartTracker(VideoEntity video) {
		// video must be non-null, because the task reads its global id and length.
		Utils.execute(new TrackerActivity(TrackerActivity.VIDEO_START, video, null));
	}

	/**
	 * Tracks the video end activity and make a 'video end' API call to the analytics
	 */
	public void videoEndTracker() {
		// Works from the stored video state, so a call with no stored video start sends nothing.
		Utils.execute(new TrackerActivity(TrackerActivity.VIDEO_END, null, null));
	}

	/**
	 * 
	 * Tracks the video shared activity and make a 'video shared' API call to the
	 * analytics
	 */
	public void videoSharedTracker(VideoEntity video, SocialType shareTo) {
		// shareTo must be non-null, because its toString() is taken here.
		Utils.execute(new TrackerActivity(TrackerActivity.VIDEO_SHARED, video, shareTo.toString()));
	}

	/**
	 * 
	 * Plays the specified BFM video on {@link VideoViewIO} provided
	 * 
	 * @param video     {@link VideoEntity}
	 * @param videoView {@linkplain VideoViewIO}
	 */
	public void playVideo(VideoEntity video, VideoViewIO videoView, VideoPlayerListener videoPlayerListener) {
		// Resolves the URL in the background, then sets it on the VideoViewIO and notifies the
		// listener.
		Utils.execute(new VideoIOPlayTask(video, videoView, videoPlayerListener));
	}

	public void playVideo(VideoEntity video, VideoViewBFB videoView, VideoPlayerListener videoPlayerListener) {
		// Same flow for a VideoViewBFB.
		Utils.execute(new VideoBFMPlayTask(video, videoView, videoPlayerListener));
	}

	public void playVideoWithPreRoll(VideoEntity video, VideoViewIO videoView, VideoPreRollListener videoPreRollListener) {
		// Resolves the URL and sets it on the view; only a failure is reported to the listener.
		Utils.execute(new VideoIOPreRollTask(video, videoView, videoPreRollListener));
	}

	/**
	 * 
	 * Plays the specified BFM video on {@link VideoView} provided
	 * 
	 * @param video     {@link VideoEntity}
	 * @param videoView {@linkplain VideoView}
	 */
	public void playVideo(VideoEntity video, VideoView videoView, VideoPlayerListener videoPlayerListener) {
		// Same flow for a plain VideoView.
		Utils.execute(new VideoPlayTask(video, videoView, videoPlayerListener));
	}

	/**
	 * 
	 * Provides you video url for the given BFM video through the listener
	 * 
	 * @param video {@link VideoEntity}
	 */
	public void getVideoUrl(VideoEntity video, VideoUrlFetchListner videoUrlFetchListner) {
		// The listener hears back only when a URL is found.
		Utils.execute(new VideoFetchUrltask(video, videoUrlFetchListner));
	}

	/**
	 * 
	 * Helper class for initiating async call for player service
	 * 
	 */
	private class VideoFetchUrltask extends AsyncTask<String, String, String> {

	/**
	 * Resolves a playable URL off the UI thread. The listener is called only when a URL is found,
	 * so a failure produces no callback.
	 */
	VideoEntity veEntity;
	VideoUrlFetchListner videoUrlFetchListner;

	public VideoFetchUrltask(VideoEntity veEntity, VideoUrlFetchListner videoUrlFetchListner) {
		this.veEntity = veEntity;	
		this.videoUrlFetchListner = videoUrlFetchListner;
	}

	@Override
	protected String doInBackground(String... params) {
		return getVideoURL(veEntity);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			videoUrlFetchListner.onUrlFetch(result);
		} 

	}

}


/**
 * 
 * Helper class for initiating async call for player service
 * 
 */
private class VideoBFMPlayTask extends AsyncTask<String, String, String> {

	/**
	 * Resolves the URL, sets it on the VideoViewBFB and tells the listener. A null URL reports
	 * YT_INFO_NOT_RECEIVED whatever the source type was.
	 */
	VideoEntity veEntity;
	VideoViewBFB videoView;
	VideoPlayerListener videoPlayerListener;

	public VideoBFMPlayTask(VideoEntity veEntity, VideoViewBFB videoView, VideoPlayerListener videoPlayerListener) {
		this.veEntity = veEntity;
		this.videoView = videoView;
		this.videoPlayerListener = videoPlayerListener;
	}

	@Override
	protected String doInBackground(String... params) {
		return getVideoURL(veEntity);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			videoPlayerListener.startVideoPlay(new Error(ErrorType.YT_INFO_NOT_RECEIVED));
		} else {
			videoView.setVideoURI(Uri.parse(result));
			videoPlayerListener.startVideoPlay(null);
		}
		super.onPostExecute(result);
	}

}

	/**
	 * 
	 * Helper class for initiating async call for player service
	 * 
	 */
	private class VideoIOPreRollTask extends AsyncTask<String, String, String> {

		/**
		 * On failure it reports VIDEO_NOT_FOUND through onVideosInit. On success it only sets the
		 * URI and does not call the listener.
		 */
		VideoEntity veEntity;
		VideoViewIO videoView;
		VideoPreRollListener videoPreRollListener;

		public VideoIOPreRollTask(VideoEntity veEntity, VideoViewIO videoView, VideoPreRollListener videoPreRollListener) {
			this.veEntity = veEntity;
			this.videoView = videoView;
			this.videoPreRollListener = videoPreRollListener;
		}

		@Override
		protected String doInBackground(String... params) {
			return getVideoURL(veEntity);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Error error = new Error(ErrorType.VIDEO_NOT_FOUND);
				videoPreRollListener.onVideosInit(error);
			} else {
				videoView.setVideoURI(Uri.parse(result));
			}
		}

	}

	/**
	 * 
	 * Helper class for initiating async call for player service
	 * 
	 */
	private class VideoIOPlayTask extends AsyncTask<String, String, String> {

		/**
		 * Same flow as VideoBFMPlayTask, for a VideoViewIO.
		 */
		VideoEntity veEntity;
		VideoViewIO videoView;
		VideoPlayerListener videoPlayerListener;

		public VideoIOPlayTask(VideoEntity veEntity, VideoViewIO videoView, VideoPlayerListener videoPlayerListener) {
			this.veEntity = veEntity;
			this.videoView = videoView;
			this.videoPlayerListener = videoPlayerListener;
		}

		@Override
		protected String doInBackground(String... params) {
			return getVideoURL(veEntity);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				videoPlayerListener.startVideoPlay(new Error(ErrorType.YT_INFO_NOT_RECEIVED));
			} else {
				videoView.setVideoURI(Uri.parse(result));
				videoPlayerListener.startVideoPlay(null);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 
	 * Helper class for initiating async call for player service
	 * 
	 */
	private class VideoPlayTask extends AsyncTask<String, String, String> {

		/**
		 * Same flow as VideoBFMPlayTask, for a plain VideoView.
		 */
		VideoEntity veEntity;
		VideoView videoView;
		VideoPlayerListener videoPlayerListener;

		public VideoPlayTask(VideoEntity veEntity, VideoView videoView, VideoPlayerListener videoPlayerListener) {
			this.veEntity = veEntity;
			this.videoView = videoView;
			this.videoPlayerListener = videoPlayerListener;
		}

		@Override
		protected String doInBackground(String... params) {
			return getVideoURL(veEntity);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				videoPlayerListener.startVideoPlay(new Error(ErrorType.YT_INFO_NOT_RECEIVED));
			} else {
				videoView.setVideoURI(Uri.parse(result));
				videoPlayerListener.startVideoPlay(null);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Whether more than two minutes have passed since the given time
	 * 
	 * @param previousTime time in milliseconds
	 * @return true if the play call should be sent again
	 */
	private boolean doVideoPlayApiCall(Long previousTime) {
		// Integer division cuts the gap to whole seconds before the comparison. 150000 ms gives
		// 150 and true; 120999 ms gives 120 and false.
		Long currentTime = System.currentTimeMillis();
		Long dfference = (currentTime - previousTime) / 1000;
		if (dfference > 2 * 60) {
			return true;
		}
		return false;

	}

	/**
	 * Resolves the playable url of the given video
	 * 
	 * @param ve
	 * @return the url, or null if it could not be resolved
	 */
	private String getVideoURL(VideoEntity ve) {
		// Runs on a background thread. MRSS and OOYALA entities already carry their URL. YOUTUBE,
		// VIMEO and DAILYMOTION go through a two-step service call, and other source types return
		// null. An exception in any branch is swallowed and also yields null.
		String url = null;
		switch (ve.getSourceType()) {
			case MRSS:
			case OOYALA:{
				try {
					url = ve.getUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
	
			case YOUTUBE: {
	
				// The redirect service gets the remote id and source type; the fetch service gets
				// only the type.
				String redirectService = String.format(entry_url_redirect, ve.getRemoteId(), SourceType.YOUTUBE.toString());
				String finalService = String.format(entry_url_fetch, SourceType.YOUTUBE.toString());
	
				try {
					YTData ytData = BFMAPIManager.getInstance().getURL(redirectService, finalService, key);
					// If getURL gives null or no selected entry, this line throws, and the catch
					// turns that into a null URL.
					url = ytData.getSelected().getUrl();
	
				} catch (Exception e) {
				}
	
			}
			break;

			case VIMEO: {
	
				String redirectService = String.format(entry_url_redirect, ve.getRemoteId(), SourceType.VIMEO.toString());
				String finalService = String.format(entry_url_fetch, SourceType.VIMEO.toString());
				// Unlike the YOUTUBE branch, the fetch service here also gets the remote id as
				// key.
				finalService = finalService + "&key=" + ve.getRemoteId();
				try {
					YTData ytData = BFMAPIManager.getInstance().getURL(redirectService, finalService, key);
					url = ytData.getSelected().getUrl();
	
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
			break;

			case DAILYMOTION: {
	
				String redirectService = String.format(entry_url_redirect, ve.getRemoteId(), SourceType.DAILYMOTION.toString());
				String finalService = String.format(entry_url_fetch, SourceType.DAILYMOTION.toString());
				// Same two-step call as VIMEO, with the remote id added as key.
				finalService = finalService + "&key=" + ve.getRemoteId();
				try {
					YTData ytData = BFMAPIManager.getInstance().getURL(redirectService, finalService, key);
					url = ytData.getSelected().getUrl();
	
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
			break;

	
			default:
			break;
		}
		return url;
	}

	/**
	 * 
	 * Helper class for search service for channel videos
	 * 
	 */
	private class ChannelVideosFetchTask extends AsyncTask<String, Void, ResponseVideo> {

	/**
	 * Shared by channel listings and search. Any exception, not only the three API ones, is turned
	 * into an Error on the response, so the listener still gets a callback.
	 */
	VideosFetchListener onVideoFetched;
	String url;
	Integer pn;

	public ChannelVideosFetchTask(VideosFetchListener onVideoFetched, String url, Integer pn) {
		this.onVideoFetched = onVideoFetched;
		this.url = url;
		this.pn = pn;
	}

	@Override
	protected ResponseVideo doInBackground(String... params) {
		ResponseVideo responseVideo = new ResponseVideo();
		try {
			if (Utils.isConnected(context)) {
				// pn is handed to getVideos along with the URL that already contains it.
				responseVideo = BFMAPIManager.getInstance().getVideos(url, pn, key);
			} else {
				responseVideo.setError(new Error(ErrorType.NOT_COONECTED));
			}

		} catch (BFMNetworkException e) {
			responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			responseVideo.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		} catch (Exception e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		}
		return responseVideo;
	}

	@Override
	protected void onPostExecute(ResponseVideo result) {
		onVideoFetched.onVideosFetch(result.getError(), result.getVideoEntities());
	}
}

	/**
	 * 
	 * Helper class for search service for Fetching watch later videos
	 * 
	 */
	private class WatchLaterVideosFetchTask extends AsyncTask<String, Void, ResponseVideo> {

	VideosFetchListener onVideoFetched;

	public WatchLaterVideosFetchTask(VideosFetchListener onVideoFetched) {
		this.onVideoFetched = onVideoFetched;
	}

	@Override
	protected ResponseVideo doInBackground(String... params) {
		ResponseVideo responseVideo = new ResponseVideo();
		try {
			if (isLogin()) {
				// Needs a stored login key. The URL carries id, login_key and state=0, and the
				// page given to getVideos is fixed at 1.
				String url = user_watch_later_videos + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&state=" + 0;
				responseVideo = BFMAPIManager.getInstance().getVideos(url, 1, key);

			} else {
				responseVideo.setError(new Error(ErrorType.NOT_LOGGED_IN));
			}

		} catch (BFMNetworkException e) {
			responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			responseVideo.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		} catch (Exception e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		}
		return responseVideo;
	}

	@Override
	protected void onPostExecute(ResponseVideo result) {
		onVideoFetched.onVideosFetch(result.getError(), result.getVideoEntities());
	}
}

	/**
	 * 
	 * Helper class for fetching RSS content
	 * 
	 */
	private class RSSFetchTask extends AsyncTask<String, Void, RSSListingResponse> {

	/**
	 * Every failure returns early with its error, so only a successful fetch goes on to parse the
	 * settings.
	 */
	RssFetchListener onVideoFetched;
	private String url;

	public RSSFetchTask(RssFetchListener onVideoFetched, String url) {
		this.onVideoFetched = onVideoFetched;
		this.url = url;
	}

	@Override
	protected RSSListingResponse doInBackground(String... params) {
		RSSListingResponse responseVideo = new RSSListingResponse();
		try {
			if (Utils.isConnected(context)) {
				responseVideo = BFMAPIManager.getInstance().getRSS(url, key);
			} else {
				responseVideo.setError(new Error(ErrorType.NOT_COONECTED));
				return responseVideo;
			}
		} catch (BFMNetworkException e) {
			responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
			return responseVideo;
		} catch (BFMParseException e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			return responseVideo;
		} catch (BFMAccessKeyException e) {
			responseVideo.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			return responseVideo;
		} catch (Exception e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			return responseVideo;
	
		}
		try {
			// The settings arrive as a JSON string, and Gson turns it into RSSSettings. Malformed
			// JSON is ignored, which leaves rssSettings unset while the listing is still
			// delivered.
			if (Utils.isNotEmpty(responseVideo.getSettings())) {
				Gson gson = new Gson();
				responseVideo.setRssSettings(gson.fromJson(responseVideo.getSettings(), RSSSettings.class));
			}
		} catch (Exception e) {
			// do nothing;
		}
		return responseVideo;
	}

	@Override
	protected void onPostExecute(RSSListingResponse result) {
		onVideoFetched.onFetch(result);
	}
}

	/**
	 * 
	 * Helper class for search service for Single Video
	 * 
	 */
	private class VideoFetchTask extends AsyncTask<String, Void, VideoEntity> {

	/**
	 * There is no connectivity check here. A network exception maps to NETWORK_FAIL and anything
	 * else to INFO_NOT_RECEIVED.
	 */
	VideoFetchListener onVideoFetched;
	String url;

	public VideoFetchTask(VideoFetchListener onVideoFetched, String url) {
		this.onVideoFetched = onVideoFetched;
		this.url = url;
	}

	@Override
	protected VideoEntity doInBackground(String... params) {
		VideoEntity responseVideo = new VideoEntity();
		try {
			responseVideo = BFMAPIManager.getInstance().getVideoSingle(url, key);
		} catch (BFMNetworkException e) {
			responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (Exception e) {
			responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		}
		return responseVideo;
	}

	@Override
	protected void onPostExecute(VideoEntity result) {
		onVideoFetched.onVideosFetch(result.getError(), result);
	}
}

	/**
	 * 
	 * Helper class for fetching social feed content
	 * 
	 */
	private class SociaContentListTask extends AsyncTask<String, Void, SocialFeedListResponse> {

		/**
		 * Checks connectivity, then maps each API exception to its Error; the listener receives
		 * both the error and the response.
		 */
		SocialContentListener onSocialContentListFetch;
		String url;

		public SociaContentListTask(SocialContentListener onSocialContentListFetch, String url) {
			this.onSocialContentListFetch = onSocialContentListFetch;
			this.url = url;
		}

		@Override
		protected SocialFeedListResponse doInBackground(String... params) {
			SocialFeedListResponse responseVideo = new SocialFeedListResponse();
			try {
				if (Utils.isConnected(context)) {
					responseVideo = BFMAPIManager.getInstance().getSocialContent(url, key);
				} else {
					responseVideo.setError(new Error(ErrorType.NOT_COONECTED));
				}

			} catch (BFMNetworkException e) {
				responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				responseVideo.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			} catch (Exception e) {
				responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			}
			return responseVideo;
		}

		@Override
		protected void onPostExecute(SocialFeedListResponse result) {
			onSocialContentListFetch.onResponse(result.getError(), result);
		}
	}

	/**
	 * 
	 * Helper class for fetching social feed info
	 * 
	 */
	private class SociaInfoTask extends AsyncTask<String, Void, SocialInfoResponse> {

	/**
	 * Unlike the list tasks, this one makes no connectivity check before calling the API.
	 */
	SocialInfoListener socialInfoListener;
	String info_url;

	public SociaInfoTask(SocialInfoListener socialInfoListener, String info_url) {
		this.socialInfoListener = socialInfoListener;
		this.info_url = info_url;
	}

	@Override
	protected SocialInfoResponse doInBackground(String... params) {
		SocialInfoResponse socialInfoResponse = new SocialInfoResponse();
		try {
			socialInfoResponse = BFMAPIManager.getInstance().getSocialInfo(info_url, key);
		} catch (BFMNetworkException e) {
			socialInfoResponse.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			socialInfoResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			socialInfoResponse.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		} catch (Exception e) {
			socialInfoResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		}
		return socialInfoResponse;
	}

	@Override
	protected void onPostExecute(SocialInfoResponse result) {
		socialInfoListener.onResponse(result.getError(), result);
	}
}

	/**
	 * 
	 * Helper class for fetching a single social post
	 * 
	 */
	private class SociaContentDetailTask extends AsyncTask<String, Void, Social> {

		/**
		 * No connectivity check; every failure becomes an Error on an empty Social object.
		 */
		SocialDetailListener socialDetailListener;
		String url;

		public SociaContentDetailTask(SocialDetailListener socialDetailListener, String url) {
			this.socialDetailListener = socialDetailListener;
			this.url = url;
		}

		@Override
		protected Social doInBackground(String... params) {
			Social response = new Social();
			try {
				response = BFMAPIManager.getInstance().getSocialDetail(url, key);
			} catch (BFMNetworkException e) {
				response.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				response.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				response.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			} catch (Exception e) {
				response.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			}
			return response;
		}

		@Override
		protected void onPostExecute(Social result) {
			socialDetailListener.onResponse(result.getError(), result);
		}
	}

	/**
	 * 
	 * Helper class for fetching comments of a social post
	 * 
	 */
	private class SociaCommentListTask extends AsyncTask<String, Void, SocialCommentsResponse> {

		/**
		 * Checks connectivity first; the API exceptions map to the same error types as in the
		 * other social tasks.
		 */
		SocialCommentListener socialCommentListener;
		String url;

		public SociaCommentListTask(SocialCommentListener socialCommentListener, String url) {
			this.socialCommentListener = socialCommentListener;
			this.url = url;
		}

		@Override
		protected SocialCommentsResponse doInBackground(String... params) {
			SocialCommentsResponse responseVideo = new SocialCommentsResponse();
			try {
				if (Utils.isConnected(context)) {
					responseVideo = BFMAPIManager.getInstance().getFeedComments(url, key);
				} else {
					responseVideo.setError(new Error(ErrorType.NOT_COONECTED));
				}

			} catch (BFMNetworkException e) {
				responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				responseVideo.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			} catch (Exception e) {
				responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			}
			return responseVideo;
		}

		@Override
		protected void onPostExecute(SocialCommentsResponse result) {
			socialCommentListener.onResponse(result.getError(), result);
		}
	}

	/**
	 * 
	 * Helper class for fetching likes of a social post
	 * 
	 */
	private class SociaLikeListTask extends AsyncTask<String, Void, SocialLikesResponse> {

		/**
		 * Same pattern as SociaCommentListTask, for likes.
		 */
		SocialLikeListener socialLikeListener;
		String url;

		public SociaLikeListTask(SocialLikeListener socialLikeListener, String url) {
			this.socialLikeListener = socialLikeListener;
			this.url = url;
		}

		@Override
		protected SocialLikesResponse doInBackground(String... params) {
			SocialLikesResponse responseVideo = new SocialLikesResponse();
			try {
				if (Utils.isConnected(context)) {
					responseVideo = BFMAPIManager.getInstance().getFeedLikes(url, key);
				} else {
					responseVideo.setError(new Error(ErrorType.NOT_COONECTED));
				}

			} catch (BFMNetworkException e) {
				responseVideo.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				responseVideo.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			} catch (Exception e) {
				responseVideo.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			}
			return responseVideo;
		}

		@Override
		protected void onPostExecute(SocialLikesResponse result) {
			socialLikeListener.onResponse(result.getError(), result);
		}
	}

	/**
	 * 
	 * Helper class for sending session, video and share analytics calls
	 * 
	 */
	private class TrackerActivity extends AsyncTask<Object, Void, String> {

		/**
		 * Selectors for the switch in doInBackground. Their values matter only in that they must
		 * differ from one another.
		 */
		private static final int SESSION_START = 8;
		private static final int VIDEO_START = 2;
		private static final int VIDEO_SHARED = 5;
		private static final int VIDEO_END = 3;
		private static final int SESSION_END = 1;
		private static final int EVENT = 10;

		/**
		 * videoEntity is needed for VIDEO_START and VIDEO_SHARED, and shareTo for VIDEO_SHARED;
		 * the other types pass null.
		 */
		VideoEntity videoEntity;
		int activityType;
		String shareTo;

		public TrackerActivity(int activityType, VideoEntity video, String share_to) {
			this.activityType = activityType;
			this.videoEntity = video;
			this.shareTo = share_to;
		}

		@Override
		protected String doInBackground(Object... params) {
			// Returns the session id for SESSION_START and null for the other types, and
			// onPostExecute ignores the value. Any exception is printed and swallowed.
			String response = null;
			try {
				switch (activityType) {
					// Ending the stored session first closes a session left open earlier, stamped
					// with its last activity time, before a new id is stored.
					case SESSION_START: {
						// if previous session is found send session end
						sendSessionEndOld();
						String url = String.format(session_start_end_url, "start", uuid,isNew,latitude,longitude,iDFA);
						System.out.println(latitude+" test "+longitude+" start "+iDFA);
						response = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
						// The server's reply is kept as the session id, together with
						// lastAccessTime.
						if (response != null) {
							Editor editor = sessionPref.edit();
							editor.putString("session", response);
							editor.putLong("lastAccessTime", System.currentTimeMillis());
							editor.commit();
						} else {
							Logger.logInfo(TAG, "Session Start failed");
						}
					}
					break;
					// Nothing is sent if no session is stored. After sending, the whole session
					// file is cleared, including any video in progress.
					case SESSION_END: {
						// get session id
						String session = sessionPref.getString("session", null);
						if (session != null) {
							String url = String.format(session_start_end_url, "end", uuid,isNew,latitude,longitude,iDFA);
							url = url + "&session_id=" + session;
							BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
							Editor editor = sessionPref.edit();
							editor.clear();
							editor.commit();
						}
					}
					break;
					case VIDEO_START: {

						// If no session is stored, one is started here so the play can be tied to
						// it.
						String session = sessionPref.getString("session", null);

						if (session == null) {
							String url = String.format(session_start_end_url, "start", uuid,isNew,latitude,longitude,iDFA);
							session = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
							if (session != null) {
								Editor editor = sessionPref.edit();
								editor.putString("session", session);
								editor.putLong("lastAccessTime", System.currentTimeMillis());
								editor.commit();
							}
						}

						// start the video
						String url = String.format(video_start_end_url, "play", uuid, session);
						// video_start_end_url takes play, uuid and the session id, and the video's
						// global id follows as i.
						url = url + "&i=" + videoEntity.getGlobalId();
						String video_play_id = null;
						String videoId = sessionPref.getString("videoId", null);
						String videoPlayId = sessionPref.getString("video_play_id", null);
						Long videoPlayTime = sessionPref.getLong("lastAccessTimeVideo", 0);
						// A repeated start of the same video within two minutes of its last stored
						// play returns before sending or storing anything. For example, restarting
						// the same id after 90 s sends nothing, while after 150 s a new play is
						// sent and its id replaces the old one.
						if (videoId != null) {
							if (videoPlayId != null && videoId.equals(videoEntity.getGlobalId()) && videoPlayTime != 0) {
								if (!doVideoPlayApiCall(videoPlayTime)) {
									return null;
								} else {
									video_play_id = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
								}

							} else {
								video_play_id = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
							}

						} else {
							video_play_id = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
						}
						// State read by VIDEO_END. lastAccessTime also marks when this play began,
						// because VIDEO_END measures from it.
						Editor editor = sessionPref.edit();
						editor.putString("videoId", videoEntity.getGlobalId());
						editor.putString("video_play_id", video_play_id);
						editor.putInt("video_duraction", videoEntity.getLengthInSeconds());
						editor.putLong("lastAccessTime", System.currentTimeMillis());
						editor.putLong("lastAccessTimeVideo", System.currentTimeMillis());
						editor.commit();
					}
					break;
					// Does nothing unless a video start is stored. The watched time is the number
					// of seconds since lastAccessTime, capped at the stored length when that is
					// non-zero. With the last access 200 s ago and a length of 180, duration is
					// 180; 60 s ago gives 60.
					case VIDEO_END: {
						String videoId = sessionPref.getString("videoId", null);
						if (videoId != null) {
							Long lastAccessTime = sessionPref.getLong("lastAccessTime", 0);
							int durationOfVideo = sessionPref.getInt("video_duraction", 0);
							String playId = sessionPref.getString("video_play_id", null);
							String session = sessionPref.getString("session", null);
							Long currentTime = System.currentTimeMillis();
							// Shares also move lastAccessTime, so a share during playback shortens
							// the time measured here.
							Long duration = ((currentTime - lastAccessTime) / 1000);
							if (durationOfVideo != 0) {
								if (duration > durationOfVideo) {
									duration = Long.valueOf(durationOfVideo);
								}
							}
	
							// A missing session is started here too, so the end call has a session
							// id to send.
							if (session == null) {
								String url = String.format(session_start_end_url, "start", uuid,isNew,latitude,longitude,iDFA);
								session = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
								if (session != null) {
									Editor editor = sessionPref.edit();
									editor.putString("session", session);
									editor.putLong("lastAccessTime", System.currentTimeMillis());
									editor.commit();
								}
							}
							String url = String.format(video_start_end_url, "end", uuid, session);
							url = url + "&play_id=" + playId + "&duration=" + duration;
							BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
							// Removing the video keys makes a second end call send nothing; the
							// session itself is kept.
							Editor editor = sessionPref.edit();
							editor.putLong("lastAccessTime", System.currentTimeMillis());
							editor.remove("videoId");
							editor.remove("video_play_id");
							editor.remove("video_duraction");
							editor.commit();
						}
						break;
					}
					case VIDEO_SHARED: {
						// Sends the uuid, share target and video global id, then refreshes
						// lastAccessTime.
						String url = String.format(share_url, uuid, shareTo, videoEntity.getGlobalId());
						BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
						Editor editor = sessionPref.edit();
						editor.putLong("lastAccessTime", System.currentTimeMillis());
						editor.commit();
					}
					break;
					case EVENT: {
						String url = String.format(event_url, uuid);
						BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
						Editor editor = sessionPref.edit();
						editor.putLong("lastAccessTime", System.currentTimeMillis());
						editor.commit();
					}
					break;
	
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			return response;
		}

		/**
		 * Sends a session end for a previously stored session and clears it
		 */
		private void sendSessionEndOld() {
			// get session id
			String session = sessionPref.getString("session", null);
			// The end time sent is the stored lastAccessTime, or the current time if none is
			// stored. It is formatted in the device's default time zone as yyyy-MM-dd'T'HH:mm:ss
			// and URL-encoded.
			Long timeStamp = sessionPref.getLong("lastAccessTime", System.currentTimeMillis());
			if (session != null && timeStamp != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				Date date = new Date(timeStamp);
				String url = String.format(session_start_end_url, "end", uuid,isNew, latitude,longitude,iDFA);
				url = url + "&session_id=" + session + "&end-time=" + URLEncoder.encode(sdf.format(date));
				System.out.println(latitude+" test "+longitude+iDFA);
				BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
				// Clears the whole session file, including any stored video, so the new session
				// starts from empty state.
				Editor editor = sessionPref.edit();
				editor.clear();
				editor.commit();

			}
		}

		@Override
		protected void onPostExecute(String response) {
			return;
		}

	}

	/**
	 * 
	 * Helper class for sending an analytics event
	 * 
	 */
	private class EventTracker extends AsyncTask<Object, Void, String> {

		/**
		 * Category and action are required; label and value are each appended only when present.
		 */
		private String event_category;
		private String event_action;
		private String event_label;
		private Float event_value;

		public EventTracker(String event_category, String event_action, String event_label, Float event_value) {
			this.event_category = event_category;
			this.event_action = event_action;
			this.event_label = event_label;
			this.event_value = event_value;
		}

		@Override
		protected String doInBackground(Object... params) {
			// Category and action fill the event URL. The reply is not kept, and the method
			// returns null in every case.
			String response = null;
			try {
				StringBuilder baseurlString = new StringBuilder(String.format(event_url, uuid, event_category, event_action));
				if (Utils.isNotEmpty(event_label)) {
					baseurlString.append("&event_label=").append(event_label);
				}
				if (event_value != null) {
					baseurlString.append("&event_value=").append(event_value);
				}

				BFMAPIManager.getInstance().fetchFromUrlNoException(baseurlString.toString(), key);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

	}

	/**
	 * 
	 * Helper class for register/update analytics
	 * 
	 */
	private class RegisterUpdateTask extends AsyncTask<Void, Void, String> {

		/**
		 * update chooses the updated log kind over register. This currentVersion is the text form,
		 * and it hides the outer int field.
		 */
		boolean update;
		String currentVersion;

		public RegisterUpdateTask(boolean update, String currentVersion) {
			this.update = update;
			this.currentVersion = currentVersion;
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			try {
				// The log kind fills the first slot of registration_url and the uuid the second.
				String url = String.format(registration_url, (update) ? "updated" : "register", uuid);
				response = BFMAPIManager.getInstance().fetchFromUrlNoException(url, key);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return response;

		}

		@Override
		protected void onPostExecute(String response) {
			// The version is saved only after a reply, so a failed register or update is tried
			// again the next time an instance is built.
			if (response != null) {
				Editor editor = sdkPref.edit();
				editor.putString("version", (currentVersion + ""));
				editor.commit();

			} else {
				Logger.logInfo(TAG, "Register/Update  failed");
			}
		}

	}

	/**
	 * Helper class to log the user in with email and password
	 * 
	 */
	private class LoginTask extends AsyncTask<String, Void, UserApiResponse> {

		/**
		 * Sends email, password, platform, device and uuid. Both LOGIN_SUCCESSFULLY and
		 * USER_NOT_CONFIRMED store the session with the code as the user status, so an unconfirmed
		 * user counts as logged in but canComment returns false. Only the three API exceptions are
		 * turned into errors.
		 */
		LoginListener onLoginResponse;
		String email;
		String password;

		public LoginTask(LoginListener onLoginResponse, String email, String password) {
			this.onLoginResponse = onLoginResponse;
			this.email = email;
			this.password = password;
		}

		@Override
		protected UserApiResponse doInBackground(String... params) {
			UserApiResponse channelData = new UserApiResponse();
			try {
				if (Utils.isConnected(context)) {
					UserLoginRequest loginRequest = new UserLoginRequest(email, password, platform_uncoded, device_model, uuid);
					channelData = BFMAPIManager.getInstance().login(loginRequest, user_login_url, key);
					if (channelData.getResponseCode() == LOGIN_SUCCESSFULLY || channelData.getResponseCode() == USER_NOT_CONFIRMED) {
						Editor editor = userPref.edit();
						editor.putString(PREF_USER_SDK_LOGIN_KEY, channelData.getLoginKey());
						editor.putString(PREF_USER_SDK_LOGIN_ID, channelData.getId());
						editor.putString(PREF_USER_SDK_LOGIN_NAME, channelData.getFirstName());
						editor.putString(PREF_USER_SDK_LOGIN_THUMB, channelData.getThumb());
						editor.putInt(PREF_USER_SDK_LOGIN_STATUS, channelData.getResponseCode());
						editor.commit();
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserApiResponse result) {
			onLoginResponse.onLoginResponse(result.getError(), result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Helper class to register/log in a Facebook user
	 * 
	 */
	private class FacebookLoginTask extends AsyncTask<String, Void, UserApiResponse> {

		/**
		 * Sets the request's platform, uuid, device and source type, then calls register. Only
		 * SUCCESSFULLY_REGISTERED stores the session. The user status is not written, so it keeps
		 * its previous or default value.
		 */
		LoginListener onLoginResponse;
		UserRegisterRequest loginRequest;

		public FacebookLoginTask(LoginListener onLoginResponse, UserRegisterRequest loginRequest) {
			this.onLoginResponse = onLoginResponse;
			this.loginRequest = loginRequest;
		}

		@Override
		protected UserApiResponse doInBackground(String... params) {
			UserApiResponse channelData = new UserApiResponse();
			try {
				loginRequest.setPlatform(platform_uncoded);
				loginRequest.setUuid(uuid);
				loginRequest.setDeviceDetail(device_model);
				loginRequest.setSourceType(UserSourceType.FACEBOOK);

				channelData = BFMAPIManager.getInstance().register(loginRequest, user_register_url, key);

				if (channelData.getResponseCode() == SUCCESSFULLY_REGISTERED) {
					Editor editor = userPref.edit();
					editor.putString(PREF_USER_SDK_LOGIN_KEY, channelData.getLoginKey());
					editor.putString(PREF_USER_SDK_LOGIN_ID, channelData.getId());
					editor.putString(PREF_USER_SDK_LOGIN_NAME, channelData.getFirstName());
					// If the server sends no thumb, a profile picture URL is built from the
					// request's source id.
					if (channelData.getThumb() != null) {
						editor.putString(PREF_USER_SDK_LOGIN_THUMB, channelData.getThumb());
					} else {
						editor.putString(PREF_USER_SDK_LOGIN_THUMB, "https://graph.facebook.com/" + loginRequest.getSourceId() + "/picture?type=normal");
					}
					editor.commit();

				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserApiResponse result) {
			onLoginResponse.onLoginResponse(result.getError(), result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Helper class to fetch user info and store the user status
	 * 
	 */
	private class UserinfoTask extends AsyncTask<String, Void, UserInfoResponse> {

		/**
		 * Refreshes the stored status from the server's user status. ACTIVE stores
		 * LOGIN_SUCCESSFULLY, BANNED and DISABLED both store USER_BANNED, CONFIRMATION_PENDING
		 * stores USER_NOT_CONFIRMED, and any other value leaves it unchanged.
		 */
		UserInfoListener userInfoListener;
		String id;

		public UserinfoTask(UserInfoListener userInfoListener, String id) {
			this.userInfoListener = userInfoListener;
			this.id = id;
		}

		@Override
		protected UserInfoResponse doInBackground(String... params) {
			UserInfoResponse channelData = new UserInfoResponse();
			try {
				if (Utils.isConnected(context)) {
					// The user id comes from the caller, while the login key is read fresh from
					// userPref.
					channelData = BFMAPIManager.getInstance().getUserInfo(user_info_url + "&id=" + id + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null), key);
					if (channelData != null) {
						if (UserStatus.ACTIVE == channelData.getUserStatus()) {
							Editor editor = userPref.edit();
							editor.putInt(PREF_USER_SDK_LOGIN_STATUS, LOGIN_SUCCESSFULLY);
							editor.commit();
						} else if (UserStatus.BANNED == channelData.getUserStatus()) {
							Editor editor = userPref.edit();
							editor.putInt(PREF_USER_SDK_LOGIN_STATUS, USER_BANNED);
							editor.commit();
						} else if (UserStatus.DISABLED == channelData.getUserStatus()) {
							Editor editor = userPref.edit();
							editor.putInt(PREF_USER_SDK_LOGIN_STATUS, USER_BANNED);
							editor.commit();
						} else if (UserStatus.CONFIRMATION_PENDING == channelData.getUserStatus()) {
							Editor editor = userPref.edit();
							editor.putInt(PREF_USER_SDK_LOGIN_STATUS, USER_NOT_CONFIRMED);
							editor.commit();
						}
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserInfoResponse result) {
			userInfoListener.onUserInfoFetch(result.getError(), result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Helper class to call a user API for the logged in user
	 * 
	 */
	private class UserApiTask extends AsyncTask<String, Void, UserApiResponse> {

		/**
		 * Needs both a connection and a stored login key. id and login_key are appended to the URL
		 * the caller built.
		 */
		UserAPIListener userInfoListener;
		String url;
		Object pass;

		public UserApiTask(UserAPIListener userInfoListener, String url, Object pass) {
			this.userInfoListener = userInfoListener;
			this.url = url;
			this.pass = pass;
		}

		@Override
		protected UserApiResponse doInBackground(String... params) {
			UserApiResponse channelData = new UserApiResponse();
			try {
				if (Utils.isConnected(context)) {
					if (isLogin()) {
						channelData = BFMAPIManager.getInstance().getUserAPI(url + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null), key);
					} else {
						channelData.setError(new Error(ErrorType.NOT_LOGGED_IN));
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserApiResponse result) {
			// pass is attached on the UI thread so the listener gets the entity the call was made
			// for. A null pass, as from removeAll, leaves the response unchanged.
			if (pass != null) {
				result.setPass(pass);
			}
			userInfoListener.onResponse(result.getError(), result);
			super.onPostExecute(result);
		}
	}

	/**
	 * 
	 * Helper class for fetching channels
	 * 
	 */
	private class ChannelFetchTask extends AsyncTask<String, Void, ChannelData> {

	/**
	 * Checks connectivity, then fetches the channel list. The listener receives the error and the
	 * channels taken from the response.
	 */
	public ChannelFetchTask(ChannelsFetchListener onChannelFetch) {
		this.onChannelFetch = onChannelFetch;
	}

	ChannelsFetchListener onChannelFetch;

	@Override
	protected ChannelData doInBackground(String... params) {
		ChannelData channelData = new ChannelData();
		try {
			if (Utils.isConnected(context)) {
				channelData = BFMAPIManager.getInstance().getChannels(channel_fetch_url, key);
			} else {
				channelData.setError(new Error(ErrorType.NOT_COONECTED));
			}

		} catch (BFMNetworkException e) {
			channelData.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		}
		return channelData;
	}

	@Override
	protected void onPostExecute(ChannelData result) {
		onChannelFetch.onChannelFetch(result.getError(), result.getChannels());
		super.onPostExecute(result);
	}
}

	/**
	 * 
	 * Helper class for fetching groups along with ad config and app info
	 * 
	 */
	private class GroupFetchTask extends AsyncTask<String, Void, GroupResponse> {

	/**
	 * Same steps as getGroupsSync, run off the UI thread, with the groups handed to
	 * OnGroupResponse.
	 */
	public GroupFetchTask(GroupsFetchListener onGroupsFetch) {
		this.onGroupsFetch = onGroupsFetch;
	}

	GroupsFetchListener onGroupsFetch;

	@Override
	protected GroupResponse doInBackground(String... params) {
		GroupResponse channelData = new GroupResponse();
		try {
			if (Utils.isConnected(context)) {
				channelData = BFMAPIManager.getInstance().getGroups(group_fetch_url, key);
				// The two caches are filled only when still null, so an earlier loadAdConfig or
				// loadAppinfo result is not replaced.
				if (adConfig == null) {
					adConfig = BFMAPIManager.getInstance().loadAdConfig(ad_config_url, key);
				}
				if (appInfo == null) {
					appInfo = BFMAPIManager.getInstance().loadAppInfo(app_info_url, key);
				}
			} else {
				channelData.setError(new Error(ErrorType.NOT_COONECTED));
			}

		} catch (BFMNetworkException e) {
			channelData.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		}
		return channelData;
	}

	@Override
	protected void onPostExecute(GroupResponse result) {
		onGroupsFetch.OnGroupResponse(result.getError(), result);
		super.onPostExecute(result);
	}
}

	/**
	 * status becomes true only when the reply's status equals success, ignoring case. The action
	 * type is handed back to the listener with the result.
	 */
	private class VineUserTask extends AsyncTask<String, Void, VineResponse> {

	public VineUserTask(VineUserListner socialInfoListener, String info_url, VineActionType actionType) {
		this.socialInfoListener = socialInfoListener;
		this.info_url = info_url;
		this.actionType = actionType;
	}

	VineUserListner socialInfoListener;
	String info_url;
	VineActionType actionType;

	@Override
	protected VineResponse doInBackground(String... params) {
		VineResponse vineUserResponse = new VineResponse();
		try {
			GenericResponseClient responseClient = BFMAPIManager.getInstance().vineSocialAction(info_url, key);
			if (responseClient.getStatus().equalsIgnoreCase("success")) {
				vineUserResponse.setStatus(true);
			}
		} catch (BFMNetworkException e) {
			vineUserResponse.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			vineUserResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			vineUserResponse.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		} catch (Exception e) {
			vineUserResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		}
		return vineUserResponse;

	}

	@Override
	protected void onPostExecute(VineResponse result) {
		socialInfoListener.onResponse(result.getError(), result, actionType);
	}
}

	/**
	 * Works like VineUserTask, and also returns socialId so the listener can match the reply to
	 * its post.
	 */
	private class VineSocialTask extends AsyncTask<String, Void, VineResponse> {

		public VineSocialTask(VineSocialListner vineSocialListner, String info_url, VineActionType actionType, String socialId) {
			this.vineSocialListner = vineSocialListner;
			this.info_url = info_url;
			this.actionType = actionType;
			this.socialId = socialId;
		}

		VineSocialListner vineSocialListner;
		String info_url;
		VineActionType actionType;
		String socialId;

		@Override
		protected VineResponse doInBackground(String... params) {
			VineResponse vineSocialResponse = new VineResponse();
			try {
				GenericResponseClient responseClient = BFMAPIManager.getInstance().vineSocialAction(info_url, key);
				if (responseClient.getStatus().equalsIgnoreCase("success")) {
					vineSocialResponse.setStatus(true);
				}
			} catch (BFMNetworkException e) {
				vineSocialResponse.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				vineSocialResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				vineSocialResponse.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			} catch (Exception e) {
				vineSocialResponse.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			}
			return vineSocialResponse;

		}

		@Override
		protected void onPostExecute(VineResponse result) {
			vineSocialListner.onResponse(result.getError(), result, actionType, socialId);
		}
	}

	/**
	 * Helper class to request a password reset
	 * 
	 */
	private class ForgetPasswordTask extends AsyncTask<String, Void, BooleanResponse> {

	/**
	 * The email is appended as given. A success status, ignoring case, sets the result to true.
	 */
	ForgetPasswordListener onLoginResponse;
	String email;

	public ForgetPasswordTask(ForgetPasswordListener onLoginResponse, String email) {
		this.onLoginResponse = onLoginResponse;
		this.email = email;
	}

	@Override
	protected BooleanResponse doInBackground(String... params) {
		BooleanResponse channelData = new BooleanResponse();
		try {
			if (Utils.isConnected(context)) {

				GenericResponseClient responseClient = BFMAPIManager.getInstance().forget(user_forget_url + "&email=" + email, key);
				if (responseClient.getStatus().equalsIgnoreCase("success")) {
					channelData.setStatus(true);
				}

			} else {
				channelData.setError(new Error(ErrorType.NOT_COONECTED));
			}
		} catch (BFMNetworkException e) {
			channelData.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		}
		return channelData;
	}

	@Override
	protected void onPostExecute(BooleanResponse result) {
		onLoginResponse.onForgetPasswordResponse(result.getError(), result);
		super.onPostExecute(result);
	}
}

	/**
	 * Helper class to log in to Vine
	 * 
	 */
	private class vineLoginTask extends AsyncTask<String, Void, VineLoginResponse> {

	/**
	 * Posts a VineLoginRequest with the user name and password. The result is true only on a
	 * success status. The URL already carries the uuid as device_token.
	 */
	VineLoginListner vineLoginListner;
	String info_url;
	String userName;
	String password;

	public vineLoginTask(VineLoginListner vineLoginListner, String email, String password, String url) {
		this.vineLoginListner = vineLoginListner;
		this.info_url = url;
		this.userName = email;
		this.password = password;
	}

	@Override
	protected VineLoginResponse doInBackground(String... params) {
		VineLoginResponse responseClient = new VineLoginResponse();
		try {
			VineLoginRequest loginRequest = new VineLoginRequest(userName, password);
			responseClient = BFMAPIManager.getInstance().vineLogin(loginRequest, info_url, key);
			if (responseClient.getStatus().equalsIgnoreCase("success")) {
				responseClient.setResult(true);
			}
		} catch (BFMNetworkException e) {
			responseClient.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			responseClient.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			responseClient.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		} catch (Exception e) {
			responseClient.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		}

		return responseClient;

	}

	@Override
	protected void onPostExecute(VineLoginResponse result) {
		vineLoginListner.onResponse(result.getError(), result);
	}
}

	/**
	 * Helper class to register a new user
	 * 
	 */
	private class RegisterTask extends AsyncTask<String, Void, UserApiResponse> {

	/**
	 * Sets source type DIRECT and calls register. It writes nothing to userPref, so registering
	 * alone does not make isLogin true.
	 */
	RegisterListener onRegisterResponse;
	UserRegisterRequest userRegisterRequest;

	public RegisterTask(RegisterListener onRegisterResponse, UserRegisterRequest userRegisterRequest) {
		this.onRegisterResponse = onRegisterResponse;
		this.userRegisterRequest = userRegisterRequest;
	}

	@Override
	protected UserApiResponse doInBackground(String... params) {
		UserApiResponse channelData = new UserApiResponse();
		try {
			if (Utils.isConnected(context)) {

				userRegisterRequest.setPlatform(platform_uncoded);
				userRegisterRequest.setUuid(uuid);
				userRegisterRequest.setDeviceDetail(device_model);
				userRegisterRequest.setSourceType(UserSourceType.DIRECT);
				channelData = BFMAPIManager.getInstance().register(userRegisterRequest, user_register_url, key);
			} else {
				channelData.setError(new Error(ErrorType.NOT_COONECTED));
			}
		} catch (BFMNetworkException e) {
			channelData.setError(new Error(ErrorType.NETWORK_FAIL));
		} catch (BFMParseException e) {
			channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
		} catch (BFMAccessKeyException e) {
			channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
		}
		return channelData;
	}

	@Override
	protected void onPostExecute(UserApiResponse result) {
		onRegisterResponse.onRegisterResponse(result.getError(), result);
		super.onPostExecute(result);
	}
}

	/**
	 * Helper class to update the user profile
	 * 
	 */
	private class UpdateUserInfoTask extends AsyncTask<String, Void, UserApiResponse> {

		/**
		 * Sends the profile fields that are non-empty and an optional image. After a successful
		 * update it reads the profile back so that the stored name and thumb match the server.
		 */
		UserUpdateListener onUpdateResponse;
		String firstName;
		String lastName;
		String location;
		String gender;
		String dob;
		Bitmap image;

		public UpdateUserInfoTask(UserUpdateListener onLoginResponse, String firstName, String lastName, String location, String gender, String dob, Bitmap image) {
			this.onUpdateResponse = onLoginResponse;
			this.firstName = firstName;
			this.lastName = lastName;
			this.location = location;
			this.dob = dob;
			this.gender = gender;
			this.image = image;
		}

		@Override
		protected UserApiResponse doInBackground(String... params) {
			UserApiResponse channelData = new UserApiResponse();
			try {
				if (Utils.isConnected(context)) {
					String url = user_update_url;
					ByteArrayBody bab = null;
					// The image is compressed to PNG and sent as user.png, and the URL switches to
					// the image endpoint.
					if (image != null) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						image.compress(Bitmap.CompressFormat.PNG, 100, bos);
						byte[] byte_arr = bos.toByteArray();
						bab = new ByteArrayBody(byte_arr, "user.png");
						url = user_update_url_image;

					}
					String id = getUserId();
					// This local key is the login key and hides the SDK key field. That is why the
					// API calls below name VideoSDK.this.key; without the qualifier the login key
					// would be sent as the access key.
					String key = userPref.getString(PREF_USER_SDK_LOGIN_KEY, null);
					StringBuffer urlBuildr = new StringBuffer(url + "&user_id=" + id + "&login_key=" + key);
					// First name, last name and country are encoded; dob and gender are appended
					// as given.
					if (Utils.isNotEmpty(firstName)) {
						urlBuildr.append("&first_name=" + Utils.encodeCustom(firstName));
					}
					if (Utils.isNotEmpty(lastName)) {
						urlBuildr.append("&last_name=" + Utils.encodeCustom(lastName));
					}
					if (Utils.isNotEmpty(location)) {
						urlBuildr.append("&country=" + Utils.encodeCustom(location));
					}
					if (Utils.isNotEmpty(dob)) {
						urlBuildr.append("&dob=" + dob);
					}
					if (Utils.isNotEmpty(gender)) {
						urlBuildr.append("&gender=" + gender);
					}

					if (bab != null) {
						channelData = BFMAPIManager.getInstance().updateWithImage(urlBuildr.toString(), VideoSDK.this.key, bab);
					} else {
						channelData = BFMAPIManager.getInstance().update(urlBuildr.toString(), VideoSDK.this.key);
					}
					// After a successful update the profile is read back. On SUCCESS the stored
					// name is refreshed, and so is the thumb when present. The user is attached to
					// the response in either case.
					if (channelData.getResponseCode() == SUCCESSFULLY_UPDATED) {
						UserInfoResponse userInfoResponse = BFMAPIManager.getInstance().getUserInfo(user_info_url + "&id=" + id + "&login_key=" + key, VideoSDK.this.key);
						if (userInfoResponse.getStatus().equals("SUCCESS")) {
							Editor editor = userPref.edit();
							editor.putString(PREF_USER_SDK_LOGIN_NAME, userInfoResponse.getFirstName());
							if (userInfoResponse.getThumb() != null) {
								editor.putString(PREF_USER_SDK_LOGIN_THUMB, userInfoResponse.getThumb());
							}
							editor.commit();
						}
						channelData.setUser(userInfoResponse);
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserApiResponse result) {
			onUpdateResponse.onUpdateResponse(result.getError(), result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Helper class to fetch the home channel
	 * 
	 */
	private class HomeFetchTask extends AsyncTask<String, Void, HomeChannel> {

	/**
	 * Only the access key exception is caught. Offline gives a null result with NOT_COONECTED. The
	 * listener receives the error field and the raw home channel.
	 */
	public HomeFetchTask(BFBListener onGroupsFetch) {
		this.bfbListener = onGroupsFetch;
	}

	BFBListener bfbListener;
	Error error;

	@Override
	protected HomeChannel doInBackground(String... params) {
		HomeChannel channelData = null;
		try {
			if (Utils.isConnected(context)) {
				channelData = BFMAPIManager.getInstance().loadHome(app_home_url, key);
			} else {
				error = new Error(ErrorType.NOT_COONECTED);
			}

		} catch (BFMAccessKeyException e) {
			error = new Error(ErrorType.ACCESS_KEY_INCORRECT);
		}
		return channelData;
	}

	@Override
	protected void onPostExecute(HomeChannel result) {
		bfbListener.onResponse(error, result);
		super.onPostExecute(result);
	}
}

	/**
	 * Helper class to fetch comments and mark the ones written by the logged in user
	 * 
	 */
	private class CommentsFetchTask extends AsyncTask<String, Void, UserCommentListResponse> {

		/**
		 * When someone is logged in, marks as owned each comment and each latest reply whose user
		 * id equals the stored id.
		 */
		private VideoCommentListListener onCommentFetch;

		private String url;

		public CommentsFetchTask(VideoCommentListListener onCommentFetch, String url) {
			this.onCommentFetch = onCommentFetch;
			this.url = url;
		}

		@Override
		protected UserCommentListResponse doInBackground(String... params) {
			UserCommentListResponse channelData = new UserCommentListResponse();
			try {
				if (Utils.isConnected(context)) {
					String userId = getUserId();
					channelData = BFMAPIManager.getInstance().getComments(url, key);
					// Ownership is marked only with a stored id, a non-empty list and a stored
					// login key, so anonymous readers get every comment unmarked.
					if (userId != null && !channelData.getComments().isEmpty() && isLogin()) {
						for (UserComment userComment : channelData.getComments()) {
							if (userComment.getUserId().equals(userId)) {
								userComment.setOwner(true);
							}
							for (UserCommentReply reply : userComment.getLatestReplies()) {
								if (reply.getUserId().equals(userId)) {
									reply.setOwner(true);
								}
							}
						}
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserCommentListResponse result) {
			onCommentFetch.onCommentsResponse(result.getError(), result);
		}
	}

	/**
	 * Callback interfaces for the tasks above. Each receives whatever Error the task set and the
	 * response object.
	 */
	public interface UserUpdateListener extends BFMResponse {
		void onUpdateResponse(Error error, UserApiResponse resposne);
	}

	public interface UserInfoListener extends BFMResponse {
		void onUserInfoFetch(Error error, UserInfoResponse resposne);
	}

	public interface UserAPIListener extends BFMResponse {
		void onResponse(Error error, UserApiResponse resposne);
	}

	public interface ForgetPasswordListener extends BFMResponse {
		void onForgetPasswordResponse(Error error, BooleanResponse resposne);
	}

	public interface RegisterListener extends BFMResponse {
		void onRegisterResponse(Error error, UserApiResponse resposne);
	}

	public interface LoginListener extends BFMResponse {
		void onLoginResponse(Error error, UserApiResponse resposne);
	}

	public interface YoutTubeEntityListener extends BFMResponse {
		void onResponse(Error error, YouTubeModel model);
	}

	public interface VideoCommentListListener extends BFMResponse {
		void onCommentsResponse(Error error, UserCommentListResponse model);
	}

	public interface VideoCommentListener extends BFMResponse {
		void onResponse(Error error, UserCommentResponse model);
	}

	/**
	 * Stored for later session URLs; sessions already started keep the values they were sent with.
	 */
	public void setLatitudeLongitude(String latitude,String longitude){
		this.latitude=latitude;
		this.longitude=longitude;
	}
	/**
	 * Sent as iDFA on later session start and end URLs.
	 */
	public void setiDFA(String idfa){
		this.iDFA=idfa;
	}
	
	public AppInfo getAppInfo(){
		return appInfo;
	}
	public AdClientResponse getADConfig(){
		return adConfig;
	}
	public boolean canComment(){
		// Every other stored status, including the default LOGIN_SUCCESSFULLY when nothing is
		// stored, allows commenting.
		if(getUserStatus()==USER_NOT_CONFIRMED){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * followUser and unFollowUser each pick a template filled with the vine access key. The uuid
	 * goes in as device_token, and userId is added when given.
	 */
	public void vineUser(VineUserListner vineListner, VineActionType actionType, String userId, String vineAccessKey) {
		StringBuffer url = null;
		switch (actionType) {
			case followUser:
				url = new StringBuffer(String.format(vine_user_follow_url, vineAccessKey));
				break;
			case unFollowUser:
				url = new StringBuffer(String.format(vine_user_unfollow_url, vineAccessKey));
				break;
	
			default:
				break;
		}
		if (Utils.isNotEmpty(uuid)) {
			url.append("&device_token=" + uuid);
		}
		if (Utils.isNotEmpty(userId)) {
			url.append("&userId=" + userId);
		}
		Utils.execute(new VineUserTask(vineListner, url.toString(), actionType));
	}

	/**
	 * likePost, unlikePost and comment each pick a template filled with the access key; only
	 * comment adds the trimmed, encoded text. postId and device_token follow when present.
	 */
	public void vineSocial(VineSocialListner vineSocialListner, VineActionType vineActionType, String comment, String socialId, String vineAccessKey) {
		StringBuffer url = null;
		switch (vineActionType) {
			case likePost:
				url = new StringBuffer(String.format(vine_social_like_url, vineAccessKey));
				break;
			case unlikePost:
				url = new StringBuffer(String.format(vine_social_unLike_url, vineAccessKey));
				break;
			case comment:
				url = new StringBuffer(String.format(vine_social_comment_url, vineAccessKey));
				if (Utils.isNotEmpty(comment)) {
					url.append("&comment=" + Utils.encodeCustom(comment.trim()));
				}
				break;
	
			default:
				break;
		}
		if (Utils.isNotEmpty(socialId)) {
			url.append("&postId=" + socialId);
		}
		if (Utils.isNotEmpty(uuid)) {
			url.append("&device_token=" + uuid);
		}
		Utils.execute(new VineSocialTask(vineSocialListner, url.toString(), vineActionType, socialId));
	}

	public void vineLogin(VineLoginListner vineLoginListner, String email, String password) {
		// The uuid fills the device_token slot; the credentials travel in the request body that
		// vineLoginTask builds.
		StringBuffer url = new StringBuffer(String.format(vine_login_url, uuid));
		Utils.execute(new vineLoginTask(vineLoginListner, email, password, url.toString()));
	}

	/**
	 * Chooses the endpoint and the meaning of the execute parameters in CommentTask and
	 * RSSCommentTask.
	 */
	private enum CommentRequestType {
		CREATE_COMMENT, CREATE_REPLY, VOTEUP, VOTEDOWN, DELETE_COMMENT, DELETE_REPLY
	}

	/**
	 * Needs a connection and a stored login key. For CREATE_REPLY, params holds the text first and
	 * the parent comment id second; for the delete types it holds only the id. A type with no case
	 * sends no request and returns the empty response.
	 */
	private class CommentTask extends AsyncTask<String, Void, UserCommentResponse> {

		public CommentTask(VideoCommentListener onCommentFetch, VideoEntity videoEntity, CommentRequestType type) {
			this.onCommentFetch = onCommentFetch;
			this.videoEntity = videoEntity;
			this.type = type;
		}

		private VideoCommentListener onCommentFetch;

		private VideoEntity videoEntity;

		private CommentRequestType type;

		@Override
		protected UserCommentResponse doInBackground(String... params) {
			UserCommentResponse channelData = new UserCommentResponse();
			try {
				if (Utils.isConnected(context)) {
					if (isLogin()) {
						String url = "";
						switch (type) {
							case CREATE_COMMENT:
								// The text is trimmed and encoded; the content is tied to the
								// video's global id with type and subtype VIDEO.
								url = user_add_comment + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&content_id=" + videoEntity.getGlobalId()
										+ "&content_type=VIDEO&content_subtype=VIDEO" + "&text=" + Utils.encodeCustom(params[0].trim());
								channelData = BFMAPIManager.getInstance().createComment(url, key);
								break;
							case CREATE_REPLY:
								url = user_add_comment_reply + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&comment_id=" + params[1] + "&text="
										+ Utils.encodeCustom(params[0].trim());
								channelData = BFMAPIManager.getInstance().createComment(url, key);
								break;
	
	
							case DELETE_COMMENT:
								url = user_remove_comments + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&comment_id=" + params[0];
								channelData = BFMAPIManager.getInstance().createComment(url, key);
								break;
							case DELETE_REPLY:
								url = user_delete_comment_reply + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&comment_reply_id=" + params[0];
								channelData = BFMAPIManager.getInstance().createComment(url, key);
	
								break;
	
							default:
	
								break;
						}
					} else {
						channelData.setError(new Error(ErrorType.NOT_LOGGED_IN));
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserCommentResponse result) {
			onCommentFetch.onResponse(result.getError(), result);
		}
	}

	/**
	 * Same as CommentTask, except that a new comment is tied to the RssContent id with content
	 * type FEED and subtype RSS.
	 */
	private class RSSCommentTask extends AsyncTask<String, Void, UserCommentResponse> {

		public RSSCommentTask(VideoCommentListener onCommentFetch, RssContent rssContent, CommentRequestType type) {
			this.onCommentFetch = onCommentFetch;
			this.rssContent = rssContent;
			this.type = type;
		}

		private VideoCommentListener onCommentFetch;

		private RssContent rssContent;

		private CommentRequestType type;

		@Override
		protected UserCommentResponse doInBackground(String... params) {
			UserCommentResponse channelData = new UserCommentResponse();
			try {
				if (Utils.isConnected(context)) {
					if (isLogin()) {
						String url = "";
						switch (type) {
							case CREATE_COMMENT:
								url = user_add_comment + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&content_id=" + rssContent.getId()
										+ "&content_type=FEED&content_subtype=RSS" + "&text=" + Utils.encodeCustom(params[0].trim());
								channelData = BFMAPIManager.getInstance().createComment(url, key);
								break;
							case CREATE_REPLY:
								url = user_add_comment_reply + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&comment_id=" + params[1] + "&text=" + Utils.encodeCustom(params[0].trim());
								channelData = BFMAPIManager.getInstance().createComment(url, key);
								break;
	
	
							case DELETE_COMMENT:
								url = user_remove_comments + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&comment_id=" + params[0];
								channelData = BFMAPIManager.getInstance().createComment(url, key);
								break;
							case DELETE_REPLY:
								url = user_delete_comment_reply + "&id=" + getUserId() + "&login_key=" + userPref.getString(PREF_USER_SDK_LOGIN_KEY, null) + "&comment_reply_id=" + params[0];
								channelData = BFMAPIManager.getInstance().createComment(url, key);
	
								break;
	
							default:
	
								break;
						}
					} else {
						channelData.setError(new Error(ErrorType.NOT_LOGGED_IN));
					}
				} else {
					channelData.setError(new Error(ErrorType.NOT_COONECTED));
				}
			} catch (BFMNetworkException e) {
				channelData.setError(new Error(ErrorType.NETWORK_FAIL));
			} catch (BFMParseException e) {
				channelData.setError(new Error(ErrorType.INFO_NOT_RECEIVED));
			} catch (BFMAccessKeyException e) {
				channelData.setError(new Error(ErrorType.ACCESS_KEY_INCORRECT));
			}
			return channelData;
		}

		@Override
		protected void onPostExecute(UserCommentResponse result) {
			onCommentFetch.onResponse(result.getError(), result);
		}
	}

	/**
	 * Account states compared in UserinfoTask to decide which status code is stored locally.
	 */
	public enum UserStatus {
	ACTIVE, CONFIRMATION_PENDING, BANNED, DISABLED
};

}
