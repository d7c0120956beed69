/*
 * setUpView builds the VideoView and wires its callbacks. Once the player is prepared, playback
 * starts, impression and start tracking fire, the close button is scheduled and a 250 ms poll
 * fires the quartile events. Completion, playback errors and the close button all go through end,
 * and its finished flag lets only the first of them take effect.
 */
package com.torviren.ad;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.torviren.ad.model.Background;
import com.torviren.ad.model.InteractiveElement;
import com.torviren.ad.task.TrackingTask;
import com.torviren.ad.task.TrackingTask.TrackingType;
import com.torviren.ad.utils.Utils;

import java.io.InputStream;
import java.net.URL;

/**
 * The full-screen interstitial: plays the ad's first media file, fires its tracking URLs and tells
 * the BFIOInterstitial that showed it, through local broadcasts, when it starts, is clicked, is
 * dismissed or completes.
 */
public class BFIOActivity extends BaseAdActivity {

    /**
     * Listeners register with this filter, and send builds its intents from the filter's first
     * action, so the two always match.
     */
    public static IntentFilter INTERSTITIAL_INTENT_FILTER = new IntentFilter("com.torviren.ad.INTERSTITIAL");

    private VideoView videoView;
    private boolean finished;

    /**
     * Polls the playback position and raises each quartile threshold to Integer.MAX_VALUE once it
     * is passed, so each event fires once. With a 20000 ms video the thresholds are 5000, 10000
     * and 15000; a poll at 10100 ms fires every one not yet sent.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            if (position >= firstQuartile) {
                firstQuartile = Integer.MAX_VALUE;
                track(TrackingType.firstQuartile);
            }
            if (position >= secondQuartile) {
                secondQuartile = Integer.MAX_VALUE;
                track(TrackingType.midPoint);
            }
            if (position >= thirdQuartile) {
                thirdQuartile = Integer.MAX_VALUE;
                track(TrackingType.thirdQuartile);
            }
            // Reschedules itself every 250 ms until finished; end also removes any pending run.
            if (!finished) {
                handler.postDelayed(this, 250);
            }
        }
    };

    @Override
    public void setUpView(FrameLayout frameLayout) {
        videoView = new VideoView(this);
        frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The quartile thresholds depend on the duration, which is known only once the player is
        // prepared, so they, playback and start tracking are all set up here.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoDuration = mp.getDuration();
                firstQuartile = videoDuration / 4;
                secondQuartile = videoDuration / 2;
                // Multiplying before dividing keeps precision: a 10 ms video gives 30/4 = 7 rather
                // than (10/4)*3 = 6.
                thirdQuartile = videoDuration * 3 / 4;
                videoView.start();
                track(TrackingType.impression);
                track(TrackingType.start);
                send(BFIOBroadcast.STARTED);
                if (ad.isEnableClose()) {
                    // The close delay is in seconds, so 5 becomes 5000 ms; the 1000L makes the
                    // product a long.
                    handler.postDelayed(showClose, ad.getCloseDelay() * 1000L);
                }
                handler.post(progress);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                track(TrackingType.complete);
                end(BFIOBroadcast.COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not called and the ad ends as dismissed, not completed.
                dismiss();
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lifting counts as a click; returning true for every action keeps
                // the VideoView from handling touches itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    track(TrackingType.clickThrough);
                    track(TrackingType.clickTracking);
                    send(BFIOBroadcast.CLICKED);
                    // Only the first click-through URL is opened; with none, the click is still
                    // tracked and broadcast, and the ad stays open either way.
                    if (!ad.getClickThrough().isEmpty()) {
                        open(ad.getClickThrough().get(0));
                    }
                }
                return true;
            }
        });
        // Set last so every listener is in place before preparing starts; get(0) needs at least
        // one media file.
        videoView.setVideoURI(Uri.parse(ad.getMediaFiles().get(0)));
    }

    @Override
    public void setUpViewInteractive(FrameLayout frameLayout) {
        ImageView background = new ImageView(this);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The background is picked by the orientation at setup time; with no picture for that
        // orientation, the image view stays empty.
        Background picture = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ad.getBackgroundLandscape()
                : ad.getBackgroundPortrait();
        if (picture != null) {
            load(picture.getSrc(), background);
        }
        setUpView(secondLayout);
        frameLayout.addView(secondLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void buildBottomLayout() {
        LinearLayout bottom = new LinearLayout(this);
        // Sizes are multiplied by the screen scale to get pixels; for example, a value of 10 at
        // scale 2.0 gives 20 px.
        int padding = (int) (BOTTOM_CONTAINER_PADDING * scale);
        bottom.setPadding(padding, padding, padding, padding);
        for (final InteractiveElement element : ad.getInteractiveElements()) {
            ImageView action = new ImageView(this);
            action.setContentDescription(element.getText());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (ACTION_WIDTH_SIZE_DP * scale), (int) (ACTION_HEIGHT_SIZE_DP * scale));
            lp.setMargins((int) (ACTION_MARGIN * scale), 0, (int) (ACTION_MARGIN * scale), 0);
            bottom.addView(action, lp);
            load(element.getIconUrl(), action);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike a tap on the video, this tracks actionClick with the element attached
                    // and does not end the ad.
                    Utils.execute(new TrackingTask(ad, TrackingType.actionClick, element, BFIOActivity.this));
                    send(BFIOBroadcast.CLICKED);
                    open(element.getActionUrl());
                }
            });
        }
        mLayout.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void addCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        end(BFIOBroadcast.DISMISSED);
    }

    /**
     * Only the first call acts; a completion after a close click sends nothing more. The poll is
     * removed before the event goes out and the activity finishes.
     */
    private void end(String event) {
        if (!finished) {
            finished = true;
            handler.removeCallbacks(progress);
            send(event);
            finish();
        }
    }

    private void send(String event) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(INTERSTITIAL_INTENT_FILTER.getAction(0)).putExtra(BFIOBroadcast.EVENT, event));
    }

    private void track(TrackingType type) {
        Utils.execute(new TrackingTask(ad, type, this));
    }

    private void open(String url) {
        // If no activity can open the URL, the exception is ignored and the ad stays on screen.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    /**
     * Loads a picture of the ad off the main thread; a failed load leaves the view empty.
     */
    private void load(final String url, final ImageView view) {
        new Thread() {
            public void run() {
                try {
                    // Runs on its own thread and posts only setImageBitmap back to the UI thread;
                    // a stream that is not an image decodes to null, which leaves the view empty.
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
