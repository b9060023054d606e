// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Uris are stored as strings, so null throws here, where the SDK keeps null.
 */
public final class ShareLinkContent extends ShareModel {

	private ShareLinkContent(Builder builder) {
		super(builder);
	}

	public static class Builder extends ShareModel.Builder {
		public Builder setContentDescription(String contentDescription) {
			mValues.putString("contentDescription", contentDescription);
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			mValues.putString("contentTitle", contentTitle);
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			mValues.putString("contentUrl", contentUrl.toString());
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			mValues.putString("imageUrl", imageUrl.toString());
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
