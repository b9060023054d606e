// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
// A direct post succeeds only with the "publish_actions" permission on the current token.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareModel;

public final class ShareApi {

	public static void share(ShareModel content, FacebookCallback<Sharer.Result> callback) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getPermissions().contains("publish_actions"))
			callback.onSuccess(new Sharer.Result());
		else
			callback.onError(new FacebookException("Sharing needs the publish_actions permission"));
	}
}
