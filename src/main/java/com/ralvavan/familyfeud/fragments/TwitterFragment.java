/*
 * Shows a Twitter feed for the selected group child. The screen has a header holding the account's
 * name, description, avatar, banner, stats, a follow button and a tweet button, above a
 * pull-to-refresh list of tweets that loads more pages on scroll. refresh() asks VideoSDK for both
 * the tweet list and the account info, adding the stored key and secret when a login exists.
 * Results come back through the two onResponse callbacks, which fill `content` and `socialInfo`
 * and redraw the views. Clicks on the header and rows go to onClickFragment. Any action that needs
 * a login first shows a login dialog and resumes through a TwitterAuthListener. Network actions
 * run in two AsyncTasks, which show a progress dialog while they work.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.ImageDetail;
import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.TwitterDetail;
import com.ralvavan.familyfeud.YouTubeDetail;
import com.torviren.ad.utils.Utils;
import com.solrovia.api.Error;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.SocialContentListener;
import com.solrovia.listeners.SocialInfoListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.ShareInfo;
import com.solrovia.model.Status;
import com.solrovia.model.social.MediaSourceType;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialInfo;
import com.solrovia.model.social.SocialInfoResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.twitter.TwitterApplication;
import com.solrovia.twitter.TwitterAuthListener;
import com.solrovia.twitter.TwitterKey;
import com.solrovia.util.ParseUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.cache.SocialCache;
import com.dalmevex.common.AndroidUtils;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import twitter4j.TwitterException;

/**
 * The fragment is its own scroll listener for paging and its own callback for the feed and info
 * requests. It is also registered as the click listener on header and row views, and
 * onClickFragment handles those clicks by view id.
 */
public class TwitterFragment extends GenericFragment implements AbsListView.OnScrollListener, SocialContentListener, SocialInfoListener {
	private ProgressBar contentProgressBar;
	private ProgressBar infoProgressBar;
	private View infoContainer;
	/**
	 * Built once in initFragment and shared by the header images and every row image, so all of
	 * them cache in memory and on disc and fade in over 100 ms.
	 */
	DisplayImageOptions options;

	private View twitter_list_header;
	private PullToRefreshListView listView;
	private RelativeLayout emptyLayout = null;
	private TextView emptyLayout_textview = null;
	private MoPubView mAdView = null;
	
	/**
	 * Created in initFragment only when app info is already loaded. It holds the login state and
	 * the stored key, and it performs every follow, tweet, favorite and retweet call.
	 */
	public TwitterApplication twitterApplication;
	
	/**
	 * follow, unfollow and sent are run by TwitterMiscTask; retweet and fav are run by
	 * TwitterTask.
	 */
	private enum TwitterAction {
		follow, unfollow, sent, retweet, fav
	}
	
	private Button tweet_button;

	/**
	 * Page size sent with every content-list request.
	 */
	private int rpp = 100;

	/**
	 * Reference to this fragment, used inside anonymous listeners and inner tasks, where `this`
	 * would mean the inner object.
	 */
	private TwitterFragment instance;

	/**
	 * Set from each feed response and sent as the lower-bound argument of the next
	 * scroll-triggered page request.
	 */
	private Long minId;
	/**
	 * "Loading more" row. It is added to the list while a scroll page is in flight and removed
	 * when that page's response arrives.
	 */
	View footerView = null;

