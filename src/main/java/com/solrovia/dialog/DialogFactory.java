/*
 * Builds progress dialogs for posting, logging in, registering and loading, picked by an integer
 * type code. Each case creates a ProgressDialog with its key handling overridden, then sets a
 * title and a message. The dialog is returned unshown, so the caller must show and dismiss it.
 * Codes with no case return null.
 */
package com.solrovia.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class DialogFactory {

	/**
	 * Type codes for getDialog; POSTNG_TWITTER_FIRST, NO_RESULT_FOUND and NOT_CONNECTED have no
	 * case there, so passing them returns null.
	 */
	public static final int DIALOGUE_POSTNG_TWITTER = 1;
	public static final int DIALOGUE_POSTNG_FACEBOOK = 2;
	public static final int DIALOGUE_POSTNG_TWITTER_FIRST = 3;
	public static final int DIALOGUE_FETCHING_VIDEO = 4;
	public static final int DIALOGUE_NO_RESULT_FOUND = 5;
	public static final int DIALOGUE_NOT_CONNECTED = 6;
	public static final int DIALOGUE_REGISTER = 7;
	public static final int DIALOGUE_LOGGING_FACEBOOK = 8;
	public static final int DIALOGUE_LOGGING_TWITTER = 9;
	public static final int DIALOGUE_FETCHING_USER = 10;
	public static final int DIALOGUE_FETCHING_ADDING_TO_WATCH_LATER = 10;

	/**
	 * Returns a new dialog on each call; callers must check for null because an unmatched type
	 * code falls through the switch.
	 */
	public static Dialog getDialog(Context context, int type) {
		Dialog tempDialog = null;
		switch (type) {
		case DIALOGUE_POSTNG_TWITTER:
			tempDialog = new ProgressDialog(context) {
				// Returns false for every key, back included, and never calls the superclass, so
				// the default Dialog key handling is skipped.
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Posting on Twitter");
			((ProgressDialog) tempDialog).setMessage("One Moment Please");
			break;
		case DIALOGUE_POSTNG_FACEBOOK:
			tempDialog = new ProgressDialog(context) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Posting on Facebook");
			((ProgressDialog) tempDialog).setMessage("One Moment Please");
			break;

		case DIALOGUE_REGISTER:

			tempDialog = new ProgressDialog(context) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Registering...");
			((ProgressDialog) tempDialog).setMessage("One Moment Please");
			break;
		case DIALOGUE_LOGGING_FACEBOOK:

			tempDialog = new ProgressDialog(context) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Logging into Facebook");
			((ProgressDialog) tempDialog).setMessage("One Moment Please");
			break;

		case DIALOGUE_LOGGING_TWITTER:

			tempDialog = new ProgressDialog(context) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Logging into Twitter");
			((ProgressDialog) tempDialog).setMessage("One Moment Please");
			break;

		case DIALOGUE_FETCHING_VIDEO:

			tempDialog = new ProgressDialog(context) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Loading...");
			((ProgressDialog) tempDialog).setMessage("One Moment Please");
			break;

		// Unlike the other cases, this one sets a message that repeats its title instead of One
		// Moment Please.
		case DIALOGUE_FETCHING_USER:
			tempDialog = new ProgressDialog(context) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			};
			tempDialog.setTitle("Accessing your profile...");
			((ProgressDialog) tempDialog).setMessage("Accessing your profile");
			break;

		}
		// Still null here when the type matched no case.
		return tempDialog;
	}

}
