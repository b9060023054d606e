// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static boolean sInitialized;

	public static synchronized void sdkInitialize(Context applicationContext) {
		sInitialized = true;
	}

	public static synchronized boolean isInitialized() {
		return sInitialized;
	}
}
