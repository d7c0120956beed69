/*
 * Shows a social page's posts in a pull-to-refresh list under a header with the page's thumbnail,
 * cover image and like and talking-about counts, and loads more posts as the user scrolls.
 * refresh() resets paging and asks VideoSDK for the first page of posts and for the page info,
 * passing the connector's access token when one exists. Results arrive through the two onResponse
 * callbacks, which fill the shared content list and socialInfo that the adapter and header read.
 * onScroll requests later pages below minId, with the loading and complete flags gating requests.
 * Row and header clicks all go to onClickFragment, which reads the Social stored in each view's
 * tag.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.familyfeud.FacebookDetail;
import com.ralvavan.familyfeud.ImageDetail;
import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.VideoPlayer;
import com.ralvavan.familyfeud.YouTubeDetail;
import com.solrovia.api.Error;
import com.solrovia.api.Error.ErrorType;
import com.solrovia.common.Constants;
import com.solrovia.dialogs.ProgressDialogFragment;
import com.solrovia.listeners.SocialContentListener;
import com.solrovia.listeners.SocialInfoListener;
import com.solrovia.model.AdClientResponse;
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
 * Acts as its own scroll listener and as the listener for both SDK callbacks, so every request
 * passes this fragment (through instance) to receive its result.
 */
public class FacebookFragment extends GenericFragment implements AbsListView.OnScrollListener, SocialContentListener, SocialInfoListener {
	private RelativeLayout emptyLayout = null;
	private TextView emptyLayout_textview = null;
	private PullToRefreshListView listView;
	/**
	 * Set to this in initFragment so anonymous listeners and the adapter can pass the fragment
	 * itself as listener and click handler.
	 */
	private FacebookFragment instance;

	private ProgressBar infoProgressBar, contentProgressBar;
	/**
	 * Page size sent with each content request; onScroll also uses it to decide whether paging is
	 * worth starting.
	 */
	private int rpp = 10;
	View footerView = null;
	/**
	 * 1-based page number; reset to 1 on refresh and pull-to-refresh, and raised by one before
	 * each scroll-triggered request, so onResponse can tell a first page (replace) from a later
	 * one (append).
	 */
	private int currentPage = 1;
	/**
	 * True from the moment a next-page request is sent until its onResponse runs, so repeated
	 * scroll events don't send duplicate requests.
	 */
	private boolean loading = false;
	/**
	 * Set once a later page comes back empty; stops onScroll from requesting further pages until a
	 * refresh clears it.
	 */
	private boolean complete = false;
	private TextView header_title = null;
	private Button followButton;
	private VideoListingAdaptor videoListingAdaptor = null;
	private List<Social> content = new ArrayList<Social>();
	private SocialInfo socialInfo;
	private View list_header, infoContainer;
	/**
	 * Cursor for the next page, taken from the last feed response as its min id minus one.
	 */
	private Long minId;
	private ImageView infoThumb, social_listing_fragment_info_full_image;
	private MoPubView mAdView;
	DisplayImageOptions options;
	
	public enum FacebookAction {
		share
	}

