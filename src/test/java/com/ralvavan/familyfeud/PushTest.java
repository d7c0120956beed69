/*
 * Tests push messaging and install tracking end to end. It covers registration from the splash,
 * delivery of a message to GCMIntentService, the notification that delivery posts, the launch that
 * the notification's intent performs, and the referral broadcast. Each test proves the app's side
 * effect by finding the matching request in the server log.
 */
package com.ralvavan.familyfeud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.solrovia.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    @Test
    public void theSplashRegistersForPushAndReportsTheId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registration is expected only once a package with this name is installed.
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        launch();
        // The registration intent is captured rather than run, then handed to GCMIntentService as
        // the incoming message.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
        // The id is read back from the registration intent after it has been handled.
        String id = registration.getStringExtra("registration_id");
        // Passes once a notification metric request carries that id as notification_key.
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("/analytics/metric/log/notification?") && r.contains("notification_key=" + id)));
    }

    @Test
    public void aMessageWithAVideoOpensThatVideoFromTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The extras form a push payload that asks to open video 1035, with notification id 77.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New clip!").putExtra("title", "Family Feud")
                .putExtra("redirect_action", "video").putExtra("action_id", "1035").putExtra("notification_id", "77");
        Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message's notification is posted under R.id.notification.
        Notification notification = shadowOf(manager).getNotification(R.id.notification);
        // The PendingIntent's saved intent is the one a tap would fire.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Start, opened with that intent, goes straight on to VideoDetail and passes the video's
        // JSON under VIDEO_INTENT.
        Start start = Robolectric.buildActivity(Start.class, open).setup().get();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent video = shadowOf(start).getNextStartedActivity();
        assertEquals(VideoDetail.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra(Constants.VIDEO_INTENT).contains("\"title\":\"Big Win #35\""));
        // The app also reports the opened notification by its id.
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("/log/notification_success?") && r.contains("notification_id=77")));
    }

    @Test
    public void anInstallReferrerIsReportedToTheAnalyticsServer() throws Exception {
        // The referrer is sent still percent-encoded and must arrive in the log unchanged, under
        // app build id 1207.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dtv"));
        waitFor(() -> requests().stream().anyMatch(r -> r.startsWith("GET log.analytics.example/analytics/metric/log/referral?app_build_id=1207")
                && r.contains("referral=utm_source%3Dtv")));
    }
}
