/*
 * Plain stand-in for the YouTube Android Player API's fragment (a renderer, not rebuilt): once on
 * screen it hands its listener a player that shows which video it plays and reports it loaded and
 * started; it draws no video.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener listener;
    private TextView screen;

    /**
     * Ignores the developer key, which the real fragment needs to initialize.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        if (screen != null) {
            deliver();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        return screen;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            deliver();
        }
    }

    private void deliver() {
        YouTubePlayer.OnInitializedListener l = listener;
        listener = null;
        l.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        /**
         * Flags are ignored; the real player applies them to its fullscreen controls.
         */
        @Override
        public void addFullscreenControlFlag(int flag) {
        }

        /**
         * Reports loading, loaded and started synchronously within this call; the real player
         * reports them as playback progresses.
         */
        @Override
        public void loadVideo(String videoId) {
            screen.setText("YouTube " + videoId);
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void release() {
            if (playbackListener != null) {
                playbackListener.onStopped();
            }
            stateListener = null;
            playbackListener = null;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
