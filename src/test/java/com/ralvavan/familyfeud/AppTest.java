/*
 * Base class for the app's Robolectric tests. Before the first test of each class it makes sure
 * something accepts connections on local port 443, starting stubserver.StubServer as a child JVM
 * if nothing does. The constructor records how long the server's request log is, so requests()
 * returns only the lines appended during the current test. Helpers find views by their shown text
 * or by type, click them, and poll the main looper with waitFor until asynchronous work lands. The
 * @After hook clears static singletons so that the next test builds fresh ones.
 */
package com.ralvavan.familyfeud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), which it starts when
 * it is not running yet. The player of this host plays any stream for ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by all subclasses. It stays null when a server was already listening. When set, the
     * shutdown hook destroys it as the JVM exits.
     */
    private static Process server;
    /**
     * Byte length of the server log when this test instance was built; requests() skips everything
     * before this offset.
     */
    private long logMark;

    @BeforeClass
    public static void startServer() throws Exception {
        // Any process already accepting on port 443 is reused, so later test classes in the same
        // JVM do not start a second server.
        if (listening()) {
            return;
        }
        File log = new File(System.getProperty("stub.log"));
        // Runs the server with this JVM's own java binary and classpath, passing the keystore,
        // data and log paths from system properties. Its console output goes to stub-server.out
        // beside the log rather than to the test output.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                "stubserver.StubServer", System.getProperty("stub.keystore"), System.getProperty("stub.data"), log.getPath())
                .redirectErrorStream(true).redirectOutput(new File(log.getParentFile(), "stub-server.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        // Polls up to 200 times at 50 ms each, about ten seconds; if the server never listens, the
        // method still returns without throwing.
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean listening() {
        // A successful TCP connect counts as ready. The socket is closed at once by
        // try-with-resources, and any failure, such as a refused connection, reads as not
        // listening.
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected AppTest() {
        // Set for each test instance, since JUnit builds a new instance per test method.
        // MediaInfo(10000, 0) reports a 10000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
        // Taken before the test does anything, so every line the server logs after this belongs to
        // this test.
        logMark = new File(System.getProperty("stub.log")).length();
    }

    /** Clears the app's process-wide singletons, which outlive one test's application. */
    @After
    public void resetSingletons() throws Exception {
        // Each named class must declare a static field called instance; otherwise Class.forName or
        // getDeclaredField throws, and the test fails in teardown.
        for (String name : new String[] {"com.solrovia.sdk.VideoSDK", "com.solrovia.twitter.TwitterApplication", "com.solrovia.tumblr.TumblrApplication",
                "com.dalmevex.common.FaceBook.FacebookSingleton", "com.dalmevex.anymote.client.AnymoteClientService"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, while the app's background tasks finish. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 rounds of 16 ms of looper time plus 30 ms of real sleep give background threads
        // roughly nine seconds of wall time before the AssertionError. The looper is idled before
        // the first check, so even a condition that already holds advances the looper once.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    protected static void shadowOfLooperIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The requests the stand-in server got since this test began. */
    protected List<String> requests() throws Exception {
        List<String> lines = new ArrayList<>();
        // Rereads the whole log on each call. The slice from logMark onward is decoded as UTF-8
        // and split on newlines, and blank lines are dropped.
        byte[] all = Files.readAllBytes(new File(System.getProperty("stub.log")).toPath());
        for (String line : new String(all, (int) logMark, (int) (all.length - logMark), "UTF-8").split("\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    protected static android.support.v4.app.Fragment content(Start start) {
        // The fragment now in the main content frame, or null if none is attached there.
        return start.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Clicks the shown view that has the given text. */
    protected static void click(android.app.Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    protected static void click(View root, String text) {
        // Only shown TextViews whose whole text equals the argument count, and the first one in
        // depth-first order wins.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs from a label to its nearest clickable ancestor, such as the row that holds it;
        // some ancestor must be clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static View find(View view, String text) {
        return search(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
    }

    protected static View findType(View view, Class<?> type) {
        return search(view, type::isInstance);
    }

    /**
     * Pre-order, depth-first search: a matching parent is returned before its children are looked
     * at, and the first match in child order wins. Returns null when nothing matches.
     */
    private static View search(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a video's picture in the channel list and returns what that starts. */
    protected static Intent tapVideo(Start start, String title) throws Exception {
        // Waits for the title to appear, because the channel list fills from the network after
        // launch.
        waitFor(() -> find(start.findViewById(R.id.video_listing_list), title) != null);
        View row = find(start.findViewById(R.id.video_listing_list), title);
        // Climbs from the title text to its ListVideoView row, so that the picture inside that row
        // is what gets tapped.
        while (!(row instanceof com.dalmevex.view.ListVideoView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.video_listing_item_image).performClick();
        // Peeking leaves the intent queued, and getNextStartedActivity then removes it, so a later
        // call sees the next start.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    /** Taps a video's picture in the channel list and opens the screen that asks for. */
    protected static VideoDetail openVideo(Start start, String title) throws Exception {
        // setup() takes the new activity through create, start, resume and visible, using the
        // intent that the tap produced.
        return Robolectric.buildActivity(VideoDetail.class, tapVideo(start, title)).setup().get();
    }

    /** What a browser shown the sign-in page on screen would be sent to: the page's redirect. */
    protected static String signInRedirect() throws Exception {
        android.webkit.WebView page = (android.webkit.WebView) findType(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.webkit.WebView.class);
        // Requests the page's last loaded URL over a real connection with redirects turned off.
        // The server's Location header comes back instead of being followed; the result is null
        // when the answer carries no Location.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection.getHeaderField("Location");
    }

    protected static android.webkit.WebView signInPage() {
        // Returns null while the latest dialog holds no WebView, which lets callers poll for it
        // inside waitFor.
        return (android.webkit.WebView) findType(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.webkit.WebView.class);
    }

    /** Signs in through the login dialog on screen, as a user types it. */
    protected static void signIn(String email, String password) throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.email)).setText(email);
        TextView field = (TextView) dialog.findViewById(R.id.password);
        field.setText(password);
        // Sends the GO editor action from the password box, as a soft keyboard submit would.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        // Returns only after the SDK singleton reports a login, so callers can rely on a signed-in
        // session.
        waitFor(() -> com.solrovia.sdk.VideoSDK.getInstance(dialog.getContext()).isLogin());
    }

    /** Starts the app as the launcher does and waits until the splash has handed over. */
    protected Start launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class, intent).setup();
        final Start start = controller.get();
        // A non-null groups field on Start marks the hand-over from the splash. The controller is
        // dropped, so the test never pauses or destroys the activity.
        waitFor(() -> start.groups != null);
        return start;
    }
}
