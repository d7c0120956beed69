/*
 * Covers menu items that show content other than video. An RSS feed lists its stories, opens one
 * in RSSDetail and loads more on scrolling. Web pages open inside the app or are handed to a
 * browser. start.toggle() is called before each menu click so that the menu's items are on screen.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvavan.familyfeud.fragments.InternalWebFragment;
import com.ralvavan.familyfeud.fragments.RSSFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RssAndPagesTest extends AppTest {

    @Test
    public void anRssFeedListsItsStoriesAndOpensOne() throws Exception {
        Start start = launch();
        start.toggle();
        click(start, "Show News");
        // Expects 13 rows once the first page is in, counted on the pull-to-refresh view's inner
        // list.
        waitFor(() -> content(start) instanceof RSSFragment
                && ((PullToRefreshListView) start.findViewById(R.id.video_listing_list)).getRefreshableView().getAdapter().getCount() == 13);
        ListView list = ((PullToRefreshListView) start.findViewById(R.id.video_listing_list)).getRefreshableView();
        waitFor(() -> find(list, "Show news 2: Tapings open") != null);
        click(list, "Show news 2: Tapings open");
        // Clicking a story starts RSSDetail at once, with no wait.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(RSSDetail.class.getName(), intent.getComponent().getClassName());
        RSSDetail detail = Robolectric.buildActivity(RSSDetail.class, intent).setup().get();
        // The story page is loaded as an HTML string with a base URL, not fetched by URL.
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertEquals("<h1>Story 2</h1><p>Full text of story 2.</p>", page);
        ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, scrolling near the end must raise the connection error dialog
        // instead of loading more.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Selecting the second-to-last row is what triggers the next page.
        list.setSelection(list.getCount() - 2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Connection Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The network is restored before the dialog's positive button is pressed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Scrolling back to the top and then near the end again triggers another load, now online.
        // The list's wrapped adapter count then reaches 15.
        list.setSelection(0);
        shadowOfLooperIdle();
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getAdapter().getCount() == 15);
    }

    @Test
    public void pagesOpenInsideTheAppOrInTheBrowser() throws Exception {
        Start start = launch();
        start.toggle();
        click(start, "About the Show");
        waitFor(() -> content(start) instanceof InternalWebFragment);
        // The About item loads its page by URL in the in-app WebView.
        waitFor(() -> "https://client.videoapi.example/pages/about.html".equals(shadowOf((WebView) start.findViewById(R.id.webView)).getLastLoadedUrl()));
        start.toggle();
        click(start, "Tickets");
        // Tickets goes out as an ACTION_VIEW intent, and the content frame keeps the fragment it
        // had.
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/tickets", browser.getDataString());
        assertTrue(content(start) instanceof InternalWebFragment);
    }
}
