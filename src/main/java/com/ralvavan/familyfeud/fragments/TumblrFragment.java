/*
 * Shows a paged, pull-to-refresh list of Tumblr posts for the group child selected in the host
 * activity, under a header with the account's name, thumbnail, post count and a follow button.
 * refresh() asks VideoSDK for the first content page and for the account info, and the two
 * onResponse callbacks store the results in content and socialInfo, which the adapter and header
 * read. onScroll requests further pages while the paging fields allow it. Taps reach
 * onClickFragment, which opens detail, player or browser screens or runs a TumblrMiscTask for
 * follow, like or reblog. When the user is not logged in, the pending action is kept in
 * tumblrAction or socialAction and replayed by an auth listener after login succeeds.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.ralvavan.familyfeud.TumblrDetail;
import com.ralvavan.familyfeud.VideoPlayer;
import com.ralvavan.familyfeud.YouTubeDetail;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.SocialContentListener;
import com.solrovia.listeners.SocialInfoListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.social.MediaSourceType;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialInfo;
import com.solrovia.model.social.SocialInfoResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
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

public class TumblrFragment extends GenericFragment implements AbsListView.OnScrollListener, SocialContentListener, SocialInfoListener{

    /**
     * Set to this fragment in initFragment, so the adapter, the SDK calls and the dialogs can pass
     * the fragment as click listener or callback target; it is null until initFragment runs.
     */
    private TumblrFragment instance;

	private PullToRefreshListView listView;

	private RelativeLayout emptyLayout = null;
	private TextView emptyLayout_textview = null;

	/**
	 * Page size sent as the results-per-page argument of every content request. onScroll pages
	 * only once content holds more than rpp-5 posts, which is more than 5 with the value 10.
	 */
	private int rpp = 10;
	View footerView = null;

	/**
	 * Paging state: currentPage is reset to 1 by refresh and by pull-to-refresh. loading blocks
	 * repeat requests until the content callback clears it. complete is set when a later page
	 * comes back empty, and it stops paging until the next reset.
	 */
	private int currentPage = 1;
	private boolean loading = false;
	private boolean complete = false;

	private TextView header_title = null;
	private View list_header;
	private VideoListingAdaptor videoListingAdaptor = null;

	private View infoContainer;
	private Button followButton;

	private TextView channelinfoName;
	private ImageView infoThumb;
	private ProgressBar infoProgressBar,contentProgressBar;


	private MoPubView mAdView;

	DisplayImageOptions options;

	/**
	 * Names the operation a TumblrMiscTask performs, and the action kept pending while the login
	 * dialog is open.
	 */
	private enum TumblrAction{
		follow,unfollow,note,like,unlike
	}

	/**
	 * Pending state for the login flow: onClickFragment sets these before showing the login
	 * dialog, and the auth listeners read them once authorization succeeds.
	 */
	private TumblrAction tumblrAction = null;
	private Social socialAction = null;

	/**
	 * Replays a pending follow or unfollow after login, using the screen name of the account info
	 * currently loaded; every callback first hides the loading dialog that twitterLoginDialog
	 * opened.
	 */
	private TumblrAuthListener followListener = new TumblrAuthListener(){
		@Override
		public void onSuccess(String value) {
			baseActivity.hideDialog();
			// Only follow and unfollow are acted on here; any other pending action does nothing in
			// this listener.
			switch (tumblrAction){
			case follow:
				Utils.execute(new TumblrMiscTask(TumblrAction.follow, socialInfo.getScreenName()));
				break;
			case unfollow:
				Utils.execute(new TumblrMiscTask(TumblrAction.unfollow, socialInfo.getScreenName()));
				break;
			}
		}
		@Override
		public void onError(String value) {
			baseActivity.hideDialog();
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}
		@Override
		public void onDialogClose() {
			baseActivity.hideDialog();
		}
	};

	/**
	 * Binds rows straight from the fragment's content list, so every change to content must be
	 * followed by notifyDataSetChanged. The inflater is taken from the activity when setupViews
	 * constructs the adapter.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter{
		LayoutInflater inflater = getActivity().getLayoutInflater();
		int progressInterval;

		@Override
		public int getCount() {
			return content.size();
		}

		/**
		 * Returns null instead of throwing when position is outside content, because any exception
		 * from the lookup is swallowed.
		 */
		@Override
		public Object getItem(int position) {
			Object o = null;
			try{
				o = content.get(position);
			}catch(Exception e){}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's child views. It is stored as the row's tag, so recycled rows skip the
		 * findViewById lookups.
		 */
		public class ViewHolder{
			public TextView name,desc,created,social_listing_item_like,video_web_name,video_web_caption,video_web_desc,link_web_name,link_web_caption,link_web_desc;
			public ImageView image,media, social_video_media,video_web_image,link_web_image,action_share, action_comment,action_like;
			public View video_web, link_web,social_listing_media;
		}

		/**
		 * Every bind resets the like icon, listeners, tags, texts and visibilities from the post,
		 * because a recycled row still carries the state of the post it showed before.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final Social t = (Social)getItem(position);
			ViewHolder holder;

			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_tumblr, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.social_listing_item_name);
				holder.social_listing_media = convertView.findViewById(R.id.social_listing_media);
				holder.desc = (TextView)convertView.findViewById(R.id.social_listing_item_desc);
				holder.created = (TextView)convertView.findViewById(R.id.social_listing_item_created);
				holder.image = (ImageView)convertView.findViewById(R.id.social_listing_item_image);
				holder.media = (ImageView)convertView.findViewById(R.id.social_listing_item_media);
				holder.social_video_media = (ImageView)convertView.findViewById(R.id.social_video_media);

				holder.social_listing_item_like = (TextView)convertView.findViewById(R.id.social_listing_item_like);

				//VideoWeb
				holder.video_web = convertView.findViewById(R.id.facebook_video_web);
				holder.video_web_name = (TextView)convertView.findViewById(R.id.facebook_video_web_title);
				holder.video_web_caption = (TextView)convertView.findViewById(R.id.facebook_video_web_caption);
				holder.video_web_desc = (TextView)convertView.findViewById(R.id.facebook_video_web_desc);
				holder.video_web_image = (ImageView)convertView.findViewById(R.id.facebook_video_web_thumb);

				//LinkWeb
				holder.link_web = convertView.findViewById(R.id.facebook_media_link);
				holder.link_web_name = (TextView)convertView.findViewById(R.id.facebook_media_link_title);
				holder.link_web_caption = (TextView)convertView.findViewById(R.id.facebook_media_link_caption);
				holder.link_web_desc = (TextView)convertView.findViewById(R.id.facebook_media_link_desc);
				holder.link_web_image = (ImageView)convertView.findViewById(R.id.facebook_media_link_thumb);

				holder.action_share = (ImageView)convertView.findViewById(R.id.facebook_action_share);
				holder.action_comment = (ImageView)convertView.findViewById(R.id.facebook_action_comment);
				holder.action_like = (ImageView)convertView.findViewById(R.id.facebook_action_like);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			if(t.isLiked()){
				holder.action_like.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_action_like_selected));
			}else{
				holder.action_like.setImageDrawable(getResources().getDrawable(R.drawable.tumblr_action_like));
			}

			// Each clickable view gets the fragment as listener and the post as tag;
			// onClickFragment reads the post back through getTag and chooses the action by view
			// id.
			holder.action_like.setOnClickListener(instance);
			holder.action_like.setTag(t);

			holder.media.setOnClickListener(instance);
			holder.media.setTag(t);

			holder.image.setOnClickListener(instance);
			holder.image.setTag(t);

			holder.desc.setOnClickListener(instance);
			holder.desc.setTag(t);

			holder.social_listing_item_like.setOnClickListener(instance);
			holder.social_listing_item_like.setTag(t);

			holder.action_comment.setOnClickListener(instance);
			holder.action_comment.setTag(t);

			holder.action_share.setOnClickListener(instance);
			holder.action_share.setTag(t);

			holder.video_web.setOnClickListener(instance);
			holder.video_web.setTag(t);

			holder.link_web.setOnClickListener(instance);
			holder.link_web.setTag(t);


			// The post's like count is shown with the word Notes; tapping this text opens
			// TumblrDetail for the post.
			holder.social_listing_item_like.setText(t.getStats().getLikes() + " Notes ");
			holder.name.setText(Html.fromHtml(t.getUser().getUser_screen_name()));
			holder.created.setText(ParseUtil.getDatedifferenceSocial(t.getCreatedAt(), new Date()));

			// The description is rendered as HTML with clickable links; a non-empty title then
			// replaces it, so the title wins when both exist.
			if(t.getDescription() != null){
				holder.desc.setText(trim(Html.fromHtml(t.getDescription())));
				holder.desc.setMovementMethod(LinkMovementMethod.getInstance());
			}

			if(Utils.isNotEmpty(t.getTitle())){
				holder.desc.setText(trim(Html.fromHtml(t.getTitle())));
			}


			// Avatar loads with the shared options, so the loading placeholder shows until the
			// image arrives.
			dalmeVexApplication.getImageLoader().displayImage(t.getUser().getProfile_thumbnail(), holder.image, options, null);

			//Media types
			if(t.getSubType() != MediaType.TEXT){

				// The three image views are cleared before a new load, so a recycled row does not
				// keep the previous post's picture in a view that this post leaves empty.
				holder.link_web_image.setImageDrawable(null);
				holder.media.setImageDrawable(null);
				holder.video_web_image.setImageDrawable(null);

				holder.social_listing_media.setVisibility(View.VISIBLE);
				// Only the first media item of a post is shown. A post with an empty media list
				// hides the media area and shows the plain user name.
				if(!t.getMedia().isEmpty()){
					SocialMedia media = t.getMedia().get(0);
					switch (t.getSubType()){
					// Pictures use the full-size image in the main media view, and the video and
					// link cards are hidden.
					case PICTURE:
						holder.name.setText(Html.fromHtml(t.getUser().getUser_screen_name()) + " shared a picture");
						holder.media.setVisibility(View.VISIBLE);
						holder.social_video_media.setVisibility(View.GONE);
						holder.video_web.setVisibility(View.GONE);
						holder.link_web.setVisibility(View.GONE);
						dalmeVexApplication.getImageLoader().displayImage(media.getFullImage(),holder.media,options, null);
						break;
					case VIDEO:
						holder.name.setText(Html.fromHtml(t.getUser().getUser_screen_name()) + " shared a video");
						// TUMBLR and YOUTUBE videos show the thumbnail in the main media view
						// together with social_video_media. WEB videos use the video card with
						// title, caption and description. Any other source hides the media area
						// and drops the "shared a video" suffix.
						switch (media.getSourceType()){
						case TUMBLR:
						case YOUTUBE:
							dalmeVexApplication.getImageLoader().displayImage(media.getThumb(),holder.media,options, null);
							holder.media.setVisibility(View.VISIBLE);
							holder.social_video_media.setVisibility(View.VISIBLE);
							holder.video_web.setVisibility(View.GONE);
							holder.link_web.setVisibility(View.GONE);
							break;
						case WEB:
							dalmeVexApplication.getImageLoader().displayImage(media.getThumb(),holder.video_web_image,options, null);
							holder.media.setVisibility(View.GONE);
							holder.social_video_media.setVisibility(View.GONE);
							holder.link_web.setVisibility(View.GONE);

							holder.video_web.setVisibility(View.VISIBLE);
							holder.video_web_name.setText(media.getTitle());
							holder.video_web_caption.setText(media.getCaption());
							holder.video_web_desc.setText(media.getDescription());
							break;
						default:
							holder.name.setText(Html.fromHtml(t.getUser().getUser_screen_name()));
							holder.social_listing_media.setVisibility(View.GONE);
						}
						break;
					// Links use the link card. Its thumbnail shows only when the media has a
					// non-empty thumb, and the description is parsed as HTML only when present.
					case LINK:
						holder.name.setText(Html.fromHtml(t.getUser().getUser_screen_name()) + " shared a link");
						if(Utils.isNotEmpty(media.getThumb())){
							holder.link_web_image.setVisibility(View.VISIBLE);
							dalmeVexApplication.getImageLoader().displayImage(media.getThumb(),holder.link_web_image, options, null);
						}else{
							holder.link_web_image.setVisibility(View.GONE);
						}
						holder.link_web.setVisibility(View.VISIBLE);
						holder.media.setVisibility(View.GONE);
						holder.social_video_media.setVisibility(View.GONE);
						holder.video_web.setVisibility(View.GONE);

						holder.link_web_name.setText(media.getTitle());
						holder.link_web_caption.setText(media.getCaption());
						if(Utils.isNotEmpty(media.getDescription()))
							holder.link_web_desc.setText(Html.fromHtml(media.getDescription()));
						break;
					// Sub-types other than picture, video and link hide the media area.
					default:
						holder.social_listing_media.setVisibility(View.GONE);
						break;
					}
				}else{
					holder.name.setText(Html.fromHtml(t.getUser().getUser_screen_name()));
					holder.social_listing_media.setVisibility(View.GONE);
				}

			}else{
				// TEXT posts never show a media area.
				holder.social_listing_media.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	private SocialInfo socialInfo;

	private List<Social> content = new ArrayList<Social>();

    @Override
    public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        instance = this;
        hasHeader = true;

        //Init views
        mView = inflater.inflate(R.layout.facebook_listing_fragment, container, false);

        listView = (PullToRefreshListView)findViewById(R.id.video_listing_list);
        footerView = inflater.inflate(R.layout.footer, listView.getRefreshableView(), false);
        list_header = inflater.inflate(R.layout.tumblr_list_header, listView.getRefreshableView(), false);
        ((TextView)footerView.findViewById(R.id.footer_textView)).setText("Loading more posts");

        // Shared by every image load in this fragment: a loading placeholder, memory and disc
        // caching, and a 100 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .resetViewBeforeLoading(false).cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(false)
                .displayer(new FadeInBitmapDisplayer(100)).build();

        //Setup views
        if(baseActivity.appInfo != null){
            setupViews();
        }else{
            baseActivity.showSplash();
        }

        loadColors();
    }

    /**
     * Must run before refresh, onResume or the callbacks, since they use the views and the adapter
     * assigned here. The header is added before setAdapter, which ListView requires on older
     * platform versions.
     */
    private void setupViews(){

        channelinfoName = (TextView)list_header.findViewById(R.id.social_listing_fragment_info_title);
        infoThumb = (ImageView)list_header.findViewById(R.id.social_listing_fragment_info_thumb);
        infoProgressBar = (ProgressBar)list_header.findViewById(R.id.twitter_info_progressbar);
        contentProgressBar = (ProgressBar)findViewById(R.id.twitter_content_progressbar);

        // The header joins the list's own rows, so the list's item count includes it.
        listView.getRefreshableView().addHeaderView(list_header);
        infoContainer = list_header.findViewById(R.id.twitter_info_layout);

        videoListingAdaptor = new VideoListingAdaptor();
        emptyLayout = (RelativeLayout)findViewById(R.id.video_listing_fragment_empty);
        emptyLayout_textview = (TextView)findViewById(R.id.video_listing_fragment_empty_text);

        listView.setAdapter(videoListingAdaptor);
        listView.setOnScrollListener(this);
        // Pull-to-refresh resets paging and asks only for page 1 of content. It neither clears
        // content nor reloads the account info; the content callback replaces the list when page 1
        // arrives with results.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                complete = false;
                // With no stored key, a fresh TumblrKey still supplies the key and secret
                // arguments the SDK call takes.
                TumblrKey tumblrKey = baseActivity.tumblrApplication.getTwitterKey();
                if(tumblrKey == null){
                    tumblrKey = new TumblrKey();
                }
                VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null,(Integer)currentPage,(Integer)rpp,baseActivity.selectedGroupChild.getContentId(),tumblrKey.getKey(),tumblrKey.getSecret());
            }
        });


        header_title = (TextView)findViewById(R.id.header_title);

        followButton = (Button)list_header.findViewById(R.id.social_listing_fragment_info_follow_button);
        followButton.setOnClickListener(this);
        infoThumb = (ImageView)list_header.findViewById(R.id.social_listing_fragment_info_thumb);

        // The banner loads only when the ad config exists, ads are enabled and a banner is present
        // and enabled; in any other case mAdView stays null and no ad is requested.
        AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
        if(adClientResponse != null){
            if(adClientResponse.getAdStatus() == com.solrovia.model.Status.ENABLED){
                if(adClientResponse.getBanner() != null){
                    if(adClientResponse.getBanner().getStatus() == com.solrovia.model.Status.ENABLED){
                        mAdView = (MoPubView) findViewById(R.id.ad_view);
                        mAdView.setAdUnitId(adClientResponse.getBanner().getId());
                        mAdView.loadAd();
                    }
                }
            }
        }
    }

	/**
	 * Needs socialInfo to be non-null. It makes the header visible and fills it in. The follow
	 * button's label comes from isFollowing, the same flag onClickFragment reads to choose follow
	 * or unfollow.
	 */
	private void updateSocialInfo(){
		infoContainer.setVisibility(View.VISIBLE);
		channelinfoName.setText(socialInfo.getName());
		dalmeVexApplication.getImageLoader().displayImage(socialInfo.getThumbnailSmall() ,infoThumb, options, null);
		((TextView)list_header.findViewById(R.id.social_listing_fragment_stats_tweets)).setText("" + socialInfo.getPosts());
		if(socialInfo.isFollowing()){
			followButton.setText("UnFollow");
		}else{
			followButton.setText("Follow");
		}
	}

	/**
	 * When groups are loaded and both posts and account info are already held, the data is reused
	 * instead of refetched. A like state stored in SocialCache is copied onto the post with the
	 * same id, and the cache is cleared so it applies once. Anything missing triggers a full
	 * refresh. With no groups the splash is shown.
	 */
	@Override
	public void onResume() {
		if(baseActivity.groups != null){
			header_title.setText(baseActivity.selectedGroupChild.getName());

			if(!content.isEmpty() && socialInfo != null){
			    if(SocialCache.social!=null){
                    for(Social social : content){
                        if(social.getId().equals(SocialCache.social.getId())){
                            social.setLiked(SocialCache.social.isLiked());
                            videoListingAdaptor.notifyDataSetChanged();
                            break;
                        }
				    }
                    SocialCache.social = null;
                }
				infoProgressBar.setVisibility(View.GONE);
				contentProgressBar.setVisibility(View.GONE);
				updateSocialInfo();
			}else{
				refresh();
			}
		}else{
			baseActivity.showSplash();
		}
		super.onResume();
	}
	
	/**
	 * Emptying content here makes the next onResume call refresh, because the reuse branch needs a
	 * non-empty content list.
	 */
	public void clean(){
		content.clear();
		socialInfo = null;
	}

    @Override
    public void refresh() {

        if(baseActivity.selectedGroupChild != null){

			infoContainer.setVisibility(View.INVISIBLE);
            updateChannelName();
            emptyLayout.setVisibility(View.GONE);

            infoProgressBar.setVisibility(View.VISIBLE);
            contentProgressBar.setVisibility(View.VISIBLE);

            content.clear();
            videoListingAdaptor.notifyDataSetChanged();
            currentPage = 1;
            complete = false;

            TumblrKey tumblrKey = baseActivity.tumblrApplication.getTwitterKey();
            if(tumblrKey == null){
				tumblrKey = new TumblrKey();
			}

			VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null,(Integer)currentPage,(Integer)rpp,baseActivity.selectedGroupChild.getContentId(),tumblrKey.getKey(),tumblrKey.getSecret());
			VideoSDK.getInstance(baseActivity).getSocialInfo(instance,baseActivity.selectedGroupChild.getContentId(),tumblrKey.getKey(),tumblrKey.getSecret());
            VideoSDK.getInstance(baseActivity).eventPageTracker("SOCIAL", baseActivity.selectedGroupChild.getName());
        }
    }

    public void updateChannelName(){
        header_title.setText(baseActivity.selectedGroupChild.getName());
    }

    /**
     * Detaching and attaching the fragment in one transaction rebuilds its view for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(getId());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(fragment);
        ft.attach(fragment);
        ft.commit();
    }

    @Override
    public void onClickFragment(View v) {
    	switch(v.getId()){
		case R.id.social_listing_item_media:
		case R.id.facebook_video_web:
		case R.id.facebook_media_link:

			// Media taps act on the first media item. Links and WEB videos open the browser.
			// Pictures go to ImageDetail as JSON under VIDEO_INTENT. TUMBLR videos pass their URL
			// to VideoPlayer, and YOUTUBE videos pass their embed value to YouTubeDetail.
			Social social = (Social)v.getTag();
			Intent intent = new Intent();
			SocialMedia socialMedia = social.getMedia().get(0);
			if(socialMedia.getMediaType() == MediaType.LINK){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
				baseActivity.startActivity(browserIntent);
			}else if(socialMedia.getMediaType() == MediaType.PICTURE){
				Bundle b = new Bundle();
				b.putString(Constants.VIDEO_INTENT, new Gson().toJson(socialMedia));
				intent.putExtras(b);
				intent.setClass(baseActivity, ImageDetail.class);
				baseActivity.startActivity(intent);
			}else if(socialMedia.getMediaType() == MediaType.VIDEO){
				if(socialMedia.getSourceType() == MediaSourceType.TUMBLR){
					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getUrl());
					intent.putExtras(b);
					intent.setClass(baseActivity, VideoPlayer.class);
					baseActivity.startActivity(intent);
				}else if(socialMedia.getSourceType() == MediaSourceType.YOUTUBE){
					Bundle b = new Bundle();
					b.putString(Constants.YT_INTENT, socialMedia.getEmbed());
					intent.putExtras(b);
					intent.setClass(baseActivity, YouTubeDetail.class);
					baseActivity.startActivity(intent);
				}else if(socialMedia.getSourceType() == MediaSourceType.WEB){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
					// A negative request code makes startActivityForResult return no result, so
					// onActivityResult is not called for this browser launch.
					baseActivity.startActivityForResult(browserIntent, -1);
				}

			}
			break;
		case R.id.social_listing_item_like:
			// Before serializing, the post gets the account's screen name (only when the info is
			// loaded), the child's handle and its name as header title, so TumblrDetail receives
			// them inside the JSON.
			social = (Social)v.getTag();
			if(null != socialInfo)
				social.setScreenName(socialInfo.getScreenName());
			social.setHandle(baseActivity.selectedGroupChild.getHandle());
			social.setHeaderTitle(baseActivity.selectedGroupChild.getName());

			String data = new Gson().toJson(social);
			intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.VIDEO_INTENT, data);
			intent.putExtras(b);
			intent.setClass(baseActivity, TumblrDetail.class);
			baseActivity.startActivity(intent);
			break;
		case R.id.facebook_action_share:
			social = (Social)v.getTag();
			share(social);
			break;
		case R.id.social_listing_fragment_info_follow_button:
			// Logged in, the follow or unfollow runs at once. Otherwise the choice is stored in
			// tumblrAction and followListener replays it after login. The direction comes from the
			// loaded account info's isFollowing flag.
			if(baseActivity.tumblrApplication.isLoggedIn()){
				if(!socialInfo.isFollowing()){
					Utils.execute(new TumblrMiscTask(TumblrAction.follow,socialInfo.getScreenName()));
				}else{
					Utils.execute(new TumblrMiscTask(TumblrAction.unfollow,socialInfo.getScreenName()));
				}
			}else{
				if(!socialInfo.isFollowing()){
					tumblrAction = TumblrAction.follow;
				}else{
					tumblrAction = TumblrAction.unfollow;
				}
				twitterLoginDialog(followListener);
			}
			break;
		case R.id.facebook_action_comment:
			// Logged in, the comment dialog opens now; otherwise the post is kept in socialAction
			// for commentListener to reopen it after login.
			social = (Social)v.getTag();
			if(baseActivity.tumblrApplication.isLoggedIn()){
				showCommentsDialog(social);
			}else{
				socialAction = social;
				twitterLoginDialog(commentListener);
			}
			break;
		case R.id.facebook_action_like:
			social = (Social)v.getTag();

			// The current liked flag chooses like or unlike. The screen name passed is null when
			// no account info is loaded; only the note action uses it.
			if(baseActivity.tumblrApplication.isLoggedIn()){
				if(social.isLiked()){
					Utils.execute(new TumblrMiscTask(TumblrAction.unlike, socialInfo == null ? null : socialInfo.getScreenName(),null,social));
				}else{
					Utils.execute(new TumblrMiscTask(TumblrAction.like, socialInfo == null ? null : socialInfo.getScreenName(),null,social));
				}
			}else{
				if(social.isLiked()){
					tumblrAction = TumblrAction.unlike;
				}else{
					tumblrAction = TumblrAction.like;
				}
				socialAction = social;
				twitterLoginDialog(likeListener);
			}
			break;
		}
    }

    /**
     * The subject is fixed and the body is the post URL. When a title exists, its HTML-stripped
     * text goes on the line before the URL, so the title "<b>Hi</b>" with URL u gives "Hi\nu".
     */
    public void share(Social social){
		String message = "Check this out on Tumblr";
		String body = social.getUrl();

		if(null != social.getTitle()){
			body = Html.fromHtml(social.getTitle()).toString() + "\n" + social.getUrl();
		}

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,message);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		baseActivity.startActivity(Intent.createChooser(intent, "Share"));
	}

    /**
     * Reopens the comment dialog for the post stored in socialAction once login succeeds.
     */
    private TumblrAuthListener commentListener = new TumblrAuthListener() {

		@Override
		public void onSuccess(String value) {
			baseActivity.hideDialog();
			showCommentsDialog(socialAction);
		}

		@Override
		public void onError(String value) {
			baseActivity.hideDialog();
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}

		@Override
		public void onDialogClose() {
			baseActivity.hideDialog();
		}

	};


	/**
	 * Replays the pending like or unlike on the post stored in socialAction once login succeeds.
	 */
	private TumblrAuthListener likeListener = new TumblrAuthListener(){
		@Override
		public void onSuccess(String value) {
			baseActivity.hideDialog();
			switch (tumblrAction){
			case like:
				Utils.execute(new TumblrMiscTask(TumblrAction.like,socialInfo == null ? null : socialInfo.getScreenName(),null,socialAction));
				break;
			case unlike:
				Utils.execute(new TumblrMiscTask(TumblrAction.unlike,socialInfo == null ? null : socialInfo.getScreenName(),null,socialAction));
				break;
			}
		}
		@Override
		public void onError(String value) {
			baseActivity.hideDialog();
			AndroidUtils.showNotificationWarning("Something went wrong, Please try again", baseActivity);
		}
		@Override
		public void onDialogClose() {
			baseActivity.hideDialog();
		}
	};


    /**
     * Runs one Tumblr call off the main thread. onPreExecute shows a progress dialog worded for
     * the action, doInBackground calls tumblrApplication, and onPostExecute hides the dialog and
     * updates the list or the header. like, unlike and note need the four-argument constructor,
     * because they read social.
     */
    private class TumblrMiscTask extends AsyncTask<Object, String, BooleanResponse>{

		TumblrAction action;
		String name,note;
		Social social;

		@Override
		protected void onPreExecute() {
			switch (action){
			case follow:
				showDialog("Following");
				break;
			case unfollow:
				showDialog("Un-Following");
				break;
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
		
		/**
		 * For follow and unfollow, which need only the account's screen name; note and social stay
		 * null.
		 */
		public TumblrMiscTask(TumblrAction action, String name) {
			this.action = action;
			this.name = name;
		}
		
		public TumblrMiscTask(TumblrAction action, String name, String note, Social social) {
			this.action = action;
			this.name = name;
			this.note = note;
			this.social = social;
		}
		
		@Override
		protected BooleanResponse doInBackground(Object... params) {
			
			BooleanResponse booleanResponse = new BooleanResponse();
			
			try{
				switch (action){
				case follow:
					baseActivity.tumblrApplication.follow(name);
					break;
				case unfollow:
					baseActivity.tumblrApplication.unfollow(name);
					break;
				case like:
					baseActivity.tumblrApplication.like(Long.parseLong(social.getId()),social.getKey());
					booleanResponse.setResult(social.getId());
					break;
				case unlike:
					baseActivity.tumblrApplication.unlike(Long.parseLong(social.getId()),social.getKey());
					booleanResponse.setResult(social.getId());
					break;
				case note:
					baseActivity.tumblrApplication.reblog(name, Long.parseLong(social.getId()), social.getKey(), note);
					break;
				}
				booleanResponse.ok();
			}catch(Exception e){
				booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.NETWORK_FAIL));
			}
			
			return booleanResponse;
		}
		
		@Override
		protected void onPostExecute(BooleanResponse result) {
			hideDialog();
			if(result.getStatus()){
				if(action != TumblrAction.follow && action != TumblrAction.unfollow){
					if(action == TumblrAction.like){
						for(Social social:content){
							if(social.getId().equals((String)result.getResult())){
								social.setLiked(true);
								break;
							}
						}
						videoListingAdaptor.notifyDataSetChanged();
						AndroidUtils.showNotification("Liked!!",baseActivity);
					}else if(action == TumblrAction.unlike){
						for(Social social:content){
							if(social.getId().equals((String)result.getResult())){
								social.setLiked(false);
								break;
							}
						}
						videoListingAdaptor.notifyDataSetChanged();
						AndroidUtils.showNotification("Unliked!!",baseActivity);
					}else{
						AndroidUtils.showNotification("Reblog successfully!!",baseActivity);
					}
				}else{
					AndroidUtils.showNotification("Success!!",baseActivity);
					infoProgressBar.setVisibility(View.VISIBLE);
					TumblrKey tumblrKey = baseActivity.tumblrApplication.getTwitterKey();
					if(tumblrKey == null){
						tumblrKey = new TumblrKey();
					}
					VideoSDK.getInstance(baseActivity).getSocialInfo(instance,baseActivity.selectedGroupChild.getContentId(),tumblrKey.getKey(),tumblrKey.getSecret());
				}
			}else{
				switch(result.getError().getErrorType()){
				default:
					AndroidUtils.showNotificationWarning("Some error occured, Please try again", baseActivity);
					break;
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

		try{
			if (! (loading || (totalItemCount == 2) || complete)){
				if (totalItemCount <= (firstVisibleItem + visibleItemCount) && (content.size() > (rpp-5))){
					// currentPage is increased before the request, so the callback's currentPage
					// checks refer to the page now being fetched.
					currentPage++;
					loading = true;
					if(currentPage > 1){
						// The footer is shown only while a later page loads; the content callback
						// removes it when currentPage is not 1.
						listView.getRefreshableView().addFooterView(footerView);
					}

					TumblrKey tumblrKey = baseActivity.tumblrApplication.getTwitterKey();
					if(tumblrKey == null){
						tumblrKey = new TumblrKey();
					}

					VideoSDK.getInstance(baseActivity).getSocialContentList(instance,null,null,(Integer)currentPage,(Integer)rpp,baseActivity.selectedGroupChild.getContentId(),tumblrKey.getKey(),tumblrKey.getSecret());
				}
			}

		}catch(IndexOutOfBoundsException e){

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onResponse(com.solrovia.api.Error error,SocialFeedListResponse response) {
		try{
			contentProgressBar.setVisibility(View.GONE);

			loading = false;
			if(currentPage != 1){
				listView.getRefreshableView().removeFooterView(footerView);
			}

			updateChannelName();
			baseActivity.updateMenu();
			if(error == null){
				// An empty first page shows the empty message; an empty later page ends paging.
				if (!response.getResult().isEmpty()){

					if(currentPage == 1){
						content.clear();
					}
					content.addAll(response.getResult());
					emptyLayout.setVisibility(View.GONE);
				}else if(currentPage == 1){
					emptyLayout_textview.setText(getResources().getString(R.string.social_listing_empty_text));
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					complete = true;
				}
			}else{
                // Each alert is not cancelable; its buttons only close it or do nothing, and no
                // request is sent from here.
                if(error.getErrorType() == com.solrovia.api.Error.ErrorType.NOT_COONECTED){
                    new AlertDialog.Builder(getActivity()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error").setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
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
                }else if(error.getErrorType() == com.solrovia.api.Error.ErrorType.NETWORK_FAIL){
                    new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something wrong at our servers, Please try after some time..").setTitle(getString(R.string.app_name)).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }else if(error.getErrorType() == com.solrovia.api.Error.ErrorType.INFO_NOT_RECEIVED){
                    new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something went wrong, Please try again").setTitle(getString(R.string.app_name)).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

			// Runs after both the success and error paths, so the list redraws and the
			// pull-to-refresh spinner stops in every case that reaches it.
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();
			
		}catch(Exception e){}
	}

	@Override
	public void onResponse(com.solrovia.api.Error error,SocialInfoResponse result) {
		infoProgressBar.setVisibility(View.GONE);
		if(result.getInfo() != null){
			socialInfo = result.getInfo();
			updateSocialInfo();
		}
	}
	
	/**
	 * showDialog and hideDialog share the tag "dialog". hideDialog looks the fragment up by that
	 * tag and dismisses its dialog, and does nothing when none is found.
	 */
	void showDialog(String message) {
	    ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
	    newFragment.show(getFragmentManager(), "dialog");
	}
	
	void hideDialog(){
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ProgressDialogFragment df = (ProgressDialogFragment) prev;
	        df.getDialog().dismiss();
	    }
	}
	
	/**
	 * Cancel closes the prompt and drops the action. Login hands the listener to
	 * tumblrApplication, starts authorization and shows a loading dialog, which each listener
	 * callback hides.
	 */
	private void twitterLoginDialog(final TumblrAuthListener listener) {
		
		AlertDialog.Builder adb = new AlertDialog.Builder(instance.getActivity());
	    adb.setTitle("Tumblr login required");
	    adb.setMessage("Press login to continue");
	    
	    adb.setNegativeButton( "Cancel", null );
	    adb.setPositiveButton( "Login", new AlertDialog.OnClickListener() {
	        public void onClick( DialogInterface dialog, int which ) {
	        	
	        	baseActivity.tumblrApplication.setListener(listener);
	    	    baseActivity.tumblrApplication.authorize();
	    	    baseActivity.showDialog("Loading..");
	        } 
	    } );
	    
	    adb.show();
	}
	
	/**
	 * The dialog cannot be cancelled by tapping outside or pressing back. OK sends the entered
	 * text, which may be empty, to comment(), which reblogs the post with that text as its note.
	 */
	public void showCommentsDialog(final Social social){
		View promptsView;
		final EditText userInput;

        promptsView = LayoutInflater.from(baseActivity).inflate (R.layout.comment_dialog,null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setMessage("Please enter the comment (optional)");
        userInput = (EditText)promptsView.findViewById(R.id.comment_input);

        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        String comment = userInput.getText().toString();
                        instance.comment(social,comment);
                    }
                }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Strips leading and trailing whitespace from any CharSequence, such as the Spanned text from
	 * Html.fromHtml, without converting it to a String. "  hi\n\n" becomes "hi". An all-whitespace
	 * input gives an empty sequence.
	 */
	public static CharSequence trim(CharSequence s) {
	    int start = 0;
	    int end = s.length();

	    while (start < end && Character.isWhitespace(s.charAt(start))) {
	        start++;
	    }

	    while (end > start && Character.isWhitespace(s.charAt(end-1))) {
	        end--;
	    }
	    
	    while (end > start && s.charAt(end-1) == '\n') {
	        end--;
	    }

	    return s.subSequence(start, end);
	}
	
	/**
	 * Reblogs the post under the loaded account's screen name with the message as note, so
	 * socialInfo must already be loaded.
	 */
	public void comment(Social social, String message){
		Utils.execute(new TumblrMiscTask(TumblrAction.note, socialInfo.getScreenName(),message,social));
	}

	@Override
	public  void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			Bundle extras = data.getExtras();
			if(extras != null && extras.getString(Constants.VIDEO_INTENT) != null){
				Social socialReturned = new Gson().fromJson(extras.getString(Constants.VIDEO_INTENT), Social.class);
				for(Social social:content){
					if(social.getId().equals(socialReturned.getId())){
						social.setLiked(socialReturned.isLiked());
						videoListingAdaptor.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
