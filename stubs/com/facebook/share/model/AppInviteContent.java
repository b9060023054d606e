// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.model;

public final class AppInviteContent extends ShareModel {

	private AppInviteContent(Builder builder) {
		super(builder);
	}

	public static class Builder extends ShareModel.Builder {
		public Builder setApplinkUrl(String applinkUrl) {
			mValues.putString("applinkUrl", applinkUrl);
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			mValues.putString("previewImageUrl", previewImageUrl);
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(this);
		}
	}
}
