/*
 * Shows the user's saved watch-later videos in a grid and lets them play, sort, remove one or
 * remove all. onResume and refresh ask VideoSDK for the list with this fragment as listener, and
 * onVideosFetch swaps the result into videoEntities, which SearchAdapter reads on every redraw.
 * onClickFragment sorts that list in place or starts removal calls, and their results come back
 * through onResponse, which edits the list and updates the count and empty-state views.
 * initFragment must run first: it inflates the layout and calls setupViews, which fills every view
 * field the later callbacks use.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.R;
import com.solrovia.api.Error;
import com.solrovia.common.WatchLaterDateComp;
import com.solrovia.dialog.DialogFactory;
import com.solrovia.listeners.VideosFetchListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.Status;
import com.solrovia.model.UserApiResponse;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchLaterFragment extends GenericFragment implements VideosFetchListener, VideoSDK.UserAPIListener {
	private GridView				listView;
	private SearchAdapter			searchAdapter;
	private Button					by_A_Z, by_date;
	private TextView				empty_text_view;
	TextView						header_title;
	/**
	 * Holds this fragment so the anonymous dialog listener can pass the fragment, not itself, to
	 * VideoSDK; it also serves as click and SDK listener everywhere else.
	 */
	private WatchLaterFragment		instance;
	protected static int	num;
	private View					button_linear_layout;
	private ProgressBar				watch_later_progress_bar;
	private MoPubView				mAdView;
	private RelativeLayout			emLayout	= null;
	DisplayImageOptions				options;
	/**
	 * Backing list for the adapter; onVideosFetch replaces it with the SDK's list, so later sorts
	 * and removals change that list.
	 */
	List<VideoEntity>				videoEntities = new ArrayList<VideoEntity>();
	/**
	 * Parses each entity's pubDate in setFriendlyDate; one shared instance serves every cell.
	 */
	SimpleDateFormat				dateFormatter	= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sss");

	@Override
	public void onStart() {
		// Redraws every cell from the current list; searchAdapter must already exist, so
		// initFragment has to have run.
		searchAdapter.notifyDataSetChanged();
		super.onStart();
	}

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hasHeader = true;
		instance = this;
		mView = inflater.inflate(R.layout.watch_later, null);
		// Memory and disk caching with a 100 ms fade-in, used only for cells whose entity has no
		// usable bitmap.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		setupViews();
		loadColors();
	}

	@Override
	public void refresh() {
		loadColors();
		// The progress bar stays visible until onVideosFetch hides it.
		watch_later_progress_bar.setVisibility(View.VISIBLE);
		VideoSDK.getInstance(baseActivity).getWatchLaterVideos(instance);
	}

	public void setupViews() {
		empty_text_view = (TextView) findViewById(R.id.empty_text_view);
		watch_later_progress_bar = (ProgressBar) findViewById(R.id.watch_later_progress_bar);
		emLayout = (RelativeLayout) findViewById(R.id.empty);
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("Favs");
		by_date = (Button) findViewById(R.id.button_byDate);
		by_A_Z = (Button) findViewById(R.id.button_byAZ);
		// The fragment is the listener for these buttons; onClickFragment branches on their ids.
		by_date.setOnClickListener(instance);
		by_A_Z.setOnClickListener(instance);
		findViewById(R.id.button_removeAll).setOnClickListener(instance);
		searchAdapter = new SearchAdapter();
		listView = (GridView) findViewById(R.id.watch_list);
		button_linear_layout = findViewById(R.id.button_linear_layout);
		listView.setAdapter(searchAdapter);

		// The empty-state layout stays hidden until a fetch reports no videos or no login.
		emLayout.setVisibility(View.GONE);
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
		// The banner loads only if the config exists, ads are enabled and a banner entry exists
		// and is enabled; otherwise mAdView stays null.
		if(adClientResponse!= null && adClientResponse.getAdStatus() == Status.ENABLED && adClientResponse.getBanner()!=null && adClientResponse.getBanner().getStatus()==Status.ENABLED){
			// Load the banner into the MoPubView from the layout
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listView.setAdapter(null);
	}

	@Override
	public void onResume() {
		// Refetches on every resume, so the grid reflects changes made while the fragment was
		// away.
		watch_later_progress_bar.setVisibility(View.VISIBLE);
		VideoSDK.getInstance(baseActivity).getWatchLaterVideos(instance);
		super.onResume();
	}


	public class SearchAdapter extends BaseAdapter implements ListAdapter {
		public synchronized void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public class ViewHolder {
			public TextView		title;
			public TextView		duration;
			public TextView		updated;
			public ImageView	image;
			public ImageView	watch_later_button;
		}

		public boolean isSelectable(int position) {
			return true;
		}

		public int getCount() {
			return videoEntities.size();
		}

		public boolean areAllItemsSelectable() {
			return true;
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		/**
		 * Returns null instead of throwing when position is outside the list.
		 */
		public Object getItem(int position) {
			Object o = null;
			try {
				o = videoEntities.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			VideoEntity t = (VideoEntity) getItem(position);
			ViewHolder holder;
			// A fresh cell is inflated on every call and convertView is never reused, so the
			// holder only groups lookups for this one cell.
			View cellLayout = baseActivity.getLayoutInflater().inflate(R.layout.list_item_videolisting, null);
			Display display = baseActivity.getWindowManager().getDefaultDisplay();
			display.getMetrics(displaymetrics);
			RelativeLayout imageBox = (RelativeLayout) cellLayout;
			int width = displaymetrics.widthPixels;
			// Full-width cell with a roughly 16:9 height
			int height = Math.round(width / (1.77f));
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			imageBox.setLayoutParams(p);
			holder = new ViewHolder();
			holder.title = (TextView) cellLayout.findViewById(R.id.video_listing_item_title);
			holder.duration = (TextView) cellLayout.findViewById(R.id.video_listing_item_duration);
			holder.updated = (TextView) cellLayout.findViewById(R.id.video_listing_item_updated);
			holder.image = (ImageView) cellLayout.findViewById(R.id.video_listing_item_image);
			holder.watch_later_button = (ImageView) cellLayout.findViewById(R.id.video_listing_watch_later);
			// An in-memory bitmap on the entity is used only while it is not recycled; otherwise
			// the image loader fetches imageUrl with the cached fade-in options.
			if (null != t.getImage() && !t.getImage().isRecycled()) {
				holder.image.setImageBitmap(t.getImage());
			} else {
				dalmeVexApplication.getImageLoader().displayImage(t.getImageUrl(), holder.image, options, null);
			}
			// Both clickable views carry the entity as their tag so onClickFragment can recover
			// the video without a position lookup.
			holder.image.setTag(t);
			holder.image.setOnClickListener(instance);
			holder.watch_later_button.setTag(t);
			holder.updated.setText(setFriendlyDate(t.getPubDate()));
			holder.watch_later_button.setOnClickListener(instance);
			holder.duration.setText(t.getLengthonImage());
			holder.title.setText(Html.fromHtml(t.getTitle()));

			// A boolean resource decides whether the publish date is shown at all.
			if (getResources().getBoolean(R.bool.hide_publish_date)) {
				holder.updated.setVisibility(View.GONE);
			} else {
				holder.updated.setVisibility(View.VISIBLE);
			}
			// The watch-later icon is hidden when the app disables the feature; otherwise its
			// drawable reflects the entity's flag.
			if(!VideoSDK.getInstance(baseActivity).getAppInfo().isWatchLaterEnabled()){
				holder.watch_later_button.setVisibility(View.GONE);
			} else {
				holder.watch_later_button.setVisibility(View.VISIBLE);
				if (t.isWatchLater())
					holder.watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.watch_later_active));
				else
					holder.watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.watch_later_inactive));
			}
			return cellLayout;
		}

		/**
		 * Returns the friendly form of pubDate, or an empty string when the text does not match
		 * dateFormatter's pattern.
		 */
		private String setFriendlyDate(String pubDate) {
			String updated = "";
			try {
				updated = AndroidUtils.getFriendlyDate(dateFormatter.parse(pubDate));
			} catch (ParseException e) {
			}
			return updated;
		}
	}

	/**
	 * Keeps one sort button shown: if A–Z is hidden it is shown and the date button hidden,
	 * otherwise the reverse, so each sort swaps to the other ordering's button.
	 */
	private void manageSortButton() {
		if (by_A_Z.getVisibility() == View.GONE) {
			by_A_Z.setVisibility(View.VISIBLE);
			by_date.setVisibility(View.GONE);
		} else {
			by_A_Z.setVisibility(View.GONE);
			by_date.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickFragment(View v) {
		VideoEntity t = null;

		switch (v.getId()) {
			case R.id.video_listing_item_image:
				t = (VideoEntity) v.getTag();
				// Plays the tapped video with an empty list passed alongside it.
				baseActivity.watchVideo(t, new ArrayList());
				break;
			case R.id.video_listing_watch_later:
				// The progress dialog opened here is dismissed in onResponse, which also receives
				// the removed entity back through getPass.
				showDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
				t = (VideoEntity) v.getTag();
				VideoSDK.getInstance(baseActivity).removeVideoFromWatchlater(instance, t);
				break;
			case R.id.button_byDate:
				// Sorts videoEntities in place with WatchLaterDateComp; the A–Z case uses
				// VideoEntity's natural ordering instead.
				Collections.sort(videoEntities, new WatchLaterDateComp());
				searchAdapter.notifyDataSetChanged();
				manageSortButton();
				break;
			case R.id.button_byAZ:
				Collections.sort(videoEntities);
				searchAdapter.notifyDataSetChanged();
				manageSortButton();
				break;
			case R.id.button_removeAll:
				AlertDialog.Builder adb = new AlertDialog.Builder(instance.getActivity());
				adb.setTitle("Remove...");
				adb.setMessage("Are you sure you want to remove all videos?");
				adb.setNegativeButton("Cancel", null);
				// removeAll is sent only after the user confirms; onResponse treats a reply with
				// no passed entity as this full clear.
				adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						VideoSDK.getInstance(baseActivity).removeAll(instance);
					}
				});
				adb.show();
				break;
		}

	}

	@Override
	public void onVideosFetch(Error error, List<VideoEntity> videoEntites) {
		// Any error other than NOT_LOGGED_IN only hides the progress bar and leaves the list and
		// views as they were.
		watch_later_progress_bar.setVisibility(View.GONE);
		if (null != error) {
			if (error.getErrorType() == Error.ErrorType.NOT_LOGGED_IN) {
				videoEntities.clear();
				searchAdapter.notifyDataSetChanged();
				empty_text_view.setText(getString(R.string.watch_later_empty_text_login));
				emLayout.setVisibility(View.VISIBLE);
				button_linear_layout.setVisibility(View.GONE);
			}
		} else {
			button_linear_layout.setVisibility(View.VISIBLE);
			emLayout.setVisibility(View.GONE);
			// On success the list is replaced by reference and the count follows, e.g. three
			// entities give "3 Videos"; an empty result also hides the sort buttons and shows the
			// no-video message.
			videoEntities = videoEntites;
			((TextView) findViewById(R.id.video_count)).setText(videoEntities.size() + " Videos");
			searchAdapter.notifyDataSetChanged();
			if (videoEntites.isEmpty()) {
				button_linear_layout.setVisibility(View.GONE);
				empty_text_view.setText(getString(R.string.watch_later_empty_text_no_video));
				emLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResponse(Error error, UserApiResponse uResponse) {
		// The progress dialog is only shown for single removals, so dismissing it can throw after
		// a remove-all or other call that never opened it; the exception is swallowed on purpose.
		try {
			dismissDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
		} catch (Exception e) {
		}
		// Only NOT_LOGGED_IN clears the list; connection and other errors just notify and keep the
		// current items.
		if (null != error) {
			switch (error.getErrorType()) {
				case NOT_LOGGED_IN:
					videoEntities.clear();
					searchAdapter.notifyDataSetChanged();
					AndroidUtils.showNotification(R.drawable.notification_icon, "Need to logged in to save to Favs", baseActivity, 12);
					break;
				case NOT_COONECTED:
					AndroidUtils.showNotification(R.drawable.notification_icon, "Please check your internet connection", baseActivity, 12);
					break;
				default:
					AndroidUtils.showNotification(R.drawable.notification_icon, "Something went wrong, Please try again after some time", baseActivity, 12);
					break;
			}
		} else {
			// A passed entity means a single removal and is dropped from the list through its
			// equals; no entity means the remove-all call succeeded.
			if (null != uResponse.getPass()) {
				VideoEntity t = (VideoEntity) uResponse.getPass();
				videoEntities.remove(t);
			} else {
				videoEntities.clear();
				empty_text_view.setText(getString(R.string.watch_later_empty_text_no_video));
				emLayout.setVisibility(View.VISIBLE);
			}
			searchAdapter.notifyDataSetChanged();
			AndroidUtils.showNotification("Removed from Favs", baseActivity);
			((TextView) findViewById(R.id.video_count)).setText(videoEntities.size() + " Videos");
			// Checked after either removal path: removing the last of one item shows "0 Videos",
			// hides the sort buttons and shows the no-video message.
			if (videoEntities.isEmpty()) {
				button_linear_layout.setVisibility(View.GONE);
				empty_text_view.setText(getString(R.string.watch_later_empty_text_no_video));
				emLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
