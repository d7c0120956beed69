/*
 * Shows the details of a video passed as JSON in the starting intent, and turns on-screen buttons
 * into Anymote key presses sent to a paired TV. onCreate parses the JSON into ve first, because
 * setupViews reads ve to decide which stats to show; only then are the text, image and duration
 * filled in. Each control click goes through sendKeyEvent, which closes the activity when no
 * Anymote sender is available. Leaving through the header back button and destroying the activity
 * both call stopVideo.
 */
package com.ralvavan.familyfeud;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.common.Constants;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.enums.SourceType;
import com.google.anymote.Key;
import com.google.gson.Gson;
import com.dalmevex.anymote.client.AnymoteClientService;

/**
 * 
 * 
 * 
 * <p>
 * 
 * This activity shows Feedia content and media controls to interact with TV over
 * Anymote protocol
 * 
 * </p>
 */
public class WatchTv extends DalmeVexActivity implements View.OnClickListener {

	public TextView title, detail, duration, update;
	public TextView yt_views, yt_likes;

	/**
	 * Same object as this; it serves as the Toast context inside sendKeyEvent.
	 */
	private WatchTv instance;
	private View yt_info = null;
	private ImageView play_pause = null, pause = null, next = null,
			previuos = null, videoImage = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Bundle b = getIntent().getExtras();
		if (b != null && b.getString(Constants.VIDEO_INTENT) != null) {
			// Gson maps the JSON string onto VideoEntity; ve must be set before setupViews, which
			// reads its source type and view count.
			ve = new Gson().fromJson(b.getString(Constants.VIDEO_INTENT),
					VideoEntity.class);
			setupViews();
			title.setText(ve.getTitle());
			detail.setText(ve.getDescription());
			update.setText(ve.getPubDate());
			((DalmeVexApplication) getApplication()).getImageLoader().displayImage(
					ve.getImageUrl(), videoImage);
			manageWatchLaterButton();
			// A length of zero seconds means no known duration, so the label is removed from the
			// layout instead of showing an empty value.
			if (ve.getLengthInSeconds() == 0) {
				duration.setVisibility(View.GONE);
			} else {
				duration.setVisibility(View.VISIBLE);
				duration.setText(ve.getLength());
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	public void setupViews() {
		setContentView(R.layout.watch_tv);
		// The video area gets one third of the screen height; for example, a screen 1920 px tall
		// gives 640 px.
		int pix = displaymetrics.heightPixels / 3;

		title = (TextView) findViewById(R.id.watch_title);
		detail = (TextView) findViewById(R.id.watch_detail);
		duration = (TextView) findViewById(R.id.watch_duration);
		update = (TextView) findViewById(R.id.watch_update);

		findViewById(R.id.header_back).setOnClickListener(this);

		play_pause = (ImageView) findViewById(R.id.play_pause);
		play_pause.setOnClickListener(this);

		pause = (ImageView) findViewById(R.id.pause);
		pause.setOnClickListener(this);

		next = (ImageView) findViewById(R.id.next_play_control);
		next.setOnClickListener(this);

		previuos = (ImageView) findViewById(R.id.backword_control);
		previuos.setOnClickListener(this);

		videoImage = (ImageView) findViewById(R.id.video_image_view);
		yt_info = findViewById(R.id.yt_info);
		yt_likes = (TextView) findViewById(R.id.yt_likes);
		yt_views = (TextView) findViewById(R.id.yt_views);

		// Stats show only for YouTube items that have a nonzero view count and only when the
		// show_watch_stats resource is true; every other case hides the whole yt_info block.
		if (ve.getSourceType() == SourceType.YOUTUBE && ve.getViews() != 0
				&& getResources().getBoolean(R.bool.show_watch_stats)) {
			yt_info.setVisibility(View.VISIBLE);
			yt_views.setText("Views : " + ve.getViews());
			yt_likes.setText("Likes : " + ve.getLikes());
		} else {
			yt_info.setVisibility(View.GONE);
		}

		if (getResources().getBoolean(R.bool.hide_publish_date)) {
			update.setVisibility(View.GONE);
		} else {
			update.setVisibility(View.VISIBLE);
		}

		android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, pix);

		// The video area is placed below the header at full width, using the one-third height
		// computed above.
		p.addRule(RelativeLayout.BELOW, R.id.header_watch);

		findViewById(R.id.video_view_layout).setLayoutParams(p);

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_back:
			// Playback is stopped before the activity finishes; onDestroy calls stopVideo as well.
			stopVideo();
			finish();
			break;
		// Next and previous send fast-forward and rewind rather than track skips, and pause sends
		// DPAD_CENTER rather than a media pause key.
		case R.id.next_play_control:
			sendKeyEvent(Key.Code.KEYCODE_MEDIA_FAST_FORWARD);
			break;

		case R.id.play_pause:
			sendKeyEvent(Key.Code.KEYCODE_MEDIA_PLAY);
			break;
		case R.id.watch_share:
			shareDialog.show();
			break;
		case R.id.backword_control:
			sendKeyEvent(Key.Code.KEYCODE_MEDIA_REWIND);
			break;
		case R.id.pause:
			sendKeyEvent(Key.Code.KEYCODE_DPAD_CENTER);
			break;
		}
	}

	/**
	 * Turns a seconds count held as text into a label. For "3725", 3725/60 = 62 minutes with 5
	 * seconds left, then 62/60 = 1 hour with 2 minutes left, giving "1hrs 2min 5s". "125" gives
	 * "2min 5s" because hours is 0, and "0" gives "Unavailable". Non-numeric text makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public String getLength(String timeLength) {

		int time = Integer.parseInt(timeLength);
		int seconds = 0;
		int minutes = 0;
		int hours = 0;

		seconds = time;
		minutes = seconds / 60;
		seconds = seconds % 60;
		hours = minutes / 60;
		minutes = minutes % 60;

		String videoDuration = "";

		if (Integer.parseInt(timeLength) == 0) {
			videoDuration = "Unavailable";
		} else if (hours > 0) {
			videoDuration += Integer.toString(hours) + "hrs";
			videoDuration += " ";
			videoDuration += Integer.toString(minutes) + "min";
			videoDuration += " ";
			videoDuration += Integer.toString(seconds) + "s";
		} else {
			videoDuration += Integer.toString(minutes) + "min";
			videoDuration += " ";
			videoDuration += Integer.toString(seconds) + "s";
		}
		return videoDuration;
	}

	/**
	 * <p>
	 * this method looks up the watch later button
	 * </p>
	 * 
	 * @see Button
	 */
	private void manageWatchLaterButton() {

		Button watchLater = (Button) findViewById(R.id.watch_watchLater);
		if (ve != null) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// stopVideo runs before super.onDestroy, while the activity is still intact.
		stopVideo();
		super.onDestroy();
	}

	/**
	 * <p>
	 * method is used to send Anymote key event to connect device
	 * </p>
	 * 
	 * @param key
	 */
	private void sendKeyEvent(Key.Code key) {
		// The service is fetched again on every key press, so a lost connection is noticed at the
		// next click.
		AnymoteClientService clienSevice = AnymoteClientService.getInstance(null);

		// Both the service and its sender must exist; otherwise the user is told to pair again and
		// the screen closes, since no control can reach the TV.
		if (clienSevice != null && clienSevice.getAnymoteSender() != null) {
			clienSevice.getAnymoteSender().sendKeyPress(key);
		} else {
			Toast.makeText(instance,
					"Disconnected, Please try to pair again", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}
}
