/*
 * Runs a three-legged OAuth login against Tumblr and then wraps a JumblrClient for follow, like,
 * unlike and reblog calls, with login state kept in a Session. authorize() starts a background
 * task that fetches a request token and opens TumblrLoginDialog on the authorization URL. The
 * dialog returns the callback URL to processToken, which reads the verifier, exchanges it for an
 * access token on a worker thread, stores it, and reports through the handler to the registered
 * listener. A single shared instance is used, and the Social calls need a client, which exists
 * only once a token is stored. A static helper also converts a twitter4j status into a Social feed
 * item.
 */
package com.solrovia.tumblr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solrovia.model.BooleanResponse;
import com.solrovia.model.social.MediaSourceType;
import com.solrovia.model.social.MediaType;
import com.solrovia.model.social.Social;
import com.solrovia.model.social.SocialFeedType;
import com.solrovia.model.social.SocialMedia;
import com.solrovia.util.Utils;
import com.tumblr.jumblr.JumblrClient;
import com.tumblr.jumblr.types.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import twitter4j.MediaEntity;
import twitter4j.URLEntity;
import twitter4j.auth.AccessToken;

public final class TumblrApplication {
	/**
	 * Sent as the OAuth callback when the request token is fetched; getVerifier swaps its scheme
	 * for http because java.net.URL rejects unknown protocols.
	 */
	public static final String CALLBACK_URL = "twitterapp://dalmevex-android-oauth-client";

	private static final String TWITTER_ACCESS_TOKEN_URL = "https://www.tumblr.com/oauth/access_token";
	private static final String TWITTER_AUTHORZE_URL = "https://www.tumblr.com/oauth/authorize";
	private static final String TWITTER_REQUEST_URL = "https://www.tumblr.com/oauth/request_token";

	/**
	 * Created once by getInstance and reused afterwards.
	 */
	private static TumblrApplication instance;
	private final Session session;
	private final CommonsHttpOAuthConsumer httpOauthConsumer;
	private final OAuthProvider httpOauthprovider;
	/**
	 * Non-null means hasAccessToken() is true; it is loaded from the session at construction or
	 * set by processToken.
	 */
	private AccessToken accessToken;
	/**
	 * Its user name is the blog that reblog posts under.
	 */
	private TumblrKey tumblrKey;  
	private TumblrAuthListener listener;
	private boolean loggedIn;
	private Context context;
	/**
	 * Stays null until a token is restored or obtained, and the Social methods call it without a
	 * check.
	 */
	private JumblrClient client;
	// what == 1 signals an error; arg1 == 1 refers to the request token step, otherwise the access token step
	private Handler handler = new Handler() {
		
		public void handleMessage(Message m) {

			if (m.what == 1) {

				if (m.arg1 == 1)
					listener.onError("Error getting request token");
				else
					listener.onError("Error getting access token");
			} else {

				if (m.arg1 == 1)
					showLoginDialog( (String) m.obj);
				else { 
					// Reads back what processToken just stored in the session, so this branch
					// relies on storeAccessToken having succeeded first.
					tumblrKey = new TumblrKey(session.getAccessToken()
							.getToken(), session.getAccessToken()
							.getTokenSecret(), session.getAccessToken()
							.getUserId(), session.getUsername());
					loggedIn = true;
					if(listener!=null)
						listener.onSuccess("");
				}
			}
		}
	};

	

	

	private TumblrApplication(Context context, String consumerKey,
			String secretKey) {
		   this.context = context;
		   session = new Session(context);
		   httpOauthConsumer = new CommonsHttpOAuthConsumer(consumerKey,
				   secretKey); 
		   String request_url = TWITTER_REQUEST_URL;
		   String access_token_url = TWITTER_ACCESS_TOKEN_URL;
		   String authorize_url = TWITTER_AUTHORZE_URL;
		   httpOauthprovider = new DefaultOAuthProvider(request_url, access_token_url, authorize_url);
		   accessToken = session.getAccessToken();
 
		// A token kept by the session from an earlier login restores the logged-in state and
		// client without running OAuth again.
		if (session.getAccessToken() != null){

			loggedIn = true;
			tumblrKey = new TumblrKey(session.getAccessToken().getToken(), session.getAccessToken()
					.getTokenSecret(), session.getAccessToken()
					.getUserId(), session.getUsername()); 
			client = new JumblrClient(consumerKey, secretKey, session.getAccessToken().getToken(), session.getAccessToken().getTokenSecret());
		}
	}

