// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
// The dialog's screen answers with the ids of the friends it sent the request to.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.ResultScreen;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends ResultScreen<GameRequestDialog.Result> {

	public static final String ACTION = "com.facebook.GAME_REQUEST";
	public static final String EXTRA_RECIPIENTS = "recipients";

	public static class Result {
		private final List<String> mRequestRecipients;

		Result(List<String> requestRecipients) {
			mRequestRecipients = requestRecipients;
		}

		public List<String> getRequestRecipients() {
			return mRequestRecipients;
		}
	}

	public GameRequestDialog(Activity activity) {
		super(activity, ACTION, 64209);
	}

	public void show(GameRequestContent content) {
		open(content.getValues());
	}

	@Override
	protected Result toResult(Intent data) {
		List<String> recipients = data == null ? null : data.getStringArrayListExtra(EXTRA_RECIPIENTS);
		return new Result(recipients == null ? new ArrayList<String>() : recipients);
	}
}
