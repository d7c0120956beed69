/*
 * Checks that turning continuous play off in settings carries over to the video screen. One toggle
 * brings a confirming toast, and a video then opened from the Fast Money channel shows the
 * inactive auto-play icon.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class SettingsTest extends AppTest {

    @Test
    public void continuousPlayTurnedOffInSettingsShowsOffOnTheVideo() throws Exception {
        Start start = launch();
        start.toggle();
        start.findViewById(R.id.menu_setting).performClick();
        waitFor(() -> content(start) instanceof com.ralvavan.familyfeud.fragments.SettingFragment && start.findViewById(R.id.version_info) != null);
        assertEquals("v 2.1", ((TextView) start.findViewById(R.id.version_info)).getText().toString());
        // The toggle starts on, so a single click turns it off.
        start.findViewById(R.id.setting_autoplay_toggle).performClick();
        assertEquals("Continuous play OFF", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        start.toggle();
        click(start, "Fast Money");
        VideoDetail detail = openVideo(start, "Big Win #35");
        ImageView autoPlay = (ImageView) detail.findViewById(R.id.auto_play);
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.autoplay_inactive, shadowOf(autoPlay.getDrawable()).getCreatedFromResId());
    }
}
