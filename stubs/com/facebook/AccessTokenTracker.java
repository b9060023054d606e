// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {

	private static final List<AccessTokenTracker> sTrackers = new CopyOnWriteArrayList<>();

	public AccessTokenTracker() {
		sTrackers.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	static void currentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		for (AccessTokenTracker tracker : sTrackers)
			tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
	}
}