	/**
	 * Page 1 makes onResponse replace `content`, and a higher page makes it append.
	 * Pull-to-refresh resets this to 1 and onScroll increments it.
	 */
	private int currentPage = 1;
	/**
	 * True from a scroll-triggered request until its response, so onScroll cannot issue a second
	 * page request meanwhile.
	 */
	private boolean loading = false;
	private boolean complete = false;
	private TextView header_title = null;
	private Button followButton;
	private TextView channelinfoName = null;
	private TextView channelDesc = null;
	private ImageView infoThumb;
	private ImageView bannerThumb;
	private VideoListingAdaptor videoListingAdaptor = null;
	/**
	 * Backing list for the adapter. It is cleared by refresh() and clean(), replaced on page 1 and
	 * extended on later pages. Row clicks and task results change these same Social objects in
	 * place.
	 */
	private List<Social> content = new ArrayList<Social>();
	/**
	 * Tweet targeted by a retweet or like that was requested while logged out. actionListner reads
	 * it together with `action` once login succeeds.
	 */
	private Social socialAction =null;
	/**
	 * Account info from the latest info response. It stays null until the first response, and
	 * updateSocialInfo and the follow handlers depend on it being set.
	 */
	private SocialInfo socialInfo;
	private TwitterAction action = null;
	
	
	/**
	 * Inflates the layout, footer and header, builds the image options, and then binds views and
	 * creates twitterApplication from the app's Twitter share key and secret. When app info is not
	 * loaded yet, it shows the splash screen instead and no views are bound.
	 */
	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		mView = inflater.inflate(R.layout.twitter_listing_fragment, null);
		listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);		
		// Inflating with the list as parent but attachToRoot false gives the footer correct layout
		// params without adding it; onScroll adds it later.
		footerView = inflater.inflate(R.layout.footer, listView.getRefreshableView(), false);
		((TextView)footerView.findViewById(R.id.footer_textView)).setText("Loading more tweeets");
		twitter_list_header = inflater.inflate(R.layout.twitter_list_header, listView.getRefreshableView(), false);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading)
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(false)
		.displayer(new FadeInBitmapDisplayer(100)).build();

		if (baseActivity.appInfo != null) {
			setupViews();
			ShareInfo twitterShare = VideoSDK.getInstance(baseActivity).getAppInfo().getTwitterShareInfo();
			twitterApplication = TwitterApplication.getInstance(baseActivity, twitterShare.getKey(), twitterShare.getSecret());	
		} else {
			baseActivity.showSplash();
		}
		loadColors();
		
	}

	/**
	 * Binds every view the rest of the fragment uses, so refresh(), onResume and the callbacks
	 * must only run after this.
	 */
	private void setupViews() {

		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
		// The banner ad loads only when the ad config exists, ads are enabled and the banner
		// itself is enabled. Otherwise the ad view is never touched.
		if(adClientResponse != null && adClientResponse.getAdStatus() == Status.ENABLED
				 && adClientResponse.getBanner() != null 
				 && adClientResponse.getBanner().getStatus() == Status.ENABLED){
			
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
						
		}
		
		contentProgressBar = (ProgressBar) findViewById(R.id.twitter_content_progressbar);
		// The header is added before setAdapter below, because older Android versions reject
		// addHeaderView once an adapter is set.
		listView.getRefreshableView().addHeaderView(twitter_list_header);
		infoProgressBar = (ProgressBar) twitter_list_header.findViewById(R.id.twitter_info_progressbar);
		infoContainer = twitter_list_header.findViewById(R.id.twitter_info_layout);
		videoListingAdaptor = new VideoListingAdaptor();
		emptyLayout = (RelativeLayout) findViewById(R.id.video_listing_fragment_empty);
		emptyLayout_textview = (TextView) findViewById(R.id.video_listing_fragment_empty_text);
		listView.setAdapter(videoListingAdaptor);
		listView.setOnScrollListener(this);
		// Pull-to-refresh only reloads the tweet list, not the account info. Resetting to page 1
		// makes onResponse replace the list instead of appending. The key and secret overload is
		// used only when a login exists.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				TwitterKey twitterKey = twitterApplication.getTwitterKey();
				if(twitterKey !=null)
				VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId() ,twitterKey.getKey(), twitterKey.getSecret());
				else
				VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId());	
			}
		});

		header_title = (TextView) findViewById(R.id.header_title);
		followButton =(Button) twitter_list_header.findViewById(R.id.social_listing_fragment_info_follow_button);
		// Both header buttons route to onClickFragment through the fragment itself.
		followButton.setOnClickListener(instance);
		channelinfoName = (TextView) twitter_list_header.findViewById(R.id.social_listing_fragment_info_title);
		channelDesc = (TextView) twitter_list_header.findViewById(R.id.social_listing_fragment_info_desc);
		infoThumb =(ImageView) twitter_list_header.findViewById(R.id.social_listing_fragment_info_thumb);
		bannerThumb =(ImageView) twitter_list_header.findViewById(R.id.social_listing_fragment_info_full_image);
		tweet_button = (Button) twitter_list_header.findViewById(R.id.tweet_send);
		tweet_button.setOnClickListener(instance);
	}
	
	
	/**
	 * Fills the header from socialInfo, so it must only be called once that field is set. The
	 * description is replaced only when non-null, so a null description leaves the previous text.
	 * Stats are shown as decimal strings, for example 1200 followers becomes "1200". The button
	 * label follows isFollowing, and the follow handler reads the same flag to pick follow or
	 * unfollow.
	 */
	private void updateSocialInfo(){
		infoContainer.setVisibility(View.VISIBLE);
		channelinfoName.setText("@"+socialInfo.getName());
		if(socialInfo.getDescription()!=null)
		channelDesc.setText(socialInfo.getDescription());
		dalmeVexApplication.getImageLoader().displayImage(socialInfo.getThumbnailBig(),infoThumb, options, null);
		dalmeVexApplication.getImageLoader().displayImage(socialInfo.getCoverImage(),bannerThumb, options, null);
		((TextView)twitter_list_header.findViewById(R.id.social_listing_fragment_stats_followers)).setText(""+socialInfo.getFollowers());
		((TextView)twitter_list_header.findViewById(R.id.social_listing_fragment_stats_following)).setText(""+socialInfo.getFriends());
		((TextView)twitter_list_header.findViewById(R.id.social_listing_fragment_stats_tweets)).setText(""+socialInfo.getPosts());
		if(socialInfo.isFollowing())
		followButton.setText("UnFollow");
		else
		followButton.setText("Follow");

	}

	@Override
	public void onResume() {
		// Missing groups or appInfo means app state was lost, so the splash screen reloads it
		// instead of rendering with null data.
		if (baseActivity.groups == null || baseActivity.appInfo == null) {
			baseActivity.showSplash();
		} else {
			header_title.setText(baseActivity.selectedGroupChild.getName());		
			// Data is reloaded when either the tweet list or the account info is missing.
			// Otherwise the existing data is shown again without a request.
			if (content.isEmpty() || socialInfo == null) {
				refresh();
			} else {
				// When SocialCache.social is set, it carries like, retweet and comment state for
				// one tweet. The row with the same id gets those values, and the cache is then
				// cleared so the update is applied only once.
				if(SocialCache.social !=null)
				{
					
					for(Social social:content){
						if(social.getId().equals(SocialCache.social.getId())){
							social.setLiked(SocialCache.social.isLiked());
							social.getStats().setLikes(SocialCache.social.getStats().getLikes());
							social.setUserReTweeted(SocialCache.social.isUserReTweeted());
							social.getStats().setComments(SocialCache.social.getStats().getComments());
							videoListingAdaptor.notifyDataSetChanged();
							break;
						}
					}
					SocialCache.social = null;
				} 
				// Both spinners are hidden because the data is already present and no request is
				// pending on this path.
				infoProgressBar.setVisibility(View.GONE);
				contentProgressBar.setVisibility(View.GONE);
				updateSocialInfo();
			}
		}

		super.onResume();
	}

	/**
	 * Emptying both fields makes the next onResume take the refresh() branch.
	 */
	public void clean() {
		content.clear();
		socialInfo = null;
	}

	@Override
	public void refresh() {
		if (baseActivity.selectedGroupChild != null) {
			infoContainer.setVisibility(View.INVISIBLE);
			updateChannelName();
			emptyLayout.setVisibility(View.GONE);
			infoProgressBar.setVisibility(View.VISIBLE);
			contentProgressBar.setVisibility(View.VISIBLE);
			content.clear();			
			videoListingAdaptor.notifyDataSetChanged();
			TwitterKey twitterKey = twitterApplication.getTwitterKey();
			if(twitterKey !=null){
			VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId() ,twitterKey.getKey(), twitterKey.getSecret());
			VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId(), twitterKey.getKey(), twitterKey.getSecret());
			}else{
			VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId());
			VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId());
			}
			// Records a page-view event tagged "SOCIAL" with the group child's name.
			VideoSDK.getInstance(baseActivity).eventPageTracker("SOCIAL",baseActivity.selectedGroupChild.getName());
		}
	}

	public void updateChannelName() {
		header_title.setText(baseActivity.selectedGroupChild.getName());
		// Example: handle "abc" gives the button label "Tweet @ abc".
		tweet_button.setText("Tweet @ "+ baseActivity.selectedGroupChild.getHandle());
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Fragment fragment = (getActivity().getSupportFragmentManager().findFragmentById(getId()));
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.detach(fragment);
		ft.attach(fragment);
		ft.commit();

	}

	@Override
	public void onClickFragment(View v) {
		switch (v.getId()) {
		case R.id.social_listing_item_image:
		case R.id.social_listing_item_desc:
		{
			// Rows tag the avatar and text views with their Social. The handle is added so the
			// detail screen has it, and the tweet is serialised to JSON.
			Social social = (Social) v.getTag();
			social.setHandle(baseActivity.selectedGroupChild.getHandle());
			String data = new Gson().toJson(social);
			if(twitterApplication.isLoggedIn()) {
				goToDetail(data);
			}
			else
			{
				// When logged out, the JSON is kept in the "UserPrefs" preferences under
				// SOCIAL_INTENT. After login, sendDetailListener reads it back from there to open
				// the detail screen.
				SharedPreferences usrPref = baseActivity.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = usrPref.edit();
				editor.putString(Constants.SOCIAL_INTENT, data);
				editor.commit();
				twitterLoginDialog(sendDetailListener);
			}	
		}
		break;
		// Only the first media item is used. A picture opens ImageDetail with the media JSON, a
		// YouTube video opens YouTubeDetail with the embed value, and a web or Vine video opens
		// the URL in a browser. Any other media or source type does nothing.
		case R.id.social_listing_item_media: {

			Social social = (Social) v.getTag();
			Intent intent = new Intent();		
			SocialMedia socialMedia = social.getMedia().get(0);
			if (socialMedia.getMediaType() == MediaType.PICTURE) {
				Bundle b = new Bundle();
				b.putString(Constants.VIDEO_INTENT, new Gson().toJson(socialMedia));
				intent.putExtras(b);
				intent.setClass(baseActivity, ImageDetail.class);
				baseActivity.startActivity(intent);

			} else if (socialMedia.getMediaType() == MediaType.VIDEO) {
				if (socialMedia.getSourceType() == MediaSourceType.YOUTUBE) {

					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getEmbed());
					intent.putExtras(b);
					intent.setClass(baseActivity, YouTubeDetail.class);
					baseActivity.startActivity(intent);
				} else if (socialMedia.getSourceType() == MediaSourceType.WEB || socialMedia.getSourceType() ==MediaSourceType.VINE) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
					baseActivity.startActivity(browserIntent);
				}

			}
		}
		break;
		
		case R.id.social_listing_fragment_info_follow_button:		
			// Logged in, the current isFollowing flag chooses follow or unfollow. Logged out,
			// followListener runs after login and always follows.
			if(twitterApplication.isLoggedIn()) {							
				 if(!socialInfo.isFollowing())
				 Utils.execute(new TwitterMiscTask(TwitterAction.follow, socialInfo.getName(), null));
				 else
				 Utils.execute(new TwitterMiscTask(TwitterAction.unfollow,socialInfo.getName(),null));				
			}
		     else {twitterLoginDialog(followListener);}
		break;
		
		case R.id.social_tweet_retweet:
			Social social = (Social) v.getTag();
			// A retweet is only started when the tweet is not already retweeted by the user, both
			// logged in and logged out. Nothing undoes a retweet.
			if(twitterApplication.isLoggedIn()) {		
					if(!social.isUserReTweeted())
					 Utils.execute(new TwitterTask(TwitterAction.retweet, social));				
			}
		     else {
		    	 if(!social.isUserReTweeted()){
		    	 action = TwitterAction.retweet;
		    	 socialAction = social;
		    	 twitterLoginDialog(actionListner);
		     }
		   }
		break;
		
		case R.id.social_tweet_like:
			Social post = (Social) v.getTag();
			// A like always runs. TwitterTask passes the current liked state to the favorite call,
			// and its result handler flips the flag.
			if(twitterApplication.isLoggedIn()){
				Utils.execute(new TwitterTask(TwitterAction.fav, post));
			}else{
				action = TwitterAction.fav;
				socialAction = post;
				twitterLoginDialog(actionListner);
			}
		break;
		
		

		case R.id.social_listing_item_expand: {
			// The toggle is tagged with the tweet id. Its label text chooses the new state:
			// "Expand" shows the media, and anything else, such as "Hide", hides it.
			TextView self = (TextView) v;
			View parent = v.getRootView();
			// The state only changes when a media container can be found from the root view.
			if (parent.findViewById(R.id.social_media_container) != null) {
				if (self.getText().toString().equals("Expand")) {
					for (Social s : content) {
						if (s.getId().equalsIgnoreCase((String) self.getTag())) {
							s.setMediaVisible(true);
							break;
						}
					}
				} else {
					for (Social s : content) {
						if (s.getId().equalsIgnoreCase((String) self.getTag())) {
							s.setMediaVisible(false);
							break;
						}
					}
				}

				// Redraws the rows, so getView relabels the toggle and shows or hides the media
				// from the updated flag.
				videoListingAdaptor.notifyDataSetChanged();
			}

		}
		break;
		
		case R.id.tweet_send:
			if(twitterApplication.isLoggedIn()) {
				showCommentsDialog();
			}
		     else {twitterLoginDialog(sendTweet);}
		break;
		}
			
	}
	
	public void showCommentsDialog() {

        LayoutInflater li = LayoutInflater.from(baseActivity);
        View promptsView = li.inflate(R.layout.comment_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);

        alertDialogBuilder.setView(promptsView);
        
        alertDialogBuilder.setMessage("@"+baseActivity.selectedGroupChild.getHandle());

        final EditText userInput = (EditText) promptsView.findViewById(R.id.comment_input);
        userInput.setHint("This is my tweet..");

        // Not cancelable, so the back key cannot dismiss it; only OK or Cancel closes it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (!userInput.getText().toString().trim().equalsIgnoreCase("")) {

                                   Utils.execute(new TwitterMiscTask(TwitterAction.sent, baseActivity.selectedGroupChild.getHandle(), "@"+baseActivity.selectedGroupChild.getHandle()+" "+userInput.getText().toString()));
                                } else {
                                    AndroidUtils.showNotificationWarning("Invalid comment. Please enter the valid comment", baseActivity);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
	
	/**
	 * Opens TwitterDetail with the tweet JSON stored under VIDEO_INTENT.
	 */
	private void goToDetail(String data){
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString(Constants.VIDEO_INTENT, data);
		intent.putExtras(b);
		intent.setClass(baseActivity, TwitterDetail.class);
		baseActivity.startActivity(intent);
	}
	
	/**
	 * Runs after a login started from the follow button. It always follows socialInfo's account,
	 * so socialInfo must still be set then.
	 */
	private TwitterAuthListener followListener = new TwitterAuthListener() {

		@Override
		public void onSuccess(String value) {
			Utils.execute(new TwitterMiscTask(TwitterAction.follow, socialInfo.getName(), null));
		}

		@Override
		public void onError(String value) {
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
		}

	};
	
	/**
	 * Reads back the tweet JSON saved before the login dialog and opens its detail screen.
	 */
	private TwitterAuthListener sendDetailListener = new TwitterAuthListener() {

		@Override
		public void onSuccess(String value) {   
		    SharedPreferences usrPref = baseActivity.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
		    String data = usrPref.getString(Constants.SOCIAL_INTENT, null);
			goToDetail(data);
		}

		@Override
		public void onError(String value) {
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
		}

	};
	
	/**
	 * After login, opens the tweet dialog that the tweet button would have shown.
	 */
	private TwitterAuthListener sendTweet = new TwitterAuthListener() {

		@Override
		public void onSuccess(String value) {   
			showCommentsDialog();
		}

		@Override
		public void onError(String value) {
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
		}

	};
	
	/**
	 * Replays the pending retweet or like saved in `action` and socialAction before login. Other
	 * action values are ignored.
	 */
	private TwitterAuthListener actionListner = new TwitterAuthListener() {

		@Override
		public void onSuccess(String value) {   
			switch(action){
			case fav:
				Utils.execute(new TwitterTask(TwitterAction.fav, socialAction));
				break;
			case retweet:
				 Utils.execute(new TwitterTask(TwitterAction.retweet, socialAction));
				 break;
		    default:
		    break;
			}
		}

		@Override
		public void onError(String value) {
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
		}

	};

	/**
	 * The listener is only handed to twitterApplication when Login is pressed, so Cancel leaves
	 * whichever listener was registered before. authorize() starts the login, and its outcome goes
	 * to that listener.
	 */
	private void twitterLoginDialog(final TwitterAuthListener listener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(instance.getActivity());
		adb.setTitle("Twitter login required");
		adb.setMessage("Press login to continue");
		adb.setNegativeButton("Cancel", null);
		adb.setPositiveButton("Login", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				twitterApplication.setListener(listener);
				twitterApplication.authorize();
			}
		});
		adb.show();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			if (!loading && totalItemCount != 2 && !complete && totalItemCount <= (firstVisibleItem + visibleItemCount) && content.size() > 10) {
				// After the increment the page is always at least 2, so the footer is always added
				// here. onResponse removes it because currentPage is no longer 1.
				currentPage++;				
				loading = true;
				if (currentPage > 1) 
					listView.getRefreshableView().addFooterView(footerView);
				TwitterKey twitterKey = twitterApplication.getTwitterKey();
				// minId is sent as a string so the server returns tweets older than those already
				// in the list.
				if(twitterKey !=null)
				VideoSDK.getInstance(baseActivity).getSocialContentList(instance,minId.toString(),null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId() ,twitterKey.getKey(), twitterKey.getSecret());
				else
				VideoSDK.getInstance(baseActivity).getSocialContentList(instance,minId.toString(),null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId());
				
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onResponse(Error error, SocialFeedListResponse socialFeedListResponse) {
		try {
			contentProgressBar.setVisibility(View.GONE);
			if (socialFeedListResponse.getMinId() != null) {
				// the next page is requested below the oldest id received so far
				minId = Long.parseLong(socialFeedListResponse.getMinId());
				minId--;
			}
			loading = false;
			if (currentPage != 1) 
				listView.getRefreshableView().removeFooterView(footerView);
			
			updateChannelName();
			baseActivity.updateMenu();
			if (error == null) {
				// A non-empty page 1 replaces the list, and a later page is appended. An empty
				// result on any page shows the empty-list message.
				if (!socialFeedListResponse.getResult().isEmpty()) {	
					if (currentPage == 1) 
						content.clear();				
					content.addAll(socialFeedListResponse.getResult());
					emptyLayout.setVisibility(View.GONE);
					videoListingAdaptor.notifyDataSetChanged();
				} else {
					emptyLayout_textview.setText(getResources().getString(R.string.social_listing_empty_text));
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// Each of the three error types shows its own non-cancelable dialog. Other error
				// types show nothing.
				if (error.getErrorType() == Error.ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity())
							.setMessage("Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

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

				} else if (error.getErrorType() == Error.ErrorType.NETWORK_FAIL) {
					new AlertDialog.Builder(getActivity())
							.setMessage("Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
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
				else if (error.getErrorType() == Error.ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity())
							.setMessage("Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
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
			
			// Runs after both success and error, so rows redraw and the pull-to-refresh spinner
			// stops.
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResponse(Error error, SocialInfoResponse socialInfoResponse) {
		infoProgressBar.setVisibility(View.GONE);
		if(socialInfoResponse.getInfo()!=null){
		    socialInfo = socialInfoResponse.getInfo();
		    updateSocialInfo();
		}
	}
	
	/**
	 * The "dialog" tag is what lets hideDialog find this fragment again.
	 */
	void showDialog(String message) {
        ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
        newFragment.show(getFragmentManager(), "dialog");
    }
	
	void hideDialog() {
        ProgressDialogFragment df = (ProgressDialogFragment)getFragmentManager().findFragmentByTag("dialog");
        df.getDialog().dismiss();
    }
	
	/**
	 * Runs follow, unfollow or tweet in the background. The progress dialog is shown in
	 * onPreExecute and hidden in onPostExecute. name is the account for follow and unfollow;
	 * message is the tweet text for sent.
	 */
	private class TwitterMiscTask extends AsyncTask<Object, String, BooleanResponse> {
		
		TwitterAction action;
		String name;
		String message;
		
		@Override
		protected void onPreExecute() {
			switch (action) {
				case follow:
					showDialog("Following");
				    break;
				case unfollow:
					showDialog("Un-Following");
					break;
				case sent:
					showDialog("Posting on Twitter");
					break;
			}
		}
		
		public TwitterMiscTask(TwitterAction action, String name, String message) {
			this.action = action;
			this.name = name;
			this.message = message;
		}
		
		@Override
		protected BooleanResponse doInBackground(Object... params) {
			// The response counts as success only after ok() is called. Every failure path sets an
			// error instead, and onPostExecute reads that error.
			BooleanResponse booleanResponse = new BooleanResponse();
			try {			
				switch (action) {			
				case follow:			
					twitterApplication.follow(name);
					booleanResponse.ok();
					break;
				case unfollow:
					twitterApplication.unfollow(name);
					booleanResponse.ok();
					break;
				case sent:
					twitterApplication.sendTweet(message);
					booleanResponse.ok();
					break;
				}
			} catch (TwitterException e) {			
				// Error 187 is reported as a duplicate tweet; -1 and 89 are treated as a lost
				// login, so the stored token is dropped and the user re-authorized in
				// onPostExecute. A network failure or any other code is a plain failure.
				if (e.getErrorCode() == 187) 
					booleanResponse.setError(new Error(Error.ErrorType.DUPLICATE_TWEET));
				else if (!e.isCausedByNetworkIssue() && (e.getErrorCode() == -1 || e.getErrorCode() == 89))
				{	
					booleanResponse.setError(new Error(Error.ErrorType.LOGIN));
					twitterApplication.resetAccessToken();
				}
				else
					booleanResponse.setError(new Error(Error.ErrorType.NETWORK_FAIL));
			}  catch (Exception e) {
				// Any non-Twitter exception is reported as NETWORK_FAIL.
				booleanResponse.setError(new Error(Error.ErrorType.NETWORK_FAIL));
			}
			return booleanResponse;
		}
		
		@Override
		protected void onPostExecute(BooleanResponse result) {
			// Hides the progress dialog before reporting. After a follow or unfollow, the info is
			// requested again, so the follower count and button label update through the info
			// onResponse.
			hideDialog();
     		if (result.getStatus()) {
     			if (action == TwitterAction.follow || action == TwitterAction.unfollow) {
     				AndroidUtils.showNotification("Success!!", baseActivity);
     				TwitterKey twitterKey = twitterApplication.getTwitterKey();
     				infoProgressBar.setVisibility(View.VISIBLE);
					if(twitterKey !=null)
					VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId(), twitterKey.getKey(), twitterKey.getSecret());
					else
					VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId());
     			} else {
     				AndroidUtils.showNotification("Tweet sent successfully!!", baseActivity);	
     			}
			} else {
				// A LOGIN error starts authorization again. The default branch covers NETWORK_FAIL
				// and any other type with a generic warning.
				switch(result.getError().getErrorType()) {
				case LOGIN:
					twitterApplication.authorize();
					break;
				case DUPLICATE_TWEET:
					AndroidUtils.showNotificationWarning(baseActivity.getString(R.string.tweet_duplicate), baseActivity);
					break;
				default:
					AndroidUtils.showNotificationWarning("Some error occured, Please try again", baseActivity);
					break;
				}
			}
		}
	}
	
	/**
	 * Likes or retweets one tweet in the background. An empty list means success, null means
	 * failure, and the list's contents are never used.
	 */
	private class TwitterTask extends AsyncTask<Object, Object, List<Social>> {
		
		TwitterAction action;
		Social social;
		
		public TwitterTask(TwitterAction action, Social social){
			this.action = action;
			this.social = social;
		}
		
		@Override
		protected void onPreExecute() {
		 switch(action){
		 case fav:
			 showDialog("Please wait..");
			 break;
		 case retweet:
			 showDialog("Retweting..");
			 break;
	      }
		}
		
		@Override
		protected List<Social> doInBackground(Object... param) {
			List<Social> status = new ArrayList<Social>();
			try {
				switch(action){
				case fav:
					// The tweet id is parsed as a long, so a non-numeric id throws, is caught and
					// ends in failure. The current liked state is passed so the call knows which
					// way to toggle.
					twitterApplication.favorite(Long.valueOf(social.getId()), social.isLiked());
					break;
				case retweet:
					twitterApplication.retweet(Long.valueOf(social.getId()));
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
			// On success the shared Social is changed in place. A like moves the count by one and
			// flips the flag, so 5 unliked becomes 6 liked and 5 liked becomes 4 unliked. A
			// retweet adds one and marks the tweet retweeted.
			switch(action){
			case fav:				
				if(result != null){
					AndroidUtils.showNotification("Success!!", baseActivity);		
					if(!social.isLiked()){
					  social.getStats().setFavourites(social.getStats().getFavourites()+1);
					  social.setLiked(true);	
					}else{
					  social.getStats().setFavourites(social.getStats().getFavourites()-1);
					  social.setLiked(false);	
					}
				}else{
				  AndroidUtils.showNotification("Failed, Please try again after some time", baseActivity);
				}
				break;
			case retweet:
				if(result != null){
					social.getStats().setReTweets(social.getStats().getReTweets()+1);
					AndroidUtils.showNotification("Success!!", baseActivity);		
					social.setUserReTweeted(true);
				}else{
				  AndroidUtils.showNotification("Failed! Please try again after some time", baseActivity);
				}
			}
			// The Social came from a row tag or socialAction, which is the same object as in
			// `content`, so redrawing shows the new icons and counts.
			videoListingAdaptor.notifyDataSetChanged();
			
		}
	}

	/**
	 * Renders `content` as tweet rows, using a view holder to avoid repeated lookups.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {

		/**
		 * Taken from the activity when the adapter is built in setupViews, so the fragment must
		 * already be attached then.
		 */
		LayoutInflater inflater = getActivity().getLayoutInflater();
		int progressInterval;

		public class ViewHolder {
			public TextView expanded;
			public TextView desc;
			public TextView created;
			public ImageView image;
			public ImageView media;
			public RelativeLayout media_container;
			public ImageView media_play;
			public TextView handle;
			public TextView name;
			public TextView retweet;
			public ImageView like;
			public ImageView retweet_post;
		}

		public VideoListingAdaptor() {
		}

		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public Object getItem(int position) {
			// A position outside `content` returns null instead of throwing.
			Object o = null;
			try {
				o = content.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			Social t = (Social) getItem(position);
			// A new row is inflated only when there is no recycled view; its views are looked up
			// once and the holder is stored as the view's tag.
			if (convertView == null) {

				view = inflater.inflate(R.layout.list_item_twitter, null);

				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.social_listing_item_name);
				holder.expanded = (TextView) view.findViewById(R.id.social_listing_item_expand);
				holder.retweet = (TextView) view.findViewById(R.id.social_listing_item_retweet);
				holder.handle = (TextView) view.findViewById(R.id.social_listing_item_handle);
				holder.desc = (TextView) view.findViewById(R.id.social_listing_item_desc);
				holder.created = (TextView) view.findViewById(R.id.social_listing_item_created);
				holder.image = (ImageView) view.findViewById(R.id.social_listing_item_image);
				holder.media = (ImageView) view.findViewById(R.id.social_listing_item_media);
				holder.media_container = (RelativeLayout) view.findViewById(R.id.social_media_container);
				holder.media_play = (ImageView) view.findViewById(R.id.social_video_media);
				holder.like = (ImageView) view.findViewById(R.id.social_tweet_like);
				holder.retweet_post = (ImageView) view.findViewById(R.id.social_tweet_retweet);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			// Listeners and tags are set on every bind, because a recycled row may now show a
			// different tweet and clicks must find the current one. The toggle gets the id string
			// that the expand handler compares.
			holder.media.setOnClickListener(instance);
			holder.media.setTag(t);
			holder.image.setOnClickListener(instance);
			holder.image.setTag(t);
			holder.desc.setOnClickListener(instance);
			holder.desc.setTag(t);
			holder.expanded.setOnClickListener(instance);
			holder.expanded.setTag(t.getId());
			holder.like.setTag(t);
			holder.retweet_post.setTag(t);
			holder.like.setOnClickListener(instance);
			holder.retweet_post.setOnClickListener(instance);
			
            holder.like.setVisibility(View.VISIBLE);
            holder.retweet_post.setVisibility(View.VISIBLE);
			

			if (t.isReTweet()) {
				holder.retweet.setVisibility(View.VISIBLE);
				// The label uses the selected group child's handle, not the tweet's own data.
				holder.retweet.setText("Retweeted by "+baseActivity.selectedGroupChild.getHandle());
			} else
				holder.retweet.setVisibility(View.GONE);

			if(t.isUserReTweeted())
				holder.retweet_post.setImageDrawable(getResources().getDrawable(R.drawable.twitter_retweet_selected));
			else
				holder.retweet_post.setImageDrawable(getResources().getDrawable(R.drawable.twitter_retweet_unselected));
			
			if(t.isLiked())
				holder.like.setImageDrawable(getResources().getDrawable(R.drawable.twitter_tweet_like));
			else
				holder.like.setImageDrawable(getResources().getDrawable(R.drawable.twitter_tweet_unlike));
			
			// Html.fromHtml turns markup and entities in names and text into displayable text.
			holder.name.setText(Html.fromHtml(t.getUser().getUser()));
			holder.created.setText(ParseUtil.getDatediffSearchV2(t.getCreatedAt()));
			holder.handle.setText("@" + Html.fromHtml(t.getUser().getUser_screen_name()));
			holder.handle.setGravity(Gravity.BOTTOM);
	
			holder.desc.setText(Html.fromHtml(t.getDescription()));
			dalmeVexApplication.getImageLoader().displayImage(t.getUser().getProfile_thumbnail(), holder.image, options, null);

			// A text-only tweet hides the media area and the toggle and returns early, so no media
			// image is loaded for it.
			if (t.getSubType() != MediaType.TEXT) {
				holder.expanded.setVisibility(View.VISIBLE);
			} else {
				holder.media_container.setVisibility(View.GONE);
				holder.expanded.setVisibility(View.GONE);

				return view;
			}
			if (t.isMediaVisible()) {
				// The SpannableString's toString() is the plain label, so the click handler's
				// comparison with "Expand" still matches despite the underline span.
				SpannableString content = new SpannableString("Hide");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				holder.expanded.setText(content);
				holder.media_container.setVisibility(View.VISIBLE);
				holder.media.setVisibility(View.VISIBLE);
				// The play overlay is hidden first and shown again below only for videos.
				holder.media_play.setVisibility(View.GONE);
			} else {
				SpannableString content = new SpannableString("Expand");
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				holder.expanded.setText(content);
				holder.media_container.setVisibility(View.GONE);
			}

			// A picture loads the first media's full image. A video loads the first media's
			// thumbnail and shows the play overlay. Both load even while the container is
			// collapsed. Any other type hides the container and the toggle.
			switch (t.getSubType()) {
			case PICTURE:
				dalmeVexApplication.getImageLoader().displayImage(t.getMedia().get(0).getFullImage(), holder.media, options, null);
				break;

			case VIDEO:
				dalmeVexApplication.getImageLoader().displayImage(t.getMedia().get(0).getThumb(), holder.media, options, null);
				holder.media_play.setVisibility(View.VISIBLE);
				break;
			default:
				holder.media_container.setVisibility(View.GONE);
				holder.expanded.setVisibility(View.GONE);
				break;
			}
			return view;
		}
		
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        return false;
	    }

	    public boolean isSelectable(int arg0) {
	        return true;
	    }

	    public boolean areAllItemsSelectable() {
	        return true;
	    }

	}
}
