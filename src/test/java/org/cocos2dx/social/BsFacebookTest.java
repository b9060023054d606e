package org.cocos2dx.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BsFacebookTest {

	/**
	 * Comma-separated permissions with isPost false request a read login.
	 */
	private static final String READ_LOGIN = "{\"permissions\":\"public_profile,email\",\"isPost\":false}";
	/**
	 * %b fills in forced, and it decides whether sharing goes through the dialog.
	 */
	private static final String SHARE = "{\"imageURL\":\"http://i/1.png\",\"contentURL\":\"http://c/1\","
			+ "\"contentTitle\":\"Title\",\"contentDescription\":\"Desc\",\"forced\":%b}";

	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AccessToken.setCurrentAccessToken(null);
		BsFacebook.init();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Lua received, one call a line. */
	private static String lua() {
		StringBuilder calls = new StringBuilder();
		// Joins the messages logged under the bridge's tag, one per line; an empty string means
		// Lua got nothing.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG))
			calls.append(item.msg).append('\n');
		return calls.toString();
	}

	/** The screen that the last call opened for result. */
	private Intent opened() {
		// Taking the entry consumes it, so each screen is returned once and null means no screen
		// was started.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent;
	}

	/** The opened screen answers; the result comes back through the activity. */
	private Intent answer(int resultCode, Intent data) {
		Intent screen = opened();
		// receiveResult matches the screen to its request code and calls the activity's
		// onActivityResult; the idle after it runs callbacks posted to the main looper.
		shadowOf(activity).receiveResult(screen, resultCode, data);
		idle();
		return screen;
	}

	private void logIn(String paramsJson, String token, String userId) {
		BsFacebook.login(paramsJson);
		answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token)
				.putExtra(LoginManager.EXTRA_USER_ID, userId));
	}

	@Test
	public void loginAnsweredOkMakesTokenCurrent() {
		logIn(READ_LOGIN, "token-1", "1001");
		// The param is the token's permission set printed as a Java collection, in the order they
		// were requested.
		assertEquals("onFacebookCallback({\"funcName\":\"login\",\"param\":\"[public_profile, email]\",\"result\":1})\n", lua());
		assertTrue(BsFacebook.isLogined());
		assertEquals("token-1", BsFacebook.getAccessToken());
		assertEquals("1001", BsFacebook.getUserID());
		assertEquals("[public_profile, email]", BsFacebook.getPermissions());
	}

	@Test
	public void loginCancelledReportsCancel() {
		BsFacebook.login(READ_LOGIN);
		Intent screen = answer(Activity.RESULT_CANCELED, null);
		// The comma string "public_profile,email" reaches the sign-in screen split into a list.
		assertEquals(Arrays.asList("public_profile", "email"), screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
		assertEquals("onFacebookCallback({\"funcName\":\"login\",\"param\":\"cancel\",\"result\":0})\n", lua());
		assertFalse(BsFacebook.isLogined());
	}

	@Test
	public void loginBeforeInitOnlyInitializes() throws Exception {
		// Reflection clears the stub SDK's private flag to imitate an SDK that was never
		// initialized.
		Field initialized = FacebookSdk.class.getDeclaredField("sInitialized");
		initialized.setAccessible(true);
		initialized.setBoolean(null, false);
		BsFacebook.login(READ_LOGIN);
		idle();
		// Before init, login opens no screen and sends nothing to Lua, but it leaves the SDK
		// initialized.
		assertNull(opened());
		assertEquals("", lua());
		assertTrue(FacebookSdk.isInitialized());
	}

	@Test
	public void logoutClearsToken() {
		logIn(READ_LOGIN, "token-1", "1001");
		BsFacebook.logout();
		assertFalse(BsFacebook.isLogined());
		assertEquals("", BsFacebook.getAccessToken());
		assertEquals("", BsFacebook.getUserID());
	}

	private void waitForLua() throws InterruptedException {
		// Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each time, and
		// stops as soon as Lua has received anything.
		for (int i = 0; i < 100 && lua().isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void apiAnswersWithTokenAndFailsWithout() throws Exception {
		// With no current token the stub GraphRequest answers with an error that names the path,
		// and it is reported with result 0.
		BsFacebook.api("me", "{\"fields\":\"name\"}");
		waitForLua();
		assertEquals("onFacebookCallback({\"funcName\":\"api\",\"path\":\"me\","
				+ "\"param\":\"An access token is required to request me\",\"result\":0})\n", lua());

		logIn(READ_LOGIN, "token-1", "1001");
		// Clears the log, so the comparison below sees only the second answer.
		ShadowLog.reset();
		BsFacebook.api("me", "{\"fields\":\"name\"}");
		waitForLua();
		// The stub echoes the request parameters and adds the token's user id as "id".
		assertEquals("onFacebookCallback({\"funcName\":\"api\",\"path\":\"me\","
				+ "\"param\":{\"fields\":\"name\",\"id\":\"1001\"},\"result\":1})\n", lua());
	}

	@Test
	public void shareForcedGoesThroughDialog() {
		BsFacebook.share(String.format(SHARE, true));
		Intent screen = answer(Activity.RESULT_OK, null);
		assertEquals("Title", screen.getStringExtra("contentTitle"));
		// The screen stores the JSON keys under other names: contentURL becomes the extra
		// contentUrl.
		assertEquals("http://c/1", screen.getStringExtra("contentUrl"));
		assertEquals("onFacebookCallback({\"funcName\":\"shareLink\",\"result\":1})\n", lua());
	}

	@Test
	public void shareNotForcedPostsDirectlyOnlyWithPublishPermission() {
		// Not forced and logged out: nothing reaches Lua.
		BsFacebook.share(String.format(SHARE, false));
		idle();
		assertEquals("", lua());

		// isPost true asks for publish permissions, which lets a share that is not forced post
		// without a dialog.
		logIn("{\"permissions\":\"publish_actions\",\"isPost\":true}", "token-2", "1002");
		ShadowLog.reset();
		BsFacebook.share(String.format(SHARE, false));
		idle();
		// A direct post opens no screen but still reports success.
		assertNull(opened());
		assertEquals("onFacebookCallback({\"funcName\":\"shareLink\",\"result\":1})\n", lua());
	}

	@Test
	public void shareWithKeyMissingFails() {
		// A share whose JSON lacks its other keys fails at once with result 0 and opens no screen.
		BsFacebook.share("{\"contentURL\":\"http://c/1\",\"forced\":true}");
		idle();
		assertNull(opened());
		assertEquals("onFacebookCallback({\"funcName\":\"shareLink\",\"result\":0})\n", lua());
	}

	@Test
	public void postPhotoForcedGoesThroughDialogWithFriends() {
		// The img path does not exist, yet the dialog still opens and reports success.
		BsFacebook.postPhoto("{\"img\":\"/no/such.png\",\"friend\":\"11,22\",\"url\":\"\",\"ref\":\"r\",\"forced\":true}");
		Intent screen = answer(Activity.RESULT_OK, null);
		// The "11,22" friend string becomes the peopleIds list, and the empty url adds no
		// contentUrl extra.
		assertEquals(Arrays.asList("11", "22"), screen.getStringArrayListExtra("peopleIds"));
		assertEquals("r", screen.getStringExtra("ref"));
		assertFalse(screen.hasExtra("contentUrl"));
		assertEquals("onFacebookCallback({\"funcName\":\"postPhoto\",\"result\":1})\n", lua());
	}

	@Test
	public void inviteErrorReportsMessage() {
		BsFacebook.invite("{\"appLinkUrl\":\"http://app/link\",\"previewImageUrl\":\"\"}");
		// An "error" extra on a cancelled result is passed to Lua as the param.
		Intent screen = answer(Activity.RESULT_CANCELED, new Intent().putExtra("error", "no network"));
		assertEquals("http://app/link", screen.getStringExtra("applinkUrl"));
		// An empty previewImageUrl is left off the screen.
		assertFalse(screen.hasExtra("previewImageUrl"));
		assertEquals("onFacebookCallback({\"funcName\":\"invite\",\"param\":\"no network\",\"result\":0})\n", lua());
	}

	@Test
	public void requestReportsRecipients() {
		BsFacebook.request("{\"message\":\"Help me\",\"to\":\"111,222\",\"filters\":1}");
		ArrayList<String> sentTo = new ArrayList<>(Arrays.asList("111", "222"));
		Intent screen = answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(GameRequestDialog.EXTRA_RECIPIENTS, sentTo));
		// filters 1 is sent to the dialog as APP_USERS; with no title key there is no title extra.
		assertEquals("APP_USERS", screen.getStringExtra("filters"));
		assertFalse(screen.hasExtra("title"));
		// The recipients from the result reach Lua as a printed list.
		assertEquals("onFacebookCallback({\"funcName\":\"request\",\"param\":\"[111, 222]\",\"result\":1})\n", lua());
	}

	@Test
	public void likeOpensLikeDialogForObject() {
		BsFacebook.like("page-7");
		Intent screen = answer(Activity.RESULT_OK, null);
		assertEquals("page-7", screen.getStringExtra("objectId"));
		assertEquals("onFacebookCallback({\"funcName\":\"like\",\"result\":1})\n", lua());
	}
}
