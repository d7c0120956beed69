/*
 * onCreateView takes the host activity as a VideoDetail, builds a centred white-on-black text view
 * and starts the URL fetch. The SDK answers in onUrlFetch, which loads the URL and the title on
 * the host's mCastManager and then updates the text. The host must be a VideoDetail, or the cast
 * in onCreateView fails.
 */
package com.ralvavan.familyfeud.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavan.familyfeud.VideoDetail;
import com.solrovia.listeners.VideoUrlFetchListner;
import com.solrovia.sdk.VideoSDK;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;

/**
 * Stands in the player's place while a cast device plays VideoDetail's video: it resolves the
 * playable URL and hands it to the cast manager, and shows what the device is doing.
 */
public class VideoCastFragment extends Fragment implements VideoUrlFetchListner {

	private TextView status;
	private VideoDetail baseActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseActivity = (VideoDetail) getActivity();
		status = new TextView(baseActivity);
		status.setBackgroundColor(Color.BLACK);
		status.setTextColor(Color.WHITE);
		status.setGravity(Gravity.CENTER);
		// status must exist before this call, since startVideo writes to it at once.
		startVideo();
		return status;
	}

	public void startVideo() {
		status.setText("Casting " + baseActivity.content.getTitle());
		VideoSDK.getInstance(baseActivity).getVideoUrl(baseActivity.content, this);
	}

	@Override
	public void onUrlFetch(String url) {
		try {
			baseActivity.mCastManager.loadMedia(url, baseActivity.content.getTitle());
			updatePlayerStatus();
		} catch (NoConnectionException e) {
			// With no cast connection the text says so and nothing is loaded.
			status.setText("The cast device is not connected");
		}
	}

	public void updatePlayerStatus() {
		// status is null until onCreateView has run, so an earlier call does nothing.
		if (status != null) {
			status.setText((baseActivity.mCastManager.isRemoteMediaLoaded() ? "Playing on the cast device: " : "Casting ")
					+ baseActivity.content.getTitle());
		}
	}
}
