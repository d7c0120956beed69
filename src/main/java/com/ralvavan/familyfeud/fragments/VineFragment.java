/*
 * Shows a paged feed of social posts for the group child selected in baseActivity, above a header
 * card with the account's info, and supports inline video playback plus like, comment and follow
 * actions. Requests go out through VideoSDK with this fragment as the listener, and results come
 * back through the four onResponse overloads, which update the shared content list, socialInfo and
 * the adapter. Paging runs from onScroll through currentPage, loading and complete. The adapter's
 * getView fills videoViews and imageViews by position so that scrolling can play the video in view
 * and pause its neighbours. Actions that need an access key first record vineActionType and
 * socialAction, ask the user to log in, and are replayed once the login response stores the key.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import android.widget.VideoView;

import com.ralvavan.familyfeud.R;
import com.solrovia.api.Error;
import com.solrovia.api.Error.ErrorType;
import com.solrovia.listeners.SocialContentListener;
import com.solrovia.listeners.SocialInfoListener;
import com.solrovia.listeners.VineActionType;
import com.solrovia.listeners.VineLoginListner;
import com.solrovia.listeners.VineSocialListner;
import com.solrovia.listeners.VineUserListner;
import com.solrovia.model.AdClientResponse;
import com.solrovia.model.Status;
import com.solrovia.model.VineResponse;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialFeedListResponse;
import com.solrovia.model.social.SocialInfo;
import com.solrovia.model.social.SocialInfoResponse;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.model.social.VineLoginResponse;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.blundell.tutorial.ui.widget.EmailAddressValidator;
import com.blundell.tutorial.ui.widget.PasswordValidator;
import com.blundell.tutorial.ui.widget.ValidationEditText;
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
 * Passed as the listener to every SDK call it makes, so each kind of result arrives on the
 * matching onResponse overload. Row and header views also register it as their click listener,
 * which is why the adapter and the follow button hand it `this` or `instance`.
 */
