package com.torviren.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the local broadcasts of BFIOActivity into interstitial callbacks. Only the receiver whose
 * interstitial is on screen (waiting) hears them, so other screens' relays stay quiet.
 */
public abstract class BFIOBroadcast extends BroadcastReceiver {
    static final String EVENT = "com.torviren.ad.event";
    static final String STARTED = "started", CLICKED = "clicked", DISMISSED = "dismissed", COMPLETED = "completed";

    /**
     * Events are dispatched only while this is true. A dismissed or completed event clears it, so
     * only the first of those two reaches a callback.
     */
    boolean waiting;

    abstract void onInterstitialStarted();

    abstract void onInterstitialDismissed();

    abstract void onInterstitialCompleted();

    abstract void onInterstitialClicked();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!waiting) {
            return;
        }
        // A missing or unknown event extra matches no branch and is dropped.
        String event = intent.getStringExtra(EVENT);
        if (STARTED.equals(event)) {
            onInterstitialStarted();
        } else if (CLICKED.equals(event)) {
            onInterstitialClicked();
        } else if (DISMISSED.equals(event)) {
            waiting = false;
            onInterstitialDismissed();
        } else if (COMPLETED.equals(event)) {
            waiting = false;
            onInterstitialCompleted();
        }
    }
}
