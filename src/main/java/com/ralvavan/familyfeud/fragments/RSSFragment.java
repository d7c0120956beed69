/*
 * Shows a paged, pull-to-refresh list of RSS items for the channel selected in the host activity,
 * fetching pages through the video SDK, which reports back to onFetch. refresh and pull-to-refresh
 * ask for page 1, onScroll asks for the next page when the list end comes into view, and onFetch
 * either replaces or appends to the shared content list, or shows an error dialog. The paging
 * state in content, currentPage, loading and complete is shared by these methods and must be reset
 * together. Row taps reach onClickFragment, which reads the item from the tapped view's tag to
 * open a detail screen or share the item.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.RSSDetail;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.RssFetchListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.RSSListingResponse;
import com.solrovia.model.RSSSettings;
import com.solrovia.model.RssContent;
import com.solrovia.model.Status;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.twitter.TwitterAuthListener;
import com.solrovia.twitter.TwitterTask;
import com.solrovia.util.ParseUtil;
import com.solrovia.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RSSFragment extends GenericFragment implements AbsListView.OnScrollListener,
RssFetchListener, DialogTask {
	private RelativeLayout emptyLayout = null;
	private TextView emptyLayout_textview = null;
	private PullToRefreshListView listView;
	RSSSettings rssSettings = null;
	/**
	 * Page size sent with every request; onScroll also uses it as a threshold, so with 10 the next
	 * page is only requested once more than 5 items are loaded.
	 */
	private int rpp = 10;
	View footerView = null;
	private ProgressBar contentProgressBar;
	/**
	 * One-based page index; onScroll raises it before requesting and onFetch lowers it again when
	 * a later page fails.
	 */
	private int currentPage = 1;
	/**
	 * Set when onScroll starts a next-page request and cleared in onFetch, so repeated scroll
	 * events do not send duplicate requests.
	 */
	private boolean loading = false;
	/**
	 * Becomes true when a later page comes back empty, which stops scroll loading until refresh,
	 * pull-to-refresh or clean resets it.
	 */
	private boolean complete = false;
	private View rss_list_header = null;
	private ImageView header_image = null;
	private View rss_header_main = null;
	private ImageView rss_header_place = null;
	TextView rss_header_text = null;
	private View top_layout = null;
	private TextView header_title = null;
	private MoPubView mAdView;
	/**
	 * The fragment itself, passed to the SDK as fetch listener, to TwitterTask, and to each row
	 * view as click listener.
	 */
	private RSSFragment instance;
	private VideoListingAdaptor videoListingAdaptor = null;
	DisplayImageOptions options;
	private List<RssContent> content = new ArrayList<RssContent>();
	/**
	 * Item waiting to be tweeted while Twitter authorization runs; the listener below reads it on
	 * success.
	 */
	private RssContent rssContent;
	/**
	 * Only registered with the Twitter application when a share is tapped while logged out.
	 */
	private TwitterAuthListener listener = new TwitterAuthListener() {

		@Override
		public void onError(String value) {
			AndroidUtils.showNotificationWarning(
					"Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
		}

		@Override
		public void onSuccess(String value) {
			// Tweets the pending item as its title, a newline and its URL, the same text used for
			// an already logged-in share.
			Utils.execute(new TwitterTask(rssContent.getTitle() + "\n"
					+ rssContent.getUrl(), baseActivity,
					baseActivity.twitterApplication, instance));

		}
	};

	/**
	 * Views are wired only when the app info has already been loaded; otherwise the splash is
	 * shown and the view fields stay null, while loadColors runs in both cases.
	 */
	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		// Images for the header are cached in memory and on disc and fade in over 100
		// milliseconds.
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false).cacheInMemory(true)
		.cacheOnDisc(true).resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		mView = inflater.inflate(R.layout.rss_listing_fragment, container,
				false);
		if (baseActivity.appInfo != null) {
			setupViews();
		} else {
			baseActivity.showSplash();
		}
		loadColors();
	}

	/**
	 * The list header and the footer are inflated against the list's inner ListView so their
	 * layout params match it; the footer is inflated once and added and removed around each
	 * next-page load.
	 */
	private void setupViews() {
		contentProgressBar = (ProgressBar) findViewById(R.id.twitter_content_progressbar);
		listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);
		rss_list_header = getActivity().getLayoutInflater().inflate(
				R.layout.rss_list_header, listView.getRefreshableView(), false);

		rss_header_text = (TextView) rss_list_header
				.findViewById(R.id.rss_header_text);

		top_layout = rss_list_header.findViewById(R.id.top_layout);

		rss_header_main = rss_list_header.findViewById(R.id.rss_header_main);

		rss_header_place = (ImageView) rss_list_header
				.findViewById(R.id.rss_header_place);
		if (baseActivity.appInfo != null) {
			AndroidUtils.setBackgroud(baseActivity.appInfo
					.getAndroidUI().get("header_background"),
					rss_header_main);
		}

		header_image = (ImageView) rss_list_header
				.findViewById(R.id.rss_header_image);

		footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.footer, listView.getRefreshableView(), false);
		TextView loadingTExt = (TextView) footerView
				.findViewById(R.id.footer_textView);
		loadingTExt.setText("Loading more posts");
		// The header goes in before setAdapter, because older ListView versions do not accept
		// header views once an adapter is set.
		listView.getRefreshableView().addHeaderView(rss_list_header);
		videoListingAdaptor = new VideoListingAdaptor();
		emptyLayout = (RelativeLayout) findViewById(R.id.video_listing_fragment_empty);
		emptyLayout_textview = (TextView) findViewById(R.id.video_listing_fragment_empty_text);
		listView.setAdapter(videoListingAdaptor);
		listView.setOnScrollListener(this);
		// Pull-to-refresh resets paging but leaves the current items visible; onFetch clears them
		// only when page 1 returns items.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				complete = false;
				VideoSDK.getInstance(baseActivity).getRSSContent(instance,
						currentPage, rpp,
						baseActivity.selectedGroupChild.getContentId().toString());
			}
		});
		header_title = (TextView) findViewById(R.id.header_title);
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity)
				.getADConfig();
		// The banner loads only when the ad config, its ad status, the banner and the banner
		// status are all present and enabled; otherwise mAdView stays null.
		if (adClientResponse != null
				&& adClientResponse.getAdStatus() == Status.ENABLED
				&& adClientResponse.getBanner() != null
				&& adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
		}
	}

	/**
	 * When groups are loaded the title is updated and page 1 is fetched only for an empty list, so
	 * returning to the fragment keeps loaded items and just hides the spinner.
	 */
	@Override
	public void onResume() {
		if (baseActivity.groups != null) {
			header_title.setText(baseActivity.selectedGroupChild.getName());
			if (content.isEmpty()) {
				refresh();
			} else {
				contentProgressBar.setVisibility(View.GONE);
			}
		} else
			baseActivity.showSplash();
		super.onResume();
	}

	/**
	 * Resets paging state without notifying the adapter or starting a fetch.
	 */
	public void clean() {
		content.clear();
		currentPage = 1;
		complete = false;
	}

	/**
	 * Does nothing when no channel is selected.
	 */
	@Override
	public void refresh() {
		if (baseActivity.selectedGroupChild != null) {

			updateChannelName();
			emptyLayout.setVisibility(View.GONE);
			contentProgressBar.setVisibility(View.VISIBLE);
			content.clear();
			complete = false;
			currentPage = 1;
			// The adapter is notified before the request so old items disappear at once instead of
			// staying until the response arrives.
			videoListingAdaptor.notifyDataSetChanged();
			// The header goes back to a neutral look until page 1 brings new feed settings.
			resetHeader();
			VideoSDK.getInstance(baseActivity).getRSSContent(instance,
					currentPage, rpp,
					baseActivity.selectedGroupChild.getContentId().toString());
			// Records a page view for the selected channel each time a first page is requested
			// this way.
			VideoSDK.getInstance(baseActivity).eventPageTracker("RSS",
					baseActivity.selectedGroupChild.getName());
		}
	}

	public void updateChannelName() {
		header_title.setText(baseActivity.selectedGroupChild.getName());
	}

	private void resetHeader() {
		header_image.setImageDrawable(null);
		rss_header_text.setText("");
		rss_header_place.setImageDrawable(null);
		// The same grey is applied to the header area and the list so both match until feed
		// settings replace it.
		AndroidUtils.setBackgroud("#b7b6b6", top_layout);
		listView.setBackgroundColor(Color.parseColor("#b7b6b6"));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Detach and re-attach so the layout is rebuilt for the new configuration
		Fragment fragment = getActivity()
				.getSupportFragmentManager().findFragmentById(getId());
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.detach(fragment);
		ft.attach(fragment);
		ft.commit();
	}

	/**
	 * Reads the fragment's content list directly, so changes to it show up only after
	 * notifyDataSetChanged.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {
		LayoutInflater inflater;
		int progressInterval;

		{
			// Runs when setupViews constructs the adapter, which needs the fragment attached to an
			// activity.
			inflater = getActivity().getLayoutInflater();

		}

		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position yields null rather than throwing.
			Object o = null;
			try {
				o = content.get(position);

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
			ViewHolder holder;
			final RssContent t = (RssContent) getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_rss, parent,
						false);
				holder = new ViewHolder();
				holder.feed_item_title = (TextView) convertView
						.findViewById(R.id.feed_item_title);
				holder.feed_item_posted = (TextView) convertView
						.findViewById(R.id.feed_item_posted);
				holder.share_feed_facebook = (ImageView) convertView
						.findViewById(R.id.share_feed_facebook);
				holder.share_feed_twitter = (ImageView) convertView
						.findViewById(R.id.share_feed_twitter);
				holder.feed_item_desc = (TextView) convertView
						.findViewById(R.id.feed_item_desc);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.share_feed_twitter.setTag(t);
			holder.share_feed_facebook.setTag(t);
			holder.feed_item_desc.setTag(t);
			holder.feed_item_title.setTag(t);

			holder.feed_item_title.setOnClickListener(instance);
			holder.feed_item_desc.setOnClickListener(instance);
			holder.share_feed_twitter.setOnClickListener(instance);
			holder.share_feed_facebook.setOnClickListener(instance);
			// The posted line is hidden when no date difference can be computed for the item's
			// publish date.
			String date = ParseUtil.getDatedifferenceRSS(t.getPublishdate(),
					new Date());
			if (date != null) {
				holder.feed_item_posted.setVisibility(View.VISIBLE);

				holder.feed_item_posted.setText("Posted in " + date);
			} else {
				holder.feed_item_posted.setVisibility(View.GONE);
			}

			if (t.getDescription() != null)
				holder.feed_item_desc.setText(Html.fromHtml(t.getDescription()));

			// Titles are rendered from HTML and fall back to an empty string when missing.
			holder.feed_item_title.setText(t.getTitle() != null ? Html.fromHtml(t.getTitle()) : "");
			return convertView;
		}

		public class ViewHolder {
			public TextView feed_item_title;
			public TextView feed_item_desc;
			public TextView feed_item_posted;
			public ImageView share_feed_twitter;
			public ImageView share_feed_facebook;
		}
	}

	/**
	 * The view's tag was set to its RssContent in getView, so the tapped row's item is known
	 * without a position lookup.
	 */
	@Override
	public void onClickFragment(View v) {
		RssContent content = (RssContent) v.getTag();
		switch (v.getId()) {
		case R.id.share_feed_twitter:
			// A logged-in user tweets right away; otherwise the item is kept and authorization
			// starts, and the listener's onSuccess sends the same tweet.
			if (baseActivity.twitterApplication.isLoggedIn()) {
				Utils.execute(new TwitterTask(content.getTitle() + "\n"
						+ content.getUrl(), baseActivity,
						baseActivity.twitterApplication, instance));
				return;
			}
			// Not logged in yet: remember the item and tweet it after authorization
			this.rssContent = content;
			baseActivity.twitterApplication.setListener(listener);
			baseActivity.twitterApplication.authorize();
			break;
		case R.id.feed_item_desc:
		case R.id.feed_item_title:
			// Feed settings from page 1 are attached before the item is serialized with Gson into
			// the extras, so the detail screen receives both.
			content.setSettings(rssSettings);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.RSS_INTENT, new Gson().toJson(content));
			intent.putExtras(b);
			intent.setClass(baseActivity, RSSDetail.class);
			baseActivity.startActivity(intent);
			break;
		case R.id.share_feed_facebook:
			AndroidUtils.shareOnFB(baseActivity.getUiHelper(),
					content.getUrl(), content.getDescription(), baseActivity);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a plain-text send intent whose body is the URL alone, or the HTML-stripped title, a
	 * newline and the URL when a title exists, and shows it in a chooser.
	 */
	public void share(RssContent rssContent) {
		String message = "Check this out";
		String body = rssContent.getUrl();
		if (rssContent.getTitle() != null) {
			body = String.valueOf(Html.fromHtml(rssContent.getTitle()))
					+ "\n"
					+ rssContent.getUrl();
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		baseActivity.startActivity(Intent.createChooser(sendIntent, "Share"));
	}

	/**
	 * Fires for every scroll event, so the guards below keep one request in flight at a time.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// Load the next page once the end of the list is visible
			if (!loading && totalItemCount != 2 && !complete
					&& totalItemCount <= (firstVisibleItem + visibleItemCount)
					&& content.size() > rpp - 5) {
				currentPage = currentPage + 1;
				loading = true;
				if (currentPage > 1) {
					// The footer shows "Loading more posts" while the page loads; onFetch removes
					// it for any page after the first.
					listView.getRefreshableView().addFooterView(footerView);
				}
				VideoSDK.getInstance(baseActivity).getRSSContent(instance,
						currentPage, rpp,
						baseActivity.selectedGroupChild.getContentId()
						.toString());
			}
		} catch (IndexOutOfBoundsException e) {

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Runs for both first and later pages; loading is cleared and the spinner hidden before the
	 * response is inspected, so a failed response also allows scroll loading again.
	 */
	@Override
	public void onFetch(RSSListingResponse videoEntites) {
		try {
			contentProgressBar.setVisibility(View.GONE);
			loading = false;
			if (currentPage != 1)
				listView.getRefreshableView().removeFooterView(footerView);
			updateChannelName();
			baseActivity.updateMenu();

			if (videoEntites.getError() == null) {
				if (!videoEntites.getContent().isEmpty()) {
					// Page 1 with items replaces the list and applies its feed settings to the
					// header; later pages only append.
					if (currentPage == 1) {
						rssSettings = videoEntites.getRssSettings();
						content.clear();
						handleRssSettings();
					}
					content.addAll(videoEntites.getContent());
					emptyLayout.setVisibility(View.GONE);
				} else {
					// An empty page 1 shows the empty message, while an empty later page marks the
					// feed complete.
					if (currentPage == 1) {
						emptyLayout_textview.setText(getResources().getString(
								R.string.rss_listing_empty_text));
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						complete = true;
					}
				}
			} else {
				// A later page that failed is asked for again on the next scroll.
				if (currentPage > 1)
					currentPage--;
				// Each known error type shows a non-cancelable dialog; none of its buttons starts
				// a new request, so the next fetch comes from scrolling, pulling or refresh.
				if (videoEntites.getError().getErrorType() == com.solrovia.api.Error.ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity())
					.setMessage(
							"Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).show();

				} else if (videoEntites.getError().getErrorType() == com.solrovia.api.Error.ErrorType.NETWORK_FAIL) {
					new AlertDialog.Builder(getActivity())
					.setMessage(
							"Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
								}
							})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).show();

				} else if (videoEntites.getError().getErrorType() == com.solrovia.api.Error.ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity())
					.setMessage(
							"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
								}
							})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).show();

				}
			}
			// Runs after every handled response so the list and the pull-to-refresh indicator
			// catch up; an exception earlier in the block is swallowed and skips these two calls.
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();
		} catch (Exception e) {
		}
	}

	/**
	 * Applies page 1's feed settings to the list header: the icon is loaded from its URL or falls
	 * back to the bundled RSS icon, and the title is cleared when empty.
	 */
	private void handleRssSettings() {
		if (rssSettings != null) {
			if (Utils.isNotEmpty(rssSettings.getIcon_rss())) {
				dalmeVexApplication.getImageLoader().displayImage(
						rssSettings.getIcon_rss(), header_image, options,
						null);
			} else {
				header_image
				.setImageDrawable(getResources().getDrawable(
						R.drawable.rss_icon));
			}
			if (Utils.isNotEmpty(rssSettings.getTitle_rss())) {
				rss_header_text.setText(rssSettings.getTitle_rss());
			} else {
				rss_header_text.setText("");
			}
			// A background type of "color" paints the header and the list; any other type loads
			// the header background image, as does a missing type.
			if ("color".equals(rssSettings.getRss_background_type())) {
				AndroidUtils.setBackgroud(
						rssSettings.getRss_background_color(), top_layout);
				// Color.parseColor throws on a string it cannot parse; the exception is swallowed
				// and the list keeps its previous background.
				try {
					listView.setBackgroundColor(Color.parseColor(rssSettings
							.getRss_background_color()));
				} catch (Exception e) {
				}
			} else {
				dalmeVexApplication.getImageLoader().displayImage(
						rssSettings.getRss_header_background(),
						rss_header_place, options, null);
			}
		} else {
			// Without feed settings only the default icon is set; the text and background stay as
			// resetHeader left them.
			header_image.setImageDrawable(getResources().getDrawable(
					R.drawable.rss_icon));
		}
	}

	/**
	 * Shows a progress dialog under the tag "dialog", which hideDialog looks up to dismiss it.
	 */
	@Override
	public void showDialog(String message) {
		ProgressDialogFragment newFragment = ProgressDialogFragment
				.newInstance(message);
		newFragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public void hideDialog() {
		// Nothing happens when no dialog with that tag is attached, so a hide without a prior show
		// is harmless.
		Fragment fragment = getFragmentManager().findFragmentByTag("dialog");
		if (fragment != null) {
			((ProgressDialogFragment) fragment).getDialog().dismiss();
		}
	}

}
