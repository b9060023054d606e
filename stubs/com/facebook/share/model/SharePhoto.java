// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto extends ShareModel {

	private SharePhoto(Builder builder) {
		super(builder);
	}

	public static class Builder extends ShareModel.Builder {
		public Builder setBitmap(Bitmap bitmap) {
			mValues.putParcelable("bitmap", bitmap);
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(this);
		}
	}
}
