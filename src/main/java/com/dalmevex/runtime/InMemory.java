package com.dalmevex.runtime;

import android.view.View;

/**
 * Holds one View for the whole process; the reference must be cleared after use or it keeps its
 * Activity alive.
 */
public class InMemory {

	// keeping a reference here can generate lots of leaks .. so remember, we
	// want to
	// always clean up these references...
	public static View view = null;

}
