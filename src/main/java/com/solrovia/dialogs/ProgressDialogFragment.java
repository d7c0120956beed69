/*
 * Shows an indeterminate spinner with a message. The message rides in the arguments bundle, which
 * survives the fragment being recreated, so create it through newInstance.
 */
package com.solrovia.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with a message, shown while a screen waits for the network.
 */
public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getArguments().getString("message"));
		// Indeterminate, since the wait has no measurable amount.
		dialog.setIndeterminate(true);
		return dialog;
	}
}
