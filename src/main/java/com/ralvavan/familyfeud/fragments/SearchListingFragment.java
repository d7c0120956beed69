/*
 * Shows video search results in a pull-to-refresh list, or a grid when xLarge is set, and pages
 * through results fetched from VideoSDK. performSearch reads the edit box, resets paging and asks
 * for page 1. onScroll asks for the next page once the end is visible. onVideosFetch merges each
 * returned page into the shared videos list that the adapter renders. Taps on a row's image or
 * watch later button come back through onClickFragment, and watch later results arrive in
 * onResponse, which flips the flag on the matching entry. initFragment must run first because it
 * builds the views and adapter that every other method uses.
 */
package com.ralvavan.familyfeud.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own callback target: scroll events, paged video fetches and watch later
 * responses all come back to this object.
 */
public class SearchListingFragment extends GenericFragment implements AbsListView.OnScrollListener, VideosFetchListener, VideoSDK.UserAPIListener {

	private PullToRefreshListView listView;
	private PullToRefreshGridView gridView;
	private ProgressBar progressBar;
	private RelativeLayout emptyLayout = null;
	private TextView emptyLayout_textview = null;
	/**
	 * Set in initFragment so inner and anonymous classes can pass the fragment as click listener
	 * or SDK callback, where this would mean the inner object.
	 */
	private SearchListingFragment instance;
	private VideoListingAdaptor videoListingAdaptor = null;
	/**
	 * Loading indicator appended to the plain list while a page after the first is fetched, and
	 * removed in onVideosFetch; the grid never gets it.
	 */
	View footerView = null;
	private String searchKeyword = null;
	/**
	 * Page number sent to the SDK; page 1 replaces the list contents while higher pages append.
	 */
	private int currentPage = 1;
	private int rpp = 30;
	/**
	 * Blocks onScroll from issuing a second page request while one is in flight; onVideosFetch and
	 * refresh clear it.
	 */
	private boolean loading = false;
	/**
	 * Set once a later page comes back empty, which stops onScroll paging until performSearch or a
	 * pull-to-refresh resets it.
	 */
	private boolean complete = false;
	private boolean isRelvance = true;
	private TextView header_title=null;
	/**
	 * Chooses whether onScroll pages through searchVideos or getChannelVideos, and which empty
	 * text page 1 shows; performSearch sets it.
	 */
	public boolean isSearch=false;
	protected EditText searchEditText;
	/**
	 * Backing list shared by the adapter, paging and watch later code; every change must be
	 * followed by notifyDataSetChanged so the view matches.
	 */
	private List<VideoEntity> videos = new ArrayList<VideoEntity>();

	Runnable refresh = new Runnable() {
		@Override
		public void run() {
			videoListingAdaptor.notifyDataSetChanged();
		}
	};

	/**
	 * Image loading options, built in initFragment before any row is bound.
	 */
	DisplayImageOptions options = null;

