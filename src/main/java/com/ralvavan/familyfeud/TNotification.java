/*
 * Runnable that shows a notification with the given icon and message on the given activity. The
 * text size comes from the toastnotification_text_size resource, read when run() executes.
 */
package com.ralvavan.familyfeud;

import android.app.Activity;

import com.dalmevex.common.AndroidUtils;

public class TNotification implements Runnable {
	
	String message;
	Activity activity;
	int drawable;
	
	public TNotification(String mesage, Activity activity, int drawable) {
		this.message=mesage;
		this.activity=activity;
		this.drawable=drawable;
	}

	@Override
	public void run() {
		AndroidUtils.showNotification(drawable, message, activity, activity.getResources().getInteger(R.integer.toastnotification_text_size));
	}

}
