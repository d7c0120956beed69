/*
 * Shows one tweet passed in through the intent as JSON, with its replies, and lets the user reply
 * to it, retweet it and favourite it through the Twitter helper. onCreate decodes the Social and
 * finishes at once if it or the app config is missing. setupViews then binds the views and the ad
 * banner, and initDetails fills in the tweet and starts the reply fetch. Every click goes through
 * the one onClick. Network work runs in two AsyncTask subclasses, whose onPostExecute updates the
 * shared social object, the replies list and the counters. The back button puts the possibly
 * changed social into SocialCache before finishing.
 */
package com.ralvavan.familyfeud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviren.ad.utils.Utils;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.AppInfo;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.ShareInfo;
import com.solrovia.model.Status;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.twitter.TwitterApplication;
import com.solrovia.util.ParseUtil;
import com.google.gson.Gson;
import com.dalmevex.cache.SocialCache;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import twitter4j.TwitterException;

public class TwitterDetail extends FragmentActivity implements View.OnClickListener {

	/**
	 * Created in setupViews before initDetails runs; any TwitterMiscTask depends on it, because
	 * its onPreExecute and onPostExecute call notifyDataSetChanged.
	 */
	private VideoListingAdaptor videoListingAdaptor = null;

	/**
	 * The activity itself, used as the Context and click listener from inner classes, dialog
	 * callbacks and task callbacks.
	 */
	TwitterDetail instance;

	private TextView name, expanded, retweet, handle, desc, created;
	private ImageView image, media;
	private ListView listView;
	private RelativeLayout media_container;
	private ImageView video_media_icon;
	private Button tweet_button;
	/**
	 * The tweet on screen, decoded in onCreate; the tasks change its liked and retweeted flags and
	 * counts, and the back button hands it to SocialCache.
	 */
	private Social social;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ImageView twitter_detail_fav, twitter_detail_retweet_image;
	private TextView retweets, favorites;

	/**
	 * Backing list for the adapter; the getReply result replaces it with a new list, so nothing
	 * else should keep a reference to an older list.
	 */
	private List<Social> replies = new ArrayList<Social>();

	ProgressBar twitter_detail_reply_progressbar;

	TwitterApplication twitterApplication;

	AppInfo appInfo = null;

	/**
	 * Selects which branch TwitterMiscTask takes in each of its three phases.
	 */
	private enum TwitterAction {
		getReply, retweet, fav
	};

