// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
// The one helper behind the sign-in and every dialog: it opens the screen for result and turns
// the screen's answer into the registered callback's onSuccess, onCancel or onError.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class ResultScreen<RESULT> {

	public static final String EXTRA_ERROR = "error";

	protected Activity mActivity;
	private final String mAction;
	private final int mRequestCode;
	private FacebookCallback<RESULT> mCallback;

	protected ResultScreen(Activity activity, String action, int requestCode) {
		mActivity = activity;
		mAction = action;
		mRequestCode = requestCode;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
		mCallback = callback;
		((CallbackManager.Impl) callbackManager).register(mRequestCode, this);
	}

	protected void open(Bundle values) {
		mActivity.startActivityForResult(new Intent(mAction).putExtras(values), mRequestCode);
	}

	public void onActivityResult(int resultCode, Intent data) {
		String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
		if (error != null)
			mCallback.onError(new FacebookException(error));
		else if (resultCode == Activity.RESULT_OK)
			mCallback.onSuccess(toResult(data));
		else
			mCallback.onCancel();
	}

	/** The result of a screen that answered RESULT_OK with data (which may be null). */
	protected abstract RESULT toResult(Intent data);
}
