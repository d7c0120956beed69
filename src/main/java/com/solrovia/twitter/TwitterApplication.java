/*
 * Wraps one twitter4j client for the app. It runs the three-legged OAuth login, keeps the
 * resulting access token in a Session, and exposes posting, following, favoriting, retweeting and
 * reply searches. Login starts with authorize, whose background task fetches a request token and
 * opens TwitterLoginDialog on the authorization URL. The dialog passes the callback URL to
 * processToken, which trades the verifier for an access token on a worker thread and reports back
 * through the Handler. The signpost consumer holds the request token between those steps, so the
 * same instance must handle both. buildFromTwitter turns a Status into the app's Social model with
 * at most one media item.
 */
package com.solrovia.twitter;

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

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import twitter4j.MediaEntity;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.URLEntity;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Process-wide singleton obtained through getInstance.
 */
public final class TwitterApplication {

    private static TwitterApplication instance = null;
    /**
     * Sent as the OAuth callback when the request token is fetched. TwitterLoginDialog watches for
     * page loads whose URL contains it to detect the end of authorization, and getVerifier
     * rewrites its scheme so java.net.URL can parse it.
     */
    public static final String CALLBACK_URL = "twitterapp://dalmevex-android-oauth-client";

    /**
     * Carries the request token from retrieveRequestToken into retrieveAccessToken, after which
     * its token and secret are the access credentials.
     */
    private final CommonsHttpOAuthConsumer httpOauthConsumer;
    private final OAuthProvider httpOauthprovider;
    private final Twitter twitter;
    /**
     * Null while logged out; otherwise the same token kept in session and installed on twitter by
     * configureToken.
     */
    private AccessToken accessToken;
    private final Session session;

    private Handler handler;
    private TwitterAuthListener listener;
    /**
     * Set from a stored token or by the handler after a successful exchange, and cleared only by
     * resetAccessToken.
     */
    private boolean loggedIn;
    private Context context;
    private TwitterKey twitterKey;


    private static final String TWITTER_REQUEST_URL = "https://api.twitter.com/oauth/request_token";
    private static final String TWITTER_ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
    private static final String TWITTER_AUTHORZE_URL = "https://api.twitter.com/oauth/authorize";