	private MoPubView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.twitter_detail);

		Bundle b = getIntent().getExtras();

		// The extra holds a Social serialized by Gson; without it social stays null and the
		// activity finishes below.
		if (b != null && b.getString(com.solrovia.common.Constants.VIDEO_INTENT) != null) {
			Gson gson = new Gson();
			social = gson.fromJson(b.getString(com.solrovia.common.Constants.VIDEO_INTENT), Social.class);
		}

		appInfo = VideoSDK.getInstance(this).getAppInfo();

		// Both are needed by everything after this point: social for every view, appInfo for
		// colours and the Twitter key and secret. The return keeps setupViews from running on
		// nulls.
		if (social == null || appInfo == null) {
			finish();
			return;
		}
		ShareInfo twitterShare = VideoSDK.getInstance(this).getAppInfo().getTwitterShareInfo();

		// This helper, built from the app's Twitter key and secret, does all the sending, reply
		// fetching, retweeting and favouriting in the tasks below.
		twitterApplication = TwitterApplication.getInstance(this, twitterShare.getKey(), twitterShare.getSecret());

		imageLoader = ((DalmeVexApplication) getApplication()).getImageLoader();

		// Initialised before any displayImage call in initDetails or the adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Shared by the profile image, the tweet media and every reply row: a loading drawable
		// while fetching, memory and disc caching, and a 100 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
				.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();

		loadColors();
		setupViews();
	}

	private void loadColors() {
		// Header colours come from the AndroidUI map under "header_background" and "header_text";
		// the back-arrow drawable also takes the "header_text" value.
		if (appInfo != null) {
			AndroidUtils.setBackgroud(appInfo.getAndroidUI().get("header_background"),
					findViewById(R.id.header));
			AndroidUtils.setTextColor(appInfo.getAndroidUI().get("header_text"),
					(TextView) findViewById(R.id.header_title));
			AndroidUtils.setDrawableBackground(appInfo.getAndroidUI().get("header_text"), getResources()
					.getDrawable(R.drawable.header_watch_back));
		}
	}

	private void setupViews() {
		name = (TextView) findViewById(R.id.twitter_detail_name);
		expanded = (TextView) findViewById(R.id.twitter_detail_expand);
		retweet = (TextView) findViewById(R.id.twitter_detail_retweet);

		handle = (TextView) findViewById(R.id.twitter_detail_handle);
		desc = (TextView) findViewById(R.id.twitter_detail_desc);
		created = (TextView) findViewById(R.id.twitter_detail_created);
		image = (ImageView) findViewById(R.id.twitter_detail_image);
		media = (ImageView) findViewById(R.id.twitter_detail_media);

		media_container = (RelativeLayout) findViewById(R.id.social_media_container);
		video_media_icon = (ImageView) findViewById(R.id.social_video_media);

		tweet_button = (Button) findViewById(R.id.tweet_send);
		// The tweet button, fav, retweet, expand, media and back views all share this activity as
		// their listener, and onClick tells them apart by view id.
		tweet_button.setOnClickListener(this);

		retweets = (TextView) findViewById(R.id.twitter_detail_stats_retweets);
		favorites = (TextView) findViewById(R.id.twitter_detail_stats_retweets_fav);

		listView = (ListView) findViewById(R.id.twitter_detail_reply_list);
		twitter_detail_fav = (ImageView) findViewById(R.id.twitter_detail_fav);
		twitter_detail_fav.setOnClickListener(this);

		twitter_detail_retweet_image = (ImageView) findViewById(R.id.twitter_detail_retweet_image);
		twitter_detail_retweet_image.setOnClickListener(this);

		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("@" + social.getHandle());

		twitter_detail_reply_progressbar = (ProgressBar) findViewById(R.id.twitter_detail_reply_progressbar);

		// An inner-class instance, so the adapter reads this activity's replies, imageLoader and
		// options directly.
		videoListingAdaptor = this.new VideoListingAdaptor();

		listView.setAdapter(videoListingAdaptor);

		AdClientResponse adClientResponse = VideoSDK.getInstance(this).getADConfig();
		// The banner loads only when ads and the banner are both ENABLED and the banner config
		// exists; otherwise the ad view is left untouched.
		if (adClientResponse != null && adClientResponse.getAdStatus() == Status.ENABLED
				&& adClientResponse.getBanner() != null && adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(VideoSDK.getInstance(this).getADConfig().getBanner().getId());
			mAdView.loadAd();
		}

		// Runs last because it needs every view above and the adapter to exist.
		initDetails();

	}

	private void initDetails() {
		// The reply fetch starts first, so it runs while the rest of the tweet is bound; its
		// onPreExecute clears the list and shows the spinner.
		Utils.execute(new TwitterMiscTask(TwitterAction.getReply));

		if (social.isReTweet()) {
			retweet.setVisibility(View.VISIBLE);
			retweet.setText("Retweeted by " + social.getHandle());
		} else {
			retweet.setVisibility(View.GONE);
		}

		// The icons mirror the flags on social, and the task callbacks later switch the same
		// drawables when an action succeeds.
		if (social.isUserReTweeted()) {
			twitter_detail_retweet_image.setImageDrawable(getResources().getDrawable(R.drawable.twitter_tetweet_active));
		} else {
			twitter_detail_retweet_image.setImageDrawable(getResources().getDrawable(R.drawable.twitter_retweet));
		}

		if (social.isLiked()) {
			twitter_detail_fav.setImageDrawable(getResources().getDrawable(R.drawable.twitter_favorite_active));
		} else {
			twitter_detail_fav.setImageDrawable(getResources().getDrawable(R.drawable.twitter_favorite));
		}

		// Counts are turned into strings by concatenation with an empty string; onPostExecute
		// rewrites them the same way after each action.
		retweets.setText("" + social.getStats().getReTweets());
		favorites.setText("" + social.getStats().getFavourites());

		tweet_button.setText("Tweet @" + social.getHandle());

		name.setText(Html.fromHtml(social.getUser().getUser()));
		created.setText(ParseUtil.getDatediffSearchV2(social.getCreatedAt()));
		handle.setText("@" + Html.fromHtml(social.getUser().getUser_screen_name()));
		handle.setGravity(Gravity.BOTTOM);

		desc.setText(Html.fromHtml(social.getDescription()));
		imageLoader.displayImage(social.getUser().getProfile_thumbnail(), image, options, null);

		expanded.setOnClickListener(this);
		media.setOnClickListener(this);

		// A non-text tweet gets an underlined "Expand" link with its media hidden; onClick reads
		// this exact label back to decide which way to toggle.
		if (social.getSubType() != MediaType.TEXT) {

			SpannableString content = new SpannableString("Expand");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			expanded.setText(content);
			expanded.setVisibility(View.VISIBLE);
			media_container.setVisibility(View.GONE);

			switch (social.getSubType()) {

			// A picture loads the first media item's full image and hides the play icon; a video
			// shows the thumbnail with the play icon; any other subtype hides both the link and
			// the media.
			case PICTURE:
				media.setTag(social);
				imageLoader.displayImage(social.getMedia().get(0).getFullImage(), media, options, null);
				video_media_icon.setVisibility(View.GONE);
				break;

			case VIDEO:
				imageLoader.displayImage(social.getMedia().get(0).getThumb(), media, options, null);
				video_media_icon.setVisibility(View.VISIBLE);
				break;

			default:
				media_container.setVisibility(View.GONE);
				expanded.setVisibility(View.GONE);
				video_media_icon.setVisibility(View.GONE);
				break;
			}

		} else {
			media_container.setVisibility(View.GONE);
			expanded.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_back:
			// Stores the updated social, with its changed like and retweet state, in SocialCache
			// before finishing, so that state outlives this screen.
			SocialCache.social = social;
			finish();
			break;
		case R.id.twitter_detail_expand:

			// The toggle state comes from the label text alone, so it depends on initDetails and
			// this branch setting exactly "Expand" and "Hide".
			if (expanded.getText().toString().equals("Expand")) {
				SpannableString content = new SpannableString("Hide");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				expanded.setText(content);
				media_container.setVisibility(View.VISIBLE);
				media.setVisibility(View.VISIBLE);
			} else {
				SpannableString content = new SpannableString("Expand");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				expanded.setText(content);
				media_container.setVisibility(View.GONE);
				media.setVisibility(View.GONE);
			}
			break;
		case R.id.social_listing_item_expand:
			// A reply row's expand state lives on its Social item, so the adapter redraws from it.
			for (Social s : replies) {
				// The tag is the reply id set in getView and is matched case-insensitively; the
				// first match flips, and if none matches the list is still redrawn unchanged.
				if (s.getId().equalsIgnoreCase((String) v.getTag())) {
					s.setMediaVisible(!s.isMediaVisible());
					break;
				}
			}
			videoListingAdaptor.notifyDataSetChanged();
			break;

		case R.id.twitter_detail_fav:
			// Disabled until onPostExecute enables it again, so repeated taps can't start
			// overlapping favourite requests.
			twitter_detail_fav.setEnabled(false);
			Utils.execute(new TwitterMiscTask(TwitterAction.fav));
			break;

		case R.id.twitter_detail_retweet_image:
			// A retweet is sent only once: after success isUserReTweeted is true and later taps do
			// nothing.
			if (!social.isUserReTweeted()) {
				Utils.execute(new TwitterMiscTask(TwitterAction.retweet));
			}
			break;

		case R.id.twitter_detail_media:
			Intent intent = new Intent();
			// Opens the first media item: a picture goes to ImageDetail as Gson JSON under
			// VIDEO_INTENT, anything else goes to YouTubeDetail with its embed string under
			// YT_INTENT.
			SocialMedia socialMedia = social.getMedia().get(0);
			if (socialMedia.getMediaType() == MediaType.PICTURE) {
				Bundle b = new Bundle();
				b.putString(Constants.VIDEO_INTENT, (new Gson()).toJson(socialMedia));
				intent.putExtras(b);
				intent.setClass(this, ImageDetail.class);
				startActivity(intent);
			} else {
				Bundle b = new Bundle();
				b.putString(Constants.YT_INTENT, socialMedia.getEmbed());
				intent.putExtras(b);
				intent.setClass(this, YouTubeDetail.class);
				startActivity(intent);
			}
			break;

		case R.id.tweet_send:
			// When the user isn't logged in, the tap does nothing.
			if (twitterApplication.isLoggedIn()) {
				showCommentsDialog();
			}
			break;

		}
	}

	// pop message dialog
	public void showCommentsDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(instance);
		View promptsView = layoutInflater.inflate(R.layout.comment_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
		alertDialogBuilder.setView(promptsView);
		// The dialog message shows the handle being replied to; the text comes from the
		// comment_input field of the inflated layout.
		alertDialogBuilder.setMessage("@" + social.getHandle());

		final EditText userInput = (EditText) promptsView.findViewById(R.id.comment_input);
		userInput.setHint("This is my tweet..");

		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Whitespace-only input is rejected with a warning; otherwise the untrimmed text
				// is sent by TwitterReplyTask.
				if (!userInput.getText().toString().trim().equalsIgnoreCase("")) {
					Utils.execute(new TwitterReplyTask(userInput.getText().toString()));

				} else {
					AndroidUtils.showNotificationWarning("Invalid comment. Please enter the valid comment", instance);
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Draws each reply in a recycled list_item_twitter row, caching its views in a ViewHolder.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {

		LayoutInflater inflater = getLayoutInflater();
		int progressInterval;

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			// A position outside the list gives null instead of throwing.
			Object o = null;
			try {
				o = replies.get(position);
			} catch (Exception e) {

			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final Social t = (Social) getItem(position);
			ViewHolder holder = null;

			// A row is inflated only when there is none to recycle, and its holder is kept as the
			// view's tag.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_item_twitter, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.social_listing_item_name);
				holder.expanded = (TextView) convertView.findViewById(R.id.social_listing_item_expand);
				holder.retweet = (TextView) convertView.findViewById(R.id.social_listing_item_retweet);

				holder.handle = (TextView) convertView.findViewById(R.id.social_listing_item_handle);
				holder.desc = (TextView) convertView.findViewById(R.id.social_listing_item_desc);
				holder.created = (TextView) convertView.findViewById(R.id.social_listing_item_created);
				holder.image = (ImageView) convertView.findViewById(R.id.social_listing_item_image);
				holder.media = (ImageView) convertView.findViewById(R.id.social_listing_item_media);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, because a recycled row may have shown another reply; onClick uses
			// the tag to find this reply by id.
			holder.expanded.setOnClickListener(instance);
			holder.expanded.setTag(t.getId());
			if (t.isReTweet()) {
				holder.retweet.setVisibility(View.VISIBLE);
				holder.retweet.setText("Retweeted by " + social.getHandle());

			} else {
				holder.retweet.setVisibility(View.GONE);
			}
			holder.name.setText(Html.fromHtml(t.getUser().getUser()));
			holder.created.setText(ParseUtil.getDatediffSearchV2(t.getCreatedAt()));
			holder.handle.setText("@" + Html.fromHtml(t.getUser().getUser_screen_name()));
			holder.handle.setGravity(Gravity.BOTTOM);
			holder.desc.setText(Html.fromHtml(t.getDescription()));
			imageLoader.displayImage(t.getUser().getProfile_thumbnail(), holder.image, options, null);

			if (t.getSubType() != MediaType.TEXT) {
				holder.expanded.setVisibility(View.VISIBLE);

				// The expand state is read from the reply's own Social, which onClick toggles, so
				// it survives row recycling.
				if (t.isMediaVisible()) {

					SpannableString content = new SpannableString("Hide");
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					holder.expanded.setText(content);

					holder.media.setVisibility(View.VISIBLE);
				} else {
					SpannableString content = new SpannableString("Expand");
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					holder.expanded.setText(content);
					holder.media.setVisibility(View.GONE);
				}

				// Pictures load the full image and YOUTUBE loads the thumbnail; any other non-text
				// subtype hides both the link and the media, overriding the state set above.
				switch (t.getSubType()) {

				case PICTURE:
					imageLoader.displayImage(t.getMedia().get(0).getFullImage(), holder.media, options, null);
					break;

				case YOUTUBE:
					imageLoader.displayImage(t.getMedia().get(0).getThumb(), holder.media, options, null);
					break;

				default:
					holder.media.setVisibility(View.GONE);
					holder.expanded.setVisibility(View.GONE);
					break;
				}
			} else {
				holder.media.setVisibility(View.GONE);
				holder.expanded.setVisibility(View.GONE);
			}
			return convertView;

		}

		public class ViewHolder {
			public TextView name, expanded, retweet, handle, desc, created;
			public ImageView image, media;
		}
	}

	/**
	 * Posts the user's text as a reply to the shown tweet, shows the reply spinner meanwhile, and
	 * reports the outcome through a BooleanResponse.
	 */
	private class TwitterReplyTask extends AsyncTask<Object, Object, BooleanResponse> {

		private String replyText = null;

		public TwitterReplyTask(final String replyText) {
			this.replyText = replyText;
		}

		protected void onPreExecute() {
			twitter_detail_reply_progressbar.setVisibility(View.VISIBLE);

		}

		@Override
		protected BooleanResponse doInBackground(Object... params) {
			BooleanResponse booleanResponse = new BooleanResponse();

			try {

				// The tweet id string is parsed to a long, and the reply is addressed to the
				// tweet's handle.
				twitterApplication.sendTweet(replyText, Long.valueOf(social.getId()), social.getHandle());

				booleanResponse.ok();
			} catch (TwitterException e) {

				// Twitter code 187 means the status is a duplicate; 89 means the access token is
				// invalid or expired. -1 is also treated as a login failure unless the network
				// failed.
				if (e.getErrorCode() == 187) {
					booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.DUPLICATE_TWEET));
				} else if (!e.isCausedByNetworkIssue() && (e.getErrorCode() == -1 || e.getErrorCode() == 89)) {// 89 - expired login details
					booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.LOGIN));
					// The stored token is cleared in the background; onPostExecute then starts
					// login again with authorize.
					twitterApplication.resetAccessToken();
				}

			} catch (Exception e) {

				// Any other exception, including a NumberFormatException from parsing the id, is
				// reported as NETWORK_FAIL.
				booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.NETWORK_FAIL));
			}

			return booleanResponse;
		}

		protected void onPostExecute(final BooleanResponse result) {

			twitter_detail_reply_progressbar.setVisibility(View.GONE);

			// On success the replies are fetched again, so the new reply appears in the list.
			if (result.getError() == null) {
				if (result.getStatus()) {
					AndroidUtils.showNotification("Success", instance);
					Utils.execute(new TwitterMiscTask(TwitterAction.getReply));
				} else {
					AndroidUtils.showNotification("Failed", instance);
				}
			} else {
				switch (result.getError().getErrorType()) {

				case LOGIN:
					twitterApplication.authorize();
					break;
				case DUPLICATE_TWEET:
					AndroidUtils.showNotificationWarning(instance.getString(R.string.tweet_duplicate), instance);
					break;

				default:
					AndroidUtils.showNotificationWarning("Some error occured, Please try again", instance);
					break;
				}
			}

		}

	}

	/**
	 * One task type serves all three TwitterAction values, and the action picks the branch in
	 * onPreExecute, doInBackground and onPostExecute.
	 */
	private class TwitterMiscTask extends AsyncTask<Object, Object, List<Social>> {
		TwitterAction action;

		public TwitterMiscTask(TwitterAction action) {
			this.action = action;
		}

		@Override
		protected void onPreExecute() {

			switch (action) {
			case getReply:
				// Stale replies are cleared and redrawn before the fetch, so the old list never
				// shows next to the spinner.
				replies.clear();
				videoListingAdaptor.notifyDataSetChanged();
				twitter_detail_reply_progressbar.setVisibility(View.VISIBLE);
				break;

			case retweet:
				// Retweet and favourite show a progress fragment tagged "dialog"; hideDialog in
				// onPostExecute finds it by that tag, and finds nothing for getReply, which uses
				// the spinner instead.
				showDialog("Retweting..");
				break;

			case fav:
				showDialog("Please wait..");
				break;

			default:
				break;

			}
		}

		@Override
		protected List<Social> doInBackground(Object... param) {
			// Starts as an empty list, so a successful retweet or favourite returns non-null,
			// while any exception returns null; onPostExecute treats null as failure for every
			// action.
			List<Social> status = new ArrayList<Social>();
			try {
				switch (action) {
				case getReply:

					status = twitterApplication.getReplies(Long.valueOf(social.getId()),
							social.getUser().getUser_screen_name());
					break;

				case retweet:
					twitterApplication.retweet(Long.valueOf(social.getId()));
					break;

				case fav:
					// Passes the current liked state; on success onPostExecute flips that state
					// and adjusts the count.
					twitterApplication.favorite(Long.valueOf(social.getId()), social.isLiked());
					break;

				default:
					break;

				}
			} catch (Exception ex) {
				ex.printStackTrace();
				status = null;

			}

			return status;
		}

		@Override
		protected void onPostExecute(List<Social> result) {

			hideDialog();

			switch (action) {

			case getReply:
				twitter_detail_reply_progressbar.setVisibility(View.GONE);
				// a failed request yields null; keep an empty list for the adapter
				replies = result != null ? result : new ArrayList<Social>();
				videoListingAdaptor.notifyDataSetChanged();
				break;

			case retweet:
				if (result != null) {
					// The count is raised locally without a refetch, for example 5 retweets
					// becomes 6.
					social.getStats().setReTweets(social.getStats().getReTweets() + 1);
					AndroidUtils.showNotification("Success!!", instance);
					twitter_detail_retweet_image.setImageDrawable(getResources().getDrawable(
							R.drawable.twitter_tetweet_active));
					social.setUserReTweeted(true);
				} else {
					AndroidUtils.showNotification("Failed! Please try again after some time", instance);
				}
				break;

			case fav:
				if (result != null) {
					AndroidUtils.showNotification("Success!!", instance);
					// The like is toggled: if not liked, the count goes up and liked is set, for
					// example 10 becomes 11; if liked, it goes down, for example 10 becomes 9.
					if (!social.isLiked()) {
						social.getStats().setFavourites(social.getStats().getFavourites() + 1);
						social.setLiked(true);
						twitter_detail_fav.setImageDrawable(getResources().getDrawable(
								R.drawable.twitter_favorite_active));

					} else {
						social.getStats().setFavourites(social.getStats().getFavourites() - 1);
						social.setLiked(false);
						twitter_detail_fav.setImageDrawable(getResources().getDrawable(
								R.drawable.twitter_favorite));
					}
				} else {
					AndroidUtils.showNotification("Failed, Please try again after some time", instance);
				}
				// Enabled again after success or failure, ending the lock set in onClick.
				twitter_detail_fav.setEnabled(true);
				break;

			default:
				break;
			}
			// The counters are redrawn after every action, getReply included.
			retweets.setText("" + social.getStats().getReTweets());
			favorites.setText("" + social.getStats().getFavourites());

		}
	}

	void showDialog(String txt) {

		// The fragment is shown under the tag "dialog", which hideDialog looks up.
		ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(txt);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	void hideDialog() {
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		// When no progress dialog is showing, nothing is dismissed.
		if (prev != null) {
			ProgressDialogFragment df = (ProgressDialogFragment) prev;
			df.getDialog().dismiss();
		}
	}
}
