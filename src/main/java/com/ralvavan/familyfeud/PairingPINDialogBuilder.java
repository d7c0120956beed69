/*
 * Shows a dialog with one text field; Pair passes its text to the PinListener and Cancel calls
 * onCancel. Nothing shows until show is called.
 */
package com.ralvavan.familyfeud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalmevex.anymote.client.PinListener;

/**
 * Asks for the PIN the TV shows while pairing.
 */
public class PairingPINDialogBuilder {
	private final AlertDialog.Builder builder;

	public PairingPINDialogBuilder(Context context, final PinListener listener) {
		final EditText pin = new EditText(context);
		builder = new AlertDialog.Builder(context).setTitle("Enter the PIN shown on your TV").setView(pin)
				.setPositiveButton("Pair", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text goes on exactly as typed and may be empty; checking it is left
						// to the listener.
						listener.onSecretEntered(pin.getText().toString());
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				});
	}

	public void show() {
		builder.show();
	}
}
