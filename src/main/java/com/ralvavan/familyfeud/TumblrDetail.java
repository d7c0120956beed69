/*
 * Shows the detail screen for one Tumblr post. onCreate parses the post from the VIDEO_INTENT
 * extra as JSON, and setupViews fills a list header row with the post and its like, comment and
 * share actions. Below the header, a pull-to-refresh list shows the post's notes, requested
 * through VideoSDK.getSocialLikes and delivered to onResponse. Like, unlike and reblog run in
 * TumblrMiscTask, which shows a progress dialog, makes the Tumblr call off the main thread, then
 * updates the like icon and reloads the notes. When the user is logged out, a login prompt stores
 * the pending post and action, and the auth listeners resume it after authorization.
 */
package com.ralvavan.familyfeud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrovia.api.Error;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.SocialLikeListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.social.MediaSourceType;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialLike;
import com.solrovia.model.social.SocialLikesResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.tumblr.TumblrApplication;
import com.solrovia.tumblr.TumblrAuthListener;
import com.solrovia.tumblr.TumblrKey;
import com.solrovia.util.ParseUtil;
import com.solrovia.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.cache.SocialCache;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TumblrDetail extends FragmentActivity implements
		View.OnClickListener, SocialLikeListener {
	/**
	 * Self reference set first thing in onCreate, so anonymous listeners and inner classes can
	 * pass the activity as a Context or listener.
	 */
	TumblrDetail instance;
	private View list_header;

	private PullToRefreshListView listView;
	ProgressBar facebook_detail_progressbar;

	public TextView name;
	public TextView desc;

	public View social_listing_media;
	public TextView created;
	public ImageView image;
	public ImageView media;
	public ImageView social_video_media;
	public TextView social_listing_item_like;

	public View video_web;
	public TextView video_web_name;
	public TextView video_web_caption;
	public TextView video_web_desc;
	public ImageView video_web_image;

	public ImageView action_like;

	public View link_web;
	public TextView link_web_name;
	public TextView link_web_caption;
	public TextView link_web_desc;
	public ImageView link_web_image;

	public ImageView action_share;

	public ImageView action_comment;

	/**
	 * Nothing in this class increments currentPage, and reloadLikes resets it to 1, so every notes
	 * request asks for the first page of rpp (20) items.
	 */
	private int currentPage = 1;
	private int rpp = 20;

	DisplayImageOptions options;

	private Social social;

	boolean loading = false;

	private VideoListingAdaptor videoListingAdaptor = null;

	/**
	 * Backing list for VideoListingAdaptor, filled only by onResponse: a page 1 result replaces
	 * its contents, and any other page is appended.
	 */
	private List<SocialLike> comments = new ArrayList<SocialLike>();

	private MoPubView mAdView;

	private TumblrApplication tumblrApplication;
	/**
	 * Pending action and post, kept across the login flow: onClick sets them before showing the
	 * login dialog, and the auth listeners read them once authorization finishes.
	 */
	private TumblrAction tumblrAction = null;
	private Social socialAction = null;

	/**
	 * Registered with tumblrApplication when the comment action is tapped while logged out; on
	 * success it opens the comment dialog for the post saved in socialAction.
	 */
	private TumblrAuthListener commentListener = new TumblrAuthListener() {

		@Override
		public void onSuccess(String value) {
			hideDialog();
			showCommentsDialog(socialAction);
		}

		@Override
		public void onError(String value) {
			hideDialog();
			AndroidUtils.showNotificationWarning(
					"Something went wrong, Please try again", instance);
		}

		@Override
		public void onDialogClose() {
			hideDialog();

		}

	};

	/**
	 * Registered when like is tapped while logged out; on success it starts the like or unlike
	 * chosen in onClick. Every callback re-enables action_like, which onClick disabled before
	 * starting.
	 */
	private TumblrAuthListener likeListener = new TumblrAuthListener() {

		@Override
		public void onSuccess(String value) {
			hideDialog();

			// tumblrAction was set to like or unlike in onClick just before this listener was
			// registered; the note value has no case here, so it would start nothing.
			switch (tumblrAction) {
			case like:
				Utils.execute(new TumblrMiscTask(TumblrAction.like,
						socialAction.getHandle(), null));
				break;
			case unlike:
				Utils.execute(new TumblrMiscTask(TumblrAction.unlike,
						socialAction.getHandle(), null));
				break;
			}
			action_like.setEnabled(true);
		}

		@Override
		public void onError(String value) {
			hideDialog();
			action_like.setEnabled(true);
			AndroidUtils.showNotificationWarning(
					"Something went wrong, Please try again", instance);
		}

		@Override
		public void onDialogClose() {
			hideDialog();
			action_like.setEnabled(true);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.tumblr_detail);

		// A missing extra leaves social at its default null, just like the explicit else branch,
		// so both cases lead to finish below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString(Constants.VIDEO_INTENT) != null) {
				social = new Gson().fromJson(
						extras.getString(Constants.VIDEO_INTENT), Social.class);
			}
		} else {
			social = null;
		}

		// appInfo supplies both the Tumblr key and secret and the header colors; the field is
		// declared further down the class.
		appInfo = VideoSDK.getInstance(this).getAppInfo();

		// Without a post or app info, the activity finishes before any view is set up or any notes
		// request is made.
		if (social == null || appInfo == null) {
			finish();
		} else {

			tumblrApplication = TumblrApplication.getInstance(
					this,
					appInfo.getTumblrShareInfo().getKey(),
					appInfo.getTumblrShareInfo().getSecret());

			// One options object is shared by every image load here, header and list rows alike:
			// it caches in memory and on disc, shows the loading drawable meanwhile, and fades
			// images in over 100 ms.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading)
					.resetViewBeforeLoading(false).cacheInMemory(true)
					.cacheOnDisc(true).resetViewBeforeLoading(false)
					.displayer(new FadeInBitmapDisplayer(100)).build();

			loadColors();
			setupViews();
		}
	}

	/**
	 * Applies colors from the server-side getAndroidUI map: header_background to the header, and
	 * header_text to the title and to the back-arrow drawable.
	 */
	private void loadColors() {
		if (appInfo != null) {
			AndroidUtils.setBackgroud(
					appInfo.getAndroidUI().get("header_background"),
					findViewById(R.id.header));
			AndroidUtils.setTextColor(
					appInfo.getAndroidUI().get("header_text"),
					(TextView) findViewById(R.id.header_title));
			AndroidUtils.setDrawableBackground(
					appInfo.getAndroidUI().get("header_text"),
					getResources().getDrawable(R.drawable.header_watch_back));
		}
	}

	private void setupViews() {
		listView = (PullToRefreshListView) findViewById(R.id.video_comments_list);
		findViewById(R.id.header_back).setOnClickListener(this);
		facebook_detail_progressbar = (ProgressBar) findViewById(R.id.facebook_detail_progressbar);
		// Inflated against the list with attachToRoot false, so it gets list layout params but is
		// attached only later through addHeaderView.
		list_header = getLayoutInflater().inflate(
				R.layout.list_item_tumblr, listView.getRefreshableView(), false);
		
		// Must run before initDetails, which binds data and listeners to the views this looks up.
		pupulateHeader();
		//setup the title here
		((TextView) findViewById(R.id.header_title)).setText(social.getHeaderTitle());
		
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(list_header);
		videoListingAdaptor = new VideoListingAdaptor();
		listView.setAdapter(videoListingAdaptor);
		listView.getRefreshableView().setDividerHeight(10);

		// Pulling to refresh re-requests page 1; onResponse calls onRefreshComplete to stop the
		// indicator, on success or error.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadLikes();
			}
		});
		// Stays visible until the first onResponse hides it.
		facebook_detail_progressbar.setVisibility(View.VISIBLE);

		// With no stored key, an empty TumblrKey keeps the getKey and getSecret calls below from
		// dereferencing null.
		TumblrKey tumblrKey = tumblrApplication.getTwitterKey();
		if (tumblrKey == null) {
			tumblrKey = new TumblrKey();
		}
		// Asks for page currentPage, rpp items, of the notes on this post; "TUMBLR" selects the
		// network, and the activity passes itself as the SocialLikeListener.
		VideoSDK.getInstance(instance).getSocialLikes(instance, currentPage,
				rpp, social.getId(), "TUMBLR", tumblrKey.getKey(),
				tumblrKey.getSecret(), social.getScreenName());

		// Ad view configuration
		AdClientResponse adClientResponse = VideoSDK.getInstance(this)
				.getADConfig();

		// The banner loads only when ads and the banner are both ENABLED; otherwise mAdView stays
		// null and the ad view is left untouched.
		if (adClientResponse != null
				&& adClientResponse.getAdStatus() == com.solrovia.model.Status.ENABLED
				&& adClientResponse.getBanner() != null
				&& adClientResponse.getBanner().getStatus() == com.solrovia.model.Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
		}
		initDetails();
	}

	/**
	 * Resetting to page 1 makes onResponse clear the list before adding the new results, so a
	 * reload replaces the rows instead of appending duplicates.
	 */
	private void reloadLikes() {
		currentPage = 1;

		TumblrKey tumblrKey = tumblrApplication.getTwitterKey();
		if (tumblrKey == null) {
			tumblrKey = new TumblrKey();
		}

		VideoSDK.getInstance(instance).getSocialLikes(instance, currentPage,
				rpp, social.getId(), "TUMBLR", tumblrKey.getKey(),
				tumblrKey.getSecret(), social.getScreenName());
	}

	/**
	 * Looks up the views inside list_header rather than the activity, because the header is not
	 * attached to the window yet when this runs.
	 */
	private void pupulateHeader() {
		name = (TextView) list_header.findViewById(R.id.social_listing_item_name);
		social_listing_media = list_header.findViewById(R.id.social_listing_media);
		desc = (TextView) list_header.findViewById(R.id.social_listing_item_desc);
		created = (TextView) list_header.findViewById(R.id.social_listing_item_created);
		image = (ImageView) list_header.findViewById(R.id.social_listing_item_image);
		media = (ImageView) list_header.findViewById(R.id.social_listing_item_media);
		social_video_media = (ImageView) list_header.findViewById(R.id.social_video_media);
		social_listing_item_like = (TextView) list_header.findViewById(R.id.social_listing_item_like);
		video_web = list_header.findViewById(R.id.facebook_video_web);
		video_web_name = (TextView) list_header.findViewById(R.id.facebook_video_web_title);
		video_web_caption = (TextView) list_header.findViewById(R.id.facebook_video_web_caption);
		video_web_desc = (TextView) list_header.findViewById(R.id.facebook_video_web_desc);
		video_web_image = (ImageView) list_header.findViewById(R.id.facebook_video_web_thumb);
		action_like = (ImageView) list_header.findViewById(R.id.facebook_action_like);
		link_web = list_header.findViewById(R.id.facebook_media_link);
		link_web_name = (TextView) list_header.findViewById(R.id.facebook_media_link_title);
		link_web_caption = (TextView) list_header.findViewById(R.id.facebook_media_link_caption);
		link_web_desc = (TextView) list_header.findViewById(R.id.facebook_media_link_desc);
		link_web_image = (ImageView) list_header.findViewById(R.id.facebook_media_link_thumb);
		action_share = (ImageView) list_header.findViewById(R.id.facebook_action_share);
		action_comment = (ImageView) list_header.findViewById(R.id.facebook_action_comment);
		
		
	}

	/**
	 * Sets the like icon from social.isLiked(); it runs after the first bind and after each
	 * successful like or unlike.
	 */
	private void refresh() {
		if (social.isLiked()) {
			action_like.setImageDrawable(getResources().getDrawable(
					R.drawable.tumblr_action_like_selected));
		} else {
			action_like.setImageDrawable(getResources().getDrawable(
					R.drawable.tumblr_action_like));
		}
	}

	/**
	 * The activity handles clicks on all of these views in onClick. Taps on image, desc and the
	 * notes count reach its default case, which does nothing.
	 */
	private void initDetails() {
		media.setOnClickListener(instance);
		image.setOnClickListener(instance);
		action_like.setOnClickListener(instance);
		desc.setOnClickListener(instance);
		social_listing_item_like.setOnClickListener(instance);
		action_comment.setOnClickListener(instance);
		action_share.setOnClickListener(instance);
		video_web.setOnClickListener(instance);
		link_web.setOnClickListener(instance);

		refresh();

		// The like count is shown as notes, e.g. 12 becomes "12 Notes ".
		social_listing_item_like.setText(social.getStats().getLikes()
				+ " Notes " );

		name.setText(Html.fromHtml(social.getUser().getUser_screen_name()));
		created.setText(ParseUtil.getDatedifferenceSocial(
				social.getCreatedAt(), new Date()));

		// A non-empty title replaces the description: with description "a" and title "b", the
		// header shows "b".
		if (social.getDescription() != null) {
			desc.setText(Html.fromHtml(social.getDescription()));
		}
		if (Utils.isNotEmpty(social.getTitle())) {
			desc.setText(Html.fromHtml(social.getTitle()));
		}

		((DalmeVexApplication) getApplication()).getImageLoader().displayImage(
				social.getUser().getProfile_thumbnail(), image, options,
				null);

		// Non-text posts show the media area. get(0) below needs at least one media entry; an
		// empty list throws IndexOutOfBoundsException.
		if (social.getSubType() != MediaType.TEXT) {

			// Old drawables are cleared first, so no earlier image shows while a new one loads.
			link_web_image.setImageDrawable(null);
			media.setImageDrawable(null);
			video_web_image.setImageDrawable(null);

			social_listing_media.setVisibility(View.VISIBLE);
			SocialMedia mediaData = social.getMedia().get(0);

			switch (social.getSubType()) {
			case LINK:
				// Adding a String to the Spanned from Html.fromHtml turns it into plain text, so
				// the name keeps its characters but loses any styling.
				name.setText(Html.fromHtml(social.getUser().getUser_screen_name())+" shared a link");

				if (Utils.isNotEmpty(mediaData.getThumb())) {
					link_web_image.setVisibility(View.VISIBLE);
					((DalmeVexApplication) getApplication()).getImageLoader()
							.displayImage(mediaData.getThumb(), link_web_image,
									options, null);
				} else {
					link_web_image.setVisibility(View.GONE);
				}
				link_web.setVisibility(View.VISIBLE);
				media.setVisibility(View.GONE);
				social_video_media.setVisibility(View.GONE);
				video_web.setVisibility(View.GONE);

				link_web_name.setText(mediaData.getTitle());
				link_web_caption.setText(mediaData.getCaption());
				// When the description is empty, the text already in link_web_desc is left as it
				// is.
				if (Utils.isNotEmpty(mediaData.getDescription())) {
					link_web_desc.setText(Html.fromHtml(mediaData
							.getDescription()));
				}

				break;

			case PICTURE:
				name.setText(Html.fromHtml(social.getUser().getUser_screen_name())+" shared a picture");

				media.setVisibility(View.VISIBLE);
				social_video_media.setVisibility(View.GONE);
				video_web.setVisibility(View.GONE);
				link_web.setVisibility(View.GONE);
				((DalmeVexApplication) getApplication()).getImageLoader()
						.displayImage(mediaData.getFullImage(), media, options,
								null);
				break;
			case VIDEO:
				name.setText(Html.fromHtml(social.getUser().getUser_screen_name())+" shared a video");
				
				// YOUTUBE and TUMBLR sources show the thumbnail in media with the
				// social_video_media overlay; WEB uses the video_web card; any other source hides
				// the media area and drops the "shared a video" suffix.
				switch (mediaData.getSourceType()) {
				case YOUTUBE:
				case TUMBLR:
					((DalmeVexApplication) getApplication()).getImageLoader()
							.displayImage(mediaData.getThumb(), media, options,
									null);
					media.setVisibility(View.VISIBLE);
					social_video_media.setVisibility(View.VISIBLE);
					video_web.setVisibility(View.GONE);
					link_web.setVisibility(View.GONE);
					break;
				case WEB:
					((DalmeVexApplication) getApplication()).getImageLoader()
							.displayImage(mediaData.getThumb(), video_web_image,
									options, null);
					media.setVisibility(View.GONE);
					video_web.setVisibility(View.GONE);
					link_web.setVisibility(View.GONE);

					video_web.setVisibility(View.VISIBLE);
					video_web_name.setText(mediaData.getTitle());
					video_web_caption.setText(mediaData.getCaption());
					video_web_desc.setText(mediaData.getDescription());
					break;
				default:
					name.setText(Html.fromHtml(social.getUser().getUser_screen_name()));
					social_listing_media.setVisibility(View.GONE);
					break;
				}
				break;
			default:
				social_listing_media.setVisibility(View.GONE);
				break;
			}

		} else {
			social_listing_media.setVisibility(View.GONE);
		}

	}

	/**
	 * Hands the post, with any liked state changed on this screen, to SocialCache.social before
	 * leaving; the header back button does the same.
	 */
	@Override
	public void onBackPressed() {
		SocialCache.social = social;
		super.onBackPressed();
	}

	AppInfo appInfo = null;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// All three media views open the first media entry according to its type. LINK opens the
		// browser, and PICTURE opens ImageDetail with the media as JSON. For VIDEO, a TUMBLR
		// source opens VideoPlayer with the URL, YOUTUBE opens YouTubeDetail with the embed value,
		// and WEB opens the browser.
		case R.id.social_listing_item_media:
		case R.id.facebook_video_web:
		case R.id.facebook_media_link:
			// Used only by the picture and video branches; the browser branches build their own
			// ACTION_VIEW intents.
			Intent intent = new Intent();
			SocialMedia socialMedia = social.getMedia().get(0);
			if (socialMedia.getMediaType() == MediaType.LINK) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
				instance.startActivity(browserIntent);
			}
			if (socialMedia.getMediaType() == MediaType.PICTURE) {
					Bundle b = new Bundle();
					b.putString(Constants.VIDEO_INTENT, new Gson().toJson(socialMedia));
					intent.putExtras(b);
					intent.setClass(instance, ImageDetail.class);
					instance.startActivity(intent);
			}
			if (socialMedia.getMediaType() == MediaType.VIDEO) {
				if (socialMedia.getSourceType() == MediaSourceType.TUMBLR) {
					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getUrl());
					intent.putExtras(b);
					intent.setClass(instance, VideoPlayer.class);
					instance.startActivity(intent);
				} else if (socialMedia.getSourceType() == MediaSourceType.YOUTUBE) {
					//Youtube intent
					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getEmbed());
					intent.putExtras(b);
					intent.setClass(instance, YouTubeDetail.class);
					instance.startActivity(intent);
					}
				 else if (socialMedia.getSourceType() == MediaSourceType.WEB) {
					// link intent
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
					instance.startActivity(browserIntent);
				}
			}

			break;

		case R.id.facebook_action_share:
			share(social);
			break;

		case R.id.header_back:
			SocialCache.social = social;
			finish();
			break;

		// Commenting needs a login. When logged out, the post is saved and a login prompt is
		// shown; commentListener opens the dialog once authorization succeeds.
		case R.id.facebook_action_comment:
			if (tumblrApplication.isLoggedIn()) {
				showCommentsDialog(social);
			} else {
				socialAction = social;
				twitterLoginDialog(commentListener);
			}
			break;
		case R.id.facebook_action_like:
			// Disabled at once so repeat taps cannot start a second action. It is re-enabled by
			// TumblrMiscTask.onPostExecute, by the likeListener callbacks, or by Cancel in the
			// login dialog.
			action_like.setEnabled(false);
			if (tumblrApplication.isLoggedIn()) {
				if (social.isLiked()) {
					Utils.execute(new TumblrMiscTask(TumblrAction.unlike,
							social.getHandle(), null));
				} else {
					Utils.execute(new TumblrMiscTask(TumblrAction.like, social
							.getHandle(), null));
				}
			} else {
				if (social.isLiked()) {
					tumblrAction = TumblrAction.unlike;
				} else {
					tumblrAction = TumblrAction.like;
				}
				socialAction = social;
				twitterLoginDialog(likeListener);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a plain-text share through the system chooser. The body is the title stripped of
	 * HTML, a newline, then the URL, or just the URL when there is no title; e.g. title
	 * "<b>Hi</b>" gives "Hi\n" followed by the URL.
	 */
	public void share(Social social) {
		String message = "Check this out on Tumblr";
		String body = social.getUrl();
		if (social.getTitle() != null) {
			body = Html.fromHtml(social.getTitle()).toString() + "\n"
					+ social.getUrl();
		}
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, message);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

		instance.startActivity(Intent.createChooser(intent, "Share"));
	}

	/*-------------------------------------
	 * Tumblr Actions
	 *-------------------------------------
	 */
	private enum TumblrAction {
		/**
		 * note is the reblog-with-comment action; like and unlike toggle the user's like.
		 */
		note, like, unlike
	}

	/**
	 * Login registers the given listener with tumblrApplication before calling authorize, so the
	 * listener receives the result. Cancel only re-enables action_like.
	 */
	private void twitterLoginDialog(final TumblrAuthListener listener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(instance);
		adb.setTitle("Tumblr login required");
		adb.setMessage("Press login to continue");
		adb.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				action_like.setEnabled(true);
			}
		});
		adb.setPositiveButton("Login", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tumblrApplication.setListener(listener);
				tumblrApplication.authorize();
			}
		});
		adb.show();
	}

	/** setup comments action **/
	public void showCommentsDialog(final Social social) {
		// inflate the comment dialog view
		LayoutInflater li = LayoutInflater.from(instance);
		// Inflated with a null root because the dialog builder, not a parent view, hosts it.
		View promptsView = li.inflate(R.layout.comment_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				instance);
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setMessage("Please enter the comment (optional)");

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.comment_input);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							// The text may be empty, since the prompt marks the comment as
							// optional; it is sent as the reblog comment.
							public void onClick(DialogInterface dialog, int id) {
								// post the user input as the reblog comment
								instance.comment(social, userInput.getText()
										.toString());
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Starts a note TumblrMiscTask, which reblogs the activity's current post with message as the
	 * comment; the name argument is null here.
	 */
	public void comment(Social social, String message) {
		Utils.execute(new TumblrMiscTask(TumblrAction.note, null, message));
	}

	/**
	 * Called with each notes page. It always hides the progress bar and ends the pull-to-refresh,
	 * then replaces the list on page 1 or appends on later pages. An empty result leaves the
	 * existing rows in place.
	 */
	@Override
	public void onResponse(Error error, SocialLikesResponse socialFeedListResponse) {
		try {
			facebook_detail_progressbar.setVisibility(View.GONE);
			listView.onRefreshComplete();
			loading = false;
			if (error == null) {
				if (!socialFeedListResponse.getResult().isEmpty()) {
					if (currentPage == 1) {
						comments.clear();
					}
					comments.addAll(socialFeedListResponse.getResult());
					videoListingAdaptor.notifyDataSetChanged();
				}
			} else {
				// Each error type gets its own alert. The buttons only close the dialog; none of
				// them sends the request again.
				if (error.getErrorType() == Error.ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(instance)
							.setMessage(
									"Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else if (error.getErrorType() == Error.ErrorType.NETWORK_FAIL) {
					new AlertDialog.Builder(instance)
							.setMessage(
									"Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else if (error.getErrorType() == Error.ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(instance)
							.setMessage(
									"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
			// Repeated on every path, including errors, so the list and refresh state stay in sync
			// with comments.
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();
		} catch (Exception e) {
		}
	}

	/**
	 * Adapter for the notes rows below the header. It reads the activity's comments list directly,
	 * so it only reflects changes after notifyDataSetChanged.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {
		LayoutInflater inflater = getLayoutInflater();

		int progressInterval;

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing when position is outside comments.
			Object o = null;
			try {
				o = comments.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			SocialLike t = (SocialLike) getItem(position);
			// A new row is inflated and its views cached in a ViewHolder tag; a recycled row
			// reuses the cached views.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_item_tumblr_comment, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.social_listing_item_name);
				holder.image = (ImageView) convertView
						.findViewById(R.id.social_listing_item_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			((DalmeVexApplication) getApplication()).getImageLoader()
					.displayImage(t.getUserThumb(), holder.image, options);

			// The note type picks the suffix, ignoring case: "like" gives "user1 likes this",
			// "reblog" gives "user1 reblogged this", and any other or empty type shows the name
			// alone.
			holder.name.setText(Html.fromHtml(t.getUserName()));
			if (Utils.isNotEmpty(t.getType())) {
				if (t.getType().equalsIgnoreCase("like")) {
					holder.name.setText(Html.fromHtml(t.getUserName())
							+ " likes this");
				} else if (t.getType().equalsIgnoreCase("reblog")) {
					holder.name.setText(Html.fromHtml(t.getUserName())
							+ " reblogged this");
				}
			} else {
				holder.name.setText(Html.fromHtml(t.getUserName()));
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView name;
			public ImageView image;
		}
	}

	/**
	 * Runs one Tumblr write per instance. onPreExecute shows a progress dialog on the main thread,
	 * doInBackground makes the call, and onPostExecute hides the dialog, re-enables action_like
	 * and updates state.
	 */
	private class TumblrMiscTask extends
			AsyncTask<Object, String, BooleanResponse> {

		/**
		 * For note, name is passed to reblog and note is the comment text.
		 */
		TumblrAction action;
		String name;
		String note;

		@Override
		protected void onPreExecute() {
			switch (action) {
			case like:
				showDialog("Liking on Tumblr");
				break;

			case unlike:
				showDialog("Unliking on Tumblr");
				break;

			case note:
				showDialog("Reblogging on Tumblr");
				break;
			}
		}

		public TumblrMiscTask(TumblrAction action, String name, String note) {
			super();
			this.action = action;
			this.name = name;
			this.note = note;

		}

		@Override
		protected BooleanResponse doInBackground(Object... params) {
			BooleanResponse booleanResponse = new BooleanResponse();

			try {
				// social.getId() must parse as a long; a NumberFormatException, like any other
				// exception here, is turned into a NETWORK_FAIL error by the catch below.
				switch (action) {

				case like:

					tumblrApplication.like(Long.parseLong(social.getId()),
							social.getKey());
					booleanResponse.setResult(social.getId());
					break;
				case unlike:
					tumblrApplication.unlike(Long.parseLong(social.getId()),
							social.getKey());
					booleanResponse.setResult(social.getId());
					break;

				case note:
					tumblrApplication.reblog(name, Long.parseLong(social
							.getId()), social.getKey(), note);

					break;
				}
				// Reached only when the Tumblr call did not throw.
				booleanResponse.ok();
				return booleanResponse;
			} catch (Exception e) {
				booleanResponse.setError(new Error(
						Error.ErrorType.NETWORK_FAIL));
				return booleanResponse;
			}

		}

		@Override
		protected void onPostExecute(BooleanResponse result) {

			hideDialog();
			action_like.setEnabled(true);
			if (result.getStatus()) {
				if (action == TumblrAction.note) {
					AndroidUtils.showNotification("Reblog successfully!!",
							instance);

					// After a reblog, the notes are fetched again for the current page so the new
					// reblog can appear.
					TumblrKey tumblrKey = tumblrApplication
							.getTwitterKey();
					if (tumblrKey == null) {
						tumblrKey = new TumblrKey();
					}
					VideoSDK.getInstance(instance).getSocialLikes(instance,
							currentPage, rpp, social.getId(), "TUMBLR",
							tumblrKey.getKey(), tumblrKey.getSecret(),
							social.getScreenName());

				} else if (action == TumblrAction.like) {
					// The local liked flag changes only after the server call succeeds; then the
					// icon is redrawn and the notes are reloaded from page 1.
					social.setLiked(true);
					refresh();
					AndroidUtils.showNotification("Liked!!", instance);

					reloadLikes();

				} else if (action == TumblrAction.unlike) {
					social.setLiked(false);
					refresh();
					AndroidUtils.showNotification("Unliked!!", instance);
					reloadLikes();

				}
			} else {
				// Only a default case exists, so every error type shows the same warning.
				switch (result.getError().getErrorType()) {

				default:
					AndroidUtils.showNotificationWarning(
							"Some error occured, Please try again", instance);
					break;
				}
			}
		}
	}

	/**
	 * Tags the fragment "dialog", which is the tag hideDialog looks up; each call adds a new
	 * fragment.
	 */
	void showDialog(String message) {
		ProgressDialogFragment newFragment = ProgressDialogFragment
				.newInstance(message);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Dismisses the dialog of the fragment found under the "dialog" tag and does nothing when
	 * there is none.
	 */
	void hideDialog() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"dialog");
		if (fragment != null) {

			((ProgressDialogFragment) fragment).getDialog().dismiss();
		}
	}

}
