// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.ResultScreen;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends ResultScreen<AppInviteDialog.Result> {

	public static final String ACTION = "com.facebook.APP_INVITE";

	public static class Result {
	}

	public AppInviteDialog(Activity activity) {
		super(activity, ACTION, 64208);
	}

	public static boolean canShow() {
		return true;
	}

	public void show(AppInviteContent content) {
		open(content.getValues());
	}

	@Override
	protected Result toResult(Intent data) {
		return new Result();
	}
}
