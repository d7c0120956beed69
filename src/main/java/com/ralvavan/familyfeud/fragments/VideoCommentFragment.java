/*
 * Shows the comment list for the video of the hosting VideoDetail activity, and lets a logged-in
 * user post comments, reply to them and delete their own comments and replies through VideoSDK.
 * onCreateView must run first because it sets mView, baseActivity and instance, which every later
 * method uses. It then builds the views, applies colors and asks for page 1. Each page comes back
 * through onCommentsResponse, which replaces or extends the comments list that the inner adapter
 * renders. Post and reply results arrive in onResponse, which reloads page 1 on success. The
 * scroll, pull-to-refresh and response callbacks all share the pageNumber, loading and complete
 * paging state.
 */
package com.ralvavan.familyfeud.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavan.familyfeud.DalmeVexApplication;
import com.ralvavan.familyfeud.R;
import com.ralvavan.familyfeud.VideoDetail;
import com.solrovia.model.AppInfo;
import com.solrovia.model.UserComment;
import com.solrovia.model.UserCommentListResponse;
import com.solrovia.model.UserCommentReply;
import com.solrovia.model.UserCommentResponse;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.solrovia.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.common.AndroidUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for both VideoSDK listener interfaces, as the click handler for the row
 * buttons and as the scroll listener that drives paging.
 */
