// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

	private static AccessToken sCurrentAccessToken;

	private final String mToken;
	private final String mUserId;
	private final Set<String> mPermissions;

	public AccessToken(String token, String userId, Collection<String> permissions) {
		mToken = token;
		mUserId = userId;
		mPermissions = new LinkedHashSet<>(permissions);
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	/**
	 * Unlike the SDK, which also caches the token in preferences, this stub keeps it only in
	 * memory and calls trackers directly.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken oldAccessToken;
		synchronized (AccessToken.class) {
			oldAccessToken = sCurrentAccessToken;
			sCurrentAccessToken = accessToken;
		}
		AccessTokenTracker.currentAccessTokenChanged(oldAccessToken, accessToken);
	}

	public String getToken() {
		return mToken;
	}

	public String getUserId() {
		return mUserId;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}
}
