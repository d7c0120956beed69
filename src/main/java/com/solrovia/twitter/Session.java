package com.solrovia.twitter;

import android.content.Context;

/**
 * The stored Twitter token, kept apart from the Tumblr one.
 */
public final class Session extends com.solrovia.tumblr.Session {
	public Session(Context context) {
		// A preferences name of its own keeps the Twitter token from overwriting the Tumblr one.
		super(context, "Twitter_Preferences");
	}
}
