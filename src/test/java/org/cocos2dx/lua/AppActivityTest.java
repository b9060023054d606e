/*
 * Starts AppActivity through Robolectric's full lifecycle, then checks that onCreate set both
 * globals and registered the "Notice" channel, and that an activity result reaches
 * BsFacebook.g_callManager.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.social.BsFacebook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startSetsGlobalsRegistersChannelAndHandsOnResults() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(activity, AppActivity.g_activity);
		assertSame(activity, AppActivity.g_currentContext);
		assertNotNull(activity.getGLSurfaceView());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(manager.getNotificationChannel("Notice"));

		final int[] handed = new int[2];
		// CallbackManager has a single method, so a lambda can stand in for it and record the
		// codes it is handed.
		BsFacebook.g_callManager = (requestCode, resultCode, data) -> {
			handed[0] = requestCode;
			handed[1] = resultCode;
			return true;
		};
		Intent screen = new Intent("screen");
		activity.startActivityForResult(screen, 42);
		// Robolectric matches this result to request code 42 from the start above and calls
		// onActivityResult.
		shadowOf(activity).receiveResult(screen, 7, null);
		// The field is static, so it is cleared before the asserts; a failing assert then cannot
		// leave the fake in place for later tests.
		BsFacebook.g_callManager = null;
		assertEquals(42, handed[0]);
		assertEquals(7, handed[1]);
	}
}
