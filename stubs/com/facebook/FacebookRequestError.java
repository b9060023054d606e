// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook;

public final class FacebookRequestError {

	private final String mErrorMessage;

	public FacebookRequestError(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
