/*
 * Plays a video URI from the starting intent in a VideoView with a MediaController, and this
 * activity acts as the player's prepared, completion and error listener. onCreate must build the
 * views before the URI is set. onPrepared hides the progress spinner, and onCompletion asks
 * whether to close or to replay the same stored url.
 */
package com.ralvavan.familyfeud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.solrovia.common.Constants;
import com.solrovia.model.YouTubeEntity;

/**
 * 
 * 
 * <p>
 * This activity is responsible to handle the play of video by using the chosen
 * video as input url and a media controller.
 * </p>
 * 
 * @see VideoView
 */
public class VideoPlayer extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	public YouTubeEntity content;
	private VideoView videoView;
	private ProgressBar videoView_progressBar;
	/**
	 * Kept after onCreate so that the Repeat choice can reload the same address.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// Without the YT_INTENT string there is nothing to play, so the activity finishes without
		// inflating its layout.
		if (b != null && b.getString(Constants.YT_INTENT) != null) {
			// The views must exist first, because the next two lines call into videoView.
			setupViews();
			url = b.getString(Constants.YT_INTENT);
			videoView.setVideoURI(Uri.parse(url));
			videoView.start();
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void setupViews() {
		setContentView(R.layout.video_player);
		videoView = (VideoView) findViewById(R.id.video_player_videoview);
		videoView_progressBar = (ProgressBar) findViewById(R.id.video_player_progress);

		MediaController mc = new MediaController(this);
		// Anchoring to the VideoView places the play, pause and seek controls over the video area.
		mc.setAnchorView(videoView);
		videoView.setMediaController(mc);

		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, so VideoView falls back to its own default
		// error handling.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The spinner stays up until playback can begin; after a Repeat this runs again with the
		// bar already gone.
		videoView_progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The dialog is not cancelable, so the back key cannot dismiss it; the user must pick
		// Close, which finishes, or Repeat, which reloads url from the start.
		new AlertDialog.Builder(this)
				.setMessage(" Tap 'Close' to go to previous screen")
				.setTitle("Video Completed")
				.setCancelable(false)
				.setPositiveButton("Close",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setNegativeButton("Repeat",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								videoView.setVideoURI(Uri.parse(url));
								videoView.start();
							}
						}).show();
	}
}