	/**
	 * Reads the outer videos list directly rather than holding its own copy, so the count and
	 * items always reflect that list.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter{
		int progressInterval;
		/**
		 * Taken from the activity when the adapter is constructed, so the adapter can only be
		 * created while the fragment is attached, as setupViews does.
		 */
		LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public synchronized void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		};

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position yields null instead of an exception.
			Object item = null;
			try{
				item = videos.get(position);	
			}catch(Exception ex){

			}
			return item;
		}

		@Override
		public long getItemId(int position) {

			// Ids are positions, so they are not stable across a reload of the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VideoEntity video = (VideoEntity)getItem(position);
			// Screen metrics are reread on each bind so the row height below uses the current
			// width.
			baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_videolisting, null);
			}
			RelativeLayout imageBox = (RelativeLayout) convertView;
			int width = displaymetrics.widthPixels;
			// Row height is set on every bind, so recycled rows follow a rotation. It keeps a
			// 1.77:1 frame against the screen width, e.g. a 1080 px wide screen gives
			// round(1080 / 1.77) = 610 px.
			int height = Math.round(width / 1.77f);
			// On xLarge the grid shows 3 columns in landscape and 2 in portrait, so the height is
			// divided by the same count. For example, a 1920 px landscape width gives round(1920 /
			// 1.77) = 1085, then 1085 / 3 = 361 px.
			if(xLarge){
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					height = height/3;
				}else{
					height = height/2;
				}
			}
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height);
			imageBox.setLayoutParams(layoutParams);
			// A holder is built once per inflated row and cached in its tag. A recycled row clears
			// its image first, so the previous video's thumbnail does not show while the new one
			// loads.
			if (convertView.getTag() == null) {
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.video_listing_item_title);
				holder.duration=(TextView) convertView.findViewById(R.id.video_listing_item_duration);
				holder.updated=(TextView) convertView.findViewById(R.id.video_listing_item_updated);
				holder.image = (ImageView) convertView.findViewById(R.id.video_listing_item_image);
				holder.watch_later_button=(ImageView)convertView.findViewById(R.id.video_listing_watch_later);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				holder.image.setImageBitmap(null);
			}
			dalmeVexApplication.getImageLoader().displayImage(video.getImageUrl(), holder.image,options, null);

			// The video entity is stored on both clickable views so onClickFragment can tell which
			// item was tapped.
			holder.image.setTag(video);
			holder.image.setOnClickListener(instance);

			holder.watch_later_button.setTag(video);
			holder.watch_later_button.setOnClickListener(instance);
			
			holder.duration.setText(video.getLengthonImage());
			holder.updated.setText(video.getFriendlyTime());
			// Titles are rendered as HTML, so markup in the title is displayed formatted rather
			// than as literal text.
			holder.title.setText(Html.fromHtml(video.getTitle()));
			if(getResources().getBoolean(R.bool.hide_publish_date)){
				holder.updated.setVisibility(View.GONE);
			}else{
				holder.updated.setVisibility(View.VISIBLE);
			}
			// The watch later button appears only when the app info enables the feature. Its icon
			// reflects the entity's current flag, which onResponse flips after a successful call.
			if(!VideoSDK.getInstance(baseActivity).getAppInfo().isWatchLaterEnabled()){
				holder.watch_later_button.setVisibility(View.GONE);
			}else{
				holder.watch_later_button.setVisibility(View.VISIBLE);
				if(video.isWatchLater()){
					holder.watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.slider_menu_watchlater));
				}else{
					holder.watch_later_button.setImageDrawable(getResources().getDrawable(R.drawable.watch_later_inactive));
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView title;
			public TextView duration;
			public TextView updated;
			public ImageView image;
			public ImageView watch_later_button;
		}

		public boolean isSelectable(int position)
		{
			return true;
		}

		public boolean areAllItemsSelectable()
		{
			return true;
		}

		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			return false;
		}


	}

	/**
	 * Order matters: the root view and footer are inflated and the image options built before
	 * setupViews looks views up in mView, and loadColors runs last on the finished views.
	 */
	public void initFragment(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		instance = this;
		hasHeader=true;
		mView = inflater.inflate(R.layout.videolisting_fragment,null);
		footerView = inflater.inflate(R.layout.footer, null,false);
		// Images are cached in memory and on disc and fade in over 100 ms.
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		setupViews();
		loadColors();
	}
	/**
	 * The same layout id is used as a grid on xLarge and as a list otherwise. Both get the shared
	 * adapter and this scroll listener, and a pull-to-refresh resets paging and reruns
	 * performSearch.
	 */
	private void setupViews() {
		header_title=(TextView)findViewById(R.id.header_title);
		progressBar = (ProgressBar)findViewById(R.id.video_listing_progressbar);
		videoListingAdaptor = new VideoListingAdaptor();
		emptyLayout = (RelativeLayout)findViewById(R.id.video_listing_fragment_empty);
		emptyLayout_textview = (TextView)findViewById(R.id.video_listing_fragment_empty_text);
		if(xLarge){
			gridView = (PullToRefreshGridView)findViewById(R.id.video_listing_list);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				gridView.getRefreshableView().setNumColumns(3);
			}else{
				gridView.getRefreshableView().setNumColumns(2);
			}
			gridView.setAdapter(videoListingAdaptor);

			gridView.setOnScrollListener(this);
			gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {	
					currentPage=1;
					complete=false;
					performSearch();
				}
			});

		}else{
			listView = (PullToRefreshListView)findViewById(R.id.video_listing_list);
			listView.setAdapter(videoListingAdaptor);
			listView.setOnScrollListener(this);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					currentPage=1;
					complete=false;
					performSearch();
				}
			});

		}
		searchEditText = (EditText)findViewById(R.id.search_editbox);
		findViewByIdOnClick(R.id.header_toggle_search);
		searchEditText.setVisibility(View.GONE);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Only the keyboard's search action is handled. It hides the keyboard and starts a search;
		// other actions return false and keep their default handling.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					performSearch();
					handled = true;
				}
				return handled;
			}
		});
	}
	public void hideSearch(){
		searchEditText.setVisibility(View.GONE);
		header_title.setVisibility(View.VISIBLE);
		
	}
	/**
	 * The list is cleared and the adapter notified before the request, so old results vanish while
	 * the progress bar shows. The keyword is captured here, so later pages keep using it even if
	 * the edit box text changes afterwards.
	 */
	public void performSearch() {
		videos.clear();
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		searchKeyword=searchEditText.getText().toString();
		currentPage=1;
		complete=false;
		progressBar.setVisibility(View.VISIBLE);
		videoListingAdaptor.notifyDataSetChanged();
		isSearch=true;
		VideoSDK.getInstance(baseActivity).searchVideos(this, currentPage, rpp, searchKeyword, isRelvance);
	}

	@Override
	public void onResume() {
		if(baseActivity.groups != null){
			if(videos.isEmpty()){
				refresh();
			}else{
				progressBar.setVisibility(View.GONE);
			}
		}else{
			baseActivity.showSplash();
		}
		super.onResume();
	}

	/**
	 * Empties the shared list without notifying the adapter.
	 */
	public void cleanContent(){
		videos.clear();
	}

	@Override
	public void refresh() {
		loadColors();
		hideSearch();
		videos.clear();
		videoListingAdaptor.notifyDataSetChanged();
		loading  = false;
		currentPage=1;
		progressBar.setVisibility(View.GONE);
		header_title.setText("Search Results");
		VideoSDK.getInstance(baseActivity).eventPageTracker("SEARCH", "SEARCH");
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		toggleSearch(inputManager);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(xLarge){
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				gridView.getRefreshableView().setNumColumns(3);
			}else{
				gridView.getRefreshableView().setNumColumns(2);
			}	
		}
		videoListingAdaptor.notifyDataSetChanged();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loginConfirm(Context context){
		AlertDialog alertDialog = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog)).create();
		}else{
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog)).create();
		}
		alertDialog.setTitle("Login required");
		alertDialog.setMessage("You need to log to save to watch later");
		alertDialog.setCancelable(false);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int buttonId) {
				baseActivity.showLoginDialog();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int buttonId) {

			}
		});
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.show();
	}

	@Override
	public void onClickFragment(View v) {
		switch (v.getId()) {
		case R.id.header_toggle_search:
			InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			toggleSearch(inputManager);
			break;
		case R.id.video_listing_item_image:
			baseActivity.watchVideo((VideoEntity)v.getTag(),videos);
			break;
		case R.id.video_listing_watch_later:
			// The dialog is dismissed in onResponse when the watch later call returns.
			showDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
			VideoEntity entity=(VideoEntity)v.getTag();
			if(entity.isWatchLater()){
				VideoSDK.getInstance(baseActivity).removeVideoFromWatchlater(instance, entity);
			}else{
				VideoSDK.getInstance(baseActivity).addVideoToWatchLater(instance, entity);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Switches the header between the title and the search box. Showing the box focuses it and
	 * asks for the keyboard implicitly; hiding it dismisses the keyboard through the given
	 * manager.
	 */
	public void toggleSearch(InputMethodManager inputManager) {
		if(searchEditText.getVisibility()==View.VISIBLE){
			searchEditText.setVisibility(View.GONE);			
			header_title.setVisibility(View.VISIBLE);
			inputManager.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);			
		}else{
			searchEditText.setVisibility(View.VISIBLE);			
			searchEditText.requestFocus();
			header_title.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onScroll(AbsListView views, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		try{
			// Load the next page once the end of the list is visible
			if (!loading && totalItemCount!=2 && !complete && totalItemCount <= (firstVisibleItem + visibleItemCount) && videos.size() > 10) {
				currentPage++;
				loading = true;
				if(currentPage>1 && !xLarge){
					listView.getRefreshableView().addFooterView(footerView);	
				}
				if(isSearch){
					VideoSDK.getInstance(baseActivity).searchVideos(this, currentPage, rpp, searchKeyword, isRelvance);
				}else{
					// When not searching, the next page comes from the content id of the
					// activity's selected group child.
					VideoSDK.getInstance(baseActivity).getChannelVideos(instance, currentPage, rpp, ""+baseActivity.selectedGroupChild.getContentId());	
				}	
			}
		}catch(IndexOutOfBoundsException ex){

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
	public void onVideosFetch(com.solrovia.api.Error error, List<VideoEntity> videoEntitesResult) {
		try{
			loading=false;
			if(currentPage!=1 && !xLarge){
				listView.getRefreshableView().removeFooterView(footerView);
			}
			progressBar.setVisibility(View.GONE);
			baseActivity.updateMenu();
			// Page 1 replaces the list while later pages append; an empty first page shows the
			// empty layout and an empty later page ends paging.
			if(error == null){
				if(!videoEntitesResult.isEmpty()){
					if(currentPage==1){
						videos.clear();
					}
					videos.addAll(videoEntitesResult);
					emptyLayout.setVisibility(View.GONE);
					videoListingAdaptor.notifyDataSetChanged();
				}else if(currentPage==1){
					if(isSearch){
						emptyLayout_textview.setText(getResources().getString(R.string.video_listing_empty_text_search));
					}else{
						emptyLayout_textview.setText(getResources().getString(R.string.video_listing_empty_text));
					}
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					complete=true;
				}
			}else if (error.getErrorType()==com.solrovia.api.Error.ErrorType.NOT_COONECTED){
				new AlertDialog.Builder(getActivity()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error").setCancelable(false).setPositiveButton("Retry",
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						VideoSDK.getInstance(baseActivity).searchVideos(instance, currentPage, rpp, searchKeyword, isRelvance);
					}}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}}).show();
			}else if (error.getErrorType()==com.solrovia.api.Error.ErrorType.NETWORK_FAIL){
				new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something wrong at our servers, Please try after some time..").setTitle(getString(R.string.app_name)).setCancelable(false).setPositiveButton("Retry",
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						new SearchTask().execute();
					}}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}}).show();
			}else if (error.getErrorType()==com.solrovia.api.Error.ErrorType.INFO_NOT_RECEIVED){
				new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something went wrong, Please try again").setTitle(getString(R.string.app_name)).setCancelable(false).setPositiveButton("Retry",
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						VideoSDK.getInstance(baseActivity).searchVideos(instance, currentPage, rpp, searchKeyword, isRelvance);
					}}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}}).show();
			}
			// Runs on every outcome, success or error, so the view redraws and the pull-to-refresh
			// spinner stops.
			videoListingAdaptor.notifyDataSetChanged();
		
			if(!xLarge){
				listView.onRefreshComplete();
			}else{
				gridView.onRefreshComplete();
			} 
		}catch(Exception e){

		}
	}

	public class SearchTask extends AsyncTask<Object, Void, com.solrovia.model.ResponseVideo> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected com.solrovia.model.ResponseVideo doInBackground(Object... params) {

			return null;
		}

		@Override
		protected void onPostExecute(com.solrovia.model.ResponseVideo result) {

		}
	}

	@Override
	public void onResponse(com.solrovia.api.Error error, UserApiResponse loginResponse) {
		try{
			// The dialog may not be showing, so a failure here is ignored.
			dismissDialog(DialogFactory.DIALOGUE_FETCHING_VIDEO);
		}catch(Exception e){

		}
		if(error==null){
			VideoEntity entity=(VideoEntity) loginResponse.getPass();
			for (VideoEntity videoEntity : videos) {
			if(videoEntity.getGlobalId().equalsIgnoreCase(entity.getGlobalId())){
				videoEntity.changeWatchLater();
				videoListingAdaptor.notifyDataSetChanged();
				break;
				}	
			}
			
			if(entity.isWatchLater()){
				AndroidUtils.showNotification("Added to Watch later",baseActivity);	
			}else{
				AndroidUtils.showNotification("Removed from Watch later",baseActivity);
			}
			return;	
		}
		switch (error.getErrorType()) {
		case NOT_LOGGED_IN:
			loginConfirm(baseActivity);
			break;
		case NOT_COONECTED:
			AndroidUtils.showNotification(R.drawable.notification_icon, "Please check your internet connection",baseActivity,12);
			break;
		default:
			AndroidUtils.showNotification(R.drawable.notification_icon, "Something went wrong, Please try again after some time",baseActivity,12);
			break;
		}
	}
}
