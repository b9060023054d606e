/*
 * Connects Lua game scripts to the Facebook Android SDK for login, Graph API calls, invites,
 * likes, game requests and link or photo sharing. Each public entry point parses a JSON parameter
 * string and builds a result JSONObject tagged with "funcName". Most of them then do their SDK
 * work on the UI thread. Outcomes return through sendLuaResult, which calls the Lua global
 * "onFacebookCallback" on the GL thread with "result" 1 or 0 and an optional "param". init must
 * run first, because setCallback creates the shared CallbackManager that every dialog registers
 * with, and sets the share-capability flags that share and postPhoto read.
 */
package org.cocos2dx.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.LikeContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BsFacebook {
    static final String TAG = "BsFacebook";
    /**
     * Created in setCallback, and the login manager and every dialog register their callbacks on
     * this one instance, so it stays null until init's UI-thread task has run.
     */
    public static CallbackManager g_callManager = null;
    /**
     * Reads g_jsonResult only when it fires, so it reports into whichever result object the most
     * recent login call created.
     */
    static FacebookCallback<LoginResult> g_loginCallback = null;
    /**
     * Both flags are set once in setCallback from ShareDialog.canShow; share and postPhoto use
     * them to choose between the dialog and ShareApi.
     */
    static boolean canPresentShareDialog = false;
    static boolean canPresentShareDialogWithPhotos = false;
    /**
     * Created in setCallback with an empty change handler.
     */
    public static AccessTokenTracker g_accessTokenTracker = null;
    /**
     * Result object for the pending login; it is a shared field because the login callback is
     * registered once rather than per call.
     */
    static JSONObject g_jsonResult;

    /**
     * Builds the login callback and the token tracker, creates the shared manager and registers
     * the login callback on it, then probes which share content types the dialog can show; init
     * runs it right after sdkInitialize on the UI thread.
     */
    static void setCallback() {
        g_loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // A cancelled login reports result 0 with param "cancel".
                onFuncFailed(g_jsonResult, "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                onFuncFailed(g_jsonResult, e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The success param is the granted permission set's toString text, for example
                // "[public_profile, email]".
                onFuncSuccess(g_jsonResult, getPermissions());
            }
        };

        g_accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };

        g_callManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(g_callManager, g_loginCallback);

        // Can we present the share dialog for regular links?
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

        // Can we present the share dialog for photos?
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
    }

    /**
     * Lets Lua tell which call a callback answers, since every result goes to the same Lua
     * function.
     */
    public static void setFuncName(JSONObject jsonResult, String strName) {
        setResultKeyValue(jsonResult, "funcName", strName);
    }

    /**
     * accumulate stores a single value on the first write, but a second write under the same key
     * turns it into a JSON array, for example "result":[0,1], so each key is written once per
     * result object; a JSONException is printed and the key is left out.
     */
    public static void setResultKeyValue(JSONObject jsonResult, String key, Object value) {
        try {
            jsonResult.accumulate(key, value);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The param is added only when it is neither null nor the empty string, so callers pass "" to
     * fail without detail, giving for example {"funcName":"invite","result":0}.
     */
    private static void onFuncFailed(JSONObject jsonResult, Object param) {
        if (param != null && !param.equals("")) {
            setResultKeyValue(jsonResult, "param", param);
        }

        setResultKeyValue(jsonResult, "result", 0);

        sendLuaResult("onFacebookCallback", jsonResult);
    }

    /**
     * The param may be a string or, for api, the response JSONObject, which is nested as-is into
     * the result.
     */
    private static void onFuncSuccess(JSONObject jsonResult, Object param) {
        if (param != null && !param.equals("")) {
            setResultKeyValue(jsonResult, "param", param);
        }

        setResultKeyValue(jsonResult, "result", 1);
        
        sendLuaResult("onFacebookCallback", jsonResult);
    }

    /**
     * Issues a Graph API request for path using the current token, which is null when logged out;
     * the path is echoed into the result so Lua can match replies.
     */
    public static void api(final String path, final String paramsJsonStr) {
        final JSONObject jsonResult = new JSONObject();
        setFuncName(jsonResult, "api");
        setResultKeyValue(jsonResult, "path", path);
        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GraphRequest request = new GraphRequest();
                request.setAccessToken(AccessToken.getCurrentAccessToken());
                request.setCallback(new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        if (error == null) {
                            onFuncSuccess(jsonResult, response.getJSONObject());
                        } else {
                            onFuncFailed(jsonResult, error.getErrorMessage());
                        }
                    }
                });
                // Every top-level key of the params JSON is copied into the Bundle as a string,
                // for example {"fields":"id,name","limit":5} becomes fields="id,name" and
                // limit="5".
                request.setGraphPath(path);
                Bundle params = new Bundle();
                try {
                    final JSONObject paramsJson = new JSONObject(paramsJsonStr);
                    Iterator itKey = paramsJson.keys();
                    while (itKey.hasNext()) {
                        String key = itKey.next().toString();
                        String p = paramsJson.getString(key);
                        params.putString(key, p);
                    }
                    request.setParameters(params);
                    // executeAndWait blocks until the network reply arrives, so it runs on its own
                    // thread instead of the UI thread this Runnable is on.
                    new Thread() {
                        @Override
                        public void run() {
                            request.executeAndWait();
                        }
                    }.start();
                } catch (JSONException e) {
                    // Unparseable params report result 0 without a param, and no request is sent.
                    onFuncFailed(jsonResult, "");
                }
            }
        });
    }

    /**
     * Returns the token string, or "" when no current token exists.
     */
    public static String getAccessToken() {
        if (isLogined())
            return AccessToken.getCurrentAccessToken().getToken();
        else
            return "";
    }

    /**
     * Unlike the other getters this checks the token directly; it returns the Set's bracketed
     * toString text, or "" with no token.
     */
    public static String getPermissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null)
            return accessToken.getPermissions().toString();
        else
            return "";
    }

    /**
     * Returns the user id of the current token, or "" when logged out.
     */
    public static String getUserID() {
        if (isLogined())
            return AccessToken.getCurrentAccessToken().getUserId();
        else
            return "";
    }

    /**
     * True only when a current token grants "publish_actions"; this gates the ShareApi fallback in
     * share and postPhoto.
     */
    private static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && accessToken.getPermissions().contains("publish_actions"))
            return true;
        else
            return false;
    }


    /**
     * Posts the work to the UI thread and returns at once, so code running right after init can
     * still see g_callManager as null.
     */
    public static void init() {
        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookSdk.sdkInitialize(AppActivity.g_currentContext);
                setCallback();
            }
        });
    }

    /**
     * Both "appLinkUrl" and "previewImageUrl" must be present, or getString throws and failure is
     * reported; an empty preview URL is simply not set on the content.
     */
    public static void invite(final String paramsJsonStr) {
        final JSONObject jsonResult = new JSONObject();
        setFuncName(jsonResult, "invite");
        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appLinkUrl;
                String previewImageUrl;
                try {
                    JSONObject jsonParams = new JSONObject(paramsJsonStr);
                    appLinkUrl = jsonParams.getString("appLinkUrl");
                    previewImageUrl = jsonParams.getString("previewImageUrl");
                } catch (JSONException e) {
                    onFuncFailed(jsonResult, "");
                    return;
                }
                // When the invite dialog cannot be shown, no dialog opens and no result is sent to
                // Lua for this call.
                if (AppInviteDialog.canShow()) {
                    AppInviteDialog appInviteDialog = new AppInviteDialog(AppActivity.g_activity);
                    appInviteDialog.registerCallback(g_callManager, new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            onFuncSuccess(jsonResult, "");
                        }

                        @Override
                        public void onCancel() {
                            onFuncFailed(jsonResult, "");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            onFuncFailed(jsonResult, error.getLocalizedMessage());
                        }
                    });
                    AppInviteContent.Builder builder = new AppInviteContent.Builder();
                    builder.setApplinkUrl(appLinkUrl);
                    if (previewImageUrl != null && !previewImageUrl.equals(""))
                        builder.setPreviewImageUrl(previewImageUrl);
                    AppInviteContent content = builder.build();
                    appInviteDialog.show(content);
                }
            }
        });
    }

    public static boolean isLogined() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * str is passed as the object id of the like content.
     */
    public static void like(final String str) {
        final JSONObject jsonResult = new JSONObject();
        setFuncName(jsonResult, "like");
        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LikeDialog likeDialog = new LikeDialog(AppActivity.g_activity);
                likeDialog.registerCallback(g_callManager, new FacebookCallback<LikeDialog.Result>() {
                    @Override
                    public void onSuccess(LikeDialog.Result result) {
                        onFuncSuccess(jsonResult, "");
                    }

                    @Override
                    public void onCancel() {
                        onFuncFailed(jsonResult, "");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        onFuncFailed(jsonResult, error.getLocalizedMessage());
                    }
                });
                likeDialog.show(new LikeContent.Builder().setObjectId(str).build());
            }
        });
    }

    /**
     * Expects {"permissions":"a,b","isPost":bool}. The login result is delivered later through
     * g_loginCallback; malformed parameters report failure at once.
     */
    public static void login(String paramsJsonStr) {
        // Replaced at the start of every call so the shared login callback writes into a fresh
        // object.
        g_jsonResult = new JSONObject();
        setFuncName(g_jsonResult, "login");
        // If the SDK is not initialized, this only starts init and returns; no login is started
        // and nothing is reported, so login has to be called again later.
        if (!FacebookSdk.isInitialized()) {
            init();
            return;
        }
        String permissions;
        boolean isPost;
        try {
            JSONObject jsonParams = new JSONObject(paramsJsonStr);
            permissions = jsonParams.getString("permissions");
            isPost = jsonParams.getBoolean("isPost");
        } catch (JSONException e) {
            onFuncFailed(g_jsonResult, "");
            return;
        }

        // "email,user_friends" becomes ["email","user_friends"]; names are not trimmed, so a space
        // after a comma stays part of the next permission.
        final List<String> listPermissions = Arrays.asList(permissions.split(","));

        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isPost chooses publish permissions over read permissions; the outcome arrives
                // through g_loginCallback.
                if (isPost)
                    LoginManager.getInstance().logInWithPublishPermissions(AppActivity.g_activity, listPermissions);
                else
                    LoginManager.getInstance().logInWithReadPermissions(AppActivity.g_activity, listPermissions);
            }
        });

    }

    /**
     * Logs out on the UI thread without sending any result to Lua.
     */
    public static void logout() {
        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Requires the keys "img" (a local file path), "friend", "url", "ref" and "forced"; unlike the
     * other dialog calls, it builds the content and dialog on the calling thread.
     */
    public static void postPhoto(String paramJsonStr) {
        final JSONObject jsonResult = new JSONObject();
        setFuncName(jsonResult, "postPhoto");

        String image;
        String friends;
        String contentURL;
        String ref;
        boolean forced;
        try {
            JSONObject paramJson = new JSONObject(paramJsonStr);
            image = paramJson.getString("img");
            friends = paramJson.getString("friend");
            contentURL = paramJson.getString("url");
            ref = paramJson.getString("ref");
            forced = paramJson.getBoolean("forced");
        } catch (JSONException e) {
            onFuncFailed(jsonResult, "");
            return;
        }

        Bitmap localImg = BitmapFactory.decodeFile(image);

        final SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(localImg).build();
        final ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
        photos.add(sharePhoto);

        // The "friend" value is a comma-separated list of user ids to tag.
        final List<String> listPeopleIds = Arrays.asList(friends.split(","));

        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        if (contentURL!=null && !contentURL.equals(""))
            builder.setContentUrl(Uri.parse(contentURL));
        if (ref!=null && !ref.equals(""))
            builder.setRef(ref);
        // split() never yields an empty list, so an empty friend string is checked directly
        if (!friends.equals("") && !listPeopleIds.isEmpty())
            builder.setPeopleIds(listPeopleIds);
        // The photo list always holds exactly the one photo decoded from the file.
        builder.setPhotos(photos);
        FacebookCallback<Sharer.Result> shareCB = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                onFuncFailed(jsonResult, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                onFuncFailed(jsonResult, error.getLocalizedMessage());
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                onFuncSuccess(jsonResult, "");
            }
        };
        SharePhotoContent sharePhotoContent = builder.build();

        ShareDialog shareDialog = new ShareDialog(AppActivity.g_activity);
        shareDialog.registerCallback(g_callManager, shareCB);

        // The dialog opens only when it can show photos and "forced" is true; otherwise the
        // content is posted directly if publish permission is held; with neither, nothing is
        // shared and no result is sent.
        if (canPresentShareDialogWithPhotos && forced) {
            shareDialog.show(sharePhotoContent);
        }
        else if (hasPublishPermission()) {
            ShareApi.share(sharePhotoContent, shareCB);
        }
    }

    /**
     * Every key is optional: "to" is a comma-separated recipient list, and "filters" 1 selects
     * APP_USERS, 2 selects APP_NON_USERS, and any other value sets no filter.
     */
    public static void request(final String paramJsonStr) {
        final JSONObject jsonResult = new JSONObject();
        setFuncName(jsonResult, "request");
        AppActivity.g_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String strTitle = "";
                String strMessage = "";
                List<String> listRecipients = null;
                int nFilters = 0;
                try {
                    JSONObject jsonParams = new JSONObject(paramJsonStr);
                    if (jsonParams.has("title"))
                        strTitle = jsonParams.getString("title");
                    if (jsonParams.has("message"))
                        strMessage = jsonParams.getString("message");
                    if (jsonParams.has("to"))
                        listRecipients = Arrays.asList(jsonParams.getString("to").split(","));
                    if (jsonParams.has("filters"))
                        nFilters = jsonParams.getInt("filters");
                } catch (JSONException e) {
                    onFuncFailed(jsonResult, "");
                    return;
                }
                GameRequestDialog requestDialog = new GameRequestDialog(AppActivity.g_activity);
                requestDialog.registerCallback(g_callManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        // The success param is the recipients list's toString text.
                        onFuncSuccess(jsonResult, result.getRequestRecipients().toString());
                    }

                    @Override
                    public void onCancel() {
                        onFuncFailed(jsonResult, "");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Errors are reported as result 0 without the error message.
                        onFuncFailed(jsonResult, "");
                    }
                });
                GameRequestContent.Builder builder = new GameRequestContent.Builder();
                // The title is set only when it is non-empty, while the message is always set and
                // may be "".
                if (!strTitle.equals(""))
                    builder.setTitle(strTitle);
                builder.setMessage(strMessage);
                if (nFilters == 1)
                    builder.setFilters(GameRequestContent.Filters.APP_USERS);
                else if (nFilters == 2)
                    builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
                if (listRecipients != null)
                    builder.setRecipients(listRecipients);
                GameRequestContent content = builder.build();
                requestDialog.show(content);
            }
        });

    }

    /**
     * Posts the call to the GL thread, passing the result as JSON text, for example
     * onFacebookCallback("{\"funcName\":\"like\",\"result\":1}").
     */
    public static void sendLuaResult(final String funcName, final JSONObject paramJson) {
        AppActivity.g_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, paramJson.toString());
            }
        });
    }


    /**
     * Reports under funcName "shareLink", and all five keys are required; as in postPhoto, it uses
     * the dialog when it can show links and "forced" is true, otherwise posts through ShareApi
     * when publish permission is held.
     */
    public static void share(String paramJsonStr) {
        final JSONObject jsonResult = new JSONObject();
        setFuncName(jsonResult, "shareLink");

        String imageURL;
        String contentURL;
        String contentTitle;
        String contentDescription;
        boolean forced;

        try {
            JSONObject paramsJson = new JSONObject(paramJsonStr);
            imageURL = paramsJson.getString("imageURL");
            contentURL = paramsJson.getString("contentURL");
            contentTitle = paramsJson.getString("contentTitle");
            contentDescription = paramsJson.getString("contentDescription");
            forced = paramsJson.getBoolean("forced");
        } catch (JSONException e) {
            onFuncFailed(jsonResult, "");
            return;
        }

        FacebookCallback<Sharer.Result> shareCB = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                onFuncFailed(jsonResult, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                onFuncFailed(jsonResult, error.getLocalizedMessage());
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                onFuncSuccess(jsonResult, "");
            }
        };

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentDescription(contentDescription);
        builder.setContentTitle(contentTitle);
        // Both URL strings go through Uri.parse, with no check for empty values.
        builder.setContentUrl(Uri.parse(contentURL));
        builder.setImageUrl(Uri.parse(imageURL));

        ShareLinkContent shareLinkContent = builder.build();
        ShareDialog shareDialog = new ShareDialog(AppActivity.g_activity);
        shareDialog.registerCallback(g_callManager, shareCB);
        if (canPresentShareDialog && forced)
            shareDialog.show(shareLinkContent);
        else if (hasPublishPermission())
            ShareApi.share(shareLinkContent, shareCB);
    }
}
