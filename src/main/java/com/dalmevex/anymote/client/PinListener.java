package com.dalmevex.anymote.client;

/**
 * Receives the PIN the user typed, or hears that pairing was cancelled.
 */
public interface PinListener {
	/**
	 * From PairingPINDialogBuilder the text arrives as typed, even empty.
	 */
	void onSecretEntered(String pin);

	void onCancel();
}
