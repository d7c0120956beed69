/*
 * Drives the video detail screen through Robolectric's VideoView shadow, which keeps the stream
 * URI the screen set and the listeners the test fires by hand. A channel video's stream is
 * resolved through the URL API, and the play is sent to analytics once the player reports ready.
 * When a video completes, the next one of the list is loaded. With VideoSDK set up, a YouTube
 * video goes to a YouTube player with no URL API call. Email and Twitter sharing send the title
 * with the share link, and the Twitter share is sent after a sign-in redirect and then tracked.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;


public class VideoDetailTest extends AppTest {

    /**
     * Finds the VideoView in the detail window's views and returns its shadow, which records the
     * URI and listeners the screen gave it.
     */
    private static ShadowVideoView player(VideoDetail detail) {
        return (ShadowVideoView) shadowOf((VideoView) findType(detail.getWindow().getDecorView(), VideoView.class));
    }

    private static String stream(VideoDetail detail) {
        return player(detail).getVideoURIString();
    }

    @Test
    public void aVideoFromAChannelPlaysItsResolvedStreamAndIsTracked() throws Exception {
        VideoDetail detail = openVideo(launch(), "Fast Money #33");
        // The URL that plays is not the item's own but the one resolved through the URL API for a
        // Vimeo item, as the fetchURL request checked below shows.
        waitFor(() -> "https://media.videoapi.example/stream/vimeo/r1033.mp4".equals(stream(detail)));
        // Calling onPrepared by hand acts as the media player becoming ready; the play metric is
        // awaited after it.
        player(detail).getOnPreparedListener().onPrepared(null);
        waitFor(() -> requests().toString().contains("/analytics/metric/video/play/"));
        assertTrue(requests().toString().contains("/urlapi/fetchURL?type=VIMEO"));
        assertEquals("Fast Money #33", ((TextView) detail.findViewById(R.id.video_title)).getText().toString());
        // The ad area holds a view showing the banner for unit banner-unit-1.
        assertTrue(find(detail.findViewById(R.id.ad_view), "Ad banner-unit-1") != null);
    }

    @Test
    public void theNextVideoOfTheListPlaysWhenOneEnds() throws Exception {
        VideoDetail detail = openVideo(launch(), "Big Win #35");
        waitFor(() -> "https://media.videoapi.example/mrss/1035.mp4".equals(stream(detail)));
        // Firing completion by hand ends Big Win #35. The screen then moves to Top Answer #34, the
        // next item, and sets that item's own stream, which is resolved as a Dailymotion one.
        player(detail).getOnCompletionListener().onCompletion(null);
        waitFor(() -> "Top Answer #34".equals(((TextView) detail.findViewById(R.id.video_title)).getText().toString()));
        waitFor(() -> "https://media.videoapi.example/stream/dailymotion/r1034.mp4".equals(stream(detail)));
    }

    @Test
    public void withNativeYouTubeOnAYouTubeVideoPlaysInTheYouTubePlayer() throws Exception {
        // With VideoSDK set up, start opens the home grid, so the channel is opened from the side
        // menu.
        com.solrovia.sdk.VideoSDK.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), "ff-android-7c41e2a9", "1208", "2", false);
        Start start = launch();
        start.toggle();
        click(start, "Fast Money");
        waitFor(() -> start.findViewById(R.id.video_listing_list) != null
                && ((android.widget.ListView) findType(start.findViewById(R.id.video_listing_list), android.widget.ListView.class)).getCount() > 5);
        ((android.widget.ListView) findType(start.findViewById(R.id.video_listing_list), android.widget.ListView.class)).setSelection(4);
        VideoDetail detail = openVideo(start, "Steal #31");
        // The YouTube player shows the item's YouTube id, r1031.
        waitFor(() -> find(detail.getWindow().getDecorView(), "YouTube r1031") != null);
        // No URL API request is made at all, because a YouTube video is not resolved to a stream
        // URL.
        assertTrue(requests().stream().noneMatch(r -> r.contains("/urlapi/")));
    }

    @Test
    public void sharingByEmailSendsTheTitleAndShareLink() throws Exception {
        VideoDetail detail = openVideo(launch(), "Big Win #35");
        // The share button opens a dialog whose entries are clicked by their text.
        detail.findViewById(R.id.share_heador).performClick();
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Email");
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT, as Intent.createChooser does.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail text is the title, a dash, then the share link, which ends in the video id
        // 1035.
        assertEquals("Big Win #35 - https://client.videoapi.example/v/1035", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingToTwitterTweetsAfterSignInAndIsTracked() throws Exception {
        VideoDetail detail = openVideo(launch(), "Big Win #35");
        detail.findViewById(R.id.share_heador).performClick();
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Twitter");
        // Twitter sharing first opens a sign-in WebView; the test waits until that page has loaded
        // a URL.
        waitFor(() -> signInPage() != null && shadowOf(signInPage()).getLastLoadedUrl() != null);
        android.webkit.WebView page = signInPage();
        // Starting a page at the sign-in redirect URL acts as the user finishing sign-in; the
        // screen's WebViewClient reacts in onPageStarted, so that is the callback fired.
        shadowOf(page).getWebViewClient().onPageStarted(page, signInRedirect(), null);
        waitFor(() -> "Tweet sent successfully!!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The status is the URL-encoded title: Big Win #35 becomes Big%20Win%20%2335, with %20 for
        // each space and %23 for the hash.
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("POST api.twitter.com/1.1/statuses/update.json") && r.contains("status=Big%20Win%20%2335")));
        // The share is tracked with share_to=TWITTER and the video id 1035.
        waitFor(() -> requests().toString().contains("/analytics/metric/share?") && requests().toString().contains("share_to=TWITTER&i=1035"));
    }
}
