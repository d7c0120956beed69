/*
 * Base full-screen activity that checks the ad passed in its intent and builds the close button
 * and layout shared by the normal and interactive ad screens. onCreate measures the display, hides
 * the title bar and reads the ad from the AD_INTENT extra. If the ad is a successful result with
 * media files, it builds either the plain or the interactive layout; otherwise it calls dismiss.
 * Subclasses supply the video view, the bottom bar, close handling and dismissal. This class
 * supplies density scaling, image loading from assets or the class path, and unique view ids.
 */
package com.torviren.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.model.BFIOInterstitalAd.ResultType;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for normal and interactive activity. All the basic methods that are
 * shared between these two types are here.
 *
 */
@SuppressWarnings("deprecation")
public abstract class BaseAdActivity extends Activity {

    /**
     * Sizes are in dp, and each is multiplied by scale, the display density, at layout time. At
     * density 2.0 the 30 dp close button is 60 px with 20 px margins.
     */
    protected static final float CLOSE_BUTTON_MARGIN = 10;
    protected static final float CLOSE_BUTTON_SIZE_HEIGHT_WIDTH = 30;
    protected static float ACTION_HEIGHT_SIZE_DP = 40;
    protected static float ACTION_WIDTH_SIZE_DP = 40;
    protected static float ICON_HEIGHT_SIZE_DP = 20;
    protected static float ICON_WIDTH_SIZE_DP = 126;
    protected static float ICON_MARGIN = 5;
    protected static float ACTION_MARGIN = 8;
    protected static float BOTTOM_CONTAINER_PADDING = 2;
    /**
     * Pixel size and rotation of the default display, filled by loadDisplay before any view is
     * built.
     */
    protected int displayWidth = 0;
    public int displayHeight = 0;
    protected int displayOrientation = 0;
    protected FrameLayout mLayout;
    protected FrameLayout secondLayout;
    protected int videoDuration;
    protected Handler handler = new Handler();
    /**
     * Becomes true only when showClose runs; the button itself starts GONE.
     */
    protected boolean closeButtonVisibility = false;
    protected ImageView closeButton;
    protected float scale;
    protected BFIOInterstitalAd ad;

    protected int firstQuartile, secondQuartile, thirdQuartile;


    /**
     * References closeButton, so it may run only after showInterstitialCloseButton has created the
     * button.
     */
    protected Runnable showClose = new Runnable() {
        @Override
        public void run() {
            closeButtonVisibility = true;
            closeButton.setVisibility(ImageView.VISIBLE);
        }
    };


    /**
     * Shared by all instances; holds the next id generateViewId will hand out, starting at 1.
     */
    protected static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    @Override
    public void onBackPressed() {
        //Do nothing
    }

