/*
 * Shows a social feed for the group child selected in the host activity. A header holds the
 * account's info and a follow button, above a paged, pull-to-refresh list of posts with likes,
 * comments and media. refresh() resets state and asks VideoSDK for the first feed page and the
 * account info; the two onResponse overloads take those results and fill the shared content list
 * and the header. onScroll requests later pages with the cursor from the last response. Like,
 * unlike, follow, unfollow and comment run in InstagramMiscTask through InstagramSingleton; a
 * logged-out user's action is parked on the singleton and replayed by the auth listener after
 * authorization.
 */
package com.ralvavan.familyfeud.fragments;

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
import com.ralvavan.familyfeud.InstagramDetail;
import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.VideoPlayer;
import com.ralvavan.familyfeud.YouTubeDetail;
import com.solrovia.api.Error;
import com.solrovia.api.Error.ErrorType;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.instagram.InstagramSingleton;
import com.solrovia.instagram.InstagramSingleton.InstagramAction;
import com.solrovia.listeners.SocialContentListener;
import com.solrovia.listeners.SocialInfoListener;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.BooleanResponse;
import com.solrovia.model.Status;
import com.solrovia.model.social.MediaSourceType;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialInfo;
import com.solrovia.model.social.SocialInfoResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.sdk.VideoSDK;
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

/**
 * Acts as the scroll listener for paging and as the listener for VideoSDK feed and info results,
 * so one object owns the list state and receives every answer to the requests it makes.
 */
public class InstagramFragment extends GenericFragment implements AbsListView.OnScrollListener, SocialContentListener, SocialInfoListener {

    private PullToRefreshListView listView;
    private RelativeLayout emptyLayout = null;
    private TextView emptyLayout_textview = null;
    /**
     * Page size sent with every feed request; onScroll also uses it to decide whether enough posts
     * are loaded to justify asking for more.
     */
    private int rpp = 10;
    View footerView = null;
    /**
     * One-based page counter: 1 means the first page, which replaces the list; any higher value
     * means a page that is appended.
     */
    private int currentPage = 1;
    /**
     * True from the moment onScroll asks for a page until onResponse handles it, so repeated
     * scroll callbacks at the bottom don't send duplicate requests.
     */
    private boolean loading = false;
    /**
     * Set once a later page comes back empty; while true, onScroll stops paging until refresh or
     * pull-to-refresh clears it.
     */
    private boolean complete = false;
    private TextView header_title = null;
    private InstagramSingleton instagramSingleton;
    private Button followButton;
    private ProgressBar infoProgressBar, contentProgressBar;
    private View list_header = null;
    private ImageView infoThumb;
    private View infoContainer;

    /**
     * Holds this fragment so anonymous listeners and the adapter can pass it to VideoSDK and as a
     * click listener.
     */
    private InstagramFragment instance;
    private MoPubView mAdView;

    DisplayImageOptions options;

    private SocialInfo socialInfo;
    /**
     * Paging cursor taken from the max id of the last feed response and sent only with follow-up
     * page requests; first-page requests send null instead.
     */
    private String minId;
    private VideoListingAdaptor videoListingAdaptor = null;
    /**
     * Backing list shared by the adapter, the feed handler and the like/unlike results; every
     * change to it is followed by notifyDataSetChanged.
     */
    private List<Social> content = new ArrayList<Social>();

