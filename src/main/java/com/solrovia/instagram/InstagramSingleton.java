/*
 * Signs the user in to Instagram with OAuth's code flow, then likes, comments and follows with the
 * token. authorize shows the sign-in page in a WebView dialog and catches the redirect;
 * requestToken trades the code on a background thread, stores token and username in private
 * preferences, and calls the listener on the main thread with the stored action and social.
 * setListener must come before authorize, since both outcomes call the listener. The action
 * methods do network calls directly and block, so they belong off the main thread.
 */
package com.solrovia.instagram;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrovia.model.social.Social;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The user's Instagram account: OAuth sign-in in a web dialog, the token kept in preferences (so
 * every new instance sees the login), and the like, comment and follow calls made with it. A
 * pending action and post travel through the sign-in to the listener.
 */
public class InstagramSingleton {

	/**
	 * Handed back unchanged with onSuccess, so the caller knows what to do once signed in.
	 */
	public enum InstagramAction {
		none, follow, unfollow, likePost, unlikePost, comment
	}

	public interface OAuthAuthenticationListener {
		void onSuccess(InstagramAction action, Social social);

		void onFail(String error);
	}

	private static final String API = "https://api.instagram.com";
	/**
	 * Never fetched; shouldOverrideUrlLoading catches any URL that starts with it.
	 */
	private static final String REDIRECT_URI = "http://dalmevex-android-oauth-client/instagram";
	/**
	 * Every instance reads the same preferences file, so sign-in state is shared between them.
	 */
	private static final String PREFS = "Instagram_Preferences";

	private final Context context;
	private final String clientId;
	private final String clientSecret;
	private final SharedPreferences prefs;
	/**
	 * action and social are read when sign-in ends, so a later setAction or setSocial changes what
	 * onSuccess reports.
	 */
	private InstagramAction action;
	private Social social;
	private OAuthAuthenticationListener listener;

	public InstagramSingleton(Context context, String clientId, String clientSecret, InstagramAction action) {
		this.context = context;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.action = action;
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void setListener(OAuthAuthenticationListener listener) {
		this.listener = listener;
	}

	public void setAction(InstagramAction action) {
		this.action = action;
	}

	public void setSocial(Social social) {
		this.social = social;
	}

	public boolean isLoggedIn() {
		// Only checks that a token is stored; the server is not asked.
		return getAccessToken() != null;
	}

	public String getAccessToken() {
		return prefs.getString("access_token", null);
	}

	public String getUserName() {
		return prefs.getString("username", null);
	}

	public void resetAccessToken() {
		// commit writes synchronously, so isLoggedIn is false as soon as this returns.
		prefs.edit().remove("access_token").remove("username").commit();
	}

	/**
	 * Opens Instagram's sign-in page; its redirect carries the code that is traded for a token.
	 */
	public void authorize() {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(REDIRECT_URI)) {
					// Other pages, the sign-in form included, load in the WebView as usual.
					return false;
				}
				dialog.dismiss();
				// The redirect carries code on success or error when the user declined; with no
				// code, the error parameter, which may be null, goes to onFail.
				String code = Uri.parse(url).getQueryParameter("code");
				if (code == null) {
					listener.onFail(Uri.parse(url).getQueryParameter("error"));
				} else {
					requestToken(code);
				}
				// Returning true keeps the WebView from loading the redirect address itself.
				return true;
			}
		});
		dialog.setContentView(webView);
		webView.loadUrl(API + "/oauth/authorize/?client_id=" + clientId + "&redirect_uri=" + encode(REDIRECT_URI) + "&response_type=code");
		dialog.show();
	}

	private void requestToken(final String code) {
		// Bound to the main looper, so both listener calls run on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					// The same redirect URI as in authorize is sent again along with the code.
					JSONObject answer = call("POST", "/oauth/access_token", "client_id=" + clientId + "&client_secret=" + clientSecret
							+ "&grant_type=authorization_code&redirect_uri=" + encode(REDIRECT_URI) + "&code=" + encode(code));
					// A missing access_token or user.username throws JSONException, which reaches
					// onFail below.
					prefs.edit().putString("access_token", answer.getString("access_token"))
							.putString("username", answer.getJSONObject("user").getString("username")).commit();
					handler.post(new Runnable() {
						public void run() {
							listener.onSuccess(action, social);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							listener.onFail(e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	public void likePost(String mediaId) throws IOException {
		// like sends the token as the form body; unlike uses DELETE with the token in the query
		// and no body, since call writes a body only for a non-empty form.
		call("POST", "/v1/media/" + mediaId + "/likes", token());
	}

	public void unlikePost(String mediaId) throws IOException {
		call("DELETE", "/v1/media/" + mediaId + "/likes?" + token(), "");
	}

	public void comment(String mediaId, String text) throws IOException {
		call("POST", "/v1/media/" + mediaId + "/comments", token() + "&text=" + encode(text));
	}

	public void follow(long userId) throws IOException {
		// follow and unfollow hit the same endpoint and differ only in the action field.
		call("POST", "/v1/users/" + userId + "/relationship", token() + "&action=follow");
	}

	public void unfollow(long userId) throws IOException {
		call("POST", "/v1/users/" + userId + "/relationship", token() + "&action=unfollow");
	}

	private String token() {
		// The token is read from preferences on each call, so a new sign-in takes effect at once.
		return "access_token=" + encode(getAccessToken());
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// On any encoding failure the value is passed on unencoded.
			return value;
		}
	}

	/**
	 * Sends the form and returns the JSON answer; an error status throws.
	 */
	private static JSONObject call(String method, String path, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
		connection.setRequestMethod(method);
		if (form.length() > 0) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// Integer division keeps the hundreds digit: 200 or 201 gives 2 and passes, while 302 or
		// 400 gives 3 or 4 and throws.
		if (connection.getResponseCode() / 100 != 2) {
			throw new IOException("Instagram answered " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads to end of stream in 4 KB chunks, then decodes the whole body as UTF-8.
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		in.close();
		try {
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// A body that is not a JSON object becomes an IOException, so callers handle one
			// exception type.
			throw new IOException(e.getMessage());
		}
	}
}
