/*
 * Plain stand-in for the Cast Companion Library's VideoCastManager (a cast device, not rebuilt):
 * no cast device is ever found, so it stays disconnected.
 */
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;

import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.ArrayList;
import java.util.List;

public class VideoCastManager {
    private static VideoCastManager instance;
    private final String applicationId;
    private Context context;
    private int features;
    private final List<VideoCastConsumerImpl> consumers = new ArrayList<VideoCastConsumerImpl>();
    private String mediaUrl;

    private VideoCastManager(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
    }

    /**
     * Later calls return the first instance unchanged; the target activity and data namespace are
     * ignored.
     */
    public static VideoCastManager initialize(Context context, String applicationId, Class<?> targetActivity, String dataNamespace) {
        if (instance == null) {
            instance = new VideoCastManager(context, applicationId);
        }
        return instance;
    }

    public void enableFeatures(int capabilities) {
        features = capabilities;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.remove(consumer);
    }

    /**
     * Does nothing; the real manager gives the button its route selector so it can list cast
     * devices.
     */
    public void addMediaRouterButton(MediaRouteButton button) {
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Plays the stream on the cast device.
     */
    public void loadMedia(String url, String title) throws NoConnectionException {
        if (!isConnected()) {
            throw new NoConnectionException();
        }
        mediaUrl = url;
    }

    public boolean isRemoteMediaLoaded() {
        return isConnected() && mediaUrl != null;
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        if (!isConnected()) {
            throw new NoConnectionException();
        }
        mediaUrl = null;
    }
}
