package com.dalmevex.common.FaceBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that asked for it how the next Facebook login ends; each listener hears one
 * login.
 */
public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	private static final List<AuthListener> listeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		// A listener already waiting is not added twice, so it hears the login once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : drain()) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : drain()) {
			listener.onAuthFail(error);
		}
	}

	/**
	 * Copies and clears before any callback runs, so a listener that registers again waits for the
	 * next login.
	 */
	private static List<AuthListener> drain() {
		List<AuthListener> waiting = new ArrayList<AuthListener>(listeners);
		listeners.clear();
		return waiting;
	}
}
