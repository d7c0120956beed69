/*
 * Shows a full-screen dialog listing the comments on one RSS content item, and lets the user post
 * a comment, reply to a comment, or delete their own comments and replies. newInstance stores the
 * content as JSON in the fragment arguments. onCreateView decodes it and, when the SDK has app
 * info, builds the views and requests page 1. Every comment request goes through the VideoSDK
 * singleton with this fragment as listener, and results arrive in onResponse or
 * onCommentsResponse. Those callbacks update the shared comments list and notify the adapter. The
 * paging state (pageNumber, loading, complete) is shared by onScroll, the pull-to-refresh listener
 * and onCommentsResponse.
 */
package com.ralvavan.familyfeud.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavan.familyfeud.LoginActivity;
import com.ralvavan.familyfeud.R;
import com.solrovia.common.Constants;
import com.solrovia.model.AppInfo;
import com.solrovia.model.RssContent;
import com.solrovia.model.UserComment;
import com.solrovia.model.UserCommentListResponse;
import com.solrovia.model.UserCommentReply;
import com.solrovia.model.UserCommentResponse;
import com.solrovia.sdk.VideoSDK;
import com.solrovia.util.ParseUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalmevex.common.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends DialogFragment implements VideoSDK.VideoCommentListListener, VideoSDK.VideoCommentListener, View.OnClickListener, AbsListView.OnScrollListener {
	private View mView = null;
	private PullToRefreshListView listView = null;
	private LoginActivity loginActivity = null;
	/**
	 * Set to this in onCreateView before setupViews runs. Listeners and dialogs hand it to the SDK
	 * and use it as the click listener, so it is null until the view is first created.
	 */
	CommentDialog instance = null;
	private EditText commentEditText = null;
	private TextView content_title = null;
	VideoListingAdaptor videoListingAdaptor = null;
	RssContent content;
	View footerView = null;
	/**
	 * Backing data for the adapter. onCommentsResponse replaces the reference on page 1 and
	 * appends on later pages, so the adapter reads this field on each call rather than keeping its
	 * own reference.
	 */
	private List<UserComment> comments = new ArrayList<UserComment>();
	/**
	 * One-based page last requested. onScroll increments it before fetching, and
	 * onCommentsResponse steps it back if that page fails.
	 */
	int pageNumber = 1;
	int rpp = 20;
	/**
	 * True from when onScroll requests a page until onCommentsResponse runs, so repeated scroll
	 * events near the bottom do not request the same page twice.
	 */
	private boolean loading = false;
	private AppInfo appInfo;
	/**
	 * Set once a later page comes back empty and cleared by pull-to-refresh; while true, onScroll
	 * never pages.
	 */
	private boolean complete = false;
	
	/**
	 * The public no-argument constructor lets the framework recreate the fragment; loginActivity
	 * then stays null until onCreateView takes it from the host activity.
	 */
	public CommentDialog(){
		
	}
	public CommentDialog (LoginActivity loginActivity){
		this.loginActivity = loginActivity;
	}


	/**
	 * Because of the Gson round trip, the dialog works on a decoded copy of rssContent, not on the
	 * caller's object.
	 */
	public static CommentDialog newInstance(RssContent rssContent, LoginActivity loginActivity) {
		CommentDialog frag = new CommentDialog(loginActivity);
		Bundle args = new Bundle();
		args.putString(Constants.RSS_INTENT, new Gson().toJson(rssContent));
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.comments_dialog, container, false);
		// Inflated with a null parent, so it has no layout params until setupViews gives it list
		// params.
		footerView = inflater.inflate(R.layout.footer, null, false);
		instance = this;
		// The content arrives as JSON in the arguments so it survives the fragment being
		// recreated; the loginActivity passed to the constructor does not, so after recreation
		// the host activity takes its place.
		if (loginActivity == null && getActivity() instanceof LoginActivity) {
			loginActivity = (LoginActivity) getActivity();
		}
		String message = getArguments().getString(Constants.RSS_INTENT);
		content = new Gson().fromJson(message, RssContent.class);
		
		// Without app info or content, no views are set up and no fetch is made; onStart then
		// dismisses the dialog.
		appInfo = VideoSDK.getInstance(getActivity()).getAppInfo();
		if (appInfo != null && content != null) {
			setupViews();
			initDetails();
		}
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and
		// STATE_HIDDEN keeps the keyboard closed at first.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (appInfo == null || content ==null) {
			dismiss();
		}
	}

	/**
	 * Looks up children of the inflated layout, so it is valid only after onCreateView has
	 * assigned mView.
	 */
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public void setupViews() {
		listView=(PullToRefreshListView)findViewById(R.id.video_listing_list);
		findViewById(R.id.login_close).setOnClickListener(instance);
		content_title = (TextView)findViewById(R.id.content_title);
		listView.setOnScrollListener(this);
		// The footer needs AbsListView params before it can be added to the list as a footer in
		// onScroll.
		footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		commentEditText = (EditText)findViewById(R.id.video_comments_edit);
		videoListingAdaptor = new VideoListingAdaptor ();
		listView.setAdapter(videoListingAdaptor);
		content_title.setText(content.getTitle());
		commentEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
		commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Go action is consumed; other editor actions return false and get
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					VideoSDK videoSdk = VideoSDK.getInstance(getActivity());
					if (videoSdk.isLogin()) {
						VideoSDK.getInstance(getActivity()).createRSSComment(instance, content, commentEditText.getText().toString());
					} else {
						// Posting needs a logged-in user; the login prompt goes through
						// loginActivity.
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
					// Restarts paging at page 1 and clears complete, so onCommentsResponse
					// replaces the list and scrolling can page again.
					pageNumber = 1;
					complete = false;
					VideoSDK.getInstance(getActivity()).getRSSComments(instance, content, pageNumber, rpp);
				}
		});
	}
	private void loginDialog () {
		AlertDialog.Builder alert = new AlertDialog.Builder(instance.getActivity());
		alert.setTitle("Login required to post a comment");
		alert.setMessage("Press login to continue");
		alert.setNegativeButton("Cancel", null);
		alert.setPositiveButton("Login", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				loginActivity.showLoginDialog();
			}
		});
		alert.show();
	}
	public void initDetails () {
		// Fetches only when nothing is loaded, so a view recreated on an instance that already
		// holds comments keeps them instead of refetching.
		if (comments.isEmpty()) {
			pageNumber = 1;
			VideoSDK.getInstance(getActivity()).getRSSComments(this, content, pageNumber, rpp);
		}
	}
	//On response comment
	@Override
	public void onResponse(com.solrovia.api.Error error, UserCommentResponse response) {
		// The keyboard is hidden on every result, whether it is an error or not.
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(commentEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if (error != null) {
			AndroidUtils.handleErros(error, getActivity());
		} else {
			
			// These three codes mark a post that was refused; any other code is treated as success.
			if (response.getResponseCode() == VideoSDK.ALREADY_REPLY_AT_COMMENT) {
				AndroidUtils.showNotificationWarning("You have already replied to this comment", getActivity());
			} else if (response.getResponseCode() == VideoSDK.CAN_NOT_REPLY_AT_OWN_COMMENT) {
				AndroidUtils.showNotificationWarning("You can not reply on own comment", getActivity());
			} else if (response.getResponseCode() == VideoSDK.ALREADY_ADDED) {
				AndroidUtils.showNotificationWarning("Failed! Duplicate comment", getActivity());
			} else {
				AndroidUtils.showNotification("Success!! done", getActivity());
				// Reloads page 1, so onCommentsResponse replaces the list with it.
				pageNumber = 1;
				// The literals 1 and 20 equal the default pageNumber and rpp.
				VideoSDK.getInstance(getActivity()).getRSSComments(instance, content, 1, 20);
			}
		}
	}
	//On completed fetching comments
	@Override
	public void onCommentsResponse(com.solrovia.api.Error error, UserCommentListResponse userCommentListResponse) {
		loading = false;
		if (error != null) {
			AndroidUtils.handleErros(error, getActivity());
			// A later page that failed is asked for again on the next scroll.
			if (pageNumber > 1) {
				// The footer added in onScroll comes off and the page number steps back; for
				// example, a failed page 3 leaves pageNumber at 2, so the next scroll asks for 3
				// again.
				this.listView.removeFooterView(footerView);
				pageNumber--;
			}
		} else {
			// Page 1 covers the initial load, a pull-to-refresh and a reload after posting; its
			// result replaces the list instead of extending it.
			if (pageNumber == 1) {
				comments.clear();
				comments = userCommentListResponse.getComments();
			} else {
				comments.addAll(userCommentListResponse.getComments());
				this.listView.removeFooterView(footerView);
				// An empty later page is the end of the list, which stops onScroll paging.
				if (userCommentListResponse.getComments().isEmpty())
					complete = true;
			}
			videoListingAdaptor.notifyDataSetChanged();
		}
		// Runs on every outcome, so the pull-to-refresh indicator stops even after an error or a
		// scroll-triggered load.
		this.listView.onRefreshComplete();
	}
	/**
	 * Post sends the typed text as a reply to userComment through the SDK, with instance as
	 * listener; the text is sent as typed, even if empty.
	 */
	private void replyDialog(final UserComment userComment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Enter comment reply");
		// Set an EditText view to get user input 
		final EditText input = new EditText(getActivity());
		builder.setView(input);
		builder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = input.getText().toString();
					VideoSDK.getInstance(getActivity()).createCommentReply(instance, userComment, value);
				}
			}
		);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				// Canceled.
				}
			}
		);
		builder.show();
	}
	/**
	 * Only Ok calls deleteComment; Cancel just closes the prompt.
	 */
	private void comfirmDelete(String message, final UserComment comment) {
		AlertDialog.Builder alert = new AlertDialog.Builder(instance.getActivity());
		alert.setTitle("Remove...");
		alert.setMessage(message);
		alert.setNegativeButton("Cancel", null);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					VideoSDK.getInstance(getActivity()).deleteComment(instance, comment);
				}
			});
		alert.show();
	}
	private void comfirmDeleteReply(String message, final UserCommentReply reply) {
		AlertDialog.Builder alert = new AlertDialog.Builder(instance.getActivity());
		alert.setTitle("Remove...");
		alert.setMessage(message);
		alert.setNegativeButton("Cancel", null);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					VideoSDK.getInstance(getActivity()).deleteReply(instance, reply);
				}
			});
			alert.show();
	}
	@Override
	public void onClick(View v) {
		// Comment rows and reply rows carry their model object in the view tag, set in getView and
		// buildReplies, and that tag tells each case which comment or reply to act on.
		// comment_reply_reply is the Delete link of a reply row.
		switch (v.getId()) {
			case R.id.comment_reply:
				replyDialog((UserComment)v.getTag());
				break;
			case R.id.comment_delete:
				comfirmDelete("Please confirm to remove this comment?", (UserComment)v.getTag());
				break;
			case R.id.comment_reply_reply:
				comfirmDeleteReply("Please confirm to remove your reply?", (UserCommentReply)v.getTag());
				break;
			case R.id.login_close:
				dismiss();
				break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			if (loading || totalItemCount == 2  || complete) {
				return;
			}
			if (totalItemCount > (firstVisibleItem + visibleItemCount) ) {
				return;
			}
			// Paging starts only when more than 15 comments are loaded, so a first page shorter
			// than that is treated as the whole list.
			if (comments.size() > 15) {
				pageNumber++;
				loading = true;
				if (pageNumber > 1) {
					// The footer shows while the page loads, and onCommentsResponse removes it on
					// both success and error.
					listView.addFooterView(footerView);
					VideoSDK.getInstance(getActivity()).getRSSComments(this, content, pageNumber, rpp);
				}
			}
		} catch(IndexOutOfBoundsException e) {
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	public class VideoListingAdaptor extends BaseAdapter implements ListAdapter {
		/**
		 * Taken from the activity when setupViews builds the adapter, so the adapter must be
		 * created while the fragment is attached.
		 */
		LayoutInflater inflater = getActivity().getLayoutInflater();
		int progressInterval;
		@Override
		public int getCount() {
			return comments.size();
		}
		@Override
		public Object getItem(int index) {
			// An index out of range yields null instead of an exception.
			Object object = null;
			try {
				object = comments.get(index);
			} catch (Exception e) {
				
			}
			return object;
		}
		@Override
		public long getItemId(int index) {
			// The position serves as the id.
			return index;
		}
		public boolean areAllItemsSelectable() {
			return true;
		}
		public boolean isSelectable(int index) {
			return true;
		}
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			final UserComment comment = (UserComment) getItem(index);
			ViewHolder viewHolder = null;
			// A new row has its child views looked up and colored once, then cached in a
			// ViewHolder tag that recycled rows reuse.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_comment, null);
				viewHolder = new ViewHolder();
				viewHolder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
				AndroidUtils.setTextColor("#000000", viewHolder.userName);
				viewHolder.publistDate = (TextView) convertView.findViewById(R.id.comment_publish_date);
				AndroidUtils.setTextColor("#000000", viewHolder.publistDate);
				viewHolder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
				AndroidUtils.setTextColor("#000000", viewHolder.commentText);
				
				viewHolder.comment_reply = (TextView) convertView.findViewById(R.id.comment_reply);
				AndroidUtils.setTextColor("#000000", viewHolder.comment_reply);
				
				viewHolder.comment_reply_view = (LinearLayout) convertView.findViewById(R.id.video_listing_reply);
				
				viewHolder.comment_delete = (TextView) convertView.findViewById(R.id.comment_delete);
				AndroidUtils.setTextColor("#000000", viewHolder.comment_delete);
				
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Tags and the listener are set on every bind, not only on inflate, because a recycled
			// row may have shown a different comment.
			viewHolder.comment_reply.setTag(comment);
			viewHolder.comment_reply.setOnClickListener(instance);
			
			viewHolder.comment_delete.setTag(comment);
			viewHolder.comment_delete.setOnClickListener(instance);
			
			
			viewHolder.userName.setText(comment.getUserFirstName() + " " + comment.getUserLastName());
			viewHolder.commentText.setText(comment.getMessage());
			viewHolder.publistDate.setText(comment.getFriendlyTime());
			
			// The Delete link shows only on the user's own comment. Both branches set visibility
			// because a recycled row may carry the other state.
			if (comment.isOwner()) {
				viewHolder.comment_delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.comment_delete.setVisibility(View.GONE);
			}
			
			buildReplies(viewHolder.comment_reply_view, comment);
			return convertView;
		}
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}
		/**
		 * Shared by comment rows and reply rows. Reply rows fill only userName, publistDate,
		 * commentText and comment_reply, where comment_reply holds the reply's Delete link.
		 */
		public class ViewHolder {
			
			public TextView comment_reply;
			public LinearLayout comment_reply_view;
			public TextView userName;
			public TextView publistDate;
			public TextView commentText;
			public TextView comment_delete;
		}
		
		/**
		 * Rebuilds the replies under a comment row from scratch; removeAllViews first drops
		 * replies left from a recycled row. Each reply inflates a fresh view with no recycling.
		 */
		private void buildReplies (LinearLayout comment_reply_view, UserComment comment) {
			comment_reply_view.removeAllViews();
			
			for (UserCommentReply reply : comment.getLatestReplies()) {
				View convertView = inflater.inflate(R.layout.list_item_comment_reply, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
				viewHolder.publistDate = (TextView) convertView.findViewById(R.id.comment_publish_date);
				viewHolder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
				
				viewHolder.comment_reply = (TextView) convertView.findViewById(R.id.comment_reply_reply);
				
				viewHolder.userName.setText(reply.getUserFirstName() + " " + reply.getUserLastName());
				viewHolder.commentText.setText(reply.getMessage());
				viewHolder.publistDate.setText(ParseUtil.getDatediffSearchV2(reply.getCreatedTime()));
				
				
				AndroidUtils.setTextColor("#000000", viewHolder.userName);
				AndroidUtils.setTextColor("#000000", viewHolder.commentText);
				AndroidUtils.setTextColor("#000000", viewHolder.comment_reply);
				AndroidUtils.setTextColor("#000000", viewHolder.publistDate);
				
				// Only the reply's owner sees its link, relabelled Delete; onClick routes it to
				// the reply-delete confirmation.
				if (reply.isOwner()) {
					viewHolder.comment_reply.setVisibility(View.VISIBLE);
					viewHolder.comment_reply.setText("Delete");
				} else {
					viewHolder.comment_reply.setVisibility(View.GONE);
				}
				
				viewHolder.comment_reply.setTag(reply);
				viewHolder.comment_reply.setOnClickListener(instance);
				
				comment_reply_view.addView(convertView);
			}
			
		}

	}
}
