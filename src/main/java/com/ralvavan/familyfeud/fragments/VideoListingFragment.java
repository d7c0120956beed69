/*
 * Shows one channel's videos from VideoSDK in a pull-to-refresh list, or in a grid when xLarge is
 * set; both read the single videos list through the adapter. Paging state is held in currentPage,
 * loading and complete: loadFirstPage resets it, onScroll moves on a page, and onVideosFetch, the
 * SDK's answer, clears loading and then appends, replaces or marks the end. Row taps arrive in
 * onClickFragment, and watch-later answers come back in onResponse.
 */
package com.ralvavan.familyfeud.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.solrovia.dialog.DialogFactory;
import com.solrovia.listeners.VideosFetchListener;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.common.AndroidUtils;
import com.dalmevex.view.ListVideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the selected channel, a page at a time: the next page loads when the end of the
 * list shows, a pull reloads the first. A tap plays the video with the list; the watch-later
 * button on each row adds or removes it.
 */
public class VideoListingFragment extends GenericFragment implements AbsListView.OnScrollListener, VideosFetchListener,
		VideoSDK.UserAPIListener {

	/**
	 * Set by the screen that opens this list; it picks which empty text an empty page shows.
	 */
	public boolean isSearch = false;
	/**
	 * Only one of listView and gridView is set, chosen by xLarge; the other stays null, so each
	 * use checks xLarge first.
	 */
	private PullToRefreshListView listView;
	private PullToRefreshGridView gridView;
	private ProgressBar progressBar;
	private RelativeLayout emptyLayout;
	private TextView emptyLayout_textview;
	private TextView header_title;
	private View footerView;
	/**
	 * The fragment itself, handed to the SDK and to the rows as callback target, including from
	 * the adapter, where this would mean the adapter.
	 */
	private VideoListingFragment instance;
	private VideoListingAdaptor videoListingAdaptor;
	private DisplayImageOptions options;
	/**
	 * Last page asked for, counting from 1; rpp is the page size of 30.
	 */
	private int currentPage = 1;
	private final int rpp = 30;
	/**
	 * True while a page request is out, so onScroll sends no second one meanwhile.
	 */
	private boolean loading = false;
	/**
	 * Set when a later page comes back empty; paging stays stopped until loadFirstPage clears it.
	 */
	private boolean complete = false;
	private List<VideoEntity> videos = new ArrayList<VideoEntity>();

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		mView = inflater.inflate(R.layout.videolisting_fragment, null);
		footerView = inflater.inflate(R.layout.footer, null, false);
		// Thumbnails are cached in memory and on disk and fade in over 100 ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		header_title = (TextView) findViewById(R.id.header_title);
		progressBar = (ProgressBar) findViewById(R.id.video_listing_progressbar);
		emptyLayout = (RelativeLayout) findViewById(R.id.video_listing_fragment_empty);
		emptyLayout_textview = (TextView) findViewById(R.id.video_listing_fragment_empty_text);
		findViewById(R.id.header_toggle_search).setVisibility(View.GONE);
		videoListingAdaptor = new VideoListingAdaptor();
		if (xLarge) {
			// Grid and list use the same layout id; xLarge decides which type it is cast to.
			gridView = (PullToRefreshGridView) findViewById(R.id.video_listing_list);
			setColumns();
			gridView.setAdapter(videoListingAdaptor);
			gridView.setOnScrollListener(this);
			gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {
					loadFirstPage();
				}
			});
		} else {
			listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);
			listView.setAdapter(videoListingAdaptor);
			listView.setOnScrollListener(this);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					loadFirstPage();
				}
			});
		}
		loadColors();
	}

	private void setColumns() {
		// Three columns in landscape and two otherwise; onConfigurationChanged calls this again
		// after a rotation.
		gridView.getRefreshableView().setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2);
	}

	@Override
	public void onResume() {
		// When baseActivity has no groups, the splash is shown and nothing loads.
		if (baseActivity.groups != null) {
			updateChannelName();
			// Coming back with videos still held only hides the spinner, keeping the list instead
			// of fetching it again.
			if (videos.isEmpty()) {
				refresh();
			} else {
				progressBar.setVisibility(View.GONE);
			}
		} else {
			baseActivity.showSplash();
		}
		super.onResume();
	}

	/**
	 * Empties the list without telling the adapter, so the next onResume finds it empty and
	 * refetches.
	 */
	public void cleanContent() {
		videos.clear();
	}

	@Override
	public void refresh() {
		loadColors();
		updateChannelName();
		// Old rows are dropped and the adapter told before the request, so the previous channel's
		// videos never show under the new name.
		videos.clear();
		videoListingAdaptor.notifyDataSetChanged();
		emptyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		loadFirstPage();
		// Reads selectedGroupChild's name directly, so refresh needs a selected channel, unlike
		// updateChannelName, which checks for null.
		VideoSDK.getInstance(baseActivity).eventPageTracker("CHANNEL", baseActivity.selectedGroupChild.getName());
	}

	private void loadFirstPage() {
		// Pull-to-refresh calls this directly; the shown videos stay until page 1 arrives and
		// replaces them in onVideosFetch.
		currentPage = 1;
		complete = false;
		loading = true;
		// The content id goes to the SDK as text; prefixing "" turns the Integer into a String.
		VideoSDK.getInstance(baseActivity).getChannelVideos(instance, currentPage, rpp, "" + baseActivity.selectedGroupChild.getContentId());
	}

	public void updateChannelName() {
		if (baseActivity.selectedGroupChild != null) {
			header_title.setText(baseActivity.selectedGroupChild.getName());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (xLarge) {
			setColumns();
		}
		videoListingAdaptor.notifyDataSetChanged();
	}

	/**
	 * Example: with 30 videos loaded, 22 as first visible plus 8 visible makes 30, which reaches a
	 * total of 30, so page 2 is asked for. A first page of fewer than 30 videos never starts
	 * paging.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Load the next page once the end of a full first page is visible
		if (!loading && !complete && videos.size() >= rpp && totalItemCount <= firstVisibleItem + visibleItemCount) {
			currentPage++;
			loading = true;
			if (!xLarge) {
				// Only the list shows a loading footer; onVideosFetch removes it under the same
				// conditions.
				listView.getRefreshableView().addFooterView(footerView);
			}
			VideoSDK.getInstance(baseActivity).getChannelVideos(instance, currentPage, rpp, "" + baseActivity.selectedGroupChild.getContentId());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onVideosFetch(com.solrovia.api.Error error, List<VideoEntity> result) {
		// loading is cleared first, so any answer, an error included, lets onScroll ask again.
		loading = false;
		// The footer was added only for pages after the first in list mode, so it is removed only
		// then.
		if (currentPage != 1 && !xLarge) {
			listView.getRefreshableView().removeFooterView(footerView);
		}
		progressBar.setVisibility(View.GONE);
		if (error != null) {
			AndroidUtils.handleErros(error, baseActivity);
		} else if (!result.isEmpty()) {
			// A page-1 answer replaces the list, which is how a pull refresh swaps in new content.
			if (currentPage == 1) {
				videos.clear();
			}
			videos.addAll(result);
			emptyLayout.setVisibility(View.GONE);
		} else if (currentPage == 1) {
			// An empty first page shows the empty text, in its search wording when isSearch is
			// set.
			emptyLayout_textview.setText(getString(isSearch ? R.string.video_listing_empty_text_search : R.string.video_listing_empty_text));
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			// An empty later page means there are no more videos; complete stops further requests.
			complete = true;
		}
		videoListingAdaptor.notifyDataSetChanged();
		if (xLarge) {
			// Ends the pull indicator after every answer, whatever started the load.
			gridView.onRefreshComplete();
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClickFragment(View v) {
		// Both handled views are expected to carry their row's VideoEntity as tag.
		VideoEntity entity = (VideoEntity) v.getTag();
		switch (v.getId()) {
		case R.id.video_listing_item_image:
			// The whole loaded list goes along with the tapped video.
			baseActivity.watchVideo(entity, videos);
			break;
		case R.id.video_listing_watch_later:
			// The dialog stays up until onResponse dismisses it.
			showDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
			// The current flag picks the request, but the flag is flipped only in onResponse, once
			// the call succeeded.
			if (entity.isWatchLater()) {
				VideoSDK.getInstance(baseActivity).removeVideoFromWatchlater(instance, entity);
			} else {
				VideoSDK.getInstance(baseActivity).addVideoToWatchLater(instance, entity);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(com.solrovia.api.Error error, UserApiResponse response) {
		try {
			// Any failure while dismissing is ignored, so the answer is still handled.
			dismissDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
		} catch (Exception e) {
		}
		if (error != null) {
			// A NOT_LOGGED_IN answer opens the login dialog instead of an error message and leaves
			// the flag as it was.
			if (error.getErrorType() == com.solrovia.api.Error.ErrorType.NOT_LOGGED_IN) {
				baseActivity.showLoginDialog();
			} else {
				AndroidUtils.handleErros(error, baseActivity);
			}
			return;
		}
		// getPass gives back the entity sent with the request; flipping it and notifying redraws
		// that row's button.
		VideoEntity entity = (VideoEntity) response.getPass();
		entity.changeWatchLater();
		videoListingAdaptor.notifyDataSetChanged();
		AndroidUtils.showNotification(entity.isWatchLater() ? "Added to Watch later" : "Removed from Watch later", baseActivity);
	}

	public class VideoListingAdaptor extends BaseAdapter {
		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are positions, which move as pages are added or replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a new one is inflated only when none is given for reuse.
			if (convertView == null) {
				convertView = baseActivity.getLayoutInflater().inflate(R.layout.list_item_videolisting, null);
			}
			// Display metrics are read again for every row, so row sizes follow the current
			// display, also after a rotation.
			baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			((ListVideoView) convertView).showList(videos.get(position), dalmeVexApplication.getImageLoader(), options, instance, xLarge,
					displaymetrics);
			return convertView;
		}
	}
}