    private TwitterApplication(Context context, String consumerKey, String secretKey) {
        this.context = context;
        // The no-argument Handler binds to the constructing thread's looper, so handleMessage runs
        // there even though processToken posts from a worker thread. what 1 means failure and 0
        // success. On success, arg1 of 1 opens the login dialog with the URL in obj, and any other
        // value completes the login.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // processToken sends arg1=2, so its failure gets the access-token text.
                    if (msg.arg1 == 1){
                        if (listener!=null)
                        listener.onError("Error getting request token");
                    } else if (listener != null)
                        listener.onError("Error getting access token");

                } else {
                    if (msg.arg1 == 1) showLoginDialog((String) msg.obj);
                    else {
                        // Reads the token back from the session rather than from accessToken, so
                        // it relies on processToken storing the token before it sends the message.
                        twitterKey = new TwitterKey(session.getAccessToken().getToken(), session.getAccessToken().getTokenSecret(),
                                                    session.getAccessToken().getUserId(),session.getUsername());
                        loggedIn = true;
                        if(listener!=null)
                            listener.onSuccess("");
                    }
                }
            }
        };

        // Both the twitter4j client and the signpost consumer get the same consumer key and
        // secret: signpost performs the OAuth handshake, twitter4j makes the API calls.
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(consumerKey, secretKey);
        session = new Session(context);
        httpOauthConsumer = new CommonsHttpOAuthConsumer(consumerKey, secretKey);
        String request_url = TWITTER_REQUEST_URL;
        String access_token_url = TWITTER_ACCESS_TOKEN_URL;
        String authorize_url = TWITTER_AUTHORZE_URL;
        httpOauthprovider = new DefaultOAuthProvider(request_url, access_token_url, authorize_url);
        // A token saved by an earlier run restores the logged-in state without a new login.
        accessToken = session.getAccessToken();
        configureToken();
        if (session.getAccessToken() != null) {
            loggedIn = true;
            twitterKey = new TwitterKey(session.getAccessToken().getToken(), session.getAccessToken().getTokenSecret(),
                    session.getAccessToken().getUserId(), session.getUsername());
        }

    }

    /**
     * On later calls only the context is replaced, so a dialog opened afterwards uses the latest
     * context; the keys passed then are ignored.
     */
    public static TwitterApplication getInstance(Context context, String consumerKey, String secretKey) {
        if (instance == null)
            instance = new TwitterApplication(context, consumerKey, secretKey);
        else instance.context = context;

        return instance;
    }

    public TwitterKey getTwitterKey() {
        return twitterKey;
    }

    public void setListener(TwitterAuthListener listener) {
        this.listener = listener;
    }

    /**
     * A null token is skipped here, so removing the token from the client is left to
     * resetAccessToken.
     */
    private void configureToken() {
        if (accessToken != null) {
            twitter.setOAuthAccessToken(accessToken);
        }
    }

    /**
     * Tracks accessToken, not loggedIn: after a successful exchange the worker thread sets the
     * token before the handler sets loggedIn.
     */
    public boolean hasAccessToken() {
        return (accessToken == null) ? false : true;
    }

    /**
     * Does nothing when no token is held; otherwise it wipes the stored copy and the in-memory
     * token, key and logged-in flag.
     */
    public void resetAccessToken() {
        if (accessToken != null) {
            session.resetAccessToken();
            twitter.setOAuthAccessToken(null);
            accessToken = null;
            loggedIn = false;
            twitterKey = null;
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getUsername() {
        return session.getUsername();
    }

    /**
     * Rethrows the TwitterException unchanged; only the declared type is widened to Exception.
     */
    public void updateStatus(String status) throws Exception {
        try {
            twitter.updateStatus(status);
        } catch (TwitterException e) {
            throw e;
        }
    }

    public void follow(String screenName) throws TwitterException {
        twitter.createFriendship(screenName);
    }

    public void unfollow(String screenName) throws TwitterException {
        twitter.destroyFriendship(screenName);
    }

    public void sendTweet(String messageToPost) throws TwitterException {
        twitter.updateStatus(messageToPost);
    }

    public void retweet(long id) throws TwitterException {
        twitter.retweetStatus(id);
    }

    /**
     * isLiked is the current state, so true removes the favorite and false adds it.
     */
    public void favorite(long id, boolean isLiked) throws TwitterException {
        if (isLiked) {
            twitter.destroyFavorite(id);
        } else twitter.createFavorite(id);
    }

    public void sendTweet(String messageToPost, Long inreply, String handle) throws TwitterException {
        StatusUpdate stat = new StatusUpdate("@" + handle + " " + messageToPost);
        stat.setInReplyToStatusId(inreply);
        twitter.updateStatus(stat);
    }

    /**
     * Returns at once; the outcome reaches the listener later, from the task or the handler.
     */
    public void authorize() {
        Utils.execute(new TwitterLoginTask());
    }

    /**
     * Takes the callback URL the dialog intercepted. The exchange runs on a new thread because
     * signpost does blocking network I/O, and what stays 1 unless retrieveAccessToken succeeds. A
     * failed verifyCredentials still counts as success and stores the token with an empty
     * username.
     */
    public void processToken(String callbackUrl) {
        final String verifier = getVerifier(callbackUrl);
        new Thread() {
            @Override
            public void run() {
                int what = 1;
                try {
                    httpOauthprovider.retrieveAccessToken(httpOauthConsumer, verifier);
                    // twitter4j needs these credentials installed before verifyCredentials can
                    // run.
                    accessToken = new AccessToken(httpOauthConsumer.getToken(), httpOauthConsumer.getTokenSecret());
                    configureToken();
                    what = 0;

                    try {
                        User user = twitter.verifyCredentials();
                        session.storeAccessToken(accessToken, user.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        session.storeAccessToken(accessToken, "");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent only after the session has been written, so the handler can read the token
                // back from it.
                handler.sendMessage(handler.obtainMessage(what, 2, 0));
            }
        }.start();
    }

    /**
     * Swaps the custom scheme for http so java.net.URL accepts it, then scans the query pairs for
     * oauth_verifier. For example, "?oauth_token=a&oauth_verifier=b%3D" yields "b=". An empty
     * string is returned if the parameter is absent or the URL is malformed.
     */
    private String getVerifier(String callbackUrl) {
        String verifier = "";
        try {

            callbackUrl = callbackUrl.replace("twitterapp", "http");
            URL url = new URL(callbackUrl);
            String[] array = url.getQuery().split("&");

            for (String pair : array) {
                String[] keyValue = pair.split("=");
                if (URLDecoder.decode(keyValue[0]).equals("oauth_verifier")) {
                    verifier = URLDecoder.decode(keyValue[1]);
                    break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return verifier;
    }

    /**
     * Searches the 100 most recent tweets addressed to the handle and posted after id, then keeps
     * only direct replies to id. Only that single page of results is examined.
     */
    public List<Social> getReplies(Long id, String handle) throws TwitterException {
        List<Social> replied = new ArrayList<Social>();

        Query query = new Query();
        query.setCount(100);
        query.setQuery("to:" + handle);
        query.setResultType("recent");
        query.sinceId(id);

        QueryResult result = twitter.search(query);
        List<Status> statuses = result.getTweets();

        for (Status status : statuses) {
            if (status.getInReplyToStatusId() == id)
                replied.add(buildFromTwitter(status));
        }

        return replied;
    }

    private void showLoginDialog(String url) {
        // Wraps the outer listener: a success URL from the dialog goes to processToken instead of
        // to the caller, so the caller learns of success only when the handler finishes the
        // exchange.
        final TwitterAuthListener listener = new TwitterAuthListener() {

            @Override
            public void onSuccess(String url) {
                processToken(url);
            }

            @Override
            public void onError(String message) {
                TwitterApplication.this.listener.onError("Failed opening authorization page");
            }

            @Override
            public void onDialogClose() {
                if (TwitterApplication.this.listener != null)
                    TwitterApplication.this.listener.onDialogClose();
            }
        };

        new TwitterLoginDialog(context, url, listener).show();
    }

    /**
     * For a retweet, the profile image, name, screen name and user id come from the original
     * author, while the id, text and retweet count come from the wrapping status.
     */
    public static Social buildFromTwitter(Status twitter) {
        Social social = new Social();
        social.setId("" + twitter.getId());
        social.setTitle("" + twitter.getText());
        social.setType(SocialFeedType.TWITTER);
        social.setDescription(twitter.getText());
        social.setCreatedAt(twitter.getCreatedAt());
        if(twitter.getRetweetedStatus() != null){
            social.setReTweet(true);
        social.getUser().setProfile_thumbnail(twitter.getRetweetedStatus().getUser().getProfileImageURL());
        social.getUser().setUser(twitter.getRetweetedStatus().getUser().getName());
        social.getUser().setUser_screen_name(twitter.getRetweetedStatus().getUser().getScreenName());
        social.getUser().setUser_id(""+twitter.getRetweetedStatus().getUser().getId());
        } else {
            social.getUser().setProfile_thumbnail(twitter.getUser().getProfileImageURL());
            social.getUser().setUser(twitter.getUser().getName());
            social.getUser().setUser_screen_name(twitter.getUser().getScreenName());
            social.getUser().setUser_id(""+twitter.getUser().getId());
        }

        // Only the first media entity is used, tagged as a picture, with ":thumb" appended to its
        // URL for the thumbnail.
        if (twitter.getMediaEntities().length > 0) {

            MediaEntity entity = twitter.getMediaEntities()[0];
            SocialMedia media = new SocialMedia();
            media.setMediaType(MediaType.PICTURE);
            media.setThumb(entity.getMediaURL()+":thumb");
            media.setFullImage(entity.getMediaURL());
            media.setId(""+entity.getId());
            media.setSourceURL(entity.getURL());
            media.setSourceType(MediaSourceType.TWITTER);
            social.getMedia().add(media);
            social.setSubType(MediaType.PICTURE);

        } else if (twitter.getURLEntities().length>0) {
            // Entities are scanned in order. The first Vine link, or a YouTube link with a found
            // id, adds a video and stops; a YouTube link without an id stops with TEXT. Any other
            // link sets TEXT and the loop continues, so the subtype is always set.
            for(URLEntity entity : twitter.getURLEntities()){
                if(entity.getExpandedURL().contains("vine.co")){
                    SocialMedia media = new SocialMedia();
                    media.setMediaType(MediaType.VIDEO);
                    media.setSourceType(MediaSourceType.VINE);
                    social.setSubType(MediaType.VIDEO);
                    social.getMedia().add(media);
                    break;
                } else if(entity.getExpandedURL().contains("youtube.com")){
                    // The regex needs an "&" after the v value: "watch?v=abc&t=5" matches, but a
                    // URL ending in "?v=abc" does not.
                    String embed = Utils.scrapSingle(entity.getExpandedURL(),"\\?v=(.*?)\\&|\\&v=(.*?)\\&");
                    if(embed != null){
                        SocialMedia media = new SocialMedia();
                        media.setMediaType(MediaType.VIDEO);
                        media.setSourceURL(entity.getExpandedURL());
                        media.setSourceType(MediaSourceType.YOUTUBE);
                        media.setThumb("http://img.youtube.com/vi/"+embed+"/hqdefault.jpg");
                        media.setEmbed(embed);
                        social.setSubType(MediaType.VIDEO);
                        social.getMedia().add(media);
                        break;
                    } else {
                        social.setSubType(MediaType.TEXT);
                        break;
                    }
                } else {
                    social.setSubType(MediaType.TEXT);
                }
            }
        } else {
            social.setSubType(MediaType.TEXT);
        }
        social.getStats().setReTweets(twitter.getRetweetCount());
        social.setDescription(twitter.getText());
        return social;
    }

    /**
     * Fetches the request token off the main thread; the authorization URL that signpost returns
     * travels in the response result to the dialog, which opens on the main thread.
     */
    public class TwitterLoginTask extends AsyncTask<Object, Void, BooleanResponse> {

        @Override
        protected BooleanResponse doInBackground(Object... params) {
            BooleanResponse booleanResponse = new BooleanResponse();
            try {
                booleanResponse.setResult(httpOauthprovider.retrieveRequestToken(httpOauthConsumer, CALLBACK_URL));

                booleanResponse.ok();
            } catch (Exception e) {
                // Any exception, whether from the network or from signpost, is reported as
                // NETWORK_FAIL, and ok() is skipped.
                booleanResponse.setError(new com.solrovia.api.Error(com.solrovia.api.Error.ErrorType.NETWORK_FAIL));
            }

            return booleanResponse;
        }

        @Override
        protected void onPostExecute(BooleanResponse result) {
            if (result.getStatus()) {
                showLoginDialog(result.getResult().toString());
            } else {
                listener.onError("Login Failed");
            }
        }


    }
}