	/**
	 * Order matters: mView must be inflated before findViewById can find anything, and options
	 * must exist before setupViews.
	 */
	@Override
	public void initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		hasHeader = true;
		mView = inflater.inflate(R.layout.facebook_listing_fragment, null);
		listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);

		// Inflated against the list's inner ListView without attaching, so the layout params
		// resolve for a list; the footer is added and removed later around each page load, the
		// header once in setupViews.
		footerView = inflater.inflate(R.layout.footer, listView.getRefreshableView(), false);
		list_header = inflater.inflate(R.layout.facebook_list_header, listView.getRefreshableView(), false);

		((TextView) footerView.findViewById(R.id.footer_textView)).setText("Loading more posts");
		// Images show the loading drawable until ready, are cached in memory and on disc, and fade
		// in over 100 ms.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		setupViews();
		loadColors();
	}

	/**
	 * Wires the list, header, empty view, progress bars and banner ad. The header is added to the
	 * inner ListView before setAdapter, which older ListView versions require.
	 */
	private void setupViews() {
		infoProgressBar = (ProgressBar) list_header.findViewById(R.id.twitter_info_progressbar);
		contentProgressBar = (ProgressBar) findViewById(R.id.twitter_content_progressbar);
		listView.getRefreshableView().addHeaderView(list_header);
		infoContainer = list_header.findViewById(R.id.twitter_info_layout);
		videoListingAdaptor = new VideoListingAdaptor();
		emptyLayout = (RelativeLayout) findViewById(R.id.video_listing_fragment_empty);
		emptyLayout_textview = (TextView) findViewById(R.id.video_listing_fragment_empty_text);
		listView.setAdapter(videoListingAdaptor);
		listView.setOnScrollListener(this);
		// Pull-to-refresh restarts at page 1 but requests only the post list, not the page info;
		// content is not cleared here, the page-1 response replaces it when it has results.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				complete = false;
				String accessToken = baseActivity.facebookConnector.getAccessToken();
				if (accessToken != null) {
					VideoSDK.getInstance(baseActivity).getSocialContentList(instance, null, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId(), accessToken, accessToken);
				} else {
					VideoSDK.getInstance(baseActivity).getSocialContentList(instance, null, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId());
				}
			}
		});

		header_title = (TextView) findViewById(R.id.header_title);

		followButton = (Button) list_header.findViewById(R.id.social_listing_fragment_info_follow_button);

		followButton.setOnClickListener(this);

		infoThumb = (ImageView) list_header.findViewById(R.id.social_listing_fragment_info_thumb);
		social_listing_fragment_info_full_image = (ImageView) list_header.findViewById(R.id.social_listing_fragment_info_full_image);
		
		// The banner loads only when an ad config exists and both the overall ad status and the
		// banner status are ENABLED; otherwise mAdView stays null.
		AdClientResponse adClientResponse = VideoSDK.getInstance(baseActivity).getADConfig();
		if (adClientResponse != null && adClientResponse.getAdStatus() == Status.ENABLED && adClientResponse.getBanner() != null && adClientResponse.getBanner().getStatus() == Status.ENABLED) {
			mAdView = (MoPubView) findViewById(R.id.ad_view);
			mAdView.setAdUnitId(adClientResponse.getBanner().getId());
			mAdView.loadAd();
		}
	}

	/**
	 * Needs socialInfo set; it makes the header content visible again after refresh hid it.
	 */
	private void updateSocialInfo() {
		infoContainer.setVisibility(View.VISIBLE);
		
		dalmeVexApplication.getImageLoader().displayImage(socialInfo.getThumbnailBig(), infoThumb, options, null);
		dalmeVexApplication.getImageLoader().displayImage(socialInfo.getCoverImage(), social_listing_fragment_info_full_image, options, null);

		((TextView) list_header.findViewById(R.id.social_listing_fragment_stats_likes)).setText("" + socialInfo.getLikes());
		((TextView) list_header.findViewById(R.id.social_listing_fragment_stats_talking)).setText("" + socialInfo.getTalkingaboutcount());

		// The button label mirrors whether the viewer already follows the page.
		if (socialInfo.isFollowing()) {
			followButton.setText("Liked");
		} else {
			followButton.setText("Like");
		}
	}

	/**
	 * Returning to this screen reuses loaded data instead of hitting the network when both posts
	 * and page info are present, and falls back to refresh() otherwise. Without groups it shows
	 * the splash instead.
	 */
	@Override
	public void onResume() {
		// The login flag is consumed once: the menu is rebuilt and the flag cleared so the next
		// resume skips it.
		if (SocialCache.login) {
			baseActivity.resetMenu();
			SocialCache.login = false;
		}
		if (baseActivity.groups != null) {
			header_title.setText(baseActivity.selectedGroupChild.getName());
			if (!content.isEmpty() && socialInfo != null) {
				// A post changed on a detail screen is handed back through SocialCache.social; the
				// matching post by id gets its liked state, like count and comment count copied,
				// and the cache is cleared so the merge runs once.
				if (SocialCache.social != null) {
					for (Social social : content) {
						if (social.getId().equals(SocialCache.social.getId())) {
							social.setLiked(SocialCache.social.isLiked());
							social.getStats().setLikes(SocialCache.social.getStats().getLikes());
							social.getStats().setComments(SocialCache.social.getStats().getComments());
							videoListingAdaptor.notifyDataSetChanged();
							break;
						}
					}
					SocialCache.social = null;
				}
				infoProgressBar.setVisibility(View.GONE);
				contentProgressBar.setVisibility(View.GONE);
				updateSocialInfo();
			} else {
				refresh();
			}
		} else {
			baseActivity.showSplash();
		}
		super.onResume();
	}

	/**
	 * Drops loaded posts and page info, so the next onResume takes the refresh path.
	 */
	public void clean() {
		content.clear();
		socialInfo = null;
	}

	/**
	 * Does nothing when no group child is selected. Otherwise it hides the info block, shows both
	 * spinners, empties the list at once and requests page 1 of posts plus the page info, then
	 * logs a SOCIAL page event.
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
			content.clear();
			videoListingAdaptor.notifyDataSetChanged();
			currentPage = 1;
			complete = false;

			// The token is read here through getFacebook(), while the pull-to-refresh and paging
			// calls use the connector's own getAccessToken().
			String accessToken = baseActivity.facebookConnector.getFacebook().getAccessToken();
			if (accessToken != null) {

				VideoSDK.getInstance(baseActivity).getSocialContentList(instance, null, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId(), accessToken, accessToken);
				VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId(), accessToken, accessToken);
			} else {
				VideoSDK.getInstance(baseActivity).getSocialContentList(instance, null, null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId());
				VideoSDK.getInstance(baseActivity).getSocialInfo(instance, baseActivity.selectedGroupChild.getContentId());
			}
			VideoSDK.getInstance(baseActivity).eventPageTracker("SOCIAL", baseActivity.selectedGroupChild.getName());
		}
	}

	public void updateChannelName() {
		header_title.setText(baseActivity.selectedGroupChild.getName());
	}

	/**
	 * Every row view carries its Social as tag, set in getView, so each case reads the post from
	 * the clicked view. Ids matching no case, such as the like and comment icons, the avatar and
	 * the description, do nothing here.
	 */
	@Override
	public void onClickFragment(View v) {
		switch (v.getId()) {

		case R.id.facebook_action_arrow:
		case R.id.social_listing_item_comments:
			// Sets handle and header title on the post object in the list itself before
			// serialising it to JSON for the detail screen.
			Social social = (Social) v.getTag();
			social.setHandle(baseActivity.selectedGroupChild.getHandle());
			social.setHeaderTitle(baseActivity.selectedGroupChild.getName());
			String data = new Gson().toJson(social);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(Constants.VIDEO_INTENT, data);
			intent.putExtras(b);
			intent.setClass(baseActivity, FacebookDetail.class);
			baseActivity.startActivity(intent);
			break;
		case R.id.social_listing_item_media:
		case R.id.facebook_video_web:
		case R.id.facebook_media_link:
			// Only the first media item of the post is used. LINK opens the browser, PICTURE opens
			// ImageDetail with the media as JSON, and VIDEO is routed by source type; media of any
			// other type or source does nothing.
			final Social socialMedia = (Social) v.getTag();
			intent = new Intent();
			SocialMedia media = socialMedia.getMedia().get(0);
			if (media.getMediaType() == MediaType.LINK) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(media.getUrl()));
				baseActivity.startActivity(browserIntent);
			} else if (media.getMediaType() == MediaType.PICTURE) {
				b = new Bundle();
				b.putString(Constants.VIDEO_INTENT, new Gson().toJson(media));
				intent.putExtras(b);
				intent.setClass(baseActivity, ImageDetail.class);
				baseActivity.startActivity(intent);
			} else if (media.getMediaType() == MediaType.VIDEO) {
				// Both video screens read their input under YT_INTENT: the Facebook player gets
				// the media url, the YouTube screen gets the embed value.
				if (media.getSourceType() == MediaSourceType.FACEBOOK) {
					b = new Bundle();
					b.putString(Constants.YT_INTENT, media.getUrl());
					intent.putExtras(b);
					intent.setClass(baseActivity, VideoPlayer.class);
					baseActivity.startActivity(intent);
				} else if (media.getSourceType() == MediaSourceType.YOUTUBE) {
					b = new Bundle();
					b.putString(Constants.YT_INTENT, media.getEmbed());
					intent.putExtras(b);
					intent.setClass(baseActivity, YouTubeDetail.class);
					baseActivity.startActivity(intent);
				} else if (media.getSourceType() == MediaSourceType.WEB) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(media.getUrl()));
					baseActivity.startActivity(browserIntent);
				}
			}
			break;
		case R.id.facebook_action_share:
			// Resets the counter before starting the share flow with the post's url and title.
			permissionCount = 0;
			social = (Social) v.getTag();
			AndroidUtils.shareOnFB(baseActivity.getUiHelper(), social.getUrl(), social.getTitle(), baseActivity);
			break;
		case R.id.social_listing_fragment_info_follow_button:
			// The Ok action is registered as the negative button and is the one that opens the
			// page; Close only dismisses the dialog.
			new AlertDialog.Builder(baseActivity).setMessage("Facebook restricts this feature from external apps, Please tap on OK to go to facebook").setTitle("Go to facebook").setCancelable(false)
					.setPositiveButton("Close", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToFacebook(socialInfo.getId());
						}
					}).show();
			break;
		default:
			break;
		}
	}

	int permissionCount = 0;

	/**
	 * Starts loading the next page when the last item is visible. For example, with 12 items,
	 * first visible 5 and 7 visible, 12 <= 5 + 7 holds and a request goes out.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		try {
			if (!loading) {
				if (totalItemCount != 2) {
					if (!complete && (totalItemCount <= firstVisibleItem + visibleItemCount)) {
						// More than rpp - 5 posts (with rpp 10, at least 6) must be loaded, so a
						// short first page never starts paging.
						if (content.size() > rpp - 5) {
							currentPage = currentPage + 1;
							// Set before the request is sent so later scroll events are ignored
							// until onResponse clears it; the footer added below is removed there
							// for pages past 1.
							loading = true;
							if (currentPage > 1) {
								listView.getRefreshableView().addFooterView(footerView);
							}
							String accessToken = baseActivity.facebookConnector.getAccessToken();
							if (accessToken != null) {
								// Requests the page below minId; the second id argument is left
								// null.
								VideoSDK.getInstance(baseActivity).getSocialContentList(instance, minId.toString(), null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId(), accessToken,
										accessToken);
							} else {
								VideoSDK.getInstance(baseActivity).getSocialContentList(instance, minId.toString(), null, currentPage, rpp, baseActivity.selectedGroupChild.getContentId());
							}
						}
					}
				}
			}
		} catch (IndexOutOfBoundsException ex) {

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Handles each feed page, whether from refresh, pull-to-refresh or paging. minId, loading and
	 * the footer are updated before the error check, so they also change when the call failed.
	 */
	@Override
	public void onResponse(Error error, SocialFeedListResponse response) {
		try {
			contentProgressBar.setVisibility(View.GONE);
			if (response.getMinId() != null) {
				// the next page is requested below the oldest post received so far
				minId = Long.parseLong(response.getMinId());
				minId = minId - 1;
			}
			loading = false;
			if (currentPage != 1) {
				listView.getRefreshableView().removeFooterView(footerView);
			}
			updateChannelName();
			baseActivity.updateMenu();
			if (error == null) {
				// Page 1 with results replaces the list; later pages append. An empty page 1 shows
				// the empty message, while an empty later page marks the feed complete so
				// scrolling stops requesting.
				if (!response.getResult().isEmpty()) {
					if (currentPage == 1) {
						content.clear();
					}
					content.addAll(response.getResult());
					emptyLayout.setVisibility(View.GONE);
					videoListingAdaptor.notifyDataSetChanged();
				} else if (currentPage == 1) {
					emptyLayout_textview.setText(getResources().getString(R.string.social_listing_empty_text));
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					complete = true;
				}
			} else {
				// Errors show a blocking dialog chosen by error type; other types show nothing.
				if (error.getErrorType() == ErrorType.NOT_COONECTED) {
					new AlertDialog.Builder(getActivity()).setMessage("Please reconnect to the internet to use this application").setTitle("Connection Error").setCancelable(false)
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
				} else if (error.getErrorType() == ErrorType.NETWORK_FAIL) {
					new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something wrong at our servers, Please try after some time..").setTitle(getString(R.string.app_name))
							.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				} else if (error.getErrorType() == ErrorType.INFO_NOT_RECEIVED) {
					new AlertDialog.Builder(getActivity()).setMessage("Oops...There is something went wrong, Please try again").setTitle(getString(R.string.app_name)).setCancelable(false)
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
			// Ends the pull-to-refresh spinner whether the call succeeded or failed.
			listView.onRefreshComplete();
		} catch (Exception e) {

		}
	}

	/**
	 * Hides the info spinner on every response, but replaces socialInfo and redraws the header
	 * only when info is present.
	 */
	@Override
	public void onResponse(Error error, SocialInfoResponse response) {
		infoProgressBar.setVisibility(View.GONE);

		if (response.getInfo() != null) {
			socialInfo = response.getInfo();
			updateSocialInfo();
		}
	}

	/**
	 * Shows and later finds the progress dialog under the shared "dialog" tag, so hideDialog
	 * dismisses what showDialog opened.
	 */
	void showDialog(String message) {
		ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance(message);
		newFragment.show(getFragmentManager(), "dialog");
	}

	void hideDialog() {
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ProgressDialogFragment df = (ProgressDialogFragment) prev;
			df.getDialog().dismiss();
		}
	}

	/**
	 * Reads the fragment's content list directly, so callers must call notifyDataSetChanged after
	 * changing it. The inflater is taken from the activity when the adapter is built, so the
	 * fragment must be attached at that point.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {
		int progressInterval;
		LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing for a position outside content.
			Object o = null;
			try {
				o = content.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			// Item ids are list positions, so they change when posts are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled: the holder is built once per new row and stored as its tag, and
			// every bind below resets listeners, tags, text and visibility so a reused row shows
			// none of the previous post.
			final Social t = (Social) getItem(position);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_facebook, parent, false);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.social_listing_item_name);
				holder.social_listing_media = convertView.findViewById(R.id.social_listing_media);
				holder.desc = (TextView) convertView.findViewById(R.id.social_listing_item_desc);
				holder.created = (TextView) convertView.findViewById(R.id.social_listing_item_created);
				holder.image = (ImageView) convertView.findViewById(R.id.social_listing_item_image);
				holder.media = (ImageView) convertView.findViewById(R.id.social_listing_item_media);
				holder.social_video_media = (ImageView) convertView.findViewById(R.id.social_video_media);
				holder.social_listing_item_like = (TextView) convertView.findViewById(R.id.social_listing_item_like);
				holder.social_listing_item_comments = (TextView) convertView.findViewById(R.id.social_listing_item_comments);

				holder.video_web = convertView.findViewById(R.id.facebook_video_web);
				holder.video_web_name = (TextView) convertView.findViewById(R.id.facebook_video_web_title);
				holder.video_web_caption = (TextView) convertView.findViewById(R.id.facebook_video_web_caption);
				holder.video_web_desc = (TextView) convertView.findViewById(R.id.facebook_video_web_desc);
				holder.video_web_image = (ImageView) convertView.findViewById(R.id.facebook_video_web_thumb);

				holder.link_web = convertView.findViewById(R.id.facebook_media_link);
				holder.link_web_name = (TextView) convertView.findViewById(R.id.facebook_media_link_title);
				holder.link_web_caption = (TextView) convertView.findViewById(R.id.facebook_media_link_caption);
				holder.link_web_desc = (TextView) convertView.findViewById(R.id.facebook_media_link_desc);
				holder.link_web_image = (ImageView) convertView.findViewById(R.id.facebook_media_link_thumb);

				holder.action_like = (ImageView) convertView.findViewById(R.id.facebook_action_like_image);
				holder.action_arrow = (ImageView) convertView.findViewById(R.id.facebook_action_arrow);
				holder.action_share = (ImageView) convertView.findViewById(R.id.facebook_action_share);
				holder.action_comment = (ImageView) convertView.findViewById(R.id.facebook_action_comment);
				holder.facebook_action_layout = convertView.findViewById(R.id.facebook_action_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The action bar is hidden on every bind.
			holder.facebook_action_layout.setVisibility(View.GONE);

			if (t.isLiked()) {
				holder.action_like.setImageDrawable(getResources().getDrawable(R.drawable.facebook_action_unlike));
			} else {
				holder.action_like.setImageDrawable(getResources().getDrawable(R.drawable.facebook_action_like));
			}

			// Listeners and tags are set on each bind, not only at creation, because a recycled
			// row would otherwise pass the previous post to onClickFragment.
			holder.action_arrow.setOnClickListener(instance);
			holder.action_arrow.setTag(t);
			holder.action_comment.setOnClickListener(instance);
			holder.action_comment.setTag(t);
			holder.social_listing_item_comments.setOnClickListener(instance);
			holder.social_listing_item_comments.setTag(t);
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
			holder.video_web.setOnClickListener(instance);
			holder.video_web.setTag(t);
			holder.link_web.setOnClickListener(instance);
			holder.link_web.setTag(t);

			holder.social_listing_item_like.setText(t.getStats().getLikes() + " Likes ");
			holder.social_listing_item_comments.setText(t.getStats().getComments() + " Comments ");
			// Names and descriptions are parsed as HTML; the description is only set when present.
			holder.name.setText(Html.fromHtml(t.getUser().getUser()));
			holder.created.setText(ParseUtil.getDatedifferenceSocial(t.getCreatedAt(), new Date()));
			if (t.getDescription() != null) {
				holder.desc.setText(Html.fromHtml(t.getDescription()));
			}
			dalmeVexApplication.getImageLoader().displayImage(t.getUser().getProfile_thumbnail(), holder.image, options, null);

			// Any subtype other than TEXT needs at least one media item, since the first one is
			// read unconditionally. The three images are cleared first so a recycled row doesn't
			// show an old picture while the new one loads.
			if (t.getSubType() != MediaType.TEXT) {
				holder.link_web_image.setImageDrawable(null);
				holder.media.setImageDrawable(null);
				holder.video_web_image.setImageDrawable(null);
				holder.social_listing_media.setVisibility(View.VISIBLE);
				SocialMedia mediaObj = t.getMedia().get(0);
				switch (t.getSubType()) {

				case LINK:
					// Joining the parsed name with the suffix turns it into plain text.
					holder.name.setText(Html.fromHtml(t.getUser().getUser()) + " shared a link");
					// The link thumbnail is shown only for a non-empty thumb url, otherwise its
					// view is removed from the layout.
					if (Utils.isNotEmpty(mediaObj.getThumb())) {
						holder.link_web_image.setVisibility(View.VISIBLE);
						dalmeVexApplication.getImageLoader().displayImage(mediaObj.getThumb(), holder.link_web_image, options, null);
					} else {
						holder.link_web_image.setVisibility(View.GONE);
					}
					holder.link_web.setVisibility(View.VISIBLE);
					holder.media.setVisibility(View.GONE);
					holder.social_video_media.setVisibility(View.GONE);
					holder.video_web.setVisibility(View.GONE);
					holder.link_web_name.setText(mediaObj.getTitle());
					holder.link_web_caption.setText(mediaObj.getCaption());
					holder.link_web_desc.setText(mediaObj.getDescription());
					break;
				case PICTURE:
					holder.name.setText(Html.fromHtml(t.getUser().getUser()) + " shared a picture");
					holder.media.setVisibility(View.VISIBLE);
					holder.social_video_media.setVisibility(View.GONE);
					holder.video_web.setVisibility(View.GONE);
					holder.link_web.setVisibility(View.GONE);
					dalmeVexApplication.getImageLoader().displayImage(mediaObj.getFullImage(), holder.media, options, null);
					break;
				case VIDEO:
					holder.name.setText(Html.fromHtml(t.getUser().getUser()) + " shared a video");
					switch (mediaObj.getSourceType()) {

					// Native and YouTube videos show the thumbnail in the main media image with
					// the extra video image visible; web videos use the separate card with title,
					// caption and description instead.
					case YOUTUBE:
					case FACEBOOK:
						dalmeVexApplication.getImageLoader().displayImage(mediaObj.getThumb(), holder.media, options, null);
						holder.media.setVisibility(View.VISIBLE);
						holder.social_video_media.setVisibility(View.VISIBLE);
						holder.video_web.setVisibility(View.GONE);
						holder.link_web.setVisibility(View.GONE);
						break;
					case WEB:
						dalmeVexApplication.getImageLoader().displayImage(mediaObj.getThumb(), holder.video_web_image, options, null);
						holder.media.setVisibility(View.GONE);
						holder.social_video_media.setVisibility(View.GONE);
						holder.link_web.setVisibility(View.GONE);
						holder.video_web.setVisibility(View.VISIBLE);
						holder.video_web_name.setText(mediaObj.getTitle());
						holder.video_web_caption.setText(mediaObj.getCaption());
						holder.video_web_desc.setText(mediaObj.getDescription());
						break;
					// An unknown video source keeps the plain name and hides the whole media
					// block.
					default:
						holder.name.setText(Html.fromHtml(t.getUser().getUser()));
						holder.social_listing_media.setVisibility(View.GONE);
						break;
					}
					break;
				default:
					holder.social_listing_media.setVisibility(View.GONE);
					break;
				}
			} else {
				holder.social_listing_media.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Cached child views for one row, stored as the row's tag so findViewById runs only when a
		 * row is first inflated.
		 */
		public class ViewHolder {
			public TextView name;
			public TextView desc;
			public TextView created;
			public ImageView image;
			public ImageView media, social_video_media, link_web_image, video_web_image;
			public ImageView action_like, action_arrow, action_comment, action_share;
			public TextView social_listing_item_like, social_listing_item_comments;
			public View social_listing_media, video_web, link_web, facebook_action_layout;
			public TextView video_web_name, link_web_name, video_web_caption, video_web_desc, link_web_caption, link_web_desc;
		}

	}

	// opens the page in the Facebook app when it is installed, otherwise in the browser
	private void goToFacebook(String postId) {
		// Receives the page id from the follow dialog. getPackageInfo throws when the app is not
		// installed, and that or any other exception falls through to the web url.
		Intent intent;
		try {
			PackageManager pm = getActivity().getPackageManager();
			pm.getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + postId));
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + postId));
		}
		startActivity(intent);
	}

}
