/*
 * Base activity for video screens. On create it records the display size and opens the shared
 * "UserPrefs" preferences, then offers play, pause and stop helpers for a VideoView that keep the
 * play_pause button image and the isPaused and runningVideo flags in step. videoView is never
 * assigned here, so resumeVideo and pauseVideo do nothing until a subclass sets it. It also builds
 * share text from a VideoEntity.
 */
package com.ralvavan.familyfeud;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.VideoView;

import com.solrovia.model.ShareModel;
import com.solrovia.model.VideoEntity;

public abstract class DalmeVexActivity extends FragmentActivity implements View.OnClickListener{
	public DalmeVexActivity instance;
	protected VideoView videoView;
	public boolean runningVideo=false;
	public DisplayMetrics displaymetrics = new DisplayMetrics(); 
	protected final Handler handler    = new Handler();
	protected boolean isPaused=false;
	protected SharedPreferences prefs=null;
	protected Dialog shareDialog = null;
	
	public VideoEntity ve=null;
	
	/**
	 * Writes the AUTOPLAY flag synchronously with commit. prefs is only set in onCreate, so
	 * calling this before onCreate throws a NullPointerException.
	 */
	protected void updateAutoplay(boolean value){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putBoolean("AUTOPLAY", value);
		edit.commit();
	}
	
	public VideoEntity getVe() {
		return ve;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance=this;
        // The metrics and prefs are filled before super.onCreate, so both are ready once a
        // subclass's own onCreate continues.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);	
        prefs=getSharedPreferences("UserPrefs", MODE_PRIVATE);  
        super.onCreate(savedInstanceState);
	}
	
	/**
	 * Starts playback only when a view exists and is not already playing. It leaves isPaused
	 * untouched, so after a pause that flag stays true until stopVideo resets it.
	 */
	protected void resumeVideo(){
		if (videoView!=null && !videoView.isPlaying()){
			videoView.start();
			findViewById(R.id.play_pause).setBackgroundDrawable(getResources().getDrawable(R.drawable.video_bar_pause));
		}
	}
	
	protected void pauseVideo(){
		// Any exception, such as a missing play_pause view, is swallowed, so pausing does not
		// throw to the caller.
		try {
	      	if (videoView!=null && videoView.isPlaying()){
	    		videoView.pause();
	    		findViewById(R.id.play_pause).setBackgroundDrawable(getResources().getDrawable(R.drawable.video_bar_play));
	    		isPaused = true;
	    	}
		} catch (Exception e) {}
	}
	
	protected void stopVideo(){
		try {
			// Guarded by runningVideo rather than by videoView, so a second call does nothing. The
			// flag is cleared before stopPlayback, so it stays false even if stopPlayback throws.
			if (runningVideo){
				runningVideo = false;
				videoView.stopPlayback();
		    	isPaused = false;
			}
		} catch (Exception e) {}
	}

	/**
	 * Uses the video's share URL when it is non-null and non-empty, and otherwise its plain URL;
	 * the title is the message either way. For non-Facebook targets the URL is appended, e.g.
	 * title "Round 1" and url "u" give "Round 1 - u".
	 */
	private ShareModel messageToPost(VideoEntity selectedVideo, boolean isfacebook){
	String url="";
	String message="";
		if (null!=selectedVideo.getShareUrl() && !selectedVideo.getShareUrl().equalsIgnoreCase("")){
			message=selectedVideo.getTitle();
			url=selectedVideo.getShareUrl();
		} else {
			url=selectedVideo.getUrl();
			message=selectedVideo.getTitle();
		}
		if (!isfacebook) message+= " - "+url;
		ShareModel smodel=new ShareModel(url, message);
		return smodel;		
	}
	
	@Override
	public void onBackPressed() {
	    	super.onBackPressed();
	}
	
 }
