/*
 * Plain stand-in for the Cast Companion Library's consumer base class: every callback does nothing
 * unless overridden.
 */
package com.google.sample.castcompanionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public class VideoCastConsumerImpl {
    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }

    public void onDisconnected() {
    }

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onRemoteMediaPlayerStatusUpdated() {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    public void onFailed(int resourceId, int statusCode) {
    }
}
