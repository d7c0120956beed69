/*
 * Shows a single social-media image full screen in a zoomable PhotoView. onCreate reads a
 * JSON-encoded SocialMedia from the launching intent's extras, and the activity finishes at once
 * if there is none. Otherwise the application's shared image loader fetches the full-size image
 * with disk and memory caching. A progress bar shows while the image loads and is hidden when
 * loading completes, fails or is cancelled.
 */
package com.ralvavan.familyfeud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.solrovia.common.Constants;
import com.solrovia.model.social.SocialMedia;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public final class ImageDetail extends Activity implements View.OnClickListener{
 
/**
 * Set only by the Gson parse in onCreate, and stays null when the extra is missing, which makes
 * the activity finish.
 */
SocialMedia socialMedia = null;
 public DisplayImageOptions options;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.photo_dialog);
	 
	 Bundle extras = getIntent().getExtras();
	 
	 // Checking the entry as well as the bundle means Gson is never handed a null string when the
	 // extras exist but lack this key.
	 if(extras != null && extras.getString(Constants.VIDEO_INTENT) != null){
         String jsonSocialMedia = extras.getString(Constants.VIDEO_INTENT);
         Gson gson = new Gson();
         socialMedia = gson.fromJson(jsonSocialMedia, SocialMedia.class);
         
     }
	
	 if(socialMedia != null){
	
	  options = new DisplayImageOptions.Builder()
	    .cacheOnDisc()
	    .cacheInMemory()
	    .build();
	
		PhotoView photoView = (PhotoView) findViewById(R.id.iv_photo);
		// progressBar must be set before the listener runs, since all its callbacks use it.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_image);
	
		 ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
	            @Override
	            public void onLoadingStarted(String imageUri, View view) {
	                progressBar.setVisibility(View.VISIBLE);
	            }
	 
	            @Override
	            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                progressBar.setVisibility(View.GONE);
	            }
	 
	            @Override
	            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	                progressBar.setVisibility(View.GONE);
	            }
	 
	            @Override
	            public void onLoadingCancelled(String imageUri, View view) {
	                progressBar.setVisibility(View.GONE);
	            }
	        };
	        
	  
	   ((DalmeVexApplication)getApplication()).getImageLoader().displayImage(socialMedia.getFullImage(), photoView, options ,imageLoadingListener);
	
	 // These listeners are attached only when an item was parsed, and the finish branch sets none.
	 findViewById(R.id.wallpaper).setOnClickListener(this);
	 findViewById(R.id.download).setOnClickListener(this);
	 findViewById(R.id.share).setOnClickListener(this);
	 }else{
		 finish();
	 }
 }
 
 /**
  * Assigned in onCreate only when an item was parsed, and otherwise stays null.
  */
 private ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		// Clicks on the wallpaper, download and share buttons are not handled.
	}
	
	
}
