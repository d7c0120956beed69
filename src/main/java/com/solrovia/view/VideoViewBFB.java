/*
 * A RelativeLayout that wraps a VideoViewIO and draws a control overlay built in code. The overlay
 * has centered play/pause, next and previous buttons, an error label, and a bottom bar with
 * elapsed time, a seek bar, total time and a full/half toggle. start hands the entity to VideoSDK
 * with this view as the callback, and startVideoPlay then runs either a pre-roll ad or the video
 * itself. After the player is prepared, a background Runnable copies the position into the seek
 * bar once a second. A Handler hides the controls three seconds after they are last shown. Touch,
 * completion and error events reach internal listeners first and are then forwarded to listeners
 * set from outside.
 */
package com.solrovia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torviren.ad.BFIOErrorCode;
import com.torviren.ad.BFIOPreRoll;
import com.torviren.ad.VideoViewIO;
import com.solrovia.common.UIUtils;
import com.solrovia.listeners.VideoPlayerListener;
import com.solrovia.model.AdPreRoll;
import com.solrovia.model.VideoEntity;
import com.solrovia.sdk.VideoSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as its own VideoSDK callback, pre-roll listener, click handler for every overlay button
 * and seek bar listener, so each shared callback must compare its source view.
 */
public class VideoViewBFB extends RelativeLayout implements VideoPlayerListener, BFIOPreRoll.PreRollAdListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Created in init with this view as its listener; every pre-roll callback below is empty.
	 */
	private BFIOPreRoll preRoll;
	private VideoViewIO videoView;
	/**
	 * Receives next/previous requests; replaced on every start call, even when playback is not
	 * restarted.
	 */
	private VideoViewListener listener;

	/** Id generation stuff */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	/** Full half button icon switch stuff */
	public interface FullButtonListener {
		/**
		 * isFull is the Boolean tag of full_half: true while the full icon shows (initially and
		 * after makeFull), false after makeHalf.
		 */
		void onPressed(Boolean isFull);
	}

	private FullButtonListener fullButtonListener;
	/** Controller elements */
	private ImageView play_pause = null, play_next = null, play_previous = null;
	protected ImageView full_half;
	private RelativeLayout player_controls = null;
	private SeekBar seekBar;
	private TextView currenttime, totalTime, errorDetail;

	public VideoViewBFB(Context context) {
		super(context);
		init(context);
	}

	public VideoViewBFB(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void onPause() {
		videoView.onPause();
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public int getDuration() {
		return videoView.getDuration();
	}

	public void onResume() {
		// Playback resumes, so the button shows the pause icon again.
		play_pause.setImageBitmap(getBitmapFromClassPath("pause.png"));
		videoView.resume();
	}

	/**
	 * The video is added first so that every control added later draws above it; its listeners are
	 * the internal ones, which forward to the externally set ones.
	 */
	private void init(Context context) {
		preRoll = new BFIOPreRoll(context, this);
		videoView = new VideoViewIO(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// A rule value of -1 is RelativeLayout.TRUE, and the same value is used in the other
		// addRule calls.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(videoView, lp);
		buildVideoControls(context);
		videoView.setOnCompletionListener(onCompletionListenerCustom);
		videoView.setOnPreparedListener(onPreparedListenerCustom);
		videoView.setOnTouchListener(onTouchListenerCustom);
		videoView.setOnErrorListener(onErrorListenerCustom);
	}

	private void buildVideoControls(Context context) {
		setBackgroundColor(Color.parseColor("#000000"));
		play_pause = new ImageView(context);
		play_pause.setImageBitmap(getBitmapFromClassPath("pause.png"));
		// The overlay buttons start hidden; touching the video or pausing reveals them.
		play_pause.setVisibility(View.GONE);
		play_pause.setOnClickListener(this);
		play_next = new ImageView(context);
		play_previous = new ImageView(context);
		play_next.setOnClickListener(this);
		play_previous.setOnClickListener(this);
		play_previous.setImageBitmap(getBitmapFromClassPath("play_previous.png"));
		play_next.setImageBitmap(getBitmapFromClassPath("play_next.png"));
		play_next.setVisibility(View.GONE);
		play_previous.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(play_pause, lp);

		RelativeLayout.LayoutParams nextlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		nextlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		nextlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// These margins are raw pixels, unlike the bottom bar's sizes, which go through
		// convertDpToPixel.
		nextlp.setMargins(0, 0, 10, 0);

		addView(play_next, nextlp);

		RelativeLayout.LayoutParams prevlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		prevlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		prevlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		prevlp.setMargins(10, 0, 0, 0);

		addView(play_previous, prevlp);

		RelativeLayout.LayoutParams errorDetailLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		errorDetailLP.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		errorDetail = new TextView(context);
		addView(errorDetail, errorDetailLP);

		RelativeLayout.LayoutParams playerControlLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		playerControlLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		player_controls = new RelativeLayout(context);
		// Alpha 0x80 makes the bar half-transparent black over the video.
		player_controls.setBackgroundColor(Color.parseColor("#80000000"));
		int paddingTopDown = convertDpToPixel(8);
		int paddingLeftRight = convertDpToPixel(4);
		player_controls.setPadding(paddingLeftRight, paddingTopDown, paddingLeftRight, paddingTopDown);
		buildInternalControls(context);
		// Kept hidden until onPrepared makes it visible.
		player_controls.setVisibility(View.GONE);
		addView(player_controls, playerControlLP);
	}

	private void buildInternalControls(Context context) {
		currenttime = new TextView(context);
		// Ids are required so that the LEFT_OF and RIGHT_OF rules below can refer to sibling
		// views.
		currenttime.setId(nextViewId());
		RelativeLayout.LayoutParams currentTimeLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		currentTimeLP.addRule(ALIGN_PARENT_LEFT, -1);
		currentTimeLP.addRule(CENTER_VERTICAL, -1);
		currenttime.setText("00:00");
		currenttime.setTextColor(Color.parseColor("#ffffff"));
		currenttime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		player_controls.addView(currenttime, currentTimeLP);

		full_half = new ImageView(context);
		full_half.setId(nextViewId());
		full_half.setOnClickListener(this);
		RelativeLayout.LayoutParams full_halfLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		full_halfLP.addRule(ALIGN_PARENT_RIGHT, -1);
		full_halfLP.addRule(CENTER_VERTICAL, -1);
		int marginLeftRight = convertDpToPixel(5);
		full_halfLP.setMargins(marginLeftRight, 0, marginLeftRight, 0);
		full_half.setImageBitmap(getBitmapFromClassPath("full.png"));
		// The tag matches the icon and is what onClick passes to FullButtonListener.
		full_half.setTag(new Boolean(true));
		player_controls.addView(full_half, full_halfLP);

		totalTime = new TextView(context);
		RelativeLayout.LayoutParams totalTimeLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		totalTimeLP.addRule(CENTER_VERTICAL, -1);
		totalTimeLP.addRule(LEFT_OF, full_half.getId());
		totalTime.setId(nextViewId());
		totalTime.setText("00:00");
		totalTime.setTextColor(Color.parseColor("#ffffff"));
		totalTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		player_controls.addView(totalTime, totalTimeLP);

		RelativeLayout.LayoutParams seekbarLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Stretches the seek bar between the elapsed and total time labels.
		seekbarLP.addRule(LEFT_OF, totalTime.getId());
		seekbarLP.addRule(RIGHT_OF, currenttime.getId());
		seekbarLP.addRule(CENTER_VERTICAL, -1);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		// This max is temporary; onPrepared replaces it with the duration in milliseconds, so
		// progress counts milliseconds.
		seekBar.setMax(1000);
		seekBar.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		int padding = convertDpToPixel(10);
		seekBar.setPadding(padding, 0, padding, 0);
		seekBar.setProgress(0);
		seekBar.setThumb(getBitmapDrawableFromClassPath("thumb.png"));
		seekBar.setThumbOffset(padding);
		player_controls.addView(seekBar, seekbarLP);
	}

	public void start(VideoEntity ve, VideoViewListener listener) {
		// Playback is requested only for the first entity, a different entity, or while something
		// is playing. For example, start(a), then pause, then start(a) again only stores the
		// listener.
		if (this.ve == null || !this.ve.equals(ve) || videoView.isPlaying()) {
			this.ve = ve;
			videoView.showProgressBar();
			play_pause.setVisibility(View.GONE);
			play_next.setVisibility(View.GONE);
			play_previous.setVisibility(View.GONE);
			// Passes this view as the VideoPlayerListener, whose startVideoPlay begins playback.
			VideoSDK.getInstance(getContext()).playVideo(ve, videoView, this);
		}
		this.listener = listener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		onTouchListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onErrorListener = l;
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public void stopPlayback() {
		videoView.stopPlayback();
	}

	public void seekTo(int msec) {
		videoView.seekTo(msec);
	}

	public void setVideoURI(Uri uri) {
		videoView.setVideoURI(uri);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends tracking and stops the polling loop, which exits at its next check of toRun.
		VideoSDK.getInstance(getContext()).videoEndTracker();
		if (videoPlayerUpdate != null)
			videoPlayerUpdate.stopThread();
		super.onDetachedFromWindow();
	}

	@Override
	public void startVideoPlay(com.solrovia.api.Error error) {
		// A null result means no ad, so the video starts directly.
		AdPreRoll adPreRoll = VideoSDK.getInstance(getContext()).showPreRollAD();
		if (adPreRoll != null) {
			// The overlay buttons are hidden while the pre-roll plays in videoView.
			play_pause.setVisibility(View.GONE);
			play_next.setVisibility(View.GONE);
			play_previous.setVisibility(View.GONE);
			preRoll.playWithPreRoll(adPreRoll.getAppId(), adPreRoll.getId(), videoView);
		}
		else {
			videoView.start();
		}
	}

	@Override
	public void onFailed(BFIOErrorCode errorCode) {

	}

	@Override
	public void onPreRollClicked() {

	}

	@Override
	public void onPreRollCompleted() {

	}

	@Override
	public void onPreRollStarted() {

	}

	/**
	 * Generates an id for the views created in code.
	 * 
	 * @return generated view id
	 */
	protected int nextViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range
			// under that.
			int newValue = result + 1;
			// Example: when result is 0x00FFFFFF, newValue wraps to 1; this call returns
			// 0x00FFFFFF and the next call returns 1.
			if (newValue > 0x00FFFFFF)
				newValue = 1; // Roll over to 1, not 0.
			// If another thread changed the counter in the meantime, the CAS fails and the loop
			// rereads it.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/** Loads a density-specific bitmap from the assets, falling back to the class path. */
	protected Bitmap getBitmapFromClassPath(String name) {
		Bitmap bmp = null;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Example: an xhdpi screen turns "pause.png" into "xhdpi/pause.png"; low, medium and
		// unlisted densities all use mdpi.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			name = "mdpi/" + name;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			name = "mdpi/" + name;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			name = "hdpi/" + name;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			name = "xhdpi/" + name;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			name = "xxhdpi/" + name;
			break;
		default:
			name = "mdpi/" + name;
		}
		InputStream is = loadFromAssets(name);
		// Assets are tried first and the class path second; bmp stays null if neither holds the
		// file or decoding fails.
		if (is == null) {
			is = VideoViewBFB.class.getClassLoader().getResourceAsStream(name);
			if (is != null)
				bmp = BitmapFactory.decodeStream(is);
		}
		else {
			bmp = BitmapFactory.decodeStream(is);
		}
		// Closes whichever stream was opened; an error on close is ignored.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bmp;
	}

	protected BitmapDrawable getBitmapDrawableFromClassPath(String name) {
		// Wraps the result of getBitmapFromClassPath, which may be null.
		return new BitmapDrawable(getResources(), getBitmapFromClassPath(name));
	}

	private InputStream loadFromAssets(String name) {
		// Returns null when open throws, for example for a missing asset, which sends the caller
		// to the class path.
		InputStream ims = null;
		try {
			ims = getContext().getAssets().open(name);
		} catch (Exception e) {
		}
		return ims;
	}

	/** Whether the controls may be shown; set once the video is prepared */
	boolean canShow = false;
	/** This runnable hides the player controller of the video */
	private Runnable hideControllerThread = new Runnable() {
		// Hides the bar and all three overlay buttons; posted by hideControllers.
		@Override
		public void run() {
			player_controls.setVisibility(View.GONE);
			play_pause.setVisibility(View.GONE);
			play_next.setVisibility(View.GONE);
			play_previous.setVisibility(View.GONE);
		}
	};
	/**
	 * Bound to the Looper of the thread that constructs the view, so hideControllerThread runs on
	 * that thread.
	 */
	Handler hidehandler = new Handler();

	@Override
	public void onClick(View v) {
		// Pausing reveals the buttons with the play icon; resuming hides them and restores the
		// pause icon.
		if (v == play_pause) {
			if (videoView.isPlaying()) {
				play_pause.setVisibility(View.VISIBLE);
				play_next.setVisibility(View.VISIBLE);
				play_previous.setVisibility(View.VISIBLE);
				play_pause.setImageBitmap(getBitmapFromClassPath("play.png"));
				videoView.pause();
			}
			else {
				play_pause.setVisibility(View.GONE);
				play_next.setVisibility(View.GONE);
				play_previous.setVisibility(View.GONE);
				play_pause.setImageBitmap(getBitmapFromClassPath("pause.png"));
				videoView.start();
			}
		}
		else if (v == full_half && fullButtonListener != null) {
			fullButtonListener.onPressed((Boolean) full_half.getTag());
		}
		// These are separate ifs, and they call listener, which start must have set before these
		// buttons can be used.
		if (v == play_next) {
			VideoSDK.getInstance(getContext()).videoEndTracker();
			listener.onPlayNext();
		}
		if (v == play_previous) {
			VideoSDK.getInstance(getContext()).videoEndTracker();
			listener.onPlayPrevious();
		}
	}

	/**
	 * Keeps the tag in step with the icon, so the next toggle press reports false.
	 */
	public void makeHalf() {
		full_half.setImageBitmap(getBitmapFromClassPath("half.png"));
		full_half.setTag(new Boolean(false));
	}

	public void makeFull() {
		full_half.setImageBitmap(getBitmapFromClassPath("full.png"));
		full_half.setTag(new Boolean(true));
	}

	public void hideControllers() {
		try {
			// The bar appears only after prepare. Removing the pending hide restarts the timer:
			// touches at 0 s and 2 s hide the controls at 5 s.
			if (canShow)
				player_controls.setVisibility(View.VISIBLE);
			hidehandler.removeCallbacks(hideControllerThread);
		} catch (Exception e) {
		}
		hidehandler.postDelayed(hideControllerThread, 3000);
	}

	// SeekBar Listener

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; programmatic updates from VideoPlayerUpdate merely refresh the
		// label.
		if (fromUser) {
			videoView.seekTo(progress);
			seekBar.setProgress(progress);
		}
		// Progress is in milliseconds; for example, 65000 becomes 65 seconds for formatTime.
		currenttime.setText(UIUtils.formatTime(progress / 1000));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private int convertDpToPixel(float dp) {
		// Uses the system density and truncates the result: at 1.5, 5 dp gives 7.5, which becomes
		// 7 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public void setFullButtonListener(FullButtonListener fullButtonListener) {
		this.fullButtonListener = fullButtonListener;
	}

	/** Runnable that updates the seekbar once a second while the video is playing. */
	class VideoPlayerUpdate implements Runnable {
		/**
		 * Volatile, so a stopThread call from another thread is seen by the loop.
		 */
		volatile boolean toRun = false;

		public VideoPlayerUpdate(boolean stop) {
			// The argument becomes toRun directly; onPrepared passes true so that the loop runs.
			toRun = stop;
		}

		@Override
		public void run() {
			while (videoView != null && toRun) {
				try {
					Thread.sleep(1000);
					int cp = videoView.getCurrentPosition();
					// A zero reading after a nonzero position is ignored: with currentPosition at
					// 5000 and cp at 0, the bar stays at 5000.
					if (cp != 0 || (cp == 0 && currentPosition == 0))
						currentPosition = cp;
					// Progress is set in milliseconds to match the max set in onPrepared.
					seekBar.setProgress(currentPosition);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void stopThread() {
			toRun = false;
		}
	}

	/** Custom listeners */
	private OnPreparedListener onPreparedListenerCustom = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Resets the overlay to its playing state, enables the bar and begins start tracking
			// for the current entity.
			videoView.hideProgressBar();
			VideoSDK.getInstance(getContext()).videoStartTracker(ve);
			play_pause.setImageBitmap(getBitmapFromClassPath("pause.png"));
			play_pause.setVisibility(View.GONE);
			play_next.setVisibility(View.GONE);
			play_previous.setVisibility(View.GONE);
			canShow = true;
			errorDetail.setText("");
			player_controls.setVisibility(View.VISIBLE);
			totalTime.setText(UIUtils.formatTime(videoView.getDuration() / 1000));
			// Stops the previous poller so that only one thread updates the seek bar after a new
			// prepare.
			if (videoPlayerUpdate != null) {
				videoPlayerUpdate.stopThread();
				videoPlayerUpdate = null;
			}
			videoPlayerUpdate = new VideoPlayerUpdate(true);
			Thread t = new Thread(videoPlayerUpdate);
			t.start();
			seekBar.setMax(videoView.getDuration());
			// Shows the bar and schedules it to hide after 3 s.
			hideControllers();
		}
	};

	private OnErrorListener onErrorListenerCustom = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			errorDetail.setText("An error occured, Please try other videos");
			if (onErrorListener != null)
				onErrorListener.onError(mp, what, extra);
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	};

	private OnTouchListener onTouchListenerCustom = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch restarts the 3-second hide timer.
			hideControllers();
			// While playing, a touch shows the buttons; while paused, a touch hides them and
			// starts playback.
			if (videoView.isPlaying()) {
				play_pause.setImageBitmap(getBitmapFromClassPath("pause.png"));
				play_pause.setVisibility(VISIBLE);
				play_next.setVisibility(VISIBLE);
				play_previous.setVisibility(VISIBLE);
			}
			else {
				play_pause.setImageBitmap(getBitmapFromClassPath("play.png"));
				play_pause.setVisibility(View.GONE);
				play_next.setVisibility(View.GONE);
				play_previous.setVisibility(View.GONE);
				videoView.start();
			}
			if (onTouchListener != null)
				onTouchListener.onTouch(v, event);
			// Returning false leaves the touch unconsumed.
			return false;
		}
	};

	private OnCompletionListener onCompletionListenerCustom = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Ends tracking before the external completion listener runs.
			VideoSDK.getInstance(getContext()).videoEndTracker();
			if (onCompletionListener != null)
				onCompletionListener.onCompletion(mp);
		}
	};
	/** Listeners */
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private OnTouchListener onTouchListener;
	/**
	 * The single running poller, or null before the first prepare; onPrepared replaces it and
	 * onDetachedFromWindow stops it.
	 */
	VideoPlayerUpdate videoPlayerUpdate = null;
	private VideoEntity ve;
	/**
	 * The last position, in milliseconds, written to the seek bar by the poller.
	 */
	public int currentPosition = 0;
}