    @Override
    public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before setupViews, because the refresh listener created there passes
        // instance to VideoSDK.
        instance = this;
        hasHeader = true;
        mView = inflater.inflate(R.layout.facebook_listing_fragment, null);
        listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);

        // Footer and header are inflated against the inner ListView without being attached, so
        // their layout params fit that list; the header is attached in setupViews and the footer
        // only while a later page loads.
        footerView = inflater.inflate(R.layout.footer, listView.getRefreshableView(), false);
        list_header = inflater.inflate(R.layout.instagram_list_header, listView.getRefreshableView(), false);
        ((TextView) footerView.findViewById(R.id.footer_textView)).setText("Loading more posts");

        // The same options serve all image loads here: a loading placeholder, the view reset
        // before each load so recycled rows don't show stale pictures, memory and disc caching,
        // and a 100 ms fade-in.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(100)).build();

        // setupViews needs footerView, list_header and options to exist already, so it runs after
        // they are built.
        setupViews();
        loadColors();
    }

    private void setupViews() {
        infoProgressBar = (ProgressBar) list_header.findViewById(R.id.twitter_info_progressbar);
        contentProgressBar = (ProgressBar) findViewById(R.id.twitter_content_progressbar);
        // The header view must be added before setAdapter on the next lines, because the ListView
        // wraps the adapter to include header rows.
        listView.getRefreshableView().addHeaderView(list_header);
        infoContainer = list_header.findViewById(R.id.twitter_info_layout);
        videoListingAdaptor = new VideoListingAdaptor();
        emptyLayout = (RelativeLayout) findViewById(R.id.video_listing_fragment_empty);
        emptyLayout_textview = (TextView) findViewById(R.id.video_listing_fragment_empty_text);

        listView.setAdapter(videoListingAdaptor);
        listView.setOnScrollListener(this);
        // Pull-to-refresh reloads only the first feed page with a null cursor; unlike refresh(),
        // it leaves the header info and the Instagram session as they are.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                complete = false;
                VideoSDK.getInstance(baseActivity).getSocialContentList(instance, null, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId(), instagramSingleton.getAccessToken(),
                        instagramSingleton.getAccessToken());
            }
        });

        header_title = (TextView) findViewById(R.id.header_title);
        followButton = (Button) list_header.findViewById(R.id.social_listing_fragment_info_follow_button);
        followButton.setOnClickListener(this);

        infoThumb = (ImageView) list_header.findViewById(R.id.social_listing_fragment_info_thumb);

        // The banner loads only when the ad config exists, ads are enabled, a banner is configured
        // and that banner is enabled; the banner's id becomes the ad unit id.
        AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
        if (adClientResponse != null) {
            if (adClientResponse.getAdStatus() == Status.ENABLED)
                if (adClientResponse.getBanner() != null)
                    if (adClientResponse.getBanner().getStatus() == Status.ENABLED) {
                        mAdView = (MoPubView) findViewById(R.id.ad_view);
                        mAdView.setAdUnitId(adClientResponse.getBanner().getId());
                        mAdView.loadAd();
                    }
        }
    }

    /**
     * Fills the list header from socialInfo, so socialInfo must be non-null when this runs.
     */
    private void updateSocialInfo() {
        infoContainer.setVisibility(View.VISIBLE);

        dalmeVexApplication.getImageLoader().displayImage(
                String.format("http://graph.facebook.com/%s/picture?type=large", socialInfo.getId()), infoThumb, options,
                null);

        dalmeVexApplication.getImageLoader().displayImage(socialInfo.getThumbnailSmall(), infoThumb, options,
                null);

        ((TextView) list_header.findViewById(R.id.social_listing_fragment_info_title)).setText(socialInfo.getName());
        ((TextView) list_header.findViewById(R.id.social_listing_fragment_info_desc)).setText(socialInfo.getDescription());
        ((TextView) list_header.findViewById(R.id.social_listing_fragment_stats_likes)).setText("" + socialInfo.getFollowers());

        // The button label mirrors isFollowing, which is the same flag the click handler reads to
        // choose follow or unfollow.
        if (socialInfo.isFollowing())
            followButton.setText("Unfollow");
        else
            followButton.setText("Follow");
    }

    /**
     * On return to the screen, data already loaded is kept and only patched, rather than fetched
     * again.
     */
    @Override
    public void onResume() {
        // Without groups there is nothing to show, so the splash screen is shown instead.
        if (baseActivity.groups != null) {
            header_title.setText(baseActivity.selectedGroupChild.getName());
            // A missing list or missing header info means a full reload; clean() forces this path
            // by emptying both.
            if (content.isEmpty() || socialInfo == null)
                refresh();
            else {
                // SocialCache.social carries a post whose like state may have changed elsewhere.
                // The matching item in the list copies its liked flag and like count, and the
                // cache is cleared so the patch is applied only once.
                if (SocialCache.social != null) {
                    for (Social social : content)
                        if (social.getId().equals(SocialCache.social.getId())) {
                            social.setLiked(SocialCache.social.isLiked());
                            social.getStats().setLikes(SocialCache.social.getStats().getLikes());
                            videoListingAdaptor.notifyDataSetChanged();
                            break;
                        }
                    SocialCache.social = null;
                }
                // No requests are running on this path, so both spinners are hidden before the
                // header is filled again.
                infoProgressBar.setVisibility(View.GONE);
                contentProgressBar.setVisibility(View.GONE);
                updateSocialInfo();
            }
        } else
            baseActivity.showSplash();
        super.onResume();
    }

    /**
     * Empties the list and header info so the next onResume goes through refresh().
     */
    public void clean() {
        content.clear();
        socialInfo = null;
    }

    /**
     * Full reload: hides the header, shows both spinners, empties the list, builds a new Instagram
     * session from the app's share key and secret, then asks for feed page one and the account
     * info. Needs baseActivity.selectedGroupChild; without it the splash screen is shown.
     */
    @Override
    public void refresh() {

        loadColors();
        if (baseActivity.selectedGroupChild != null) {
            infoContainer.setVisibility(View.INVISIBLE);
            updateChannelName();
            emptyLayout.setVisibility(View.GONE);
            infoProgressBar.setVisibility(View.VISIBLE);
            contentProgressBar.setVisibility(View.VISIBLE);
            // Clearing before the request means the list shows nothing until the first page
            // arrives.
            content.clear();
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            videoListingAdaptor.notifyDataSetChanged();
            // Each refresh makes a new session with no pending action and attaches the auth
            // listener, which replays like, unlike, follow and unfollow after a login started from
            // this screen.
            instagramSingleton = new InstagramSingleton(baseActivity, baseActivity.appInfo.getInstagramShareInfo().getKey(),
                    baseActivity.appInfo.getInstagramShareInfo().getSecret(), InstagramAction.none);
            instagramSingleton.setListener(insAuthAuthenticationListener);

            // The feed starts again from the first page with a null cursor.
            currentPage = 1;
            complete = false;
            VideoSDK.getInstance(baseActivity).getSocialContentList(instance, null, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId(), instagramSingleton.getAccessToken(),
                    instagramSingleton.getAccessToken());
            // The info request runs alongside the feed request; its answer lands in the
            // SocialInfoResponse overload of onResponse, which fills the header.
            VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId(), instagramSingleton.getAccessToken(),
                    instagramSingleton.getAccessToken());
            // Records a page view under the SOCIAL label with the group child's name.
            VideoSDK.getInstance(baseActivity).eventPageTracker("SOCIAL", baseActivity.selectedGroupChild.getName());

        } else
            baseActivity.showSplash();
    }

    public void updateChannelName() {
        header_title.setText(baseActivity.selectedGroupChild.getName());
    }

    /**
     * Detaching and reattaching the same fragment in one transaction makes the fragment manager
     * destroy and rebuild its view, so the layout is inflated again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reload current fragment
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(getId());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(fragment);
        ft.attach(fragment);
        ft.commit();
    }

    /**
     * Handles clicks by view id. Each row view carries its Social as the tag, set in getView, so
     * the handler knows which post was touched.
     */
    @Override
    public void onClickFragment(View v) {
        switch (v.getId()) {
            case R.id.social_listing_item_media:
            case R.id.facebook_video_web:
            case R.id.facebook_media_link:
                Social social = (Social) v.getTag();
                Intent intent = new Intent();

                // Only the first media entry of a post is acted on; a post with no media entries
                // would make get(0) throw.
                SocialMedia socialMedia = social.getMedia().get(0);

                // LINK opens the URL in a browser, and PICTURE sends the media as JSON to
                // ImageDetail. VIDEO goes to VideoPlayer with the URL for Instagram, YouTubeDetail
                // with the embed for YouTube, or the browser for web. Any other combination does
                // nothing.
                if (socialMedia.getMediaType() == MediaType.LINK) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
                    baseActivity.startActivity(browserIntent);

                } else if (socialMedia.getMediaType() == MediaType.PICTURE) {
                    Bundle b = new Bundle();
                    b.putString(Constants.VIDEO_INTENT, new Gson().toJson(socialMedia));
                    intent.putExtras(b);
                    intent.setClass(baseActivity, ImageDetail.class);
                    baseActivity.startActivity(intent);
                } else if (socialMedia.getMediaType() == MediaType.VIDEO) {

                    if (socialMedia.getSourceType() == MediaSourceType.INSTAGRAM) {
                        Bundle b = new Bundle();
                        b.putString(Constants.YT_INTENT, socialMedia.getUrl());
                        intent.putExtras(b);
                        intent.setClass(baseActivity, VideoPlayer.class);
                        baseActivity.startActivity(intent);

                    } else if (socialMedia.getSourceType() == MediaSourceType.YOUTUBE) {
                        Bundle b = new Bundle();
                        b.putString(Constants.YT_INTENT, socialMedia.getEmbed());
                        intent.putExtras(b);
                        intent.setClass(baseActivity, YouTubeDetail.class);
                        baseActivity.startActivity(intent);

                    } else if (socialMedia.getSourceType() == MediaSourceType.WEB) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getUrl()));
                        baseActivity.startActivity(browserIntent);
                    }
                }
                break;

            case R.id.facebook_action_like_image:
                Social s = (Social) v.getTag();

                // With a session, the like icon toggles directly from the post's current liked
                // flag.
                if (instagramSingleton.isLoggedIn()) {
                    if (s.isLiked())
                        unlike(s);
                    else
                        like(s);
                } else {
                    // Without a session, the intended action and the post are stored on the
                    // singleton before authorize(); after a successful login, the auth listener
                    // reads them back and runs the like or unlike.
                    if (s.isLiked()) {
                        instagramSingleton.setAction(InstagramAction.unlikePost);
                        instagramSingleton.setSocial(s);
                        instagramSingleton.authorize();
                    } else {
                        instagramSingleton.setAction(InstagramAction.likePost);
                        instagramSingleton.setSocial(s);
                        instagramSingleton.authorize();
                    }

                }

                break;
            case R.id.social_listing_fragment_info_follow_button:

                // Follow works like the like icon, but a logged-out user first sees a dialog;
                // Login parks follow or unfollow on the singleton, according to the current
                // isFollowing, and starts authorization.
                if (instagramSingleton.isLoggedIn()) {
                    if (socialInfo.isFollowing())
                        unfollow();
                    else
                        follow();
                } else {

                    new AlertDialog.Builder(baseActivity)
                            .setMessage("Instagram login required")
                            .setTitle("Tab 'Login' to continue")
                            .setCancelable(false)
                            .setPositiveButton("Login", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    if (socialInfo.isFollowing())
                                        instagramSingleton.setAction(InstagramAction.unfollow);
                                    else
                                        instagramSingleton.setAction(InstagramAction.follow);

                                    instagramSingleton.authorize();
                                }
                            })
                            .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Just close the window and do nothing.
                                }
                            }).show();

                }

                break;
            case R.id.facebook_action_comment:
                Social item = (Social) v.getTag();
                // Opens the post's source page for commenting only when the first media entry has
                // a source URL; otherwise the click does nothing.
                if (item.getMedia().get(0).getSourceURL() != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getMedia().get(0).getSourceURL()));
                    startActivity(browserIntent);
                }
                break;
            case R.id.social_listing_item_like_comments_more_image:

                // Adds the group child's handle and name to the post before serializing it, so
                // InstagramDetail gets them in the same JSON.
                social = (Social) v.getTag();
                social.setHandle(baseActivity.selectedGroupChild.getHandle());
                social.setHeaderTitle(baseActivity.selectedGroupChild.getName());
                String data = new Gson().toJson(social);
                intent = new Intent();
                Bundle b = new Bundle();
                b.putString(Constants.VIDEO_INTENT, data);
                intent.putExtras(b);
                intent.setClass(baseActivity, InstagramDetail.class);
                baseActivity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * like, unlike, follow, unfollow and comment all run through InstagramMiscTask, which shows a
     * progress dialog, calls the Instagram session off the main thread and updates the list or
     * header from the result.
     */
    public void like(Social s) {
        Utils.execute(new InstagramMiscTask(InstagramAction.likePost, s.getId(), null));
    }

    public void follow() {
        Utils.execute(new InstagramMiscTask(InstagramAction.follow, null, null));
    }

    public void unfollow() {
        Utils.execute(new InstagramMiscTask(InstagramAction.unfollow, null, null));
    }

    public void unlike(Social s) {
        Utils.execute(new InstagramMiscTask(InstagramAction.unlikePost, s.getId(), null));
    }

    public void comment(Social s, String message) {
        Utils.execute(new InstagramMiscTask(InstagramAction.comment, s.getId(), message));
    }

    /**
     * Pages on reaching the bottom. Example with rpp 10: once page 1 has added 10 posts (more than
     * rpp minus 5, i.e. 5), scrolling so the last row is visible raises currentPage to 2, sets
     * loading, shows the footer and requests page 2 with minId as the cursor.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // totalItemCount counts header rows as well as posts, and a total of exactly 2 rows
            // skips paging.
            if (!loading && totalItemCount != 2 && !complete) {
                if ((totalItemCount <= (firstVisibleItem + visibleItemCount)) && content.size() > (rpp - 5) && !complete) {
                    currentPage++;
                    loading = true;
                    // currentPage is at least 2 after the increment, so the "loading more" footer
                    // is shown for every page requested here; onResponse removes it when
                    // currentPage is not 1.
                    if (currentPage > 1) {
                        listView.getRefreshableView().addFooterView(footerView);
                    }
                    VideoSDK.getInstance(baseActivity).getSocialContentList(instance, minId, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId(), instagramSingleton.getAccessToken(),
                            instagramSingleton.getAccessToken());
                }
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Handles a feed page. It stores the next cursor, clears loading, removes the footer for later
     * pages, then appends results or marks the end. For page 1, it replaces the list or shows the
     * empty message. Any exception in here is caught and dropped.
     */
    @Override
    public void onResponse(Error error, SocialFeedListResponse socialFeedListResponse) {
        try {
            contentProgressBar.setVisibility(View.GONE);

            // Read before the error check, so a failed response still updates the cursor.
            minId = socialFeedListResponse.getMaxId();

            loading = false;
            if (currentPage != 1) {
                listView.getRefreshableView().removeFooterView(footerView);
            }
            updateChannelName();
            baseActivity.updateMenu();
            if (error == null) {

                if (!socialFeedListResponse.getResult().isEmpty()) {
                    // Page 1 replaces the list. This is what keeps pull-to-refresh from
                    // duplicating posts already shown.
                    if (currentPage == 1)
                        content.clear();
                    content.addAll(socialFeedListResponse.getResult());

                    emptyLayout.setVisibility(View.GONE);
                    videoListingAdaptor.notifyDataSetChanged();

                } else if (currentPage == 1) {
                    emptyLayout_textview.setText(getResources().getString(R.string.social_listing_empty_text));
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page is the end of the feed, which stops onScroll paging.
                    complete = true;
                }

            } else {
                // Only the not-connected, network-fail and info-not-received error types show a
                // dialog; other error types end with no message.
                if (error.getErrorType() == ErrorType.NOT_COONECTED) {
                    new AlertDialog.Builder(getActivity()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error")
                            .setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (error.getErrorType() == ErrorType.NETWORK_FAIL) {
                    new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something wrong at our servers, Please try after some time..")
                            .setTitle(getString(R.string.app_name)).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (error.getErrorType() == ErrorType.INFO_NOT_RECEIVED) {
                    new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something went wrong, Please try again")
                            .setTitle(getString(R.string.app_name)).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
            // Always runs at the end, success or error, so the list redraws and the
            // pull-to-refresh indicator stops.
            videoListingAdaptor.notifyDataSetChanged();
            listView.onRefreshComplete();
        } catch (Exception e) {

        }
    }

    /**
     * Handles the account info request from refresh() and from a successful follow or unfollow.
     * The header is filled only when the response holds info, otherwise it stays hidden, and the
     * info spinner is hidden either way.
     */
    @Override
    public void onResponse(Error error, SocialInfoResponse socialInfoResponse) {
        infoProgressBar.setVisibility(View.GONE);
        if (socialInfoResponse.getInfo() != null) {
            socialInfo = socialInfoResponse.getInfo();
            updateSocialInfo();
        }
    }

    /**
     * Shows the blocking progress dialog under the tag "dialog", which hideDialog uses to find it.
     */
    void showDialog(String message) {
        ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * If no dialog with that tag exists, nothing happens.
     */
    void hideDialog() {
        Fragment frag = getFragmentManager().findFragmentByTag("dialog");
        if (frag != null) {
            ((ProgressDialogFragment) frag).getDialog().dismiss();
        }
    }

    /**
     * Adapter over the shared content list, using one list_item_instagram row layout for every
     * post.
     */
    public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        int progressInterval;

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing for a position outside the list.
            Object o = null;
            try {
                o = content.get(position);
            } catch (Exception e) {
            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        /**
         * Caches the row's child views on the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            public TextView social_listing_item_like_comments;
            public ImageView social_video_media;
            public ImageView action_arrow;
            public ImageView action_like, action_comment, action_share;
            public View social_media_container;
            public TextView desc;
            public TextView name;
            public TextView created;
            public ImageView image;
            public ImageView media;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Social t = (Social) getItem(position);
            ViewHolder holder;

            // A new row is inflated only when the list has no recycled row to offer; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_instagram, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.social_listing_item_name);
                holder.desc = (TextView) convertView.findViewById(R.id.social_listing_item_desc);
                holder.created = (TextView) convertView.findViewById(R.id.social_listing_item_created);
                holder.image = (ImageView) convertView.findViewById(R.id.social_listing_item_image);
                holder.social_media_container = convertView.findViewById(R.id.social_media_container);
                holder.media = (ImageView) convertView.findViewById(R.id.social_listing_item_media);
                holder.social_video_media = (ImageView) convertView.findViewById(R.id.social_video_media);
                holder.social_listing_item_like_comments = (TextView) convertView.findViewById(R.id.social_listing_item_like_comments);
                holder.action_like = (ImageView) convertView.findViewById(R.id.facebook_action_like_image);
                holder.action_arrow = (ImageView) convertView.findViewById(R.id.social_listing_item_like_comments_more_image);
                holder.action_share = (ImageView) convertView.findViewById(R.id.facebook_action_share);
                holder.action_comment = (ImageView) convertView.findViewById(R.id.facebook_action_comment);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the icon because rows are recycled; setting only the liked state
            // would leave a stale icon on a reused row.
            if (t.isLiked())
                holder.action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_action_like_active));
            else
                holder.action_like.setImageDrawable(getResources().getDrawable(R.drawable.instagram_like_action));

            // Listeners and tags are set again on every bind, so a recycled row always points at
            // the post it now shows, not the one it showed before.
            holder.action_arrow.setOnClickListener(instance);
            holder.action_arrow.setTag(t);
            holder.action_comment.setOnClickListener(instance);
            holder.action_comment.setTag(t);
            holder.media.setOnClickListener(instance);
            holder.media.setTag(t);
            holder.image.setOnClickListener(instance);
            holder.image.setTag(t);
            holder.desc.setOnClickListener(instance);
            holder.desc.setTag(t);
            holder.action_like.setOnClickListener(instance);
            holder.action_like.setTag(t);
            holder.action_share.setOnClickListener(instance);
            holder.action_share.setTag(t);

            // The like count comes from the post's stats, which like, unlike and onResume update
            // in place before redrawing.
            holder.social_listing_item_like_comments.setText(t.getStats().getLikes() + " Likes ");

            holder.name.setText(Html.fromHtml(t.getUser().getUser()));
            holder.created.setText(ParseUtil.getDatedifferenceSocial(t.getCreatedAt(), new Date()));

            // A post without a title keeps whatever description text the recycled row had.
            if (t.getTitle() != null)
                holder.desc.setText(Html.fromHtml(t.getTitle()));

            dalmeVexApplication.getImageLoader().displayImage(t.getUser().getProfile_thumbnail(), holder.image,
                    options, null);

            // The media area is shown for pictures and for videos from Instagram; text posts,
            // videos from other sources and other media types hide it. Every branch sets the
            // container's visibility because rows are recycled.
            if (t.getSubType() != MediaType.TEXT) {
                SocialMedia media = t.getMedia().get(0);
                holder.social_media_container.setVisibility(View.VISIBLE);
                switch (t.getSubType()) {
                    case PICTURE:
                        // Pictures show the full image and hide the video overlay.
                        holder.name.setText(Html.fromHtml(t.getUser().getUser()) + " posted a picture");
                        holder.media.setVisibility(View.VISIBLE);
                        holder.social_video_media.setVisibility(View.GONE);
                        dalmeVexApplication.getImageLoader().displayImage(media.getFullImage(),
                                holder.media, options, null);
                        break;
                    case VIDEO:
                        holder.name.setText(Html.fromHtml(t.getUser().getUser()) + " posted a video");
                        switch (media.getSourceType()) {
                            // Instagram videos show the thumbnail with the video overlay on top.
                            case INSTAGRAM:
                                dalmeVexApplication.getImageLoader().displayImage(media.getThumb(),
                                        holder.media, options, null);
                                holder.media.setVisibility(View.VISIBLE);
                                holder.social_video_media.setVisibility(View.VISIBLE);
                                break;

                            // Videos from other sources show only the user name and no media area.
                            default:
                                holder.name.setText(Html.fromHtml(t.getUser().getUser()));
                                holder.social_media_container.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    default:
                        holder.social_media_container.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.social_media_container.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Runs after authorization started from this screen. It replays the action stored on the
     * singleton before authorize(), using the stored post for like and unlike; any other action
     * only shows a login notice.
     */
    private InstagramSingleton.OAuthAuthenticationListener insAuthAuthenticationListener = new InstagramSingleton.OAuthAuthenticationListener() {
        @Override
        public void onSuccess(InstagramAction action, Social social) {

            switch (action) {
                case follow:
                    follow();
                    break;
                case unfollow:
                    unfollow();
                    break;
                case likePost:
                    like(social);
                    break;
                case unlikePost:
                    unlike(social);
                    break;
                default:
                    AndroidUtils.showNotification("Login success!!", baseActivity);
                    break;
            }
        }

        @Override
        public void onFail(String error) {
            AndroidUtils.showNotification("Login failed, please try again!!", baseActivity);
        }
    };

    /**
     * Runs one Instagram action off the main thread. postId and commentText are null for follow
     * and unfollow.
     */
    private class InstagramMiscTask extends AsyncTask<Object, String, BooleanResponse> {

        /**
         * Set once in the constructor and read on both threads. postId is null for follow and
         * unfollow, which use socialInfo's id instead.
         */
        InstagramAction action;
        String postId, commentText;

        public InstagramMiscTask(InstagramAction action, String postId, String commentText) {
            this.action = action;
            this.postId = postId;
            this.commentText = commentText;
        }

        /**
         * Runs on the main thread before the background call and shows a progress dialog whose
         * text matches the action; hideDialog in onPostExecute closes it.
         */
        @Override
        protected void onPreExecute() {
            switch (action) {
                case follow:
                    showDialog("Following");
                    break;
                case unfollow:
                    showDialog("Un Following");
                    break;
                case likePost:
                    showDialog("Liking");
                    break;
                case unlikePost:
                    showDialog("Un-like");
                    break;
                case comment:
                    showDialog("Posting comment");
                    break;
                default:
                    break;
            }
        }

        /**
         * Calls the Instagram session for the action. The response gets the affected id as its
         * result and is marked ok only if the call returns. Any exception, including a non-numeric
         * socialInfo id for follow or unfollow, turns into a NETWORK_FAIL error.
         */
        @Override
        protected BooleanResponse doInBackground(Object... params) {
            BooleanResponse booleanResponse = new BooleanResponse();
            try {
                switch (action) {
                    case follow:
                        // The follow and unfollow calls take a numeric user id, so socialInfo's
                        // string id is parsed as a long, and socialInfo must be loaded.
                        instagramSingleton.follow(Long.parseLong(socialInfo.getId()));
                        booleanResponse.setResult(socialInfo.getId());
                        break;
                    case unfollow:
                        instagramSingleton.unfollow(Long.parseLong(socialInfo.getId()));
                        booleanResponse.setResult(socialInfo.getId());
                        break;
                    case likePost:
                        instagramSingleton.likePost(postId);
                        booleanResponse.setResult(postId);
                        break;
                    case unlikePost:
                        instagramSingleton.unlikePost(postId);
                        booleanResponse.setResult(postId);
                        break;
                    case comment:
                        // No result id is set for a comment, since the success path does nothing
                        // with the list for comments.
                        instagramSingleton.comment(postId, commentText);
                        break;
                    default:
                        break;
                }
                booleanResponse.ok();
            } catch (Exception e) {
                booleanResponse.setError(new Error(Error.ErrorType.NETWORK_FAIL));
            }
            return booleanResponse;
        }

        /**
         * Runs on the main thread after the call. Follow and unfollow fetch the account info again
         * so the header and button label update. Like and unlike change the matching post in
         * place, without a request.
         */
        @Override
        protected void onPostExecute(BooleanResponse result) {
            hideDialog();
            if (result.getStatus()) {
                switch (action) {
                    case follow:
                        AndroidUtils.showNotification("Followed successfully!!", baseActivity);
                        VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId(), instagramSingleton.getAccessToken(),
                                instagramSingleton.getAccessToken());
                        break;
                    case unfollow:
                        AndroidUtils.showNotification("Un Followed successfully!!", baseActivity);
                        VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId(), instagramSingleton.getAccessToken(),
                                instagramSingleton.getAccessToken());
                        break;
                    case likePost:
                        AndroidUtils.showNotification("Liked!!", baseActivity);
                        // Finds the post by the id stored as the result and updates it locally.
                        // Example: a post with 12 likes shows 13 and the active icon after a like,
                        // and 12 again after an unlike.
                        for (Social social : content)
                            if (social.getId().equals((String) result.getResult())) {
                                social.setLiked(true);
                                social.getStats().setLikes(social.getStats().getLikes() + 1);
                                break;
                            }
                        videoListingAdaptor.notifyDataSetChanged();
                        break;
                    case unlikePost:
                        AndroidUtils.showNotification("Un-Liked!!", baseActivity);
                        for (Social social : content)
                            if (social.getId().equals((String) result.getResult())) {
                                social.setLiked(false);
                                social.getStats().setLikes(social.getStats().getLikes() - 1);
                                break;
                            }
                        videoListingAdaptor.notifyDataSetChanged();
                        break;
                    case comment:
                        AndroidUtils.showNotification("Commented successfully!!", baseActivity);
                        break;
                    default:
                        break;
                }
            } else {
                // A LOGIN error shows nothing. Every other error shows a warning, with its own
                // text for a failed comment.
                switch (result.getError().getErrorType()) {
                    case LOGIN:
                        break;
                    default:
                        if (action == InstagramAction.comment)
                            AndroidUtils.showNotificationWarning("Can't comment right now, Please try after some time", baseActivity);
                        else
                            AndroidUtils.showNotificationWarning("Some error occured, Please try again", baseActivity);
                        break;
                }
            }
        }
    }

    /**
     * Opens a profile in the Facebook app when its package is installed. When the package lookup
     * throws, it opens the same id on the Facebook website instead.
     */
    private void goToFacebook(String postId) {
        Intent facebook;
        try {
            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + postId));
        } catch (Exception e) {
            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + postId));
        }

        startActivity(facebook);
    }

    /**
     * Asks for comment text in a dialog; OK posts the typed text unchanged through comment(), and
     * Cancel closes the dialog with no request.
     */
    public void showCommentsDialog(final Social social) {
        LayoutInflater li = LayoutInflater.from(baseActivity);
        View promptsView = li.inflate(R.layout.comment_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setMessage("Please enter the comment");

        final EditText userInput = (EditText) promptsView.findViewById(R.id.comment_input);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        instance.comment(social, userInput.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
