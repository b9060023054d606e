// Stand-in for the Facebook SDK, whose sign-in, Graph and share services cannot be had here.
// There is no Graph server: a request is answered from itself, on the calling thread.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private AccessToken mAccessToken;
	private Callback mCallback;
	private String mGraphPath;
	private Bundle mParameters = new Bundle();

	public void setAccessToken(AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void setGraphPath(String graphPath) {
		mGraphPath = graphPath;
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	/** Without an access token an error; with one, the parameters and the token's user id as "id". */
	public GraphResponse executeAndWait() {
		GraphResponse response;
		if (mAccessToken == null) {
			response = new GraphResponse(null, new FacebookRequestError("An access token is required to request " + mGraphPath));
		} else {
			JSONObject json = new JSONObject();
			try {
				for (String key : mParameters.keySet())
					json.put(key, mParameters.get(key));
				json.put("id", mAccessToken.getUserId());
			} catch (JSONException e) {
				throw new FacebookException(e.getMessage());
			}
			response = new GraphResponse(json, null);
		}
		if (mCallback != null)
			mCallback.onCompleted(response);
		return response;
	}
}
