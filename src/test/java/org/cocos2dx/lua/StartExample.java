/*
 * Runs the app the way Android starts it, then makes Lua-style calls for a notification, the
 * network state, analytics and Facebook sign-in, and prints what comes back. It is a walkthrough
 * with no asserts, so it fails only if a call throws.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.cocos2dx.social.BsFacebook;
import org.cocos2dx.util.BsGoogleAnalytics;
import org.cocos2dx.util.BsLocalNotification;
import org.cocos2dx.util.BsUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, then makes a few of the game's Lua calls. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		// Sends Android log output to standard out, so the calls' logs appear next to the prints.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("started " + AppActivity.g_activity.getClass().getName());

		BsLocalNotification.showLocalNotification("Energy", "Your energy is full", 3600, 1, 0, false);
		System.out.println("notifications enabled: " + BsLocalNotification.isNotificationEnabled());
		System.out.println("network state: " + BsUtil.getNetworkState());

		BsGoogleAnalytics.init();
		BsGoogleAnalytics.createTracker("UA-0000-1");
		BsGoogleAnalytics.logScreen("Lobby");
		BsGoogleAnalytics.dispatchHits();

		BsFacebook.init();
		// Lets anything that init posted to the main looper run before login is called.
		shadowOf(Looper.getMainLooper()).idle();
		BsFacebook.login("{\"permissions\":\"public_profile\",\"isPost\":false}");
		// login starts the sign-in screen for result; this takes that request, and each entry can
		// be taken only once.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		System.out.println("sign-in screen opened: " + signIn.getAction());
		// A successful sign-in answer carries the token and the user id as extras under
		// LoginManager's keys.
		Intent answer = new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-1")
				.putExtra(LoginManager.EXTRA_USER_ID, "1001");
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, answer);
		// Runs callbacks posted during result handling, so isLogined and getUserID see the new
		// token.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("logged in: " + BsFacebook.isLogined() + ", user " + BsFacebook.getUserID());
	}
}
