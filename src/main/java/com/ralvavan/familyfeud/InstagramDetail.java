/*
 * Shows one Instagram post as a detail screen. The post's author, text, age and picture or video
 * thumbnail form a list header, and fetched comments fill the list below it. onCreate decodes the
 * post from a JSON intent extra and closes the screen unless both the post and the app
 * configuration are present. setupViews then wires the views, requests the first page of comments
 * and may load a banner ad. Comment results arrive in onResponse, which rebuilds the comments list
 * that the adapter reads. A like tap either starts a background task at once or asks for
 * authorization first; the task's result updates the count, the icon and a static cache.
 */
package com.ralvavan.familyfeud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviren.ad.utils.Utils;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.instagram.InstagramSingleton;
import com.solrovia.listeners.SocialCommentListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialComment;
import com.solrovia.model.social.SocialCommentsResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.blundell.tutorial.ui.widget.ValidationEditText;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.cache.SocialCache;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InstagramDetail extends FragmentActivity implements View.OnClickListener, SocialCommentListener {

	/**
	 * Holds the activity itself so listeners and the inner task can pass it as a Context where
	 * "this" would mean the inner object.
	 */
	InstagramDetail instance;

	/**
	 * Inflated once in setupViews; onResponse removes it from the list when the response is for a
	 * page past the first.
	 */
	View footerView = null;

	InstagramSingleton instagramSingleton = null;

	/**
	 * Backing data for VideoListingAdaptor. onResponse clears it only when it receives a non-empty
	 * result for page 1, and otherwise appends to it.
	 */
	private List<SocialComment> comments = new ArrayList<SocialComment>();
	public ImageView media, action_like, action_comment, social_video_media;
	public TextView social_listing_item_like_comments;
	private PullToRefreshListView listView;
	private View list_header;
	private VideoListingAdaptor videoListingAdaptor = null;

	public TextView name, desc, created;
	public ImageView image;
	public RelativeLayout social_media_container;
	private DisplayImageOptions options;
	private ProgressBar facebook_detail_progressbar;
	ProgressBar twitter_detail_reply_progressbar;
	private Social social;
	/**
	 * Page number sent with each comment request. reloadLikes resets it to 1, and onResponse
	 * treats 1 as "replace the list" and anything else as "append and drop the footer".
	 */
	private int currentPage = 1;
	/**
	 * Page size for comment requests: 20 comments per page.
	 */
	private int rpp = 20;
	/**
	 * Cleared by onResponse whenever a comment response arrives.
	 */
	boolean loading = false;
	AppInfo appInfo = null;

	private MoPubView mAdView;

	private ValidationEditText comment_edit;

	/**
	 * Runs after instagramSingleton.authorize() succeeds. It carries out the action that onClick
	 * stored before authorizing. The default branch ignores the comment and none actions.
	 */
	private InstagramSingleton.OAuthAuthenticationListener insAuthAuthenticationListener = new InstagramSingleton.OAuthAuthenticationListener() {

		@Override
		public void onSuccess(InstagramSingleton.InstagramAction action, Social social) {
			switch (action) {
			case follow:
				follow();
				break;
			case unfollow:
				unfollow();
				break;
			case likePost:
				like();
				break;
			case unlikePost:
				unlike();
				break;
			default:
				break;
			}

		}

		@Override
		public void onFail(String error) {
			// The like tap disabled action_like; it is turned back on so the user can retry.
			action_like.setEnabled(true);
			AndroidUtils.showNotification("Login failed, please try again!!", instance);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.facebook_detail);
		// The post arrives as JSON under Constants.VIDEO_INTENT. If the extra is missing, social
		// stays null and the check below finishes the activity.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString(Constants.VIDEO_INTENT) != null) {
				social = new Gson().fromJson(extras.getString(Constants.VIDEO_INTENT), Social.class);
			}
		}
		appInfo = VideoSDK.getInstance(this).getAppInfo();
		if (appInfo != null) {
			// Builds the Instagram client from the configured key and secret with no pending
			// action; onClick sets the real action just before calling authorize().
			instagramSingleton = new InstagramSingleton(instance, appInfo.getInstagramShareInfo().getKey(), appInfo
					.getInstagramShareInfo().getSecret(), InstagramSingleton.InstagramAction.none);
			instagramSingleton.setListener(insAuthAuthenticationListener);
		}
		// Image options used for the header's avatar and media: a loading placeholder, memory and
		// disk caching, and a 100 ms fade-in. Comment thumbnails pass null instead.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false).displayer(new FadeInBitmapDisplayer(100)).build();
		// Both values are required: setupViews and initDetails read social throughout, and
		// loadColors reads appInfo's UI map.
		if (social != null && appInfo != null) {
			loadColors();
			setupViews();
		} else {
			finish();
		}
	}

	/**
	 * Applies the header colors from the "header_background" and "header_text" entries of the
	 * app's Android UI map, and passes the header_text value to the back-arrow drawable too.
	 */
	private void loadColors() {
		if (appInfo != null) {
			AndroidUtils.setBackgroud(appInfo.getAndroidUI().get("header_background"), findViewById(R.id.header));
			AndroidUtils.setTextColor(appInfo.getAndroidUI().get("header_text"), (TextView) findViewById(R.id.header_title));
			AndroidUtils.setDrawableBackground(appInfo.getAndroidUI().get("header_text"), getResources()
					.getDrawable(R.drawable.header_watch_back));
		}
	}

	private void setupViews() {
		listView = (PullToRefreshListView) findViewById(R.id.video_comments_list);
		// Inflated against the list but not attached (false), so it gets list layout params
		// without being added yet. Its text is made transparent a few lines below.
		footerView = getLayoutInflater().inflate(R.layout.footer, listView.getRefreshableView(), false);
		((TextView) footerView.findViewById(R.id.footer_textView)).setText("Loading more comments");

		((TextView) findViewById(R.id.header_title)).setText(social.getHeaderTitle());
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) footerView.findViewById(R.id.footer_textView)).setTextColor(Color.TRANSPARENT);
		facebook_detail_progressbar = (ProgressBar) findViewById(R.id.facebook_detail_progressbar);
		// The post itself is added as a list header, so it scrolls together with its comments
		// instead of sitting in a fixed area.
		list_header = getLayoutInflater().inflate(R.layout.list_item_instagram, listView.getRefreshableView(), false);
		name = ((TextView) list_header.findViewById(R.id.social_listing_item_name));
		desc = ((TextView) list_header.findViewById(R.id.social_listing_item_desc));
		created = (TextView) list_header.findViewById(R.id.social_listing_item_created);
		image = (ImageView) list_header.findViewById(R.id.social_listing_item_image);
		media = (ImageView) list_header.findViewById(R.id.social_listing_item_media);
		social_media_container = (RelativeLayout) list_header.findViewById(R.id.social_media_container);
		social_video_media = (ImageView) list_header.findViewById(R.id.social_video_media);
		social_listing_item_like_comments = (TextView) list_header.findViewById(R.id.social_listing_item_like_comments);
		action_like = (ImageView) list_header.findViewById(R.id.facebook_action_like_image);
		action_like.setOnClickListener(this);
		// Hides the "more" icon next to the like count.
		list_header.findViewById(R.id.social_listing_item_like_comments_more_image).setVisibility(View.GONE);
		action_comment = (ImageView) list_header.findViewById(R.id.facebook_action_comment);
		action_comment.setOnClickListener(this);
		videoListingAdaptor = new VideoListingAdaptor();
		comment_edit = (ValidationEditText) findViewById(R.id.comment_edit_box);

		// The text box stays hidden; the comment button opens the post's source URL instead (see
		// onClick).
		comment_edit.setVisibility(View.GONE);

		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		listView.getRefreshableView().addHeaderView(list_header);
		listView.setAdapter(videoListingAdaptor);
		listView.getRefreshableView().setDividerHeight(10);

		// Pull-to-refresh requests page 1 again; onResponse ends the refresh animation.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadLikes();
			}

		});
		// Stays visible until onResponse hides it on the first reply.
		facebook_detail_progressbar.setVisibility(View.VISIBLE);
		reloadLikes();

		initDetails();

		// A banner loads only when both the global ad status and the banner's own status are
		// ENABLED. The banner's configured id is used as the ad unit id.
		AdClientResponse adClientResponse = VideoSDK.getInstance(this).getADConfig();
		if (adClientResponse != null && adClientResponse.getAdStatus() == com.solrovia.model.Status.ENABLED) {
			if (adClientResponse.getBanner() != null && adClientResponse.getBanner().getStatus() == com.solrovia.model.Status.ENABLED) {
				mAdView = (MoPubView) findViewById(R.id.ad_view);
				mAdView.setAdUnitId(adClientResponse.getBanner().getId());
				mAdView.loadAd();
			}
		}
	}

	/**
	 * Requests page 1 of comments, rpp (20) at a time, by the post's id and its type as a string,
	 * passing null for both token arguments. The result comes back to onResponse because this
	 * activity is passed as the listener.
	 */
	private void reloadLikes() {
		currentPage = 1;
		String accessToken = null;
		VideoSDK.getInstance(instance).getSocialComments(instance, currentPage, rpp, social.getId(), social.getType().toString(),
				accessToken, accessToken);
	}

	/**
	 * Fills the list header from social. For example, 12 likes show as "12 Likes ".
	 */
	private void initDetails() {

		media.setOnClickListener(this);
		image.setOnClickListener(this);
		desc.setOnClickListener(this);

		social_listing_item_like_comments.setText(social.getStats().getLikes() + " Likes ");
		name.setText(Html.fromHtml(social.getUser().getUser()));
		created.setText(ParseUtil.getDatedifferenceSocial(social.getCreatedAt(), new Date()));
		// InstagramMiscTask.refresh repeats this icon choice after a like or unlike.
		if (social.isLiked()) {
			action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_action_like_active));
		} else {
			action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_like_action));
		}
		if (social.getTitle() != null) {
			desc.setText(Html.fromHtml(social.getTitle()));
		}

		((DalmeVexApplication) getApplication()).getImageLoader().displayImage(social.getUser().getProfile_thumbnail(), image, options,
				null);
		// Every non-TEXT post needs at least one media entry, because get(0) is read
		// unconditionally.
		if (social.getSubType() != MediaType.TEXT) {
			media.setImageDrawable(null);
			social_media_container.setVisibility(View.VISIBLE);
			SocialMedia mediaObject = social.getMedia().get(0);
			switch (social.getSubType()) {
			case PICTURE:
				media.setVisibility(View.VISIBLE);
				social_video_media.setVisibility(View.GONE);
				name.setText(Html.fromHtml(social.getUser().getUser()) + " shared a picture");
				((DalmeVexApplication) getApplication()).getImageLoader().displayImage(social.getMedia().get(0).getFullImage(), media,
						options, null);
				break;
			case VIDEO:
				name.setText(Html.fromHtml(social.getUser().getUser()) + " shared a video");
				// Only Instagram-sourced videos show a thumbnail with the social_video_media
				// overlay. Videos from other sources hide the media block and drop the "shared a
				// video" suffix.
				switch (mediaObject.getSourceType()) {
				case INSTAGRAM:
					media.setVisibility(View.VISIBLE);
					((DalmeVexApplication) getApplication()).getImageLoader().displayImage(social.getMedia().get(0).getThumb(), media,
							options, null);
					social_video_media.setVisibility(View.VISIBLE);
					break;
				default:
					name.setText(Html.fromHtml(social.getUser().getUser()));
					social_media_container.setVisibility(View.GONE);
					break;
				}
				break;
			// Any other subtype hides the media block.
			default:
				social_media_container.setVisibility(View.GONE);
				break;
			}
		} else {
			social_media_container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.facebook_action_like_image:
			// Stays disabled until InstagramMiscTask.onPostExecute or the auth listener's onFail
			// turns it back on, so repeated taps do not start parallel requests.
			action_like.setEnabled(false);
			// When the user is logged in, the current liked state picks like or unlike directly.
			// Otherwise the action and post are stored and authorize() is called, and the
			// listener's onSuccess performs the action afterwards.
			if (instagramSingleton.isLoggedIn()) {
				if (social.isLiked()) {
					unlike();
				} else {
					like();
				}
			} else {
				if (social.isLiked()) {
					instagramSingleton.setAction(InstagramSingleton.InstagramAction.unlikePost);
					instagramSingleton.setSocial(social);
					instagramSingleton.authorize();
				} else {
					instagramSingleton.setAction(InstagramSingleton.InstagramAction.likePost);
					instagramSingleton.setSocial(social);
					instagramSingleton.authorize();
				}
			}
			break;
		case R.id.header_back:
			finish();
			break;
		case R.id.facebook_action_comment:
			// Opens the first media item's source URL in a browser, but only when a media item
			// with a URL exists.
			if (!social.getMedia().isEmpty() && social.getMedia().get(0).getSourceURL() != null) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(social.getMedia().get(0).getSourceURL()));
				startActivity(browserIntent);
			}
			break;
		}
	}

	@Override
	public void onResponse(com.solrovia.api.Error error, SocialCommentsResponse socialFeedListResponse) {
		try {
			// Every response stops both progress indicators first, whatever its outcome.
			facebook_detail_progressbar.setVisibility(View.GONE);
			listView.onRefreshComplete();
			loading = false;
			// The footer is only removed for pages after the first, matching when it would have
			// been attached.
			if (currentPage != 1)
				listView.getRefreshableView().removeFooterView(footerView);
			if (error == null) {
				// An empty result leaves the list untouched, even on page 1, so a refresh that
				// returns nothing keeps the old comments on screen.
				if (!socialFeedListResponse.getResult().isEmpty()) {
					if (currentPage == 1)
						comments.clear();
					// Sorts by SocialComment's natural ordering. Each page is sorted on its own
					// before being appended, so the order holds within a page, not across pages.
					Collections.sort(socialFeedListResponse.getResult());
					comments.addAll(socialFeedListResponse.getResult());
					videoListingAdaptor.notifyDataSetChanged();
				}
			} else {
				// Each of the three handled error types shows a non-cancelable dialog; any other
				// error type shows nothing.
				if (error.getErrorType() == com.solrovia.api.Error.ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(instance).setMessage("Please reconnect to the internet to use this application")
							.setTitle("Connection Error").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}

							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

				} else if (error.getErrorType() == com.solrovia.api.Error.ErrorType.NETWORK_FAIL) {
					new AlertDialog.Builder(instance).setMessage("Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name)).setCancelable(false)

							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}

							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

				}

				else if (error.getErrorType() == com.solrovia.api.Error.ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(instance).setMessage("Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name)).setCancelable(false)

							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}

							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();

				}
			}
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();
		} catch (Exception e) {
		}
	}


	/**
	 * Shows a progress dialog fragment under the tag "dialog"; hideDialog looks it up by that same
	 * tag.
	 */
	void showDialog(String message) {
		ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	void hideDialog() {
		// If no dialog is showing (for example for follow or unfollow, which show none), the
		// lookup is null and nothing happens.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			((ProgressDialogFragment) prev).getDialog().dismiss();
		}
	}

	/**
	 * Each action method wraps one InstagramMiscTask and hands it to Utils.execute. Like, unlike
	 * and comment pass the post id, and only comment passes text.
	 */
	public void like() {
		Utils.execute(new InstagramMiscTask(InstagramSingleton.InstagramAction.likePost, social.getId(), null));
	}

	/**
	 * Follow and unfollow pass neither a post id nor text.
	 */
	public void follow() {
		Utils.execute(new InstagramMiscTask(InstagramSingleton.InstagramAction.follow, null, null));
	}

	public void unfollow() {
		Utils.execute(new InstagramMiscTask(InstagramSingleton.InstagramAction.unfollow, null, null));
	}

	public void unlike() {
		Utils.execute(new InstagramMiscTask(InstagramSingleton.InstagramAction.unlikePost, social.getId(), null));
	}

	public void comment(String message) {
		Utils.execute(new InstagramMiscTask(InstagramSingleton.InstagramAction.comment, social.getId(), message));
	}

	/**
	 * Runs a like, unlike or comment request off the UI thread.
	 */
	private class InstagramMiscTask extends AsyncTask<Object, String, BooleanResponse> {
		/**
		 * The action the task performs, fixed at construction; every phase switches on it.
		 */
		InstagramSingleton.InstagramAction action = null;
		String postId = null;
		String commentText = null;

		public InstagramMiscTask(InstagramSingleton.InstagramAction action, String postId, String commentText) {
			this.action = action;
			this.postId = postId;
			this.commentText = commentText;
		}

		@Override
		protected void onPreExecute() {
			// Only like, unlike and comment show a progress dialog; other actions show none.
			switch (action) {
			case likePost:
				showDialog("Liking");
				break;
			case unlikePost:
				showDialog("Un-like");
				break;
			case comment:
				showDialog("Posting comment");
				break;
			}
		}

		@Override
		protected BooleanResponse doInBackground(Object... params) {
			// Any exception from the Instagram call becomes a NETWORK_FAIL error. Otherwise the
			// response is marked ok, carrying the post id for like and unlike.
			BooleanResponse response = new BooleanResponse();
			try {
				switch (action) {
				case likePost:
					instagramSingleton.likePost(postId);
					response.setResult(postId);
					break;
				case unlikePost:
					instagramSingleton.unlikePost(postId);
					response.setResult(postId);
					break;
				case comment:
					instagramSingleton.comment(postId, commentText);
					break;
				default:
					break;
				}
				response.ok();
			} catch (Exception e) {
				response.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.NETWORK_FAIL));
			}
			return response;
		}

		/**
		 * Redraws the like count and icon from social's current state.
		 */
		private void refresh() {
			social_listing_item_like_comments.setText(social.getStats().getLikes() + " Likes ");
			if (social.isLiked()) {
				action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_action_like_active));
			} else {
				action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_like_action));
			}
		}

		@Override
		protected void onPostExecute(com.solrovia.model.BooleanResponse result) {
			// Hides the progress dialog and re-enables the like button on every outcome, success
			// or failure.
			hideDialog();
			action_like.setEnabled(true);
			if (result.getStatus()) {
				switch (action) {
				case likePost:

					AndroidUtils.showNotification("Liked!!", instance);
					action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_action_like_active));
					// After a successful like, the local post is updated without refetching: liked
					// is set and the count goes up by one (12 becomes 13). The updated post is
					// then stored in SocialCache.social.
					social.setLiked(true);
					social.getStats().setLikes(social.getStats().getLikes() + 1);
					SocialCache.social = social;
					refresh();
					break;
				case unlikePost:

					AndroidUtils.showNotification("Un-Liked!!", instance);
					action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_like_action));
					// The reverse of a like: liked is cleared and the count drops by one (13
					// becomes 12).
					social.setLiked(false);
					social.getStats().setLikes(social.getStats().getLikes() - 1);
					SocialCache.social = social;
					refresh();
					break;
				case comment:
					AndroidUtils.showNotification("Commented successfully!!", instance);
					break;
				default:
					break;
				}
			} else {
				// LOGIN errors show nothing. Any other error shows a warning whose wording depends
				// on whether the action was a comment.
				switch (result.getError().getErrorType()) {
				case LOGIN:
					break;
				default:
					if (action == InstagramSingleton.InstagramAction.comment) {
						AndroidUtils.showNotificationWarning("Can't comment right now, Please try after some time", instance);

					} else {
						AndroidUtils.showNotificationWarning("Some error occured, Please try again", instance);
					}
					break;
				}
			}
		}

	}

	/**
	 * Supplies one row per entry in the activity's comments list. The list header is managed by
	 * the ListView and is not counted here.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {

		LayoutInflater inflater;
		int progressInterval;

		public VideoListingAdaptor() {
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing when the position is outside the comments list.
			Object t = null;
			try {
				t = comments.get(position);
			} catch (Exception e) {
			}
			return t;
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SocialComment t = (SocialComment) getItem(position);
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view. Its child views are
			// cached in a ViewHolder on the tag so later reuse skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_facebook_comment, null);
				viewHolder = new ViewHolder();
				viewHolder.name = ((TextView) convertView.findViewById(R.id.social_listing_item_name));
				viewHolder.desc = ((TextView) convertView.findViewById(R.id.social_listing_item_desc));
				viewHolder.created = (TextView) convertView.findViewById(R.id.social_listing_item_created);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.social_listing_item_image);
				viewHolder.like = (TextView) convertView.findViewById(R.id.social_listing_item_like);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The per-comment like label is hidden on every row.
			viewHolder.like.setVisibility(View.GONE);
			((DalmeVexApplication) getApplication()).getImageLoader().displayImage(t.getUserThumb(), viewHolder.image, null, null);
			viewHolder.name.setText(Html.fromHtml(t.getUserName()));
			// When the date helper returns null, the text falls back to "Few seconds", so the row
			// reads "Few seconds ago".
			String date = ParseUtil.getDatedifferenceSocial(t.getCreatedTime(), new Date());
			if (date == null) {
				date = "Few seconds";
			}
			viewHolder.created.setText(date + " ago");
			viewHolder.desc.setText(Html.fromHtml(t.getMessage()));
			return convertView;
		}

		public class ViewHolder {
			public TextView name, desc, created, like;
			public ImageView image;
		}
	}

}
