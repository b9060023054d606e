// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
