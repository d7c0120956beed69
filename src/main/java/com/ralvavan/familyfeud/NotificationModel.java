/*
 * Moves a notification's message, redirect action, ids, title and dialog texts between an Intent's
 * extras and a plain object. putValues writes every field under its key constant. The constructor
 * reads them back, and cleanIntent removes all of them, so a later read of that Intent finds none.
 * All three methods rely on the same key constants.
 */
package com.ralvavan.familyfeud;

import android.content.Intent;
import android.os.Bundle;

public class NotificationModel {
	/**
	 * These keys are not final, so reassigning one changes the extra name that cleanIntent,
	 * putValues and the constructor all use.
	 */
	public static String MESSAGE = "message";
	public static String REDIRECT_ACTION = "redirect_action";
	public static String NOTIFICATION_ID = "notification_id";
	public static String ACTION_ID = "action_id";
	public static String TITLE = "title";
	public static String DIALOG_TITLE = "dialog_title";
	public static String DIALOG_BUTTON_OK = "dialog_button_ok";
	public static String DIALOG_BUTTON_CANCEL = "dialog_button_cancel";
	
	/**
	 * Each field mirrors the extra under the matching key constant. All fields stay null until
	 * they are set or read from an Intent.
	 */
	private String message;
	private String redirect_action;
	private String action_id;
	private String notification_id;
	private String title;
	private String dialog_title;
	private String dialog_button_ok;
	private String dialog_button_cancel;
	
	
	
	
	/**
	 * Removes each key from the Intent and then also from the Bundle that getExtras returns, when
	 * there is one. Keys that are absent are simply skipped.
	 */
	public static void cleanIntent(Intent intent) {
		intent.removeExtra(MESSAGE);
		intent.removeExtra(REDIRECT_ACTION);
		intent.removeExtra(NOTIFICATION_ID);
		intent.removeExtra(ACTION_ID);
		intent.removeExtra(TITLE);
		intent.removeExtra(DIALOG_TITLE);
		intent.removeExtra(DIALOG_BUTTON_OK);
		intent.removeExtra(DIALOG_BUTTON_CANCEL);
		
		// getExtras returns null for an Intent with no extras, hence the check before touching the
		// Bundle.
		Bundle bundle=intent.getExtras();
		if(bundle != null){
			bundle.remove(MESSAGE);
			bundle.remove(REDIRECT_ACTION);
			bundle.remove(NOTIFICATION_ID);
			bundle.remove(ACTION_ID);
			bundle.remove(TITLE);
			bundle.remove(DIALOG_TITLE);
			bundle.remove(DIALOG_BUTTON_OK);
			bundle.remove(DIALOG_BUTTON_CANCEL);
		}
		
	}
	
	public NotificationModel(Intent intent) {
		// getExtras is called for every field, so an Intent without extras throws a
		// NullPointerException. A missing key just leaves its field null.
		message = intent.getExtras().getString(MESSAGE);
		redirect_action = intent.getExtras().getString(REDIRECT_ACTION);
		action_id = intent.getExtras().getString(ACTION_ID);
		notification_id = intent.getExtras().getString(NOTIFICATION_ID);
		title = intent.getExtras().getString(TITLE);
		dialog_title = intent.getExtras().getString(DIALOG_TITLE);
		dialog_button_ok = intent.getExtras().getString(DIALOG_BUTTON_OK);
		dialog_button_cancel = intent.getExtras().getString(DIALOG_BUTTON_CANCEL);
	}

	/**
	 * Null fields are written as null String extras, so after a round trip through the constructor
	 * they come back as null.
	 */
	public static void putValues(Intent notificationIntent, NotificationModel notification) {
		
		notificationIntent.putExtra(MESSAGE, notification.getMessage());
		notificationIntent.putExtra(REDIRECT_ACTION, notification.getRedirect_action());
		notificationIntent.putExtra(NOTIFICATION_ID, notification.getNotification_id());
		notificationIntent.putExtra(ACTION_ID, notification.getAction_id());
		
		notificationIntent.putExtra(TITLE, notification.getTitle());
		notificationIntent.putExtra(DIALOG_TITLE, notification.getDialog_title());
		notificationIntent.putExtra(DIALOG_BUTTON_OK, notification.getDialog_button_ok());
		notificationIntent.putExtra(DIALOG_BUTTON_CANCEL, notification.getDialog_button_cancel());
	}
	
	public String getRedirect_action() {
		return redirect_action;
	}
	public void setRedirect_action(String redirect_action) {
		this.redirect_action = redirect_action;
	}

	public String getNotification_id() {
		return notification_id;
	}

	public void setNotification_id(String notification_id) {
		this.notification_id = notification_id;
	}

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDialog_title() {
		return dialog_title;
	}

	public void setDialog_title(String dialog_title) {
		this.dialog_title = dialog_title;
	}

	public String getDialog_button_ok() {
		return dialog_button_ok;
	}

	public void setDialog_button_ok(String dialog_button_ok) {
		this.dialog_button_ok = dialog_button_ok;
	}

	public String getDialog_button_cancel() {
		return dialog_button_cancel;
	}

	public void setDialog_button_cancel(String dialog_button_cancel) {
		this.dialog_button_cancel = dialog_button_cancel;
	}
	
	
}
