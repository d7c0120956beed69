/*
 * Tests the five social feeds in the side menu and the like and retweet actions that need a
 * sign-in first. feed() opens a feed from the menu and returns the list row of its first post.
 * approveSignIn() confirms the sign-in prompt, waits for the sign-in WebView to load, then hands
 * the page's redirect to the WebViewClient. Each action is checked through its request in the
 * server log and the toast the app shows.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SocialFeedsTest extends AppTest {

    /**
     * Waits for the first post's text, since each feed loads from the server. It then climbs to
     * the view whose parent is the ListView, so callers can reach that row's buttons.
     */
    static View feed(Start start, String name, String firstPost) throws Exception {
        start.toggle();
        click(start, name);
        waitFor(() -> find(start.findViewById(R.id.video_listing_list), firstPost) != null);
        View row = find(start.findViewById(R.id.video_listing_list), firstPost);
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void confirmLogin() {
        // Accepts the latest alert, which is the sign-in prompt, and runs the looper so the
        // sign-in dialog can appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOfLooperIdle();
    }

    /** Confirms the sign-in prompt and lets the network's sign-in page come back with its redirect. */
    static void approveSignIn() throws Exception {
        confirmLogin();
        waitFor(() -> signInPage() != null && shadowOf(signInPage()).getLastLoadedUrl() != null);
        WebView page = signInPage();
        // Calling onPageStarted with the redirect target is the step a WebView would take on
        // following the redirect, and it lets the app's client read the result.
        shadowOf(page).getWebViewClient().onPageStarted(page, signInRedirect(), null);
    }

    @Test
    public void eachFeedListsItsPostsFromTheServer() throws Exception {
        Start start = launch();
        feed(start, "Twitter", "Tweet 1 from the set #FamilyFeud");
        feed(start, "Facebook", "Facebook post 1");
        feed(start, "Instagram", "Photo 1");
        feed(start, "Tumblr", "Tumblr post 1");
        feed(start, "Vine", "Vine 1");
    }

    @Test
    public void aFeedStopsAtItsLastPostAndOpensAgainAtItsFirst() throws Exception {
        Start start = launch();
        feed(start, "Facebook", "Facebook post 1");
        ListView list = (ListView) findType(start.findViewById(R.id.video_listing_list), ListView.class);
        // Records the footer count before paging; the same count must be back once page 2 has been
        // handled.
        int footers = list.getFooterViewsCount();
        list.setSelection(list.getCount() - 2);
        // Scrolling near the end requests page 2, which shows up as pn=2.
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("/social/getContent?") && r.contains("pn=2")));
        waitFor(() -> list.getFooterViewsCount() == footers);
        // Reaching the end of the feed must not switch the fragment to its empty view.
        assertNotEquals(View.VISIBLE, content(start).getView().findViewById(R.id.video_listing_fragment_empty).getVisibility());
        // Opening another feed and coming back must show the first post again.
        feed(start, "Instagram", "Photo 1");
        feed(start, "Facebook", "Facebook post 1");
    }

    @Test
    public void aRetweetReachesTwitterAfterSignIn() throws Exception {
        Start start = launch();
        View retweet = feed(start, "Twitter", "Tweet 1 from the set #FamilyFeud").findViewById(R.id.social_tweet_retweet);
        retweet.performClick();
        confirmLogin();
        waitFor(() -> signInPage() != null && shadowOf(signInPage()).getLastLoadedUrl() != null);
        // A tampered oauth_verifier makes the sign-in fail. That failure must end in the error
        // toast, and the retweet can then be tried again.
        shadowOf(signInPage()).getWebViewClient().onPageStarted(signInPage(), signInRedirect().replace("oauth_verifier=", "oauth_verifier=x"), null);
        waitFor(() -> "Something went wrong, Please try again".equals(ShadowToast.getTextOfLatestToast()));
        retweet.performClick();
        // The second attempt uses the untouched redirect.
        approveSignIn();
        waitFor(() -> requests().toString().contains("POST api.twitter.com/1.1/statuses/retweet/8800.json"));
        // After the retweet, Start's twitterApplication reports a login.
        assertTrue(start.twitterApplication.isLoggedIn());
        waitFor(() -> "Success!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTumblrLikeReachesTumblrAfterSignIn() throws Exception {
        Start start = launch();
        feed(start, "Tumblr", "Tumblr post 1").findViewById(R.id.facebook_action_like).performClick();
        approveSignIn();
        // The like carries the post's id and its reblog key as form fields.
        waitFor(() -> requests().toString().contains("POST api.tumblr.com/v2/user/like [id=5500&reblog_key=rk0]"));
        waitFor(() -> "Liked!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anInstagramLikeReachesInstagramAfterSignIn() throws Exception {
        Start start = launch();
        feed(start, "Instagram", "Photo 1").findViewById(R.id.facebook_action_like_image).performClick();
        // No confirming prompt comes first here: the sign-in page appears straight after the tap.
        waitFor(() -> signInPage() != null && shadowOf(signInPage()).getLastLoadedUrl() != null);
        WebView page = signInPage();
        // This client is driven through shouldOverrideUrlLoading rather than onPageStarted.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signInRedirect());
        waitFor(() -> requests().stream().anyMatch(r -> r.startsWith("POST api.instagram.com/v1/media/6600/likes")));
        waitFor(() -> "Liked!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVineLikeReachesTheVineServiceAfterSignIn() throws Exception {
        Start start = launch();
        feed(start, "Vine", "Vine 1").findViewById(R.id.facebook_action_like_image).performClick();
        // Signs in through a name and password dialog rather than a web page. The like request
        // must carry user key vk-7001 and post id 4400.
        confirmLogin();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) login.findViewById(R.id.vine_user_name)).setText("vine@example.com");
        TextView password = (TextView) login.findViewById(R.id.vine_user_password);
        password.setText("secret1");
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("/vineService/vineLike?userKey=vk-7001") && r.contains("postId=4400")));
        waitFor(() -> "Liked!!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