    protected void loadDisplay() {
        // Uses the deprecated Display getters, covered by the class-level suppression;
        // getOrientation gives the rotation.
        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        displayOrientation = display.getOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDisplay();
        // The density, for example 1.5 or 2.0, turns the dp constants into pixels.
        scale = getResources().getDisplayMetrics().density;
        // The title is removed and the fullscreen flag set before setupViews runs, because window
        // features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            ad = (BFIOInterstitalAd) getIntent().getSerializableExtra(BFIOInterstitial.AD_INTENT);
            // A missing ad, a non-OK result or an empty media list each close the activity without
            // building any views.
            if (ad == null || ad.getResult() == null || ad.getResult() != ResultType.OK || ad.getMediaFiles().isEmpty()) {
                dismiss();
            } else {
                if (!ad.isInteractive()) {
                    setupViews();
                } else {
                    setupViewsInteractive();
                }
            }

        } catch (Exception e) {
            // A failure while reading the ad or building views also dismisses, so the exception
            // does not escape onCreate.
            dismiss();
        }
    }

    /**
     * Order matters here. The layout must exist before setUpView and the button methods add to it.
     * The button is created before addCloseListener runs so the subclass can attach to it.
     * setContentView comes last, once the tree is complete.
     */
    private void setupViews() {
        mLayout = new FrameLayout(this);
        setUpView(mLayout);
        showInterstitialCloseButton();
        showICON();
        addCloseListener();
        setContentView(mLayout);
    }

    /**
     * Sets the views to be used in this activity during Interaction type of
     * Video.
     */
    private void setupViewsInteractive() {
        // Like setupViews, but it creates a second layout for the bottom bar and adds no logo
        // icon.
        mLayout = new FrameLayout(this);
        secondLayout = new FrameLayout(this);
        setUpViewInteractive(mLayout);
        showInterstitialCloseButton();
        buildBottomLayout();
        addCloseListener();
        setContentView(mLayout);
    }


    /**
     * Simple close button
     */

    protected void showInterstitialCloseButton() {
        // Built once and reused; later calls only rebuild its layout parameters and attach it
        // again.
        if (closeButton == null) {
            StateListDrawable states = new StateListDrawable();
            try {
                // A negative state attribute means not pressed, so each branch sets a normal and a
                // pressed image. Nexus Player and AFTB models get their own TV artwork. Any other
                // model, or an exception during the checks, gets the default png pair.
                if (Build.MODEL.equalsIgnoreCase("nexus player")) {
                    states.addState(new int[]{-android.R.attr.state_pressed},
                            getDrawableFromClassPath("android_tv_close.jpg"));
                    states.addState(new int[]{android.R.attr.state_pressed},
                            getDrawableFromClassPath("android_tv_close_pressed.jpg"));
                } else if (Build.MODEL.equalsIgnoreCase("AFTB")) {
                    states.addState(new int[]{-android.R.attr.state_pressed},
                            getDrawableFromClassPath("fire_tv_close.jpg"));
                    states.addState(new int[]{android.R.attr.state_pressed},
                            getDrawableFromClassPath("fire_tv_close_pressed.jpg"));
                } else {
                    states.addState(new int[]{-android.R.attr.state_pressed},
                            getDrawableFromClassPath("closeButton.png"));
                    states.addState(new int[]{android.R.attr.state_pressed},
                            getDrawableFromClassPath("closeButtonPressed.png"));
                }
            } catch (Exception e) {
                states.addState(new int[]{-android.R.attr.state_pressed},
                        getDrawableFromClassPath("closeButton.png"));
                states.addState(new int[]{android.R.attr.state_pressed},
                        getDrawableFromClassPath("closeButtonPressed.png"));
            }
            closeButton = new ImageView(this);
            closeButton.setBackgroundDrawable(states);
        }
        // Example at density 1.5: 30 dp becomes 45 px and the 10 dp margins become 15 px; the int
        // cast truncates any fraction.
        int buttonSize = (int) (CLOSE_BUTTON_SIZE_HEIGHT_WIDTH * scale);
        int margin = (int) (CLOSE_BUTTON_MARGIN * scale);
        FrameLayout.LayoutParams buttonLayout = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        buttonLayout.gravity = Gravity.RIGHT | Gravity.TOP;
        buttonLayout.setMargins(margin, margin, margin, margin);
        closeButton.setVisibility(View.GONE);
        // Removed first so that a repeated call can add it again without it already being a child
        // of mLayout.
        mLayout.removeView(closeButton);
        mLayout.addView(closeButton, buttonLayout);
    }

    /**
     * Small icon which shows the logo of BFIO
     */
    protected void showICON() {
        ImageView icon = new ImageView(this);
        icon.setImageBitmap(getBitmapFromClassPath("icon.png"));
        // Example at density 1.5: 126 by 20 dp becomes 189 by 30 px, anchored at the bottom right.
        int height = (int) (ICON_HEIGHT_SIZE_DP * scale);
        int width = (int) (ICON_WIDTH_SIZE_DP * scale);
        int margin = (int) (ICON_MARGIN * scale);
        FrameLayout.LayoutParams buttonLayout = new FrameLayout.LayoutParams(width, height);
        buttonLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        buttonLayout.setMargins(margin, margin, margin, margin);
        mLayout.removeView(icon);
        mLayout.addView(icon, buttonLayout);
    }

    /**
     * @param name
     * @return Reads a drawable from the assets folder or the class path
     */
    protected Drawable getDrawableFromClassPath(String name) {
        // Assets are tried first, then the class path, and null is returned when neither has the
        // file. The stream is closed on either path, and errors from close are ignored.
        Drawable d = null;
        InputStream is = loadFromAssets(name);
        if (is == null) {
            is = BaseAdActivity.class.getClassLoader().getResourceAsStream(name);
            if (is != null) {
                Bitmap bmp = BitmapFactory.decodeStream(is);
                d = new BitmapDrawable(bmp);
            }
        } else {
            Bitmap bmp = BitmapFactory.decodeStream(is);
            d = new BitmapDrawable(bmp);
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }

        return d;
    }

    /**
     * Tries to load the file from assets folder of the application.
     *
     * @param name
     * @return the stream, or null if the file is not found
     */
    private InputStream loadFromAssets(String name) {
        InputStream ims = null;
        try {
            // A missing file throws, and that exception becomes a null result.
            ims = getAssets().open(name);
        } catch (Exception e) {

        }
        return ims;
    }

    /**
     * @param name
     * @return Reads a bitmap from the assets folder or the class path
     */
    protected Bitmap getBitmapFromClassPath(String name) {
        // Same lookup order as getDrawableFromClassPath, but returns the decoded Bitmap itself.
        Bitmap bmp = null;
        InputStream is = loadFromAssets(name);
        if (is == null) {
            is = BaseAdActivity.class.getClassLoader().getResourceAsStream(name);
            if (is != null) {
                bmp = BitmapFactory.decodeStream(is);
            }
        } else {
            bmp = BitmapFactory.decodeStream(is);
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return bmp;
    }

    @Override
    protected void onDestroy() {
        // Cleaning up views on closing this activity
        if (mLayout != null) {
            // Detaches the child views before the activity is torn down.
            mLayout.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * @return Returns a usable view id, appropriate to use in
     * {@link View#setId(int)}
     */
    protected int generateViewId() {
        // Compare-and-set loop: if another thread changes the counter between get and
        // compareAndSet, the loop retries with the new value, so concurrent callers don't receive
        // the same value. Example: when the counter holds 0x00FFFFFF, the next value wraps to 1
        // and 0x00FFFFFF is returned.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Called after the close button is in place, on both layout paths.
     */
    public abstract void addCloseListener();

    /**
     * Called only on the interactive path, after secondLayout is created.
     */
    public abstract void buildBottomLayout();

    /**
     * Called from onCreate when the ad is invalid or setup throws.
     */
    public abstract void dismiss();

    /**
     * Receives mLayout before the close button and icon are added to it.
     */
    public abstract void setUpView(FrameLayout frameLayout);

    /**
     * Receives mLayout on the interactive path, before the close button and bottom layout are
     * added.
     */
    public abstract void setUpViewInteractive(FrameLayout frameLayout);

}
