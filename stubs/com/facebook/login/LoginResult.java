// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

	private final AccessToken mAccessToken;

	public LoginResult(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}
}
