/*
 * Shows one Facebook post as the header of a pull-to-refresh list and pages the post's comments
 * underneath. The launch intent carries the post as JSON. onCreate parses it and reads the app
 * info, then builds the header, adapter and list in setupViews, requests the first comment page,
 * and fills the header in initDetails. Comment pages come back through onResponse, the
 * SocialCommentListener callback: it replaces or extends the shared comments list that the adapter
 * reads, and uses currentPage and loading, which onScroll sets when it asks for the next page. The
 * Facebook UiLifecycleHelper receives the activity's lifecycle calls, and leaving the screen
 * stores the post in SocialCache.social.
 */
package com.ralvavan.familyfeud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.SocialCommentListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.Status;
import com.solrovia.model.social.MediaSourceType;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialComment;
import com.solrovia.model.social.SocialCommentsResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.cache.SocialCache;
import com.dalmevex.common.AndroidUtils;
import com.dalmevex.common.FaceBook.FacebookSingleton;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, scroll and comment-response listener, so the header views, comment rows
 * and VideoSDK requests all call back into this one object.
 */
public class FacebookDetail extends FragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener, SocialCommentListener {
	public TextView name;
	public View social_listing_media;
	public TextView desc;
	public TextView created;
	public ImageView image;
	public ImageView facebook_action_like_image;
	public ImageView media;
	public ImageView social_video_media;
	public TextView social_listing_item_like;
	public TextView social_listing_item_comments;
	private Social social;
	private PullToRefreshListView listView;
	/**
	 * Page number that onResponse treats as the page just answered. Pull-to-refresh resets it to 1
	 * and onScroll increments it. Page 1 means replace the list and skip footer removal.
	 */
	private int currentPage = 1;
	/**
	 * Footer saying "Loading more comments". onScroll attaches it while a later page loads, and
	 * onResponse detaches it.
	 */
	View footerView = null;
	/**
	 * Page size for comment requests. onScroll also uses it as the threshold for loading more.
	 */
	private int rpp = 20;
	/**
	 * Set by onScroll when it requests a page and cleared by onResponse, so scrolling cannot fire
	 * a second request while one is still pending.
	 */
	boolean loading = false;
	public View video_web;
	public TextView video_web_name;
	public TextView video_web_caption;
	public TextView video_web_desc;
	public ImageView video_web_image;
	public View link_web;
	public TextView link_web_name;
	public TextView link_web_caption;
	public TextView link_web_desc;
	public ImageView link_web_image;
	DisplayImageOptions options;
	private View list_header;
	private MoPubView mAdView;
	private VideoListingAdaptor videoListingAdaptor = null;
	/**
	 * Backing list for VideoListingAdaptor. Only onResponse changes it.
	 */
	private List<SocialComment> comments = new ArrayList<SocialComment>();
	private FacebookSingleton facebookConnector = null;
	ProgressBar twitter_detail_reply_progressbar;
	private ProgressBar facebook_detail_progressbar;
	/**
	 * Holds this activity so the anonymous listener and the inner adapter can pass it as context
	 * and listener.
	 */
	FacebookDetail instance;
	private UiLifecycleHelper uiHelper;
	AppInfo appInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.facebook_detail);
		// mutate() gives this drawable its own state, so the color filter does not spread to other
		// users of the same resource.
		getResources().getDrawable(R.drawable.header_watch_back).mutate()
				.setColorFilter(0x99FF00, PorterDuff.Mode.MULTIPLY);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The post travels as a JSON string under Constants.VIDEO_INTENT. Without extras or
			// that key, social stays null.
			if (extras.getString(Constants.VIDEO_INTENT) != null)
				social = new Gson().fromJson(
						extras.getString(Constants.VIDEO_INTENT), Social.class);
		}
		appInfo = VideoSDK.getInstance(this).getAppInfo();
		// The helper is created before the null check because onPause, onResume and onDestroy call
		// it even when the activity finishes straight away.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		// setupViews and initDetails dereference both social and appInfo, so the activity finishes
		// before reaching them if either is null.
		if (social == null || appInfo == null) {
			finish();
		} else {
			facebookConnector = FacebookSingleton
					.getInstance(R.string.app_id, this);

			// One option set serves the header images and every comment row: a loading
			// placeholder, memory and disc caching, and a 100 ms fade-in.
			options = new DisplayImageOptions.Builder().showImageOnLoading(
					R.drawable.loading).resetViewBeforeLoading(false)
					.cacheInMemory(true).cacheOnDisc(true)
					.resetViewBeforeLoading(false)
					.displayer(new FadeInBitmapDisplayer(100)).build();
			loadColors();
			setupViews();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the active Facebook session so that login and share flows
		// started from this screen can complete.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	private void loadColors() {
		if (appInfo != null) {
			// Colors come from appInfo's Android UI map by key. The "header_text" color also tints
			// the back-arrow drawable.
			AndroidUtils.setBackgroud(appInfo.getAndroidUI().get(
					"header_background"), findViewById(R.id.header));
			AndroidUtils.setTextColor(appInfo.getAndroidUI().get(
					"header_text"), (TextView) findViewById(R.id.header_title));
			AndroidUtils.setDrawableBackground(appInfo
					.getAndroidUI().get("header_text"), getResources()
					.getDrawable(R.drawable.header_watch_back));
		}
	}

	private void setupViews() {
		listView = (PullToRefreshListView) findViewById(R.id.video_comments_list);
		// The footer is inflated against the list for its layout params but not attached. Only
		// onScroll adds it.
		footerView = getLayoutInflater().inflate(R.layout.footer,
				listView.getRefreshableView(), false);
		((TextView) footerView.findViewById(R.id.footer_textView))
				.setText("Loading more comments");
		((TextView) findViewById(R.id.header_title)).setText(social
				.getHeaderTitle());
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) footerView.findViewById(R.id.footer_textView))
				.setTextColor(0);
		facebook_detail_progressbar = (ProgressBar) findViewById(R.id.facebook_detail_progressbar);
		list_header = getLayoutInflater().inflate(
				R.layout.facebook_detail_list_header,
				listView.getRefreshableView(), false);

		name = (TextView) list_header
				.findViewById(R.id.social_listing_item_name);
		social_listing_media = list_header
				.findViewById(R.id.social_listing_media);
		desc = (TextView) list_header.findViewById(R.id.social_listing_item_desc);
		created = (TextView) list_header
				.findViewById(R.id.social_listing_item_created);
		image = (ImageView) list_header
				.findViewById(R.id.social_listing_item_image);
		facebook_action_like_image = (ImageView) list_header
				.findViewById(R.id.facebook_action_like_image);
		media = (ImageView) list_header
				.findViewById(R.id.social_listing_item_media);
		social_video_media = (ImageView) list_header
				.findViewById(R.id.social_video_media);
		social_listing_item_like = (TextView) list_header
				.findViewById(R.id.social_listing_item_like);
		social_listing_item_comments = (TextView) list_header
				.findViewById(R.id.social_listing_item_comments);

		video_web = list_header.findViewById(R.id.facebook_video_web);
		video_web_name = (TextView) list_header
				.findViewById(R.id.facebook_video_web_title);
		video_web_caption = (TextView) list_header
				.findViewById(R.id.facebook_video_web_caption);
		video_web_desc = (TextView) list_header
				.findViewById(R.id.facebook_video_web_desc);
		video_web_image = (ImageView) list_header
				.findViewById(R.id.facebook_video_web_thumb);
		list_header.findViewById(R.id.facebook_action_share)
				.setOnClickListener(this);
		link_web = list_header.findViewById(R.id.facebook_media_link);
		link_web_name = (TextView) list_header
				.findViewById(R.id.facebook_media_link_title);
		link_web_caption = (TextView) list_header
				.findViewById(R.id.facebook_media_link_caption);
		link_web_desc = (TextView) list_header
				.findViewById(R.id.facebook_media_link_desc);
		link_web_image = (ImageView) list_header
				.findViewById(R.id.facebook_media_link_thumb);
		listView.getRefreshableView().addHeaderView(list_header);
		videoListingAdaptor = new VideoListingAdaptor();
		// The action row with like and share is hidden, although its share and like views still
		// get click listeners.
		list_header.findViewById(R.id.facebook_action_layout).setVisibility(
				View.GONE);
		listView.setAdapter(videoListingAdaptor);
		listView.setOnScrollListener(this);
		listView.getRefreshableView().setDividerHeight(10);
		// Pull-to-refresh sets currentPage to 1, so onResponse clears the old comments before
		// adding the new ones. The same access token fills both token arguments.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				String accessToken = facebookConnector.getAccessToken();
				VideoSDK.getInstance(instance).getSocialComments(instance,
						currentPage, rpp, social.getId(), "FACEBOOK",
						accessToken, accessToken);

			}
		});
		// The spinner stays visible until the first onResponse hides it.
		facebook_detail_progressbar.setVisibility(View.VISIBLE);
		// The first request asks for page 0 with size 20, but currentPage is still 1, so
		// onResponse handles it as a first page: it clears the list and does not touch the footer.
		// A null access token is passed when no Facebook session token exists.
		if (facebookConnector.getAccessToken() != null)
			VideoSDK.getInstance(this).getSocialComments(instance, 0, 20,
					social.getId(), "FACEBOOK",
					facebookConnector.getAccessToken(),
					facebookConnector.getAccessToken());
		else
			VideoSDK.getInstance(this).getSocialComments(instance, 0, 20,
					social.getId(), "FACEBOOK", null, null);
		AdClientResponse adClientResponse = VideoSDK.getInstance(this)
				.getADConfig();
		// A banner loads only when the global ad status and the banner's own status are both
		// ENABLED. The ad unit id comes from the banner config.
		if (adClientResponse != null
				&& adClientResponse.getAdStatus() == Status.ENABLED
				&& adClientResponse.getBanner() != null
				&& adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(VideoSDK.getInstance(this).getADConfig()
					.getBanner().getId());
			mAdView.loadAd();
		}
		initDetails();
	}

	private void initDetails() {
		// Every header click goes to onClick, which switches on the view id.
		media.setOnClickListener(this);
		image.setOnClickListener(this);
		desc.setOnClickListener(this);
		video_web.setOnClickListener(this);
		link_web.setOnClickListener(this);
		social_listing_item_like
				.setText(social.getStats().getLikes() + " Likes");
		social_listing_item_comments.setText(social.getStats().getComments()
				+ " Comments ");
		name.setText(Html.fromHtml(social.getUser().getUser()));
		// ParseUtil turns the creation time into a relative age measured against the current time.
		created.setText(ParseUtil.getDatedifferenceSocial(social.getCreatedAt(),
				new Date()));
		if (social.getDescription() != null)
			desc.setText(Html.fromHtml(social.getDescription()));
		// A post the user already likes shows the unlike icon, and one not yet liked shows the
		// like icon.
		if (social.isLiked())
			facebook_action_like_image.setImageDrawable(getResources()
					.getDrawable(R.drawable.facebook_action_unlike));
		else
			facebook_action_like_image.setImageDrawable(getResources()
					.getDrawable(R.drawable.facebook_action_like));
		facebook_action_like_image.setOnClickListener(this);
		((DalmeVexApplication) getApplication()).getImageLoader()
				.displayImage(social.getUser().getProfile_thumbnail(), image,
						options);
		// Any non-text post uses its first media item, so the media list must hold at least one
		// element here. The three images are cleared before the loader fills whichever one
		// applies.
		if (social.getSubType() != MediaType.TEXT) {
			this.link_web_image.setImageDrawable(null);
			this.media.setImageDrawable(null);
			this.video_web_image.setImageDrawable(null);
			social_listing_media.setVisibility(View.VISIBLE);
			SocialMedia mediaObject = social.getMedia().get(0);
			// LINK shows the link card, and PICTURE shows the full image. VIDEO shows the
			// thumbnail and then picks a layout by source type. Any other subtype hides the whole
			// media area.
			switch (social.getSubType()) {
			case LINK:
				// Concatenating the result of Html.fromHtml with a String turns the name into
				// plain text before the suffix is added.
				name.setText(Html.fromHtml(social.getUser().getUser())
						+ " shared a link");
				this.link_web.setVisibility(View.VISIBLE);
				this.media.setVisibility(View.GONE);
				this.social_video_media.setVisibility(View.GONE);
				this.video_web.setVisibility(View.GONE);
				link_web_name.setText(mediaObject.getTitle());
				link_web_caption.setText(mediaObject.getCaption());
				link_web_desc.setText(mediaObject.getDescription());
				break;
			case PICTURE:
				((DalmeVexApplication) getApplication()).getImageLoader()
						.displayImage(social.getMedia().get(0).getFullImage(),
								media, options, null);
				name.setText(Html.fromHtml(social.getUser().getUser())
						+ " shared a picture");
				this.media.setVisibility(View.VISIBLE);
				this.social_video_media.setVisibility(View.GONE);
				this.video_web.setVisibility(View.GONE);
				this.link_web.setVisibility(View.GONE);
				this.video_web_image.setVisibility(View.GONE);
				break;
			case VIDEO:
				((DalmeVexApplication) getApplication()).getImageLoader()
						.displayImage(social.getMedia().get(0).getThumb(),
								media, options, null);
				name.setText(Html.fromHtml(social.getUser().getUser())
						+ " shared a video");
				// YouTube and Facebook videos show the thumbnail together with social_video_media.
				// WEB videos show a card with title, caption and description. Any other source
				// restores the plain name and hides the media area.
				switch (mediaObject.getSourceType()) {
				case YOUTUBE:
				case FACEBOOK:
					this.media.setVisibility(View.VISIBLE);
					this.social_video_media.setVisibility(View.VISIBLE);
					this.video_web.setVisibility(View.GONE);
					this.link_web.setVisibility(View.GONE);
					this.video_web_image.setVisibility(View.GONE);
					break;
				case WEB:
					((DalmeVexApplication) getApplication()).getImageLoader()
							.displayImage(mediaObject.getThumb(),
									video_web_image, options, null);
					this.media.setVisibility(View.GONE);
					this.social_video_media.setVisibility(View.GONE);
					this.link_web.setVisibility(View.GONE);
					this.video_web_image.setVisibility(View.VISIBLE);
					this.video_web.setVisibility(View.VISIBLE);
					video_web_name.setText(mediaObject.getTitle());
					video_web_caption.setText(mediaObject.getCaption());
					video_web_desc.setText(mediaObject.getDescription());
					break;
				default:
					name.setText(Html.fromHtml(social.getUser().getUser()));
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
	 * Builds one row per entry in the activity's comments list. Each row keeps a ViewHolder in its
	 * tag, so a recycled row skips the findViewById lookups.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {
		public class ViewHolder {
			public TextView name;
			public TextView desc;
			public TextView created;
			public TextView like;
			public ImageView image;

		}

		/**
		 * Taken from the outer activity when the adapter is constructed in setupViews.
		 */
		LayoutInflater inflater = getLayoutInflater();

		int progressInterval;

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position outside comments instead of throwing.
			Object o = null;
			try {
				o = comments.get(position);
			} catch (Exception e) {

			}

			return o;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SocialComment t = (SocialComment) getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_item_facebook_comment, parent, false);
				holder = new ViewHolder();

				holder.name = (TextView) convertView
						.findViewById(R.id.social_listing_item_name);

				holder.desc = (TextView) convertView
						.findViewById(R.id.social_listing_item_desc);
				holder.created = (TextView) convertView
						.findViewById(R.id.social_listing_item_created);
				holder.image = (ImageView) convertView
						.findViewById(R.id.social_listing_item_image);
				holder.like = (TextView) convertView
						.findViewById(R.id.social_listing_item_like);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// The like view carries its comment in its tag. Its text and color follow isUserLikes,
			// and the color for "Like" comes from the app info key "video_detail_link".
			holder.like.setTag(t);
			if (t.isUserLikes()) {
				holder.like.setTextColor(getResources().getColor(
						R.color.v2_comment_like_selected));
				holder.like.setText("Unlike");
			} else {
				AndroidUtils.setTextColor(appInfo.getAndroidUI().get(
						"video_detail_link"), holder.like);
				holder.like.setText("Like");
			}

			holder.like.setOnClickListener(instance);
			holder.like.setVisibility(View.GONE);
			((DalmeVexApplication) getApplication()).getImageLoader()
					.displayImage(t.getUserThumb(), holder.image, options, null);
			holder.name.setText(Html.fromHtml(t.getUserName()));
			// When ParseUtil returns null, the row reads "Few seconds ago". Otherwise the relative
			// date is followed by " ago".
			String date = ParseUtil.getDatedifferenceSocial(t.getCreatedTime(),
					new Date());
			if (date == null)
				date = "Few seconds";
			holder.created.setText(date + " ago");
			holder.desc.setText(Html.fromHtml(t.getMessage()));
			return convertView;
		}

	}

	@Override
	public void onBackPressed() {
		SocialCache.social = social;
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only three ids have a case: the media image, share and header back. Clicks from any
		// other registered view fall through with no effect.
		switch (v.getId()) {
		case R.id.social_listing_item_media:
			Intent intent = new Intent();
			// The first media item picks the target. A link or a web video opens in the browser,
			// and a picture goes to ImageDetail as JSON. A Facebook video goes to VideoPlayer with
			// its URL, and a YouTube video goes to YouTubeDetail with its embed value.
			SocialMedia socialMedia = social.getMedia().get(0);
			if (socialMedia.getMediaType() == MediaType.LINK) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(socialMedia.getUrl()));
				startActivity(browserIntent);
			} else if (socialMedia.getMediaType() == MediaType.PICTURE) {
				Bundle b = new Bundle();
				b.putString(Constants.VIDEO_INTENT,
						new Gson().toJson(socialMedia));
				intent.putExtras(b);
				intent.setClass(instance, ImageDetail.class);
				startActivity(intent);
			} else if (socialMedia.getMediaType() == MediaType.VIDEO) {
				if (socialMedia.getSourceType() == MediaSourceType.FACEBOOK) {
					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getUrl());
					intent.putExtras(b);
					intent.setClass(instance, VideoPlayer.class);
					startActivity(intent);
				} else if (socialMedia.getSourceType() == MediaSourceType.YOUTUBE) {
					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getEmbed());
					intent.putExtras(b);
					intent.setClass(instance, YouTubeDetail.class);
					startActivity(intent);
				} else if (socialMedia.getSourceType() == MediaSourceType.WEB) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(socialMedia.getUrl()));
					startActivity(browserIntent);

				}
			}
			break;

		case R.id.facebook_action_share:
			// Shares the post's URL and title through the Facebook UI helper created in onCreate.
			AndroidUtils.shareOnFB(uiHelper, social.getUrl(), social.getTitle(), this);
			break;
		case R.id.header_back:
			SocialCache.social = social;
			finish();
			break;
		}
	}

	@Override
	public void onResponse(com.solrovia.api.Error error,
			SocialCommentsResponse socialFeedListResponse) {
		try {
			facebook_detail_progressbar.setVisibility(View.GONE);
			listView.onRefreshComplete();
			loading = false;
			// Any page other than 1 came from onScroll, which attached the footer. For example,
			// the first scroll to the bottom sets currentPage to 2 and adds the footer, and this
			// reply removes it.
			if (currentPage != 1)
				listView.getRefreshableView().removeFooterView(footerView);
			if (error == null) {
				// An empty result leaves the current comments as they are. Page 1 replaces them,
				// and later pages are appended.
				if (!socialFeedListResponse.getResult().isEmpty()) {
					if (currentPage == 1) {
						comments.clear();

					}
					comments.addAll(socialFeedListResponse.getResult());
					videoListingAdaptor.notifyDataSetChanged();
				}
			} else {
				// Each known error type shows its own non-cancelable dialog. Any other error type
				// shows nothing.
				if (error.getErrorType() == com.solrovia.api.Error.ErrorType.NOT_COONECTED)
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

				else if (error.getErrorType() == com.solrovia.api.Error.ErrorType.NETWORK_FAIL)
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
				else if (error.getErrorType() == com.solrovia.api.Error.ErrorType.INFO_NOT_RECEIVED)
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
			// Runs for success and error alike, so the list and the refresh indicator are always
			// brought up to date.
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();
		} catch (Exception e) {

		}

	}

	/**
	 * Asks for the next page once four conditions hold: no request is pending, totalItemCount is
	 * not 2, the last item is visible, and more than rpp - 5 (15) comments are held. For example,
	 * with first 12, visible 10 and total 22, 22 <= 22 holds, so currentPage goes to 2 and the
	 * footer is attached. totalItemCount counts the list's header and footer views as well as
	 * comments.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			if (loading == false
					&& totalItemCount != 2
					&& (totalItemCount <= firstVisibleItem + visibleItemCount)
					&& comments.size() > (rpp - 5)) {
				currentPage = currentPage + 1;
				loading = true;

				if (currentPage > 1) {

					listView.getRefreshableView().addFooterView(footerView);
				}
				// Uses the same page size and token arguments as pull-to-refresh, but with the
				// incremented page number.
				String accessToken = facebookConnector.getAccessToken();
				VideoSDK.getInstance(instance).getSocialComments(instance,
						currentPage, rpp, social.getId(), "FACEBOOK",
						accessToken, accessToken);

			}
		} catch (IndexOutOfBoundsException e) {

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Shows a ProgressDialogFragment under the tag "dialog", which hideDialog then looks up by the
	 * same tag.
	 */
	void showDialog(String message) {

		ProgressDialogFragment newFragment = ProgressDialogFragment
				.newInstance(message);

		newFragment.show(getSupportFragmentManager(), "dialog");

	}

	void hideDialog() {
		// If no fragment with that tag exists, or it has no dialog, the exception is caught and
		// nothing happens.
		try {
			ProgressDialogFragment df = (ProgressDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("dialog");
			df.getDialog().dismiss();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		// Releases the Facebook helper and, if a banner was loaded, the ad view.
		super.onDestroy();
		uiHelper.onDestroy();
	    if (mAdView != null) {
	        mAdView.destroy();
	    }
	}

	@Override
	protected void onPause() {
		// onPause and onResume pass the lifecycle on to the Facebook UI helper, which its session
		// handling needs.
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

}
