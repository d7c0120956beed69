package com.solrovia.tumblr;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/** The Class Session. */
public class Session {

	/** The SHARED. */
	private static final String SHARED = "Tumblr_Preferences";

	/** The Tumblr auth token key. */
	private static final String TUMBLR_AUTH_KEY = "auth_key";

	/** The Tumblr auth secret key. */
	private static final String TUMBLR_AUTH_SECRET_KEY = "auth_secret_key";

	/** The Tumblr user name key. */
	private static final String TUMBLR_USER_NAME = "user_name";

	/** The editor. */
	private final SharedPreferences.Editor editor;

	/** The pref. */
	private final SharedPreferences pref;

	/**
	 * Instantiates a new session.
	 * 
	 * @param context
	 *            the context
	 */
	public Session(Context context) {
		this(context, SHARED);
	}

	/**
	 * A session kept in the given preferences file, so each network keeps its own token.
	 */
	protected Session(Context context, String shared) {
		// One editor is created and reused for every write, and each write method commits through
		// it.
		pref = context.getSharedPreferences(shared, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Store access token.
	 * 
	 * @param accesstoken
	 *            the accesstoken
	 * @param username
	 *            the username
	 */
	public void storeAccessToken(AccessToken accesstoken, String username) {
		// The token and username are written together and committed synchronously, so a read right
		// after this call sees them.
		editor.putString(TUMBLR_AUTH_KEY, accesstoken.getToken());
		editor.putString(TUMBLR_AUTH_SECRET_KEY, accesstoken.getTokenSecret());
		editor.putString(TUMBLR_USER_NAME, username);
		editor.commit();
	}

	/**
	 * Reset the access token.
	 * 
	 */
	public void resetAccessToken() {
		// Writing null removes the keys, so getAccessToken() then returns null and getUsername()
		// returns an empty string.
		editor.putString(TUMBLR_AUTH_KEY, null);
		editor.putString(TUMBLR_AUTH_SECRET_KEY, null);
		editor.putString(TUMBLR_USER_NAME, null);
		editor.commit();
	}

	/**
	 * Gets the username.
	 * 
	 * @return the username
	 */
	public String getUsername() {
		// Returns an empty string, not null, when no username is stored.
		return (pref.getString(TUMBLR_USER_NAME, ""));
	}

	/**
	 * Gets the access token.
	 * 
	 * @return the access token
	 */
	public AccessToken getAccessToken() {
		// Returns null unless both the token and the secret are present, so a half-stored pair
		// counts as signed out.
		String token = pref.getString(TUMBLR_AUTH_KEY, null);
		String tokenSecret = pref.getString(TUMBLR_AUTH_SECRET_KEY, null);
		if (token != null && tokenSecret != null) {
			return new AccessToken(token, tokenSecret);
		} else {
			return null;
		}
	}

}
