package com.solrovia.tumblr;

import android.content.Context;

import com.solrovia.twitter.TwitterAuthListener;
import com.solrovia.twitter.TwitterLoginDialog;

/**
 * Tumblr's sign-in page, shown in the same OAuth web dialog as Twitter's; both wait for the same
 * callback.
 */
public final class TumblrLoginDialog {
	private final TwitterLoginDialog dialog;

	/**
	 * The dialog is built at once, but only appears on show().
	 */
	public TumblrLoginDialog(Context context, String url, final TumblrAuthListener listener) {
		// Passes each TwitterAuthListener callback straight through to the Tumblr listener,
		// unchanged.
		dialog = new TwitterLoginDialog(context, url, new TwitterAuthListener() {
			@Override
			public void onSuccess(String url) {
				listener.onSuccess(url);
			}

			@Override
			public void onError(String message) {
				listener.onError(message);
			}

			@Override
			public void onDialogClose() {
				listener.onDialogClose();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