	public static TumblrApplication getInstance(Context context,
			String consumerKey, String secretKey) {
		// Later calls only replace the context; the keys passed in are ignored once the instance
		// exists.
		if (instance == null)
			instance = new TumblrApplication(context, consumerKey, secretKey);
		else
			instance.context = context;
		return instance;
	}

	public TumblrKey getTwitterKey() {
		return tumblrKey;
	}

	public void setListener(TumblrAuthListener listener) {
		this.listener = listener;
	} 

	public boolean hasAccessToken() {
		return accessToken == null ? false : true;
	}

	public void resetAccessToken() {
		// Clears the stored session token as well as the in-memory state.
		if (accessToken != null) {
			session.resetAccessToken();
			accessToken = null;
			loggedIn = false;
			tumblrKey = null;
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
	
 
	public String getUsername() {
		return session.getUsername();
	} 
	
	
	public void follow(String blogName){
		client.follow(blogName);
	}
	
	public void reblog(String blo, Long postId, String reblogKey, String comment){
		// A non-empty comment goes in the "comment" parameter; otherwise the plain reblog overload
		// is used.
		if(Utils.isNotEmpty(comment)){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("comment", comment);
		     client.postReblog(tumblrKey.getUserName(), postId, reblogKey, params);
		}else{
		client.postReblog(tumblrKey.getUserName(), postId, reblogKey);
		}
	} 
	
	public void like(Long postId, String blogKey)    {
		client.like(postId,blogKey);
	}

	public void unlike(Long postId, String blogKey){
		client.unlike(postId,blogKey); 
	} 
	
	public void unfollow(String blogName){
		client.unfollow(blogName); 
	}
	

 


	
	public void authorize() {
		// Only the first step runs here; the flow continues through onPostExecute, the dialog and
		// processToken.
		Utils.execute( new TumblrApplication.TwitterLoginTask());
	} 

	public void processToken(String callbackUrl) {
		
		final String verifier = getVerifier(callbackUrl);
		
		 Thread thread = new Thread () { 
			@Override
			public void run() { 
				 // Stays 1 (error) unless every step through storing the token succeeds; the
				 // message's arg1 of 2 sends the handler to its access-token branch.
				 int what = 1;
					try {
						// Uses the consumer that already holds the request token from
						// TwitterLoginTask, so that task must have finished on this instance
						// first.
						httpOauthprovider.retrieveAccessToken(httpOauthConsumer,
								verifier); 
						accessToken = new AccessToken(httpOauthConsumer.getToken(), 
								httpOauthConsumer.getTokenSecret());  
						client = new JumblrClient(httpOauthConsumer.getConsumerKey(), httpOauthConsumer.getConsumerSecret(), httpOauthConsumer.getToken(), httpOauthConsumer.getTokenSecret());
						
						// The user lookup supplies the name stored beside the token.
						User user = client.user();
						
						session.storeAccessToken(accessToken, user.getName());
						what = 0;
					} catch (Exception e) { 
						
						e.getMessage();
						e.printStackTrace();
					}

					// The handler was built without an explicit Looper, so handleMessage runs on
					// the looper of the thread that created the instance, not on this worker.
					handler.sendMessage(handler.obtainMessage(what, 2, 0));
				
			}
			
		 };
		 thread.start();
		
	}

	private String getVerifier(String callbackUrl) {
		String verifier = "";

		try {
			callbackUrl = callbackUrl.replace("twitterapp", "http");

			URL url = new URL(callbackUrl);
			String query = url.getQuery();

			String array[] = query.split("&");

			for (String parameter : array) {
				String v[] = parameter.split("=");

				if (URLDecoder.decode(v[0]).equals(
						"oauth_verifier")) {
					verifier = URLDecoder.decode(v[1]);
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return verifier;
	}

	private void showLoginDialog(String url) {
		// Adapts the dialog's callbacks: its success value is the callback URL, which is passed to
		// processToken, and its errors and close event go to the outer listener.
		final TumblrAuthListener listener = new TumblrAuthListener() { 
			public void onSuccess(String s) {
				processToken(s);
			}

			public void onError(String value) {
				TumblrApplication.this.listener
						.onError("Failed opening authorization page");
			}

			@Override
			public void onDialogClose() {
				TumblrApplication.this.listener.onDialogClose();
				
			}
		};
		

		new TumblrLoginDialog(context, url, listener).show();
	}
	

	/**
	 * For a retweet, the user fields come from the original author rather than the retweeter.
	 */
	public static Social buildFromTwitter(twitter4j.Status tweet){
		Social item = new Social();
		item.setId(""+tweet.getId());
		item.setTitle(""+tweet.getText());
		item.setType(SocialFeedType.TWITTER);
		item.setDescription(tweet.getText());
		item.setCreatedAt(tweet.getCreatedAt());
		
		if (tweet.getRetweetedStatus() != null){
			item.setReTweet(true);
			item.getUser().setProfile_thumbnail(tweet.getRetweetedStatus().getUser().getProfileImageURL());
			item.getUser().setUser(tweet.getRetweetedStatus().getUser().getName());
			item.getUser().setUser_screen_name(tweet.getRetweetedStatus().getUser().getScreenName());
			item.getUser().setUser_id(""+tweet.getRetweetedStatus().getUser().getId());
		}else
		{
			item.getUser().setProfile_thumbnail(tweet.getUser().getProfileImageURL());
			item.getUser().setUser(tweet.getUser().getName());
			item.getUser().setUser_screen_name(tweet.getUser().getScreenName());
			item.getUser().setUser_id(""+tweet.getUser().getId());
		}
		
		// Only the first media entity is kept, as a picture whose thumbnail is its URL with
		// ":thumb" appended.
		if (tweet.getMediaEntities().length > 0)
		{
			MediaEntity e = tweet.getMediaEntities()[0];
			SocialMedia med = new SocialMedia();
			med.setMediaType(MediaType.PICTURE);
			med.setThumb(e.getMediaURL()+":thumb");
			med.setFullImage(e.getMediaURL());
			med.setId(""+e.getId());
			med.setSourceURL(e.getURL());
			med.setSourceType(MediaSourceType.TWITTER);
			item.getMedia().add(med);
			item.setSubType(MediaType.PICTURE);
		}
		else
			if (tweet.getURLEntities().length > 0)
			{
				for (URLEntity url:tweet.getURLEntities())
				{
					if (url.getExpandedURL().contains("vine.co"))
					{
						SocialMedia med = new SocialMedia();
						med.setMediaType(MediaType.VIDEO);
						med.setSourceType(MediaSourceType.VINE);
						item.setSubType(MediaType.VIDEO);
						item.getMedia().add(med);
						break;
					}
					else if (url.getExpandedURL().contains("youtube.com"))
					{
						
						// The pattern takes the value after "?v=" or "&v=" only when another "&"
						// follows it, so "watch?v=abc&t=1" gives "abc" but "watch?v=abc" matches
						// nothing.
						String embed = Utils.scrapSingle(url.getExpandedURL(), "\\?v=(.*?)\\&|\\&v=(.*?)\\&");
						
						if (embed != null)
						{
							SocialMedia med = new SocialMedia();
							med.setMediaType(MediaType.VIDEO);
							med.setSourceURL(url.getExpandedURL());
							med.setSourceType(MediaSourceType.YOUTUBE);
							med.setThumb("http://img.youtube.com/vi/"+embed+"/hqdefault.jpg");
							med.setEmbed(embed);
							item.setSubType(MediaType.VIDEO);
							item.getMedia().add(med);
							break;
						}  
						else
						{
						item.setSubType(MediaType.TEXT);
						break;
						}
					}
					else  
						item.setSubType(MediaType.TEXT);
				}
			}
			else
			{
				item.setSubType(MediaType.TEXT);
			}
		item.getStats().setReTweets(tweet.getRetweetCount());
		item.setDescription(tweet.getText());
		return item;	
	}


	/**
	 * First OAuth step: on success the response result holds the authorization URL returned by the
	 * provider.
	 */
	public class TwitterLoginTask extends AsyncTask<Object, Void, BooleanResponse> {
		
		protected BooleanResponse doInBackground(Object... params) {
			BooleanResponse resp = new BooleanResponse();
			try {
				String tokenPath = httpOauthprovider.retrieveRequestToken(
						httpOauthConsumer, CALLBACK_URL);
				resp.setResult(tokenPath);
				resp.ok();

			} catch (Exception e) {
				resp.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.NETWORK_FAIL));
			}
			return resp;
		}

		protected void onPostExecute(BooleanResponse result) {
			if (result.getStatus())
				showLoginDialog(result.getResult().toString());
			else
				listener.onError("Login Failed");
		}
	}
}
