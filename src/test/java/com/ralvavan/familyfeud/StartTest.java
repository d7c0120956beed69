/*
 * Checks what the app shows on start and what it carries over between starts. Launched with no
 * VideoSDK set up, it opens the first menu channel as a video listing, with the server's three
 * menu groups and a login dialog on top. A menu entry chosen in one run is opened again on a fresh
 * launch. With VideoSDK set up first, it shows the home grid, whose tiles open their channel.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvavan.familyfeud.dialog.LoginDialog;
import com.ralvavan.familyfeud.fragments.HomeFragment;
import com.ralvavan.familyfeud.fragments.RSSFragment;
import com.ralvavan.familyfeud.fragments.VideoListingFragment;
import com.solrovia.sdk.VideoSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void startOpensTheFirstChannelWithTheMenuFromTheServer() throws Exception {
        Start start = launch();
        // Without VideoSDK set up before launch, unlike the home test below, the first screen is
        // the first channel's listing and not the home grid.
        assertTrue(content(start) instanceof VideoListingFragment);
        assertEquals("Fast Money", ((TextView) start.findViewById(R.id.header_title)).getText().toString());
        ViewGroup groups = (ViewGroup) start.findViewById(R.id.groups_list);
        // The side menu holds the three groups of the server's menu; child 1 is the second group,
        // News.
        assertEquals(3, groups.getChildCount());
        assertEquals("News", ((TextView) groups.getChildAt(1).findViewById(R.id.group_name)).getText().toString());
        // A login dialog is shown over the first screen as soon as the app starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void aMenuChoiceIsOpenedOnTheNextStart() throws Exception {
        Start first = launch();
        // The side menu is opened before its entry is clicked by its text.
        first.toggle();
        click(first, "Show News");
        waitFor(() -> content(first) instanceof RSSFragment);
        // The first activity is finished, so the RSSFragment the next launch opens can only come
        // from the choice remembered from this run.
        first.finish();
        Start next = launch();
        waitFor(() -> content(next) instanceof RSSFragment);
        // selectedGroupChild is the menu entry the app restored, which is the one picked in the
        // first run.
        assertEquals("Show News", next.selectedGroupChild.getName());
    }

    @Test
    public void homeShowsTheBannerAndTheLatestItemOfEachTile() throws Exception {
        // With VideoSDK set up before launch, start shows HomeFragment rather than the channel
        // listing of the first test.
        VideoSDK.getInstance(RuntimeEnvironment.getApplication(), "ff-android-7c41e2a9", "1208", "2", false);
        Start start = launch();
        // The test waits for all four tiles to be laid out in the grid, not just for HomeFragment
        // to appear.
        waitFor(() -> content(start) instanceof HomeFragment && ((GridView) start.findViewById(R.id.home_channels_grid)).getChildCount() == 4);
        assertEquals(View.VISIBLE, start.findViewById(R.id.home_banner_layout).getVisibility());
        GridView tiles = (GridView) start.findViewById(R.id.home_channels_grid);
        // Tile 1 is the News feed's tile; its title is that feed's newest item.
        assertEquals("Show news 1: New host announced", ((TextView) tiles.getChildAt(1).findViewById(R.id.home_item_title)).getText().toString());
        // Tapping a tile's background image opens that channel, here the RSS feed.
        tiles.getChildAt(1).findViewById(R.id.background_image).performClick();
        waitFor(() -> content(start) instanceof RSSFragment);
    }
}
