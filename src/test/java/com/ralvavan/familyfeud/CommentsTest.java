/*
 * Drives the comment tab of the video screen against the server. A signed-in user replies to a
 * comment, posts one and deletes their own. A guest who tries to comment gets a sign-in prompt,
 * and no create request is sent. The type helper enters text and fires the GO editor action, the
 * path a keyboard submit takes.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommentsTest extends AppTest {

    private static void type(VideoDetail detail, String text) {
        EditText box = (EditText) detail.findViewById(R.id.video_comments_edit);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private static View comments(VideoDetail detail) {
        return detail.findViewById(R.id.info_container);
    }

    @Test
    public void aSignedInUserRepliesCommentsAndDeletesOwnComment() throws Exception {
        Start start = launch();
        signIn("ana@example.com", "secret1");
        VideoDetail detail = openVideo(start, "Big Win #35");
        // Opens the comments tab; the wait that follows covers the network load of the list.
        detail.findViewById(R.id.tab_comments).performClick();
        waitFor(() -> find(detail.findViewById(R.id.video_listing_list), "First!") != null);
        // Clicks the first Reply found in depth-first order, and its dialog is then the latest
        // alert.
        click(detail.findViewById(R.id.video_listing_list), "Reply");
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) findType(reply.getWindow().getDecorView(), EditText.class)).setText("Agreed");
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(detail.findViewById(R.id.video_listing_list), "Agreed") != null);

        type(detail, "Great round");
        waitFor(() -> find(detail.findViewById(R.id.video_listing_list), "Great round") != null);
        View text = find(detail.findViewById(R.id.video_listing_list), "Great round");
        // Waits for a layout pass that gives the new text more than half its grandparent's width
        // before Delete is tapped.
        waitFor(() -> text.getWidth() > ((View) text.getParent().getParent()).getWidth() / 2);
        // The assertions below expect this first Delete to remove "Great round" while "First!"
        // stays.
        click(detail.findViewById(R.id.video_listing_list), "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(detail.findViewById(R.id.video_listing_list), "Great round") == null);
        assertNotNull(find(detail.findViewById(R.id.video_listing_list), "First!"));
        assertTrue(requests().toString().contains("/user/comment/delete?"));
    }

    @Test
    public void aGuestIsAskedToSignInInsteadOfCommenting() throws Exception {
        VideoDetail detail = openVideo(launch(), "Top Answer #34");
        // Waiting for the comment list request makes sure the screen has loaded before the guest
        // types.
        waitFor(() -> requests().toString().contains("/user/comment/list?"));
        type(detail, "Hello");
        // Idling lets the prompt be shown before the test reads it.
        shadowOfLooperIdle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // No create request in the log shows that the text never reached the server.
        assertFalse(requests().toString().contains("/user/comment/create?"));
    }
}
