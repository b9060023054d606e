// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
// The base of the content models: a builder fills the values that a dialog hands to its screen.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {

	private final Bundle mValues;

	protected ShareModel(Builder builder) {
		mValues = new Bundle(builder.mValues);
	}

	public Bundle getValues() {
		return new Bundle(mValues);
	}

	public abstract static class Builder {
		protected final Bundle mValues = new Bundle();
	}
}
