/*
 * Lets one VideoView play an ad pre-roll and then the content behind it, routing the player's
 * prepared, completion, error and touch events by whether an ad is set. startPreRoll stores the ad
 * and its listener and plays the ad's first media file. While the ad is set, the internal handlers
 * send tracking tasks, poll the quartiles every 250 ms and report to the pre-roll listener. On
 * completion or error, endAd clears that state and start() loads the stored content URI. The
 * listeners passed to the setters are called only when no ad is set.
 */
package com.torviren.ad;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.torviren.ad.model.BFIOInterstitalAd;
import com.torviren.ad.task.TrackingTask;
import com.torviren.ad.task.TrackingTask.TrackingType;
import com.torviren.ad.utils.Utils;

/**
 * Video player with its own progress bar. It keeps the content URI it is given and starts it on
 * start(); a pre-roll plays the ad's media first, with its tracking, and the content after the ad
 * ends, fails or is not filled. The listeners set from outside hear only the content.
 */
public class VideoViewIO extends FrameLayout {

    private final VideoView videoView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler();
    private Uri contentUri;
    /**
     * True once contentUri has been handed to the VideoView. setVideoURI and startPreRoll clear
     * it, so the next start() loads the content again, while later calls only resume.
     */
    private boolean contentSet;
    /**
     * Non-null exactly while the pre-roll owns the player, and every listener below branches on
     * it.
     */
    private BFIOInterstitalAd ad;
    private BFIOPreRoll.PreRollAdListener adListener;
    /**
     * Millisecond thresholds taken from the ad's duration. Each is set to Integer.MAX_VALUE once
     * it fires, so its tracking is sent only once.
     */
    private int firstQuartile, midPoint, thirdQuartile;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    /**
     * setOnTouchListener is overridden to store the listener here, so outside touch handling never
     * replaces the internal one.
     */
    private View.OnTouchListener onTouchListener;

    /**
     * Posted first when the ad is prepared, then reposts itself every 250 ms. For a 20000 ms ad
     * the thresholds are 5000, 10000 and 15000, and a poll at 5100 sends firstQuartile only. The
     * checks run in order, so a jump past several thresholds sends each of them in one poll.
     */
    private final Runnable adProgress = new Runnable() {
        @Override
        public void run() {
            // Once endAd has cleared the ad, the loop ends here without reposting.
            if (ad == null) {
                return;
            }
            int position = videoView.getCurrentPosition();
            if (position >= firstQuartile) {
                firstQuartile = Integer.MAX_VALUE;
                track(TrackingType.firstQuartile);
            }
            if (position >= midPoint) {
                midPoint = Integer.MAX_VALUE;
                track(TrackingType.midPoint);
            }
            if (position >= thirdQuartile) {
                thirdQuartile = Integer.MAX_VALUE;
                track(TrackingType.thirdQuartile);
            }
            handler.postDelayed(this, 250);
        }
    };

    public VideoViewIO(Context context) {
        super(context);
        videoView = new VideoView(context);
        // The video is added before the progress bar so that the bar, the later child, is drawn on
        // top of it.
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (ad != null) {
                    hideProgressBar();
                    firstQuartile = mp.getDuration() / 4;
                    midPoint = mp.getDuration() / 2;
                    thirdQuartile = mp.getDuration() * 3 / 4;
                    // Impression and start are both sent on prepare, before the listener hears of
                    // it and polling begins.
                    track(TrackingType.impression);
                    track(TrackingType.start);
                    adListener.onPreRollStarted();
                    handler.post(adProgress);
                } else if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (ad != null) {
                    track(TrackingType.complete);
                    // Kept locally because endAd nulls adListener before the listener is told.
                    BFIOPreRoll.PreRollAdListener listener = adListener;
                    endAd();
                    listener.onPreRollCompleted();
                    // The ad is now null and startPreRoll left contentSet false, so this loads the
                    // content URI.
                    start();
                } else if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (ad != null) {
                    // Any player error during the ad counts as INTERNAL_ERROR and falls through to
                    // the content. Returning true marks the error as handled.
                    failed(BFIOErrorCode.INTERNAL_ERROR, adListener);
                    return true;
                }
                // With no outside listener this returns false, which leaves the error to
                // VideoView's own handling.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ad != null) {
                    // Only ACTION_UP counts as a click, so one tap tracks once. Every touch is
                    // consumed while the ad plays, so the outside listener hears none of them.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        track(TrackingType.clickThrough);
                        track(TrackingType.clickTracking);
                        adListener.onPreRollClicked();
                        if (!ad.getClickThrough().isEmpty()) {
                            // Only the first click-through URL is opened. FLAG_ACTIVITY_NEW_TASK
                            // lets startActivity work from a context that is not an Activity.
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickThrough().get(0)))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    return true;
                }
                return onTouchListener != null && onTouchListener.onTouch(v, event);
            }
        });
    }

    /**
     * Plays the ad's first media file in place of the content, which follows when the ad ends.
     */
    public void startPreRoll(BFIOInterstitalAd ad, BFIOPreRoll.PreRollAdListener listener) {
        // An ad without media fails with NO_FILL before any state is set, and failed() still
        // starts the content.
        if (ad.getMediaFiles().isEmpty()) {
            failed(BFIOErrorCode.NO_FILL, listener);
            return;
        }
        this.ad = ad;
        this.adListener = listener;
        showProgressBar();
        // Cleared so that start() reloads the content once the ad ends.
        contentSet = false;
        videoView.setVideoURI(Uri.parse(ad.getMediaFiles().get(0)));
        videoView.start();
    }

    /**
     * The pre-roll could not play: the listener is told and the content plays.
     */
    public void failed(BFIOErrorCode errorCode, BFIOPreRoll.PreRollAdListener listener) {
        // The ad is cleared first, so start() loads the content instead of resuming the ad's
        // media.
        endAd();
        listener.onFailed(errorCode);
        start();
    }

    private void endAd() {
        // Stops the quartile polling before dropping the ad it reads.
        handler.removeCallbacks(adProgress);
        ad = null;
        adListener = null;
        videoView.stopPlayback();
    }

    private void track(TrackingType type) {
        // Reads the current ad, so it must run while the ad is still set; this is why onCompletion
        // tracks before calling endAd.
        Utils.execute(new TrackingTask(ad, type, getContext()));
    }

    public void setVideoURI(Uri uri) {
        // Only stored. Nothing loads until start(), and a running pre-roll is left alone.
        contentUri = uri;
        contentSet = false;
    }

    public void start() {
        // Loads the content only when no ad plays and it is not loaded yet; otherwise this just
        // resumes whatever the VideoView holds.
        if (ad == null && !contentSet && contentUri != null) {
            contentSet = true;
            videoView.setVideoURI(contentUri);
        }
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void onPause() {
        videoView.pause();
    }

    public void resume() {
        // Resumes without reloading, unlike the first start().
        videoView.start();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        onTouchListener = listener;
    }
}
