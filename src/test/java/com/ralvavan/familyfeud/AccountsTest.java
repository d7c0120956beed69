package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavan.familyfeud.fragments.UpdateFragment;
import com.solrovia.sdk.VideoSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

    private static void set(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUserRegistersThenSignsIn() throws Exception {
        Start start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "Register");
        set(dialog, R.id.email_register, "new.fan@example.com");
        set(dialog, R.id.password_register, "survey42");
        set(dialog, R.id.first_name_register, "Nia");
        set(dialog, R.id.last_name_register, "Fan");
        click(dialog.getWindow().getDecorView(), "Register now");
        waitFor(() -> dialog.findViewById(R.id.sign_in_layout).isShown());
        assertEquals("new.fan@example.com", ((TextView) dialog.findViewById(R.id.email)).getText().toString());
        signIn("new.fan@example.com", "survey42");
        assertEquals("Nia", VideoSDK.getInstance(start).getName());
    }

    @Test
    public void aWrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView password = (TextView) dialog.findViewById(R.id.password);
        password.setText("secret1");
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("You must enter an email", ShadowToast.getTextOfLatestToast());
        set(dialog, R.id.email, "ana@example.com");
        password.setText("wrong-one");
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> "Invalid email or password, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(VideoSDK.getInstance(dialog.getContext()).isLogin());
        assertEquals(1, requests().stream().filter(r -> r.contains("/user/login?")).count());
    }

    @Test
    public void aProfileChangeIsSavedAndReadBack() throws Exception {
        Start start = launch();
        signIn("carl@example.com", "secret1");
        start.toggle();
        start.findViewById(R.id.menu_profile).performClick();
        waitFor(() -> content(start) instanceof UpdateFragment && "carl@example.com".equals(((TextView) start.findViewById(R.id.email)).getText().toString()));
        ((EditText) start.findViewById(R.id.first_name_update)).setText("Carlos");
        start.findViewById(R.id.radioMale).performClick();
        start.findViewById(R.id.update_button).performClick();
        waitFor(() -> "Updated successfully !!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "Carlos".equals(((TextView) start.findViewById(R.id.profile)).getText().toString()));
        assertTrue(requests().get(requests().size() - 1).contains("/user/get?"));
    }

    @Test
    public void signingOutShowsSignUpAgain() throws Exception {
        Start start = launch();
        signIn("ana@example.com", "secret1");
        start.toggle();
        waitFor(() -> start.findViewById(R.id.menu_sign_out).isShown());
        start.findViewById(R.id.menu_sign_out).performClick();
        waitFor(() -> start.findViewById(R.id.menu_sign_up).getVisibility() == View.VISIBLE);
        assertFalse(VideoSDK.getInstance(start).isLogin());
    }
}
