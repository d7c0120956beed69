package com.dalmevex.anymote.client;

/**
 * Told when the connection to a TV is made, lost or fails.
 */
public interface ClientListener {
	/**
	 * Receives the sender for the connection just made.
	 */
	void onConnected(AnymoteSender anymoteSender);

	void onDisconnected();

	void onConnectionFailed();
}