public class VideoCommentFragment extends Fragment implements
		VideoSDK.VideoCommentListener, VideoSDK.VideoCommentListListener,
		View.OnClickListener, AbsListView.OnScrollListener {
	private View mView = null;
	private PullToRefreshListView listView = null;
	/**
	 * Set to this in onCreateView so that anonymous listeners and the adapter can pass the
	 * fragment to VideoSDK; it is null before then.
	 */
	VideoCommentFragment instance = null;
	private EditText commentEditText = null;
	VideoListingAdaptor videoListingAdaptor = null;
	/**
	 * Progress footer that is added while a later page loads and removed when that page arrives or
	 * fails.
	 */
	View footerView = null;
	private TextView empty_message = null;

	private DisplayImageOptions options_thumb;
	/**
	 * Backing list for the adapter. A page-1 reply replaces this reference with the response list,
	 * and later pages are appended to it.
	 */
	private List<UserComment> comments = new ArrayList<UserComment>();
	/**
	 * Color string for the initial letter in avatar circles, read in loadColors; it stays null
	 * when the app info has no UI map.
	 */
	private String circleTextColor = null;
	private VideoDetail baseActivity;

	/**
	 * Last requested 1-based page. onCommentsResponse reads it to choose between replacing and
	 * appending, so it must match the request in flight. onScroll raises it, a failed later page
	 * lowers it again, and the refresh paths reset it to 1.
	 */
	int pageNumber = 1;
	int rpp = 20;

	/**
	 * Set when onScroll asks for the next page and cleared on any list reply, so repeated scroll
	 * events don't send duplicate requests.
	 */
	private boolean loading = false;
	/**
	 * Set once a later page comes back empty, which stops further paging; only the two refresh
	 * paths clear it.
	 */
	private boolean complete = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.video_comments_fragment, null);
		footerView = inflater.inflate(R.layout.footer, null, false);

		// The host must be a VideoDetail or this cast throws; its content field identifies the
		// video in every comment request.
		baseActivity = (VideoDetail) getActivity();
		instance = this;

		// Avatar image options: memory and disc caching, a loading placeholder, and rounded
		// corners with radius 100.
		options_thumb = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(false)
				.displayer(new RoundedBitmapDisplayer(100)).build();

		// The order matters: loadColors needs empty_message and initDetails needs the list and
		// adapter, and setupViews creates all of them.
		setupViews();
		loadColors();
		initDetails();

		return mView;
	}

	/**
	 * Applies the server-provided color map to the header, the empty message and the circle
	 * drawable. With no app info or no map, nothing changes and circleTextColor stays null.
	 */
	private void loadColors() {
		AppInfo appInfo = VideoSDK.getInstance(getActivity()).getAppInfo();
		if (appInfo != null && null != appInfo.getAndroidUI()) {
			AndroidUtils.setBackgroud(
					appInfo.getAndroidUI().get("video_detail_tab_selected"),
					findViewById(R.id.info_container));
			AndroidUtils.setTextColor(
					appInfo.getAndroidUI().get("video_detail_tab_text"),
					empty_message);

			AndroidUtils.setDrawableBackground(
					appInfo.getAndroidUI().get("header_background"),
					getResources().getDrawable(R.drawable.circle));
			circleTextColor = appInfo.getAndroidUI().get("header_text");
		}
	}

	/**
	 * Only valid after mView has been inflated in onCreateView.
	 */
	public View findViewById(int id) {
		return this.mView.findViewById(id);
	}

	public void setupViews() {
		this.empty_message = (TextView) findViewById(R.id.empty_message);
		this.listView = (PullToRefreshListView) findViewById(R.id.video_listing_list);
		this.listView.setOnScrollListener(this);

		// Gives the footer list-child layout params that stretch it to the list width, so it can
		// later be added as a ListView footer.
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		commentEditText = (EditText) findViewById(R.id.video_comments_edit);
		videoListingAdaptor = new VideoListingAdaptor();
		listView.setAdapter(videoListingAdaptor);

		// The GO action posts the typed text as a new comment for the video. The reply goes to
		// onResponse because instance is the listener. A logged-out user gets the login dialog
		// instead. Only GO is reported as handled, so other actions keep their default behaviour.
		commentEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
		commentEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_GO) {

							VideoSDK videoSdk = VideoSDK
									.getInstance(baseActivity);
							if (videoSdk.isLogin()) {
								VideoSDK.getInstance(baseActivity)
										.createComment(instance,
												baseActivity.content,
												commentEditText.getText()
														.toString());
							} else {
								loginDialog();
							}

							handled = true;
						}
						return handled;
					}
				});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull resets paging state so the reply is treated as page 1 and replaces the
				// list, and complete is reset so paging can resume.
				pageNumber = 1;
				complete = false;
				loading = false;
				VideoSDK.getInstance(baseActivity).getComments(instance,
						baseActivity.content, pageNumber, rpp);
			}
		});
	}

	/**
	 * The Login button hands off to the activity's own login dialog; Cancel only closes this one.
	 */
	private void loginDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(
				instance.getActivity());
		adb.setTitle("Login required to post a comment");
		adb.setMessage("Press login to continue");
		adb.setNegativeButton("Cancel", null);
		adb.setPositiveButton("Login",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						baseActivity.showLoginDialog();
					}
				});
		adb.show();
	}

	/**
	 * Requests page 1 only when no comments are held yet. When the view is built again for the
	 * same fragment instance, the held list is shown as it is.
	 */
	public void initDetails() {
		if (comments.isEmpty()) {
			pageNumber = 1;
			VideoSDK.getInstance(baseActivity).getComments(this,
					baseActivity.content, pageNumber, rpp);
		}
	}

	/**
	 * Result of posting a comment or a reply. The keyboard is hidden first on every path. The text
	 * box is cleared only when a list reply arrives in onCommentsResponse, so a rejected comment
	 * stays in the box for editing.
	 */
	@Override
	public void onResponse(com.solrovia.api.Error error, UserCommentResponse videoListItem) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				commentEditText.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (null != error) {
			AndroidUtils.handleErros(error, this.baseActivity);
		} else {
			// server response codes for rejected comments and replies
			if (videoListItem.getResponseCode() == VideoSDK.ALREADY_REPLY_AT_COMMENT)
				AndroidUtils
						.showNotificationWarning(
								"You have already replied to this comment",
								this.baseActivity);
			else if (videoListItem.getResponseCode() == VideoSDK.CAN_NOT_REPLY_AT_OWN_COMMENT)
				AndroidUtils.showNotificationWarning(
						"You can not reply on own comment", this.baseActivity);
			else if (videoListItem.getResponseCode() == VideoSDK.ALREADY_ADDED)
				AndroidUtils.showNotificationWarning(
						"Failed! Duplicate comment", this.baseActivity);
			else if (videoListItem.getResponseCode() == VideoSDK.USER_NOT_CONFIRMED)
				AndroidUtils.showNotificationWarning(
						"Can't create comment until confirm your email",
						this.baseActivity);
			else if (videoListItem.getResponseCode() == VideoSDK.USER_BANNED
					|| videoListItem.getResponseCode() == VideoSDK.USER_DISABLED)
				AndroidUtils.showNotificationWarning(
						"Can't create comment, Try to login again",
						this.baseActivity);
			else {
				// Any response code not matched above counts as success. Resetting to page 1 makes
				// the incoming list replace the rows so the new comment shows; loading and
				// complete are left as they are.
				pageNumber = 1;
				VideoSDK.getInstance(baseActivity).getComments(instance,
						baseActivity.content, pageNumber, rpp);
				// Scrolls to the top at once, before the reloaded page has arrived.
				listView.getRefreshableView().setSelection(0);
			}
		}
	}

	/**
	 * Sets the activity's comment count to 0 and empties the list straight away, so the list shows
	 * nothing until the fresh page 1 arrives.
	 */
	public void refresh() {
		baseActivity.updateComments(0L);
		comments.clear();
		pageNumber = 1;
		complete = false;
		videoListingAdaptor.notifyDataSetChanged();
		VideoSDK.getInstance(baseActivity).getComments(VideoCommentFragment.this,
				baseActivity.content, pageNumber, rpp);
	}

	/**
	 * Handles every page reply, whether it came from the initial load, a pull, paging or a reload
	 * after posting.
	 */
	@Override
	public void onCommentsResponse(com.solrovia.api.Error error,
			UserCommentListResponse userCommentListResponse) {
		// Clears the compose box on every reply, errors included.
		commentEditText.setText("");
		loading = false;
		if (null != error) {
			AndroidUtils.handleErros(error, this.baseActivity);
			// A later page that failed is asked for again on the next scroll.
			if (pageNumber > 1) {
				// For a failed later page, the footer is removed and the page number is stepped
				// back. For example, failing page 3 leaves pageNumber at 2, so the next scroll
				// asks for page 3 again.
				listView.getRefreshableView().removeFooterView(footerView);
				pageNumber--;
			}
		} else {

			// Page 1 replaces the whole list, toggles the empty message by row count and passes
			// the server total to the activity.
			if (pageNumber == 1) {
				comments.clear();
				comments = userCommentListResponse.getComments();

				if (comments.size() > 0)
					empty_message.setVisibility(View.GONE);
				else
					empty_message.setVisibility(View.VISIBLE);

				baseActivity.updateComments(userCommentListResponse.getTotal());
			} else {
				comments.addAll(userCommentListResponse.getComments());
				listView.getRefreshableView().removeFooterView(footerView);
				// An empty later page is the end of the list, which stops onScroll paging.
				if (userCommentListResponse.getComments().isEmpty())
					complete = true;
			}

			videoListingAdaptor.notifyDataSetChanged();
		}
		// Called on every path so the pull indicator stops, whether or not a pull started the
		// request.
		listView.onRefreshComplete();
	}

	/**
	 * Collects reply text in a plain EditText and posts it against userComment; the outcome
	 * arrives in onResponse.
	 */
	private void replyDialog(final UserComment userComment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);

		builder.setTitle("Enter comment reply");
		final EditText input = new EditText(baseActivity);
		builder.setView(input);

		builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				VideoSDK.getInstance(baseActivity).createCommentReply(instance,
						userComment, value);
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		builder.show();
	}

	/**
	 * Deletes the comment once the user confirms, with instance passed as the listener.
	 */
	private void comfirmDelete(String message, final UserComment comment) {
		AlertDialog.Builder adb = new AlertDialog.Builder(
				instance.getActivity());
		adb.setTitle("Remove...");
		adb.setMessage(message);
		adb.setNegativeButton("Cancel", null);
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				VideoSDK.getInstance(baseActivity).deleteComment(instance,
						comment);
			}
		});
		adb.show();
	}

	/**
	 * Deletes the user's own reply once the user confirms.
	 */
	private void comfirmDeleteReply(String message, final UserCommentReply reply) {
		AlertDialog.Builder adb = new AlertDialog.Builder(
				instance.getActivity());
		adb.setTitle("Remove...");
		adb.setMessage(message);
		adb.setNegativeButton("Cancel", null);
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				VideoSDK.getInstance(baseActivity).deleteReply(instance, reply);
			}
		});
		adb.show();
	}

	/**
	 * Each button's tag holds the item set by the adapter: a UserComment for reply and delete, and
	 * a UserCommentReply for comment_reply_reply. That id is the Delete button on reply rows. The
	 * login check comes before any dialog opens.
	 */
	@Override
	public void onClick(View v) {
		VideoSDK videoSdk = VideoSDK.getInstance(this.baseActivity);

		if (videoSdk.isLogin()) {
			switch (v.getId()) {
			case R.id.comment_reply:
				replyDialog((UserComment) v.getTag());
				break;
			case R.id.comment_delete:
				comfirmDelete("Please confirm to remove this comment?",
						(UserComment) v.getTag());
				break;
			case R.id.comment_reply_reply:
				comfirmDeleteReply("Please confirm to remove your reply?",
						(UserCommentReply) v.getTag());
				break;
			}
		} else {
			loginDialog();
		}
	}

	/**
	 * Reads the outer comments field on each call, so a list reference swapped in by
	 * onCommentsResponse shows up after notifyDataSetChanged.
	 */
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {
		/**
		 * Captured when the adapter is built in setupViews, which relies on baseActivity already
		 * being set.
		 */
		LayoutInflater inflater = baseActivity.getLayoutInflater();
		int progressInterval;

		@Override
		public int getCount() {
			return comments.size();
		}

		/**
		 * Returns null instead of throwing when pos is out of range.
		 */
		@Override
		public Object getItem(int pos) {
			Object obj = null;
			try {
				obj = comments.get(pos);
			} catch (Exception e) {
			}
			return obj;
		}

		@Override
		public long getItemId(int pos) {
			// Uses the list position as the item id.
			return pos;
		}

		public boolean areAllItemsSelectable() {
			return true;
		}

		public boolean isSelectable(int pos) {
			return true;
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		/**
		 * A view holder caches the row's child views. Colors are applied only when a row is first
		 * inflated, because a recycled row keeps them.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final UserComment comment = (UserComment) getItem(position);
			final ViewHolder viewHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_comment, null);
				viewHolder = new ViewHolder();
				viewHolder.userName = (TextView) view
						.findViewById(R.id.comment_user_name);
				viewHolder.publistDate = (TextView) view
						.findViewById(R.id.comment_publish_date);
				viewHolder.commentText = (TextView) view
						.findViewById(R.id.comment_text);
				viewHolder.comment_reply = (TextView) view
						.findViewById(R.id.comment_reply);
				viewHolder.comment_delete = (TextView) view
						.findViewById(R.id.comment_delete);
				viewHolder.comment_reply_view = (LinearLayout) view
						.findViewById(R.id.video_listing_reply);
				viewHolder.user_thumb = (ImageView) view
						.findViewById(R.id.user_thumb);
				viewHolder.userThumbText = (TextView) view
						.findViewById(R.id.user_thumb_default);

				if (null != baseActivity.appInfo) {
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_user_text"),
							viewHolder.userName);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_date_text"),
							viewHolder.publistDate);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_text"),
							viewHolder.commentText);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_reply_text"),
							viewHolder.comment_reply);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_reply_text"),
							viewHolder.comment_delete);
				}

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Tags and listeners are set on every bind, because a recycled row may now show a
			// different comment.
			viewHolder.comment_reply.setTag(comment);
			viewHolder.comment_reply.setOnClickListener(instance);
			viewHolder.comment_delete.setTag(comment);
			viewHolder.comment_delete.setOnClickListener(instance);

			// Both names give "first last". A first name alone gives the first name plus a
			// trailing space. Without a first name the row shows "Registered User".
			if (Utils.isNotEmpty(comment.getUserFirstName())
					&& Utils.isNotEmpty(comment.getUserLastName()))
				viewHolder.userName.setText(comment.getUserFirstName() + " "
						+ comment.getUserLastName());
			else if (Utils.isNotEmpty(comment.getUserFirstName()))
				viewHolder.userName.setText(comment.getUserFirstName() + " ");
			else
				viewHolder.userName.setText("Registered User");

			viewHolder.commentText.setText(comment.getMessage());
			viewHolder.publistDate.setText(comment.getFriendlyTime());

			// Only the owner's comments show the delete button; for other comments it is GONE and
			// takes no space.
			if (comment.isOwner())
				viewHolder.comment_delete.setVisibility(View.VISIBLE);
			else
				viewHolder.comment_delete.setVisibility(View.GONE);

			buildReplies(viewHolder.comment_reply_view, comment);

			// With a thumbnail URL the image loader fills the avatar. Otherwise a circle shows the
			// upper-cased first letter of the first name, or "R" when there is none.
			if (null != comment.getUserThumb()) {
				viewHolder.user_thumb.setVisibility(View.VISIBLE);
				viewHolder.userThumbText.setVisibility(View.GONE);
				((DalmeVexApplication) baseActivity.getApplication())
						.getImageLoader().displayImage(comment.getUserThumb(),
								viewHolder.user_thumb, options_thumb, null);
			} else {
				viewHolder.user_thumb.setVisibility(View.GONE);
				viewHolder.userThumbText.setVisibility(View.VISIBLE);
				if (baseActivity.appInfo != null)
					AndroidUtils.setDrawableBackground(
						baseActivity.appInfo.getAndroidUI().get(
								"header_background"), getResources()
								.getDrawable(R.drawable.circle));
				if (Utils.isNotEmpty(comment.getUserFirstName())) {
					viewHolder.userThumbText.setText(""
							+ comment.getUserFirstName().toUpperCase()
									.charAt(0));
				} else {
					viewHolder.userThumbText.setText("R");
				}
				AndroidUtils.setTextColor(circleTextColor,
						viewHolder.userThumbText);
			}
			return view;
		}

		public class ViewHolder {
			public TextView userName;
			public TextView publistDate;
			public TextView commentText;
			public TextView comment_reply;
			public TextView comment_delete;
			public TextView userThumbText;
			public LinearLayout comment_reply_view;
			public ImageView user_thumb;
		}

		/**
		 * Removes the old reply rows first, because recycled rows would otherwise build up
		 * replies, and then inflates one row per latest reply. ViewHolder is reused here only as a
		 * holder for fields.
		 */
		private void buildReplies(LinearLayout comment_reply_view,
				UserComment comment) {
			comment_reply_view.removeAllViews();
			for (UserCommentReply reply : comment.getLatestReplies()) {
				View view = inflater
						.inflate(R.layout.list_item_comment_reply, null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.userName = (TextView) view
						.findViewById(R.id.comment_user_name);
				viewHolder.publistDate = (TextView) view
						.findViewById(R.id.comment_publish_date);
				viewHolder.commentText = (TextView) view
						.findViewById(R.id.comment_text);
				// In reply rows this field holds the comment_reply_reply view, which acts as the
				// Delete button.
				viewHolder.comment_reply = (TextView) view
						.findViewById(R.id.comment_reply_reply);
				viewHolder.user_thumb = (ImageView) view
						.findViewById(R.id.user_thumb);
				viewHolder.userThumbText = (TextView) view
						.findViewById(R.id.user_thumb_default);

				if (Utils.isNotEmpty(reply.getUserFirstName())
						&& Utils.isNotEmpty(reply.getUserLastName()))
					viewHolder.userName.setText(reply.getUserFirstName() + " "
							+ reply.getUserLastName());
				else if (Utils.isNotEmpty(reply.getUserFirstName()))
					viewHolder.userName.setText(reply.getUserFirstName() + " ");
				else
					viewHolder.userName.setText("Registered User");

				viewHolder.commentText.setText(reply.getMessage());
				viewHolder.publistDate.setText(ParseUtil
						.getDatediffSearchV2(reply.getCreatedTime()));

				if (null != baseActivity.appInfo) {

					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_user_text"),
							viewHolder.userName);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_text"),
							viewHolder.commentText);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_reply_text"),
							viewHolder.comment_reply);
					AndroidUtils.setTextColor(
							baseActivity
									.appInfo.getAndroidUI()
									.get("video_detail_comment_date_text"),
							viewHolder.publistDate);
				}
				viewHolder.publistDate.setText(AndroidUtils.getFriendlyDate(reply
						.getCreatedTime()));
				// The Delete button shows only on the user's own replies. INVISIBLE keeps its
				// space, so row layouts stay aligned.
				if (reply.isOwner()) {
					viewHolder.comment_reply.setVisibility(View.VISIBLE);
					viewHolder.comment_reply.setText("Delete");
				} else {
					viewHolder.comment_reply.setVisibility(View.INVISIBLE);
				}
				if (null != reply.getUserThumb()) {
					viewHolder.user_thumb.setVisibility(View.VISIBLE);
					viewHolder.userThumbText.setVisibility(View.GONE);
					((DalmeVexApplication) baseActivity.getApplication())
							.getImageLoader().displayImage(reply.getUserThumb(),
									viewHolder.user_thumb, options_thumb, null);
				} else {
					viewHolder.user_thumb.setVisibility(View.GONE);
					viewHolder.userThumbText.setVisibility(View.VISIBLE);
					AndroidUtils.setDrawableBackground(
							baseActivity.appInfo.getAndroidUI().get(
									"header_background"), getResources()
									.getDrawable(R.drawable.circle));
					if (Utils.isNotEmpty(reply.getUserFirstName())) {
						viewHolder.userThumbText.setText(""
								+ reply.getUserFirstName().toUpperCase()
										.charAt(0));
					} else {
						viewHolder.userThumbText.setText("R");
					}
					AndroidUtils.setTextColor(circleTextColor,
							viewHolder.userThumbText);
				}
				// The tag lets onClick pass this reply to the delete confirmation.
				viewHolder.comment_reply.setTag(reply);
				viewHolder.comment_reply.setOnClickListener(instance);
				comment_reply_view.addView(view);
			}
		}

	}

	/**
	 * Requests the next page when every condition holds: no load in flight, paging not complete,
	 * the last visible item has reached the total, more than 15 comments are held, and the total
	 * is not exactly 2. With rpp 20, for example, a full first page scrolled to the bottom raises
	 * pageNumber from 1 to 2 and requests page 2. A first page of 15 or fewer comments never
	 * pages.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		try {
			if (!loading && totalItemCount != 2 && !complete
					&& totalItemCount <= (firstVisibleItem + visibleItemCount)
					&& comments.size() > 15) {
				pageNumber++;
				loading = true;

				if (pageNumber > 1) {
					// The footer is added before the request. onCommentsResponse removes it
					// whether the later page succeeds or fails.
					listView.getRefreshableView().addFooterView(footerView);
					VideoSDK.getInstance(baseActivity).getComments(
							VideoCommentFragment.this, baseActivity.content,
							pageNumber, rpp);
				}
			}
		} catch (IndexOutOfBoundsException e) {

		}
	}

	/**
	 * Required by OnScrollListener; paging needs only onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