public class VineFragment extends GenericFragment implements SocialInfoListener, AbsListView.OnScrollListener,
		SocialContentListener, VineUserListner, VineSocialListner,
		VineLoginListner {

	private PullToRefreshListView listView;
	private VideoListingAdaptor videoListingAdaptor = null;
	private RelativeLayout emptyLayout = null;
	private TextView emptyLayout_textview = null;
	View footerView = null;
	/**
	 * Page number of the most recent feed request. Page 1 replaces the list; higher pages append
	 * to it and show footerView while they load.
	 */
	private int currentPage = 1;
	private TextView header_title = null;
	private List<Social> content = new ArrayList<Social>();
	/**
	 * True while a next-page request is outstanding, so further scroll events do not send a second
	 * request. It is cleared when any feed reply arrives.
	 */
	private boolean loading = false;
	/**
	 * Set when a page after the first comes back empty, which stops paging. Only refresh and
	 * pull-to-refresh reset it to false.
	 */
	private boolean complete = false;
	/**
	 * Self-reference set in initFragment and used inside anonymous classes, where `this` would
	 * mean the inner object.
	 */
	private VineFragment instance;
	/**
	 * Posts requested per page. onScroll also uses it as a threshold: with 10, paging starts only
	 * once more than 5 posts are loaded.
	 */
	private int rpp = 10;
	DisplayImageOptions options;
	private View list_header, infoContainer;
	private SocialInfo socialInfo;
	private ImageView infoThumb;
	private ProgressBar contentProgressBar, infoProgressBar;
	/**
	 * Indexed by adapter position and filled by getView. Scroll handling uses these lists to start
	 * or pause a row's video and to swap it with the row's media image.
	 */
	private List<VideoView> videoViews = new ArrayList<VideoView>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private Button followButton;
	/**
	 * The action the user attempted while logged out. The login onResponse replays it; like,
	 * unlike and comment also need socialAction, while follow and unfollow use socialInfo instead.
	 */
	private VineActionType vineActionType = null;
	private Social socialAction = null;
	private MoPubView mAdView;

	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// instance must be set before setupViews, because the refresh listener and the adapter
		// pass it on as a listener.
		instance = this;
		hasHeader = true;
		mView = inflater.inflate(R.layout.facebook_listing_fragment, null);
		listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);
		// The footer and header are inflated against the inner ListView without attaching them, so
		// they get that list's layout params. The header is added in setupViews, and the footer
		// only while a next page is loading.
		footerView = inflater.inflate(R.layout.footer, listView
				.getRefreshableView(), false);
		list_header = inflater.inflate(R.layout.instagram_list_header, listView
				.getRefreshableView(), false);
		((TextView) footerView.findViewById(R.id.footer_textView))
				.setText("Loading more posts");
		// These display options are shared by the header thumbnail and every row image: a loading
		// drawable while fetching, memory and disk caching, and a 100 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.loading).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// Must run after the header and footer are inflated above, since it looks up views inside
		// list_header.
		setupViews();
		loadColors();
	}

	/**
	 * Wires the header, adapter, pull-to-refresh and optional banner ad. addHeaderView is called
	 * before setAdapter, which older Android ListView versions require for headers to be accepted.
	 */
	private void setupViews() {

		infoProgressBar = (ProgressBar) list_header
				.findViewById(R.id.twitter_info_progressbar);

		contentProgressBar = (ProgressBar) findViewById(R.id.twitter_content_progressbar);
		listView.getRefreshableView().addHeaderView(list_header);
		infoContainer = list_header
				.findViewById(R.id.twitter_info_layout);
		videoListingAdaptor = new VideoListingAdaptor();
		emptyLayout = (RelativeLayout) findViewById(R.id.video_listing_fragment_empty);
		emptyLayout_textview = (TextView) findViewById(R.id.video_listing_fragment_empty_text);
		listView.setAdapter(videoListingAdaptor);
		listView.setOnScrollListener(this);
		// Pull-to-refresh reloads only the first page of posts and leaves the header info alone.
		// Resetting currentPage to 1 makes the feed reply clear content before adding results. The
		// access key is sent only when the user is logged in.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				complete = false;
				if (baseActivity.vineAccessKey != null) {
					VideoSDK.getInstance(baseActivity).getSocialContentList(
							instance, null, null, currentPage, rpp,
							baseActivity.selectedGroupChild.getContentId(),
							baseActivity.vineAccessKey, null);
				} else {
					VideoSDK.getInstance(baseActivity).getSocialContentList(
							instance, null, null, currentPage, rpp,
							baseActivity.selectedGroupChild.getContentId(),
							null, null);
				}

			}
		});

		header_title = (TextView) findViewById(R.id.header_title);

		followButton = (Button) list_header
				.findViewById(R.id.social_listing_fragment_info_follow_button);
		followButton.setOnClickListener(this);
		infoThumb = (ImageView) list_header
				.findViewById(R.id.social_listing_fragment_info_thumb);
		// The banner loads only when the ad config exists, ads are enabled, and a banner entry is
		// present with status enabled. In every other case mAdView stays null.
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity)
				.getADConfig();
		if (adClientResponse != null) {
			if (adClientResponse.getAdStatus() == Status.ENABLED) {
				if (adClientResponse.getBanner() != null) {
					if (adClientResponse.getBanner().getStatus() == Status.ENABLED) {
						mAdView = (MoPubView) findViewById(R.id.ad_view);
						mAdView.setAdUnitId(adClientResponse.getBanner()
								.getId());
						mAdView.loadAd();
					}
				}
			}
		}

	}

	/**
	 * Empties the cached posts and info, so the next onResume finds them missing and calls
	 * refresh.
	 */
	public void clean() {
		content.clear();
		socialInfo = null;
	}

	@Override
	public void onResume() {
		// A null groups list sends the user to the splash screen instead of loading anything.
		if (baseActivity.groups != null) {
			header_title.setText(baseActivity.selectedGroupChild.getName());
			// A full reload happens when either the posts or the header info is missing. Otherwise
			// the existing list is kept and only patched from SocialCache.
			if (content.isEmpty() || socialInfo == null) {
				refresh();
			} else {
				// SocialCache.social carries a post whose like state may have changed on another
				// screen. Its liked flag and like count are copied onto the post with the same id.
				// The cache is then cleared so the patch applies only once.
				if (SocialCache.social != null) {
					for (Social socialTemp : content) {
						if (socialTemp.getId()
								.equals(SocialCache.social.getId())) {
							socialTemp.setLiked(SocialCache.social.isLiked());
							socialTemp.getStats().setLikes(
									SocialCache.social.getStats().getLikes());
							videoListingAdaptor.notifyDataSetChanged();
							break;
						}
					}
					SocialCache.social = null;
				}
				// No request is pending on this path, so both spinners are hidden and the header
				// is redrawn from the socialInfo already held.
				infoProgressBar.setVisibility(View.GONE);
				contentProgressBar.setVisibility(View.GONE);
				updateSocialInfo();
			}

		} else {
			baseActivity.showSplash();
		}
		super.onResume();
	}

	@Override
	public void refresh() {
		loadColors();
		if (baseActivity.selectedGroupChild != null) {
			infoContainer.setVisibility(View.INVISIBLE);
			updateChannelName();
			emptyLayout.setVisibility(View.GONE);
			infoProgressBar.setVisibility(View.VISIBLE);
			contentProgressBar.setVisibility(View.VISIBLE);
			content.clear();
			// videoViews is emptied together with content, so no video view from an old row is
			// indexed before getView refills the list.
			videoViews.clear();
			videoListingAdaptor.notifyDataSetChanged();
			// The feed starts again from the first page.
			currentPage = 1;
			complete = false;
			if (baseActivity.vineAccessKey != null) {
				VideoSDK.getInstance(baseActivity).getSocialContentList(
						instance, null, null, currentPage, rpp,
						baseActivity.selectedGroupChild.getContentId(),
						baseActivity.vineAccessKey, null);
				VideoSDK.getInstance(baseActivity).getSocialInfo(instance,
						baseActivity.selectedGroupChild.getContentId(),
						baseActivity.vineAccessKey, null);
			} else {
				VideoSDK.getInstance(baseActivity).getSocialContentList(
						instance, null, null, currentPage, rpp,
						baseActivity.selectedGroupChild.getContentId(), null,
						null);
				VideoSDK.getInstance(baseActivity).getSocialInfo(instance,
						baseActivity.selectedGroupChild.getContentId(), null,
						null);
			}
			// Records a page view under the "SOCIAL" category with the selected group child's
			// name.
			VideoSDK.getInstance(baseActivity).eventPageTracker(
					"SOCIAL",
					baseActivity.selectedGroupChild.getName());
		} else {
			baseActivity.showSplash();
		}

	}

	@Override
	public void onClickFragment(View view) {
		// Each row view's tag holds the Social that getView bound to it, so the clicked post is
		// read from the tag. With an access key the action runs at once. Without one, the intended
		// action is stored and the login prompt is shown.
		switch (view.getId()) {
		case R.id.facebook_action_like_image:
			Social social = (Social) view.getTag();
			if (baseActivity.vineAccessKey != null) {
				if (social.isLiked()) {
					unlike(social.getId());
				} else {
					like(social.getId());
				}
			} else {
				if (social.isLiked()) {
					vineActionType = VineActionType.unlikePost;
				} else {
					vineActionType = VineActionType.likePost;
				}
				socialAction = social;
				showLoginDialog();
			}

			break;
		case R.id.social_listing_fragment_info_follow_button:
			if (baseActivity.vineAccessKey != null) {
				// The follow state comes from socialInfo, which is set only by the info reply.
				if (socialInfo.isFollowing()) {
					unfollow();
				} else {
					follow();
				}
			} else {
				if (socialInfo.isFollowing()) {
					vineActionType = VineActionType.unFollowUser;
				} else {
					vineActionType = VineActionType.followUser;
				}
				showLoginDialog();
			}

			break;
		case R.id.facebook_action_comment:
			Social social1 = (Social) view.getTag();
			if (baseActivity.vineAccessKey != null) {
				showCommentsDialog(social1);
			} else {
				vineActionType = VineActionType.comment;
				socialAction = social1;
				showLoginDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog that the VineSocialListner onResponse hides. That reply carries the
	 * action type and post id, which it uses to update the matching post.
	 */
	private void like(String socialId) {
		baseActivity.showDialog("Liking");
		VideoSDK.getInstance(baseActivity).vineSocial(instance,
				VineActionType.likePost, null, socialId,
				baseActivity.vineAccessKey);
	}

	private void unlike(String socialId) {
		baseActivity.showDialog("Un-liking");
		VideoSDK.getInstance(baseActivity).vineSocial(instance,
				VineActionType.unlikePost, null, socialId,
				baseActivity.vineAccessKey);
	}

	/**
	 * The comment text is sent as typed; showCommentsDialog checks only that it is not blank.
	 */
	private void comment(String socialId, String comment) {
		baseActivity.showDialog("Posting comment on Vine");
		VideoSDK.getInstance(baseActivity).vineSocial(instance,
				VineActionType.comment, comment, socialId,
				baseActivity.vineAccessKey);
	}

	/**
	 * Targets the account shown in the header via socialInfo's id. The result arrives in the
	 * VineUserListner onResponse, which flips the following flag on success.
	 */
	private void follow() {
		baseActivity.showDialog("Following");
		VideoSDK.getInstance(baseActivity).vineUser(instance,
				VineActionType.followUser, socialInfo.getId(),
				baseActivity.vineAccessKey);
	}

	private void unfollow() {
		baseActivity.showDialog("Unfollowing");
		VideoSDK.getInstance(baseActivity).vineUser(instance,
				VineActionType.unFollowUser, socialInfo.getId(),
				baseActivity.vineAccessKey);
	}

	@Override
	public void onResponse(Error error, SocialInfoResponse socialInfoResponse) {
		// The info spinner is hidden whatever the result. The error argument is not consulted, and
		// a response without info leaves the header hidden and socialInfo unchanged.
		infoProgressBar.setVisibility(View.GONE);
		if (socialInfoResponse.getInfo() != null) {
			socialInfo = socialInfoResponse.getInfo();
			updateSocialInfo();
		}
	}

	/**
	 * Fills the header card from socialInfo and makes it visible. The follow button is labelled
	 * from the following flag, so calling this again after a follow or unfollow toggles the label.
	 */
	private void updateSocialInfo() {
		infoContainer.setVisibility(View.VISIBLE);
		dalmeVexApplication
				.getImageLoader()
				.displayImage(
						String.format(
								"http://graph.facebook.com/%s/picture?type=large",
								socialInfo.getId()), infoThumb, options, null);
		// Both image requests target infoThumb; this second request, for the small thumbnail, is
		// issued last.
		dalmeVexApplication.getImageLoader().displayImage(
				socialInfo.getThumbnailSmall(), infoThumb, options, null);
		((TextView) list_header
				.findViewById(R.id.social_listing_fragment_info_title))
				.setText(socialInfo.getName());
		((TextView) list_header
				.findViewById(R.id.social_listing_fragment_info_desc))
				.setText(socialInfo.getDescription());
		((TextView) list_header
				.findViewById(R.id.social_listing_fragment_stats_likes))
				.setText("" + socialInfo.getFollowers());
		// The stats view is filled with the follower count, and the empty-string prefix turns the
		// number into text.
		if (socialInfo.isFollowing()) {
			followButton.setText("Unfollow");
		} else {
			followButton.setText("Follow");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An IndexOutOfBoundsException from the video lists, for example before getView has filled
		// them, is swallowed so that scrolling continues.
		try {
			// Paging needs all of these: no request in flight, paging not finished, a total count
			// other than 2, the last row visible, and more than rpp - 5 posts loaded. Example:
			// page 1 returns 10 posts; when the last row comes into view, currentPage becomes 2
			// and the next request goes out.
			if (!loading && totalItemCount != 2 && !complete
					&& totalItemCount <= (firstVisibleItem + visibleItemCount)
					&& content.size() > rpp - 5) {
				currentPage++;
				loading = true;
				// currentPage is at least 2 after the increment, so the footer is added on every
				// pass through this path. The feed reply removes it again.
				if (currentPage > 1) {
					listView.getRefreshableView().addFooterView(footerView);
				}
				// Next pages carry the access key too, so liked states stay right.
				VideoSDK.getInstance(baseActivity).getSocialContentList(
						instance, null, null, currentPage, rpp,
						baseActivity.selectedGroupChild.getContentId(),
						baseActivity.vineAccessKey, null);
			} else {
				// When no page is requested, each scroll event re-evaluates which row's video
				// should play.
				handleVideoPlayVine(firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		} catch (IndexOutOfBoundsException e2) {
		}
	}

	/**
	 * firstVisibleItem counts ListView header rows as well as posts. Positions 0, 1, and 2 with
	 * two visible rows are treated as the top of the list and play the first post's video. Further
	 * down, the middle row is chosen: firstVisibleItem - 2 with two visible rows, or
	 * firstVisibleItem - 1 with three. Example: firstVisibleItem 6 with 3 visible gives index 5,
	 * which plays video 5 and pauses 4 and 6. Other visible counts leave playback unchanged.
	 */
	private void handleVideoPlayVine(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		System.out.println("firstVisibleItem  " + firstVisibleItem);
		System.out.println("visibleItemCount  " + visibleItemCount);
		System.out.println("totalItemCount" + totalItemCount);

		// The completion listener restarts the video, so the first post loops while it stays in
		// view.
		if (firstVisibleItem == 0) {
			imageViews.get(0).setVisibility(View.GONE);
			videoViews.get(0).setVisibility(View.VISIBLE);
			videoViews.get(0).start();
			videoViews.get(0).setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							videoViews.get(0).start();

						}
					});

		} else if (firstVisibleItem == 1) {
			imageViews.get(0).setVisibility(View.GONE);
			videoViews.get(0).setVisibility(View.VISIBLE);
			videoViews.get(0).start();
			videoViews.get(0).setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							videoViews.get(0).start();

						}
					});

			// Near the top, the second post's video is paused so that only the first one plays.
			videoViews.get(1).pause();
		} else if (firstVisibleItem == 2 && visibleItemCount == 2) {

			imageViews.get(0).setVisibility(View.GONE);
			videoViews.get(0).setVisibility(View.VISIBLE);
			videoViews.get(0).start();
			videoViews.get(1).pause();
			videoViews.get(0).setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							videoViews.get(0).start();

						}
					});

		} else {
			switch (visibleItemCount) {
			case 2:
				playPauseVideo(firstVisibleItem - 2);
				break;
			case 3:
				playPauseVideo(firstVisibleItem - 1);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Plays video i and shows it in place of its image, while neighbours i-1 and i+1 are paused
	 * and switched back to their images. It needs i at least 1 and i+1 below the list size.
	 * Otherwise get throws IndexOutOfBoundsException, which onScroll catches, and only the steps
	 * before the bad index take effect.
	 */
	private void playPauseVideo(int i) {
		videoViews.get(i - 1).pause();
		videoViews.get(i + 1).pause();

		imageViews.get(i - 1).setVisibility(View.VISIBLE);
		imageViews.get(i + 1).setVisibility(View.VISIBLE);
		imageViews.get(i).setVisibility(View.GONE);

		videoViews.get(i - 1).setVisibility(View.GONE);
		videoViews.get(i + 1).setVisibility(View.GONE);
		videoViews.get(i).setVisibility(View.VISIBLE);

		videoViews.get(i).setVisibility(View.VISIBLE);
		videoViews.get(i).start();
		// Restarting on completion makes the centred video loop until a later scroll pauses it.
		videoViews.get(i).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoViews.get(i).start();

			}
		});

	}

	/**
	 * Paging and playback are driven only by onScroll, so scroll state changes need no handling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onResponse(Error error,
			SocialFeedListResponse socialFeedListResponse) {
		// Handles both first-page and next-page replies. Any exception is swallowed, which leaves
		// the list as it was.
		try {
			System.out.println("Size of list after scroll = "
					+ videoViews.size());
			contentProgressBar.setVisibility(View.GONE);
			// Clearing loading here, before the result is checked, lets a failed next-page request
			// be retried by scrolling again.
			loading = false;
			if (currentPage != 1) {
				// Pages after the first had the footer added in onScroll, so it is taken off again
				// here.
				listView.getRefreshableView().removeFooterView(footerView);
			}
			updateChannelName();
			baseActivity.updateMenu();
			if (error == null) {
				// An empty first page shows the empty message; an empty later page ends paging.
				if (!socialFeedListResponse.getResult().isEmpty()) {
					// Page 1 replaces the list. This is how both refresh and pull-to-refresh
					// discard old posts while keeping the list filled until the reply arrives.
					if (currentPage == 1) {
						content.clear();
					}

					content.addAll(socialFeedListResponse.getResult());
					emptyLayout.setVisibility(View.GONE);
					videoListingAdaptor.notifyDataSetChanged();
				} else if (currentPage == 1) {
					emptyLayout_textview.setText(getResources().getString(
							R.string.social_listing_empty_text));
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					complete = true;
				}
			} else {
				// Each listed error type shows a non-cancelable dialog whose buttons only close
				// it. Error types not listed here show nothing.
				if (error.getErrorType() == ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.NETWORK_FAIL) {

					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
			}

			// onRefreshComplete ends the pull-to-refresh indicator for every reply, including the
			// first load started by refresh.
			videoListingAdaptor.notifyDataSetChanged();
			listView.onRefreshComplete();

		} catch (Exception e) {
		}
	}

	public void updateChannelName() {
		// Requires selectedGroupChild to be non-null; refresh checks this before calling it.
		header_title.setText(baseActivity.selectedGroupChild.getName());
	}

	/**
	 * Login opens the credentials dialog. Close leaves vineActionType and socialAction as they
	 * are, and the next gated click overwrites them.
	 */
	private void showLoginDialog() {
		new AlertDialog.Builder(baseActivity)
				.setMessage("Press login to continue")
				.setTitle("Vine login required")
				.setCancelable(false)
				.setPositiveButton("Login",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showVineLoginDialog();
							}
						})
				.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Result of a follow or unfollow. On success the following flag is flipped and the header is
	 * redrawn, so the button label toggles. A false status only shows a notification. Errors use
	 * the same dialogs as the feed reply, and exceptions are swallowed.
	 */
	@Override
	public void onResponse(Error error, VineResponse vineUserResponse,
			VineActionType actionType) {
		try {
			baseActivity.hideDialog();
			if (error == null) {
				if (vineUserResponse.isStatus()) {
					switch (actionType) {
					case followUser:
						socialInfo.setFollowing(true);
						break;
					case unFollowUser:
						socialInfo.setFollowing(false);
						break;

					default:
						break;

					}
					updateSocialInfo();
					AndroidUtils.showNotification("Success", baseActivity);
				} else {
					AndroidUtils.showNotification("Failed", baseActivity);
				}
			} else {
				if (error.getErrorType() == ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.NETWORK_FAIL) {

					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
			}
		} catch (Exception e) {
		}
	}

	/**
	 * For likePost and unlikePost, the first post with the given id gets its liked flag set and
	 * its count moved by one; for example, 12 likes becomes 13 after a like. The comment case only
	 * notifies. Posts are never fetched again here.
	 */
	@Override
	public void onResponse(Error error, VineResponse vineSocialResponse,
			VineActionType actionType, String socialId) {

		try {
			baseActivity.hideDialog();
			if (error == null) {
				if (vineSocialResponse.isStatus()) {
					switch (actionType) {
					case likePost:
						AndroidUtils.showNotification("Liked!!", baseActivity);
						for (Social socialTemp : content) {
							if (socialTemp.getId().equals(socialId)) {
								socialTemp.setLiked(true);
								socialTemp.getStats().setLikes(
										socialTemp.getStats().getLikes() + 1);
								break;
							}
						}
						videoListingAdaptor.notifyDataSetChanged();
						break;
					case unlikePost:
						AndroidUtils.showNotification("Un-Liked!!",
								baseActivity);
						for (Social socialTemp : content) {
							if (socialTemp.getId().equals(socialId)) {
								socialTemp.setLiked(false);
								socialTemp.getStats().setLikes(
										socialTemp.getStats().getLikes() - 1);
								break;
							}
						}
						videoListingAdaptor.notifyDataSetChanged();
						break;
					case comment:
						AndroidUtils.showNotification(
								"Commented successfully!!", baseActivity);
						break;

					default:
						break;

					}
				} else {
					AndroidUtils.showNotification("Failed", baseActivity);
				}
			} else {
				if (error.getErrorType() == ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.NETWORK_FAIL) {

					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Asks for comment text and posts it through comment, which shows a progress dialog until the
	 * social reply arrives.
	 */
	public void showCommentsDialog(Social social) {
		LayoutInflater li = LayoutInflater.from(baseActivity);
		View promptsView = li.inflate(R.layout.comment_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				baseActivity);

		// set comment_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setMessage("Please enter the comment");
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.comment_input);

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Blank or whitespace-only input shows a warning instead of posting;
						// otherwise the untrimmed text is sent. The dialog closes after OK either
						// way.
						if (!userInput.getText().toString().trim()
								.equalsIgnoreCase("")) {
							instance.comment(social.getId(), userInput.getText()
									.toString());
						} else {
							AndroidUtils
									.showNotificationWarning(
											"Invalid comment. Please enter the valid comment",
											baseActivity);
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * The dialog has only a Cancel button, so the password field's Go key action is what submits
	 * the login.
	 */
	public void showVineLoginDialog() {
		LayoutInflater li = LayoutInflater.from(baseActivity);
		View promptsView = li.inflate(R.layout.vine_login_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				baseActivity);
		alertDialogBuilder.setView(promptsView);
		alertDialogBuilder.setTitle("VINE LOGIN");
		final ValidationEditText userName = (ValidationEditText) promptsView
				.findViewById(R.id.vine_user_name);
		userName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		userName.setValidator(new EmailAddressValidator());
		final ValidationEditText userPassword = (ValidationEditText) promptsView
				.findViewById(R.id.vine_user_password);
		alertDialogBuilder
				.setCancelable(false)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		userPassword.setValidator(new PasswordValidator());
		userPassword.setImeOptions(EditorInfo.IME_ACTION_GO);

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();

		// Checks run in order: email not blank, then email passes EmailAddressValidator, then
		// password passes PasswordValidator. The first failure shows a warning and leaves the
		// dialog open for correction.
		userPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_GO) {
					if (!userName.getText().toString().trim()
							.equalsIgnoreCase("")) {
						if (userName.hasValidInput()) {
							if (userPassword.hasValidInput()) {
								VideoSDK.getInstance(baseActivity).vineLogin(
										instance,
										userName.getText().toString(),
										userPassword.getText().toString());
								// Once the request is sent, a progress dialog replaces the login
								// dialog. The login onResponse hides it again whatever the result.
								baseActivity.showDialog("Loading..");
								alertDialog.hide();
							} else {
								AndroidUtils.showNotificationWarning(
										"Please enter the Password",
										baseActivity);

							}
						} else {
							AndroidUtils.showNotificationWarning(
									"Please enter valid email address",
									baseActivity);
						}

					} else {
						AndroidUtils.showNotificationWarning(
								"Please enter your email address", baseActivity);
					}

					// Returning true consumes the Go action. Other editor actions return false and
					// fall through to default handling.
					handled = true;
				}
				return handled;
			}
		});

		alertDialog.show();
	}

	/**
	 * A successful login stores the key and screen name on baseActivity and in usrPref under
	 * vine_user_key and vine_user_name. Later requests then pass the key, and the next gated click
	 * acts at once.
	 */
	@Override
	public void onResponse(Error error, VineLoginResponse loginResponse) {
		try {
			baseActivity.hideDialog();
			if (error == null) {
				if (loginResponse.isResult()) {
					baseActivity.vineAccessKey = loginResponse.getUserKey();
					baseActivity.vineUserName = loginResponse.getUser()
							.getUser_screen_name();
					SharedPreferences.Editor editor = baseActivity.usrPref.edit();
					editor.putString("vine_user_key",
							loginResponse.getUserKey());
					editor.putString("vine_user_name",
							loginResponse.getUser().getUser_screen_name());
					editor.commit();
					// The remembered action is replayed with the new key. The comment case reopens
					// the comment dialog rather than posting anything.
					switch (vineActionType) {
					case followUser:
						follow();
						break;
					case unFollowUser:
						unfollow();
						break;
					case likePost:
						like(socialAction.getId());
						break;
					case unlikePost:
						unlike(socialAction.getId());
						break;
					case comment:
						showCommentsDialog(socialAction);
						break;
					default:
						break;

					}
				} else {
					// Rejected credentials only show a notification; the login dialog was already
					// hidden when the user submitted.
					AndroidUtils.showNotification(
							"That Email or Password is incorrect", baseActivity);
				}
			} else {
				if (error.getErrorType() == ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Please reconnect to the internet to use this application")
							.setTitle("Connection Error")
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.NETWORK_FAIL) {

					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something wrong at our servers, Please try after some time..")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
				} else if (error.getErrorType() == ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity())
							.setMessage(
									"Oops...There is something went wrong, Please try again")
							.setTitle(getString(R.string.app_name))
							.setCancelable(false)
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {
										@Override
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
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Backed directly by content. Each getView binds one post to a recycled row and records the
	 * row's video and media views by position for scroll-driven playback.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements
			ListAdapter {
		/**
		 * The inflater is taken when the adapter is constructed in setupViews, so the fragment
		 * must be attached to an activity at that point.
		 */
		LayoutInflater inflater = getActivity().getLayoutInflater();
		int progressInterval;

		public class ViewHolder {
			public TextView name, desc, created,
					social_listing_item_like_comments;
			public ImageView image, media, action_like, action_share, action_comment;
			public View social_media_container;
			public VideoView videoView;

		}

		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions outside content return null instead of throwing.
			Object item = null;
			try {
				item = content.get(position);
			} catch (Exception e) {
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Social t = (Social) getItem(position);
			ViewHolder holder;

			// The first inflation of a row creates a ViewHolder and caches its views in the tag.
			// Recycled rows reuse that holder instead of searching the layout again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_vine, null);
				holder = new ViewHolder();
				holder.name = ((TextView) convertView
						.findViewById(R.id.social_listing_item_name));
				holder.videoView = ((VideoView) convertView
						.findViewById(R.id.video_view));
				holder.desc = ((TextView) convertView
						.findViewById(R.id.social_listing_item_desc));
				holder.created = ((TextView) convertView
						.findViewById(R.id.social_listing_item_created));
				holder.image = ((ImageView) convertView
						.findViewById(R.id.social_listing_item_image));
				holder.social_media_container = convertView
						.findViewById(R.id.social_media_container);
				holder.media = ((ImageView) convertView
						.findViewById(R.id.social_listing_item_media));
				holder.social_listing_item_like_comments = ((TextView) convertView
						.findViewById(R.id.social_listing_item_like_comments));
				holder.action_like = ((ImageView) convertView
						.findViewById(R.id.facebook_action_like_image));
				holder.action_share = ((ImageView) convertView
						.findViewById(R.id.facebook_action_share));
				holder.action_comment = ((ImageView) convertView
						.findViewById(R.id.facebook_action_comment));

				convertView.setTag(holder);
			} else {
				holder = (VideoListingAdaptor.ViewHolder) convertView.getTag();
			}
			// The like icon follows the post's liked flag, so a like or unlike reply changes the
			// icon after notifyDataSetChanged.
			if (t.isLiked()) {
				holder.action_like.setImageDrawable(getResources().getDrawable(
						R.drawable.vine_action_like_active));
			} else {
				holder.action_like.setImageDrawable(getResources().getDrawable(
						R.drawable.vine_action_like));
			}
			// Every clickable view gets this fragment as its listener and the post as its tag,
			// which onClickFragment reads. Tags are reset on each bind because a recycled row
			// still holds its previous post.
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

			holder.social_listing_item_like_comments.setText(t.getStats()
					.getLikes() + " Likes ");
			holder.name.setText(Html.fromHtml(t.getUser()
					.getUser_screen_name()));
			holder.created.setText(ParseUtil.getDatedifferenceSocial(
					t.getCreatedAt(), new Date()));

			// The first media entry's url is preferred, with sourceURL as the fallback; when
			// neither is set, uri stays null. The post must have at least one media entry.
			Uri uri = null;
			if (t.getMedia().get(0).getUrl() != null) {
				uri = Uri.parse(t.getMedia().get(0).getUrl());
			} else if (t.getMedia().get(0).getSourceURL() != null) {
				uri = Uri.parse(t.getMedia().get(0).getSourceURL());
			}

			holder.videoView.setVideoURI(uri);
			// Each bind loads the video and moves it to 100 ms in.
			holder.videoView.seekTo(100);

			if (t.getTitle() != null) {
				holder.desc.setText(Html.fromHtml(t.getTitle()));
			}
			dalmeVexApplication.getImageLoader().displayImage(
					t.getUser().getProfile_thumbnail(), holder.image, options,
					null);

			// Non-text posts show the media area. Pictures load the full image and VINE videos
			// load their thumbnail. Videos from other sources replace the name with the user's
			// user field and hide the media. Any other media type hides it too.
			if (t.getSubType() != MediaType.TEXT) {
				SocialMedia media = t.getMedia().get(0);
				holder.social_media_container.setVisibility(View.VISIBLE);
				switch (media.getMediaType()) {
				case PICTURE:
					holder.name.setText(Html.fromHtml(t.getUser()
							.getUser_screen_name()) + " posted a picture");
					holder.media.setVisibility(View.VISIBLE);
					dalmeVexApplication.getImageLoader().displayImage(
							media.getFullImage(), holder.media, options, null);
					break;
				case VIDEO:
					holder.name.setText(Html.fromHtml(t.getUser()
							.getUser_screen_name()) + " posted a video");
					switch (media.getSourceType()) {
					case VINE:
						dalmeVexApplication.getImageLoader().displayImage(
								media.getThumb(), holder.media, options, null);
						holder.media.setVisibility(View.VISIBLE);
						break;
					default:
						holder.name.setText(Html
								.fromHtml(t.getUser().getUser()));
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
			// keep the per-position view lists in step with the adapter positions
			if (videoViews.size() > position) {
				videoViews.remove(position);
			}
			// Example: with four entries and position 2, entry 2 is replaced; with two entries and
			// position 2, the view is appended. The image list below is kept the same way, so both
			// lists share indexes.
			videoViews.add(position, holder.videoView);
			if (imageViews.size() > position) {
				imageViews.remove(position);
			}
			imageViews.add(position, holder.media);
			return convertView;
		}
	}
}
