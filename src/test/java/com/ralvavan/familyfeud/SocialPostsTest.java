/*
 * Opens single social posts from the feeds in their detail screens: comments or notes, a tweet
 * after sign-in, a picture viewer and two kinds of video player. opened() takes the next activity
 * that Start launched, checks its class and builds it with that intent. shows() waits for a text
 * to appear, and row() scrolls a feed to a position and returns the list child that holds a text.
 * The feed and approveSignIn helpers come from SocialFeedsTest.
 */
package com.ralvavan.familyfeud;

import static com.ralvavan.familyfeud.SocialFeedsTest.approveSignIn;
import static com.ralvavan.familyfeud.SocialFeedsTest.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.solrovia.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class SocialPostsTest extends AppTest {

    private static <T extends Activity> T opened(Start start, Class<T> type) {
        // Consumes the queued intent, so each call needs a fresh start.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void shows(Activity activity, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** The row of the feed on screen that shows the text, scrolled to. */
    private static View row(Start start, int position, String text) throws Exception {
        ListView list = (ListView) findType(start.findViewById(R.id.video_listing_list), ListView.class);
        // Selecting the position makes the list lay out that row, since a ListView only holds
        // children for rows in view.
        list.setSelection(position);
        waitFor(() -> find(list, text) != null);
        View row = find(list, text);
        // Climbs to the list's direct child, which is the whole row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void facebookInstagramAndTumblrPostsOpenWithTheirCommentsOrNotes() throws Exception {
        // InstagramDetail given an empty JSON object finishes at once.
        assertTrue(Robolectric.buildActivity(InstagramDetail.class, new Intent().putExtra(Constants.VIDEO_INTENT, "{}")).setup().get().isFinishing());
        Start start = launch();
        feed(start, "Facebook", "Facebook post 1").findViewById(R.id.social_listing_item_comments).performClick();
        shows(opened(start, FacebookDetail.class), "Love this show");
        // In an Instagram row, the more-comments image opens the photo's detail screen.
        feed(start, "Instagram", "Photo 1").findViewById(R.id.social_listing_item_like_comments_more_image).performClick();
        InstagramDetail photo = opened(start, InstagramDetail.class);
        shows(photo, "Great shot");
        View like = photo.findViewById(R.id.facebook_action_like_image);
        like.performClick();
        waitFor(() -> signInPage() != null && shadowOf(signInPage()).getLastLoadedUrl() != null);
        // Replacing code= with error= makes the sign-in fail, and the like button must stay
        // enabled for another try.
        shadowOf(signInPage()).getWebViewClient().shouldOverrideUrlLoading(signInPage(), signInRedirect().replace("code=", "error="));
        assertTrue(like.isEnabled());
        // A text-only post with empty stats and media is built directly; the test taps its comment
        // button.
        Robolectric.buildActivity(InstagramDetail.class, new Intent().putExtra(Constants.VIDEO_INTENT, "{\"id\":\"6601\",\"type\":\"INSTAGRAM\",\"subType\":\"TEXT\","
                + "\"user\":{\"user\":\"Family Feud\"},\"stats\":{},\"media\":[]}")).setup().get().findViewById(R.id.facebook_action_comment).performClick();
        // Tapping this row's like view is expected to start TumblrDetail, whose notes include the
        // reblog line.
        feed(start, "Tumblr", "Tumblr post 1").findViewById(R.id.social_listing_item_like).performClick();
        shows(opened(start, TumblrDetail.class), "feudfan reblogged this");
    }

    @Test
    public void aTweetOpensAfterTwitterSignIn() throws Exception {
        Start start = launch();
        // Tapping a tweet's text leads to sign-in first, so the detail screen starts only after
        // approval.
        feed(start, "Twitter", "Tweet 1 from the set #FamilyFeud").findViewById(R.id.social_listing_item_desc).performClick();
        approveSignIn();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        TwitterDetail tweet = opened(start, TwitterDetail.class);
        shows(tweet, "@familyfeud Best episode ever");
        // The send button brings up the reply dialog, and its positive button posts the reply.
        tweet.findViewById(R.id.tweet_send).performClick();
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reply.findViewById(R.id.comment_input)).setText("Agreed");
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // The tweet is still shown after the reply.
        shows(tweet, "@familyfeud Best episode ever");
    }

    @Test
    public void aPostsPictureAndVideosOpenInTheirViewers() throws Exception {
        Start start = launch();
        feed(start, "Facebook", "Facebook post 1").findViewById(R.id.social_listing_item_media).performClick();
        ImageDetail image = opened(start, ImageDetail.class);
        // The progress bar is expected to hide whether the image loads or not. The second
        // ImageDetail points at an image named none.png and must hide it too.
        waitFor(() -> image.findViewById(R.id.progress_bar_image).getVisibility() == View.GONE);
        assertNotNull(((ImageView) image.findViewById(R.id.iv_photo)).getDrawable());
        ImageDetail missing = Robolectric.buildActivity(ImageDetail.class, new Intent()
                .putExtra(Constants.VIDEO_INTENT, "{\"fullImage\":\"https://client.videoapi.example/bfbbuilder/client/user/thumb/none.png\"}")).setup().get();
        waitFor(() -> missing.findViewById(R.id.progress_bar_image).getVisibility() == View.GONE);

        // The row at position 5 is a video post that opens YouTubeDetail.
        row(start, 5, "Facebook video 1").findViewById(R.id.social_listing_item_media).performClick();
        shows(opened(start, YouTubeDetail.class), "Family Feud Highlights");

        // The row at position 6 opens VideoPlayer with that video's mp4 URL.
        row(start, 6, "Facebook video 2").findViewById(R.id.social_listing_item_media).performClick();
        ShadowVideoView player = shadowOf((VideoView) opened(start, VideoPlayer.class).findViewById(R.id.video_player_videoview));
        assertEquals("https://media.videoapi.example/facebook/7706.mp4", player.getVideoURIString());
        // Playback is expected to be in the START state right after the player opens.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
