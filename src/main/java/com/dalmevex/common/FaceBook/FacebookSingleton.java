/*
 * Wraps Facebook login and Graph access in one lazily created shared instance. login opens a
 * Session asking for email, and its status callback, once the session is open, fetches the user,
 * copies the token and expiry into the older Facebook client, then notifies the listener.
 * postMessageOnWall, getNameLogin and getInfo go through that older client and so depend on this
 * login having completed. like, comment, unlike and share instead build a face4j client from the
 * active session token on each call.
 */
package com.dalmevex.common.FaceBook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solrovia.model.social.Social;
import com.face4j.facebook.FacebookAPI;
import com.face4j.facebook.exception.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.dalmevex.common.AndroidUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSingleton {
	private static FacebookSingleton instance = null;
	private Facebook facebook = null;
	private GraphUser graphUser = null;
	private FacebookListner facebookListner;
	private Context context;
	
	/**
	 * Must be set before a login completes, since the status callback calls the listener without a
	 * null check.
	 */
	public void setFacebookListner(FacebookListner facebookListner) {
		this.facebookListner = facebookListner;
	}
	List<String> permission = Arrays.asList("email");
		
	/**
	 * appId is a string resource id, resolved through the context to the app id text.
	 */
	private FacebookSingleton(int appId,Context context) {
		facebook = new Facebook(context.getString(appId));
		this.context = context;
	}

	
/**
 * The first call's appId and context are kept, and later calls return that same instance and
 * ignore their arguments.
 */
public static FacebookSingleton getInstance(int appId,Context context) {
		if(instance == null)
			instance = new FacebookSingleton(appId,context);
		return instance;
	}
	public void login(Activity activity){
		Session session = Session.getActiveSession();
		// An existing session with a non-empty token is reused as is; otherwise a new session is
		// opened and reported to callback.
		if (session == null || session.getAccessToken().isEmpty()) {
			Session.openActiveSession(activity,true, permission, callback);
		}
	}
	
	public boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}

	public void like(String objectId) throws FacebookException {
		FacebookAPI facebookAPI = new FacebookAPI(Session.getActiveSession().getAccessToken());
		facebookAPI.like(objectId);
	}

	public void comment(String objectId, String comment) throws FacebookException {
		FacebookAPI facebookAPI = new FacebookAPI(Session.getActiveSession().getAccessToken());
		facebookAPI.comment(comment, objectId);
	}
	
	public void unlike(String objectId) throws FacebookException {
		FacebookAPI facebookAPI = new FacebookAPI(Session.getActiveSession().getAccessToken());
		facebookAPI.unlike(objectId);
	}

	public void share(Social social) throws FacebookException {
		FacebookAPI facebookAPI = new FacebookAPI(Session.getActiveSession().getAccessToken());
		// TEXT shares the item's url, while PICTURE and VIDEO share the source URL of the first
		// media item, so their media list must not be empty. Other subtypes share nothing.
		switch (social.getSubType()) {
		case TEXT:
			facebookAPI.shareLink(social.getUrl(), null, null, null, null, null, null);
			break;
		case PICTURE:
			facebookAPI.shareLink(social.getMedia().get(0).getSourceURL(), null, null, null, null, null, null);
			break;
		case VIDEO:
			facebookAPI.shareLink(social.getMedia().get(0).getSourceURL(), null, null, null, null, null, null);
			break;
		default:
			break;
		}
	}

	public void logout() {
		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();
		// Clearing the active session makes isLoggedIn, getAccessToken and hasPublishPermission
		// report no session afterwards.
		Session.setActiveSession(null);
	}

	
	public boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		// Checks only that a session object exists, not whether it is opened.
		return session != null;
	}
	
	/**
	 * Returns the raw reply text, which FaceBookTask parses for an error object. The link is sent
	 * only when newUrl is non-null.
	 */
	public String postMessageOnWall(String msg,String newUrl) throws FileNotFoundException, MalformedURLException, IOException {
		Bundle parameters = new Bundle();
		parameters.putString("message", msg);
		if(newUrl != null) {
		parameters.putString("link", newUrl);
		}
		return facebook.request("me/feed", parameters,"POST");
	}

	public String getNameLogin() throws JSONException, FacebookError, MalformedURLException, IOException {
		// The name comes from local storage when saved. Otherwise it is fetched from me, its name
		// field is read, and it is stored so later calls skip the request.
		String facebookname = AndroidUtils.getFaceBookNameFromLocal(context);
		if(facebookname == null) {
		String facebookResponse = facebook.request("me");
		JSONObject jObect = Util.parseJson(facebookResponse);
		facebookname = jObect.getString("name");
		AndroidUtils.saveFaceBookName(context, facebookname);
		}
		return facebookname;
	}
	
	public String getAccessToken() {
		Session session = Session.getActiveSession();
    	return session != null && !session.getAccessToken().isEmpty() ? session.getAccessToken() : null;
	}
	
	public JSONObject getInfo() throws JSONException, FacebookError, MalformedURLException, IOException {
		String facebookResponse = facebook.request("me");
		JSONObject jObect = Util.parseJson(facebookResponse);
		return jObect;
	}
	
	public Facebook getFacebook() {
		return facebook;
	}


	/**
	 * Runs on every session state change but acts only when the session is open, requesting the
	 * current user asynchronously. A null user leaves graphUser and the listener untouched.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
		public void call(Session session,SessionState state, Exception exception) {
	       if (session.isOpened()) {
	    	   Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							graphUser = user;
							// Copies the session token into the older Facebook client that
							// postMessageOnWall and getInfo use, and the listener's task too.
							setAccessToken();
							facebookListner.onSuccesslogin();
							SessionEvents.onLoginSuccess();
						}
					}
			        }).executeAsync();
	       }
	    }
	};

	public GraphUser getGraphUser() {
		return graphUser;
	}

	public void setGraphUser(GraphUser graphUser) {
		this.graphUser = graphUser;
	}

	private void setAccessToken() {
		// Expiry is passed in milliseconds since the epoch, as Date.getTime gives. An active
		// session with an expiration date is required.
		facebook.setAccessToken(Session.getActiveSession().getAccessToken());
		facebook.setAccessExpires(Session.getActiveSession().getExpirationDate().getTime());
	}
	
	
}
