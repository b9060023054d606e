// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
// The sign-in screen answers with the token and the user id; the requested permissions are granted.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.internal.ResultScreen;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Sign-in as one result screen whose token grants every requested permission, copied at logIn; the
 * SDK instead records the permissions the server actually granted.
 */
public class LoginManager extends ResultScreen<LoginResult> {

	public static final String ACTION = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_PUBLISH = "publish";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "user_id";

	private static LoginManager sInstance;

	private ArrayList<String> mPermissions = new ArrayList<>();

	private LoginManager() {
		super(null, ACTION, 64206);
	}

	public static synchronized LoginManager getInstance() {
		if (sInstance == null)
			sInstance = new LoginManager();
		return sInstance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, false);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, true);
	}

	private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
		mPermissions = new ArrayList<>(permissions);
		Bundle values = new Bundle();
		values.putStringArrayList(EXTRA_PERMISSIONS, mPermissions);
		values.putBoolean(EXTRA_PUBLISH, publish);
		mActivity = activity;
		open(values);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	@Override
	protected LoginResult toResult(Intent data) {
		AccessToken accessToken = new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_USER_ID), mPermissions);
		AccessToken.setCurrentAccessToken(accessToken);
		return new LoginResult(accessToken);
	}
}
