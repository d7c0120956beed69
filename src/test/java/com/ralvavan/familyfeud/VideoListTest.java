/*
 * Covers the listing screens, each reached from the side menu by its text, with the test waiting
 * on the views until the expected state shows. A channel loads its next page when scrolled near
 * its end, and an empty channel shows its message. Search reports a connection error, returns
 * results once the network is back, sizes its rows for landscape and has its own no-results
 * message. A video saved for later while signed in appears in Favs until it is removed there.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvavan.familyfeud.fragments.SearchListingFragment;
import com.ralvavan.familyfeud.fragments.VideoListingFragment;
import com.ralvavan.familyfeud.fragments.WatchLaterFragment;
import com.solrovia.sdk.VideoSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class VideoListTest extends AppTest {

    private static ListView list(Start start) {
        // The pull-to-refresh view wraps the ListView that holds the adapter and rows, so the
        // tests work on the wrapped list.
        return ((PullToRefreshListView) start.findViewById(R.id.video_listing_list)).getRefreshableView();
    }

    @Test
    public void aChannelLoadsItsNextPageAtTheEndAndAnEmptyChannelSaysSo() throws Exception {
        Start start = launch();
        // The first page gives 32 items. Selecting index 30, near the end, makes the list fetch
        // the next page of 5, for 37 in all.
        waitFor(() -> list(start).getAdapter().getCount() == 32);
        list(start).setSelection(30);
        waitFor(() -> list(start).getAdapter().getCount() == 37);
        start.toggle();
        click(start, "Coming Soon");
        // Coming Soon has no videos, so the listing's empty view appears with the channel empty
        // text.
        waitFor(() -> start.findViewById(R.id.video_listing_fragment_empty).getVisibility() == View.VISIBLE);
        assertEquals(start.getString(R.string.video_listing_empty_text), ((TextView) start.findViewById(R.id.video_listing_fragment_empty_text)).getText().toString());
    }

    @Test
    public void searchListsMatchingVideosOnly() throws Exception {
        Start start = launch();
        start.toggle();
        click(start, "Search");
        waitFor(() -> content(start) instanceof SearchListingFragment && start.findViewById(R.id.search_editbox).isShown());
        EditText box = (EditText) start.findViewById(R.id.search_editbox);
        ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the search has been made to fail
        // without one.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        box.setText("goat");
        // IME_ACTION_SEARCH is the action the keyboard's search key sends, so this runs the search
        // for goat.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Connection Error".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, pressing the alert's positive button leads to the results.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(start).getAdapter().getCount() == 3);
        assertTrue(find(list(start), "Best Answer 3: A Goat") != null);
        RuntimeEnvironment.setQualifiers("+land");
        // After switching the qualifiers to landscape, the activity is told of the new
        // configuration by hand.
        start.onConfigurationChanged(start.getResources().getConfiguration());
        // In landscape, a row is the screen width divided by 1.77, about 16:9, rounded. For
        // example, a width of 1280 px gives 723.
        int height = Math.round(start.getResources().getDisplayMetrics().widthPixels / 1.77f);
        waitFor(() -> list(start).getChildAt(1).getLayoutParams().height == height);
        box.setText("zebra");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Nothing matches zebra, so the empty view shows the search-specific text rather than the
        // channel one.
        waitFor(() -> start.findViewById(R.id.video_listing_fragment_empty).isShown());
        assertEquals(start.getString(R.string.video_listing_empty_text_search), ((TextView) start.findViewById(R.id.video_listing_fragment_empty_text)).getText().toString());
    }

    @Test
    public void aVideoSavedForLaterIsListedInFavsUntilRemoved() throws Exception {
        Start start = launch();
        // The user signs in so that saving goes to their list on the server, as the
        // /user/addContent request awaited below shows.
        signIn("ana@example.com", "secret1");
        waitFor(() -> content(start) instanceof VideoListingFragment && list(start).getChildCount() > 2);
        // Row 1 is Big Win #35, the video that Favs is expected to list.
        list(start).getChildAt(1).findViewById(R.id.video_listing_watch_later).performClick();
        waitFor(() -> requests().toString().contains("/user/addContent?"));
        start.toggle();
        click(start, "Favs");
        // The count text reads 1 Videos once exactly one saved video is listed.
        waitFor(() -> content(start) instanceof WatchLaterFragment && ((TextView) start.findViewById(R.id.video_count)).getText().toString().equals("1 Videos"));
        View row = ((android.widget.GridView) start.findViewById(R.id.watch_list)).getChildAt(0);
        assertEquals("Big Win #35", ((TextView) row.findViewById(R.id.video_listing_item_title)).getText().toString());
        // The same button in Favs removes the video; with none left, the empty view shows the
        // no-video text.
        row.findViewById(R.id.video_listing_watch_later).performClick();
        waitFor(() -> start.findViewById(R.id.empty).isShown());
        assertEquals(start.getString(R.string.watch_later_empty_text_no_video), ((TextView) start.findViewById(R.id.empty_text_view)).getText().toString());
    }
}
