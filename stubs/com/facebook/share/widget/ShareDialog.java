// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.ResultScreen;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareModel;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog extends ResultScreen<Sharer.Result> {

	public static final String ACTION = "com.facebook.SHARE";

	public ShareDialog(Activity activity) {
		super(activity, ACTION, 64207);
	}

	/**
	 * Decided by content type alone; the SDK also checks what the device can show.
	 */
	public static boolean canShow(Class<? extends ShareModel> contentType) {
		return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
	}

	public void show(ShareModel content) {
		open(content.getValues());
	}

	@Override
	protected Sharer.Result toResult(Intent data) {
		return new Sharer.Result();
	}
}
