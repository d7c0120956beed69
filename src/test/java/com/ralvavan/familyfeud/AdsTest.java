/*
 * Robolectric tests of the ad flows: an interstitial shown when its counter is due, no ad request
 * when it is not, and a pre-roll played before the video. The tests fire the ShadowVideoView's
 * prepared and completion listeners by hand. The prepared call is given a real MediaPlayer,
 * prepared on the view's URI, so the handlers can read a duration. Each test then checks the
 * activities started, the player's current URI and the tracking requests recorded.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.solrovia.common.Constants;
import com.torviren.ad.BFIOActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

public class AdsTest extends AppTest {

    private static ShadowVideoView player(View root) {
        // Returns the shadow of the first VideoView under the given root view.
        return (ShadowVideoView) shadowOf((VideoView) findType(root, VideoView.class));
    }

    /** The device's player, ready with the stream the view was given. */
    private static MediaPlayer ready(ShadowVideoView view) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(view.getVideoURIString());
        player.prepare();
        return player;
    }

    @Test
    public void aDueInterstitialIsFetchedShownAndThenTheVideoOpens() throws Exception {
        Start start = launch();
        // Setting the AD counter to 3 makes the next tap show an interstitial.
        start.usrPref.edit().putInt("AD", 3).commit();
        Intent ad = tapVideo(start, "Big Win #35");
        assertEquals(BFIOActivity.class.getName(), ad.getComponent().getClassName());
        BFIOActivity screen = Robolectric.buildActivity(BFIOActivity.class, ad).setup().get();
        ShadowVideoView media = player(screen.getWindow().getDecorView());
        // The ad's media URI is already set on the player once the screen is set up.
        assertEquals("https://ads.videoads.example/media/spot-15.mp4", media.getVideoURIString());
        media.getOnPreparedListener().onPrepared(ready(media));
        // Ending the ad should finish the ad screen and open the tapped video.
        media.getOnCompletionListener().onCompletion(null);
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent video = shadowOf(start).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra(Constants.VIDEO_INTENT).contains("Big Win #35"));
        assertTrue(screen.isFinishing());
        waitFor(() -> requests().toString().contains("GET ads.videoads.example/track/complete"));
        assertTrue(requests().toString().contains("GET ads.videoads.example/getAd?aid=ff-ads&uid=int-unit-1&p=ANDR_PHONE"));
        assertTrue(requests().toString().contains("GET ads.videoads.example/track/impression"));
        // After the ad was shown, the counter is left at 1.
        assertEquals(1, start.usrPref.getInt("AD", 0));
    }

    @Test
    public void anInterstitialThatIsNotDueIsNotRequested() throws Exception {
        Start start = launch();
        Intent video = tapVideo(start, "Big Win #35");
        assertEquals(VideoDetail.class.getName(), video.getComponent().getClassName());
        // With the counter as launch leaves it, the tap opens the video directly, leaves the
        // counter at 2 and requests no ad.
        assertEquals(2, start.usrPref.getInt("AD", 0));
        assertFalse(requests().toString().contains("/getAd?"));
    }

    @Test
    public void aDuePreRollPlaysBeforeTheVideo() throws Exception {
        // Setting the AD-PREROLL counter to 4 in the app's preferences makes the pre-roll due.
        RuntimeEnvironment.getApplication().getSharedPreferences("User_2.0_Prefs", Context.MODE_PRIVATE).edit().putInt("AD-PREROLL", 4).commit();
        VideoDetail detail = openVideo(launch(), "Big Win #35");
        waitFor(() -> "https://ads.videoads.example/media/preroll-6.mp4".equals(player(detail.getWindow().getDecorView()).getVideoURIString()));
        ShadowVideoView media = player(detail.getWindow().getDecorView());
        media.getOnPreparedListener().onPrepared(ready(media));
        media.getOnCompletionListener().onCompletion(null);
        // Checked without waiting: VideoViewIO's completion handler ends the ad and loads the
        // content URI in the same call.
        assertEquals("https://media.videoapi.example/mrss/1035.mp4", media.getVideoURIString());
        waitFor(() -> requests().toString().contains("GET ads.videoads.example/track/complete"));
        // The pre-roll request carries its own ad unit.
        assertTrue(requests().toString().contains("uid=pre-unit-1"));
    }
}
