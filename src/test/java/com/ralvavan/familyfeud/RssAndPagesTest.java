package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvavan.familyfeud.fragments.InternalWebFragment;
import com.ralvavan.familyfeud.fragments.RSSFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RssAndPagesTest extends AppTest {

    @Test
    public void anRssFeedListsItsStoriesAndOpensOne() throws Exception {
        Start start = launch();
        start.toggle();
        click(start, "Show News");
        waitFor(() -> content(start) instanceof RSSFragment
                && ((PullToRefreshListView) start.findViewById(R.id.video_listing_list)).getRefreshableView().getAdapter().getCount() == 13);
        ListView list = ((PullToRefreshListView) start.findViewById(R.id.video_listing_list)).getRefreshableView();
        waitFor(() -> find(list, "Show news 2: Tapings open") != null);
        click(list, "Show news 2: Tapings open");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(RSSDetail.class.getName(), intent.getComponent().getClassName());
        RSSDetail detail = Robolectric.buildActivity(RSSDetail.class, intent).setup().get();
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadData().data;
        assertEquals("<h1>Story 2</h1><p>Full text of story 2.</p>", page);
    }

    @Test
    public void pagesOpenInsideTheAppOrInTheBrowser() throws Exception {
        Start start = launch();
        start.toggle();
        click(start, "About the Show");
        waitFor(() -> content(start) instanceof InternalWebFragment);
        waitFor(() -> "https://client.videoapi.example/pages/about.html".equals(shadowOf((WebView) start.findViewById(R.id.webView)).getLastLoadedUrl()));
        start.toggle();
        click(start, "Tickets");
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/tickets", browser.getDataString());
        assertTrue(content(start) instanceof InternalWebFragment);
    }
}
