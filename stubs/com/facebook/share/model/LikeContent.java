// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook.share.model;

public final class LikeContent extends ShareModel {

	private LikeContent(Builder builder) {
		super(builder);
	}

	public static class Builder extends ShareModel.Builder {
		public Builder setObjectId(String objectId) {
			mValues.putString("objectId", objectId);
			return this;
		}

		public LikeContent build() {
			return new LikeContent(this);
		}
	}
}
