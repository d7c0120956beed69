/*
 * Robolectric tests of the app's account flows: registering then signing in, refused sign-ins, a
 * profile update with a picked picture, sign-in through the Facebook SDK, and sign-out. Each test
 * launches Start with AppTest's launch, then drives dialogs and views as a user would. It then
 * checks toasts, the login state and name held by VideoSDK, and the HTTP requests that requests()
 * records. Checks that follow a request go through waitFor, because the answers arrive after the
 * triggering click returns.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavan.familyfeud.fragments.UpdateFragment;
import com.solrovia.sdk.VideoSDK;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

    /**
     * Fills one field of a dialog, found by its id.
     */
    private static void set(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUserRegistersThenSignsIn() throws Exception {
        Start start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Switches the sign-in dialog to its registration form.
        click(dialog.getWindow().getDecorView(), "Register");
        set(dialog, R.id.email_register, "new.fan@example.com");
        set(dialog, R.id.password_register, "survey42");
        set(dialog, R.id.first_name_register, "Nia");
        set(dialog, R.id.last_name_register, "Fan");
        click(dialog.getWindow().getDecorView(), "Register now");
        // After a successful registration the same dialog returns to its sign-in layout, with the
        // new email already filled in.
        waitFor(() -> dialog.findViewById(R.id.sign_in_layout).isShown());
        assertEquals("new.fan@example.com", ((TextView) dialog.findViewById(R.id.email)).getText().toString());
        signIn("new.fan@example.com", "survey42");
        // The first name given at registration comes back from VideoSDK only after signing in.
        assertEquals("Nia", VideoSDK.getInstance(start).getName());
    }

    @Test
    public void aWrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView password = (TextView) dialog.findViewById(R.id.password);
        password.setText("secret1");
        // Submitting from the password field's keyboard action rather than a button. With the
        // email still empty, the app refuses before sending anything.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("You must enter an email", ShadowToast.getTextOfLatestToast());
        set(dialog, R.id.email, "ana@example.com");
        password.setText("wrong-one");
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The wrong password does reach the server, so its refusal is awaited rather than checked
        // at once.
        waitFor(() -> "Invalid email or password, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(VideoSDK.getInstance(dialog.getContext()).isLogin());
        // Exactly one login request proves that the empty-email attempt sent none.
        assertEquals(1, requests().stream().filter(r -> r.contains("/user/login?")).count());
    }

    @Test
    public void aProfileChangeIsSavedAndReadBack() throws Exception {
        Start start = launch();
        signIn("carl@example.com", "secret1");
        start.toggle();
        start.findViewById(R.id.menu_profile).performClick();
        // Waits until the profile fragment is shown and its email has been loaded, since the form
        // fills in after a request.
        waitFor(() -> content(start) instanceof UpdateFragment && "carl@example.com".equals(((TextView) start.findViewById(R.id.email)).getText().toString()));
        assertNotEquals(Color.WHITE, ((TextView) start.findViewById(R.id.radioMale)).getCurrentTextColor());
        start.findViewById(R.id.update_button).performClick();
        waitFor(() -> "Updated successfully !!".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next wait cannot match the first update's identical toast.
        ShadowToast.reset();
        start.findViewById(R.id.user_thumb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOfLooperIdle();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves a 400x300 PNG for the picked URI, so the app can read
        // real image bytes.
        shadowOf(start.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        ((EditText) start.findViewById(R.id.first_name_update)).setText("Carlos Alberto");
        start.findViewById(R.id.radioMale).performClick();
        start.findViewById(R.id.update_button).performClick();
        waitFor(() -> "Updated successfully !!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "Carlos Alberto".equals(((TextView) start.findViewById(R.id.profile)).getText().toString()));
        // An update that carries a picture goes to updateWithImage.
        assertTrue(requests().stream().anyMatch(r -> r.contains("/user/updateWithImage?")));
        // After saving, the last request fetches the user's thumbnail.
        waitFor(() -> requests().get(requests().size() - 1).contains("/user/thumb/"));
    }

    /**
     * Android's HttpURLConnection ignores the SDK's chunked streaming mode on a GET; the JVM's,
     * which the host runs, would then demand a request body, so here the SDK's connection is
     * opened without it.
     */
    @Implements(className = "com.facebook.Request", isInAndroidSdk = false)
    public static class AndroidConnectionRequest {
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Keeps the User-Agent header on the connection this shadow builds.
            connection.setRequestProperty("User-Agent", "FBAndroidSDK");
            return connection;
        }
    }

    @Test
    @Config(shadows = AndroidConnectionRequest.class, instrumentedPackages = "com.facebook")
    public void facebookSignInGoesToTheSdkAndOnFromItsResult() throws Exception {
        Start start = launch();
        com.ralvavan.familyfeud.dialog.LoginDialog dialog = (com.ralvavan.familyfeud.dialog.LoginDialog) ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "Sign in with Facebook");
        // The button starts the SDK's login activity for a result instead of sending a request
        // itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult sdk = org.robolectric.Shadows.shadowOf(start).getNextStartedActivityForResult();
        assertEquals("com.facebook.LoginActivity", sdk.intent.getComponent().getClassName());
        // What the SDK's LoginActivity hands back once Facebook grants a token.
        java.lang.reflect.Method tokenResult = Class.forName("com.facebook.AuthorizationClient$Result")
                .getDeclaredMethod("createTokenResult", Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest"), com.facebook.AccessToken.class);
        // createTokenResult is not public, so reflection must lift the access check before
        // invoking it.
        tokenResult.setAccessible(true);
        com.facebook.AccessToken token = com.facebook.AccessToken.createFromExistingAccessToken("fb-token-1", null, null,
                com.facebook.AccessTokenSource.FACEBOOK_APPLICATION_WEB, java.util.Arrays.asList("email"));
        // The result goes back under the extra the SDK reads, with the request code Start used, as
        // if Facebook had granted the token.
        start.onActivityResult(sdk.requestCode, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("com.facebook.LoginActivity:Result", (java.io.Serializable) tokenResult.invoke(null, null, token)));
        // Login completes only after the app has used the token to ask the Graph API for the
        // profile.
        waitFor(() -> VideoSDK.getInstance(start).isLogin());
        assertEquals("Fay", VideoSDK.getInstance(start).getName());
        // Confirms that the name came from a /me request to the Graph API.
        assertTrue(requests().toString().contains("GET graph.facebook.com/me?"));
    }

    @Test
    public void signingOutShowsSignUpAgain() throws Exception {
        Start start = launch();
        signIn("ana@example.com", "secret1");
        start.toggle();
        // The menu has to be open and laid out before the sign-out item can be clicked.
        waitFor(() -> start.findViewById(R.id.menu_sign_out).isShown());
        start.findViewById(R.id.menu_sign_out).performClick();
        // Signing out makes the sign-up item visible again.
        waitFor(() -> start.findViewById(R.id.menu_sign_up).getVisibility() == View.VISIBLE);
        assertFalse(VideoSDK.getInstance(start).isLogin());
    }
}
