/*
 * Tests BsUtil's network state code, its certificate signature, multi-touch on the GL view and the
 * mail intent. Each test first starts AppActivity, because BsUtil reaches Android through the
 * activity's globals.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class BsUtilTest {

	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static NetworkInfo network(int type, boolean connected) {
		// Builds a NetworkInfo that is CONNECTED or DISCONNECTED and marked available, with
		// subtype 0.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected);
	}

	@Test
	public void networkStateIsWifiThenMobileThenNone() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		// Connected Wi-Fi gives 1 even while mobile is connected; mobile alone gives 2, and
		// neither gives 0.
		assertEquals(1, BsUtil.getNetworkState());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		assertEquals(2, BsUtil.getNetworkState());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		assertEquals(0, BsUtil.getNetworkState());
	}

	@Test
	public void signatureIsBase64Sha1OfCertificate() throws Exception {
		// Arbitrary bytes serve as the package's only signing certificate.
		byte[] cert = {1, 2, 3, 4, 5};
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] {new Signature(cert)};
		// The expected value is the SHA-1 digest of those bytes in Base64.DEFAULT, which ends with
		// a newline.
		String expected = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(cert), Base64.DEFAULT);
		assertEquals(expected, BsUtil.getSignature());
	}

	@Test
	public void multipleTouchReachesGlView() {
		BsUtil.setMultipleTouchEnabled(false);
		// The setting reaches the activity's GL surface view.
		assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
	}

	@Test
	public void sendToMailStartsSendIntentWithAndWithoutFile() {
		BsUtil.sendToMail("a@b.c", "Subject", "Body", "/sdcard/log.txt");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"a@b.c"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The attachment path is passed as a plain string extra, not a Uri.
		assertEquals("/sdcard/log.txt", mail.getStringExtra(Intent.EXTRA_STREAM));

		BsUtil.sendToMail("a@b.c", "Subject", "Body", "");
		// An empty path adds no stream extra.
		assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_STREAM));
	}
}
