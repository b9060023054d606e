// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.ResultScreen;
import com.facebook.share.model.LikeContent;

public class LikeDialog extends ResultScreen<LikeDialog.Result> {

	public static final String ACTION = "com.facebook.LIKE";

	public static class Result {
	}

	public LikeDialog(Activity activity) {
		super(activity, ACTION, 64210);
	}

	public void show(LikeContent content) {
		open(content.getValues());
	}

	@Override
	protected Result toResult(Intent data) {
		return new Result();
	}
}
