/*
 * Tests BsGoogleAnalytics against a GoogleAnalytics that logs each dispatched hit under its TAG as
 * "dispatch" followed by the hit's parameters in key order. Hits queue until dispatchHits or a
 * periodic dispatch runs, and the tracker, dry run and period are static. Setup therefore resets
 * them, flushes leftover hits and clears the log before each test.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BsGoogleAnalyticsTest {

	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// With no tracker, calls made before createTracker send nothing.
		BsGoogleAnalytics.g_Tracker = null;
		BsGoogleAnalytics.init();
		BsGoogleAnalytics.setDryRun(false);
		BsGoogleAnalytics.stopPeriodicalDispatch();
		// Flushes hits that earlier tests left queued, before the log is cleared.
		BsGoogleAnalytics.dispatchHits();
		ShadowLog.reset();
	}

	/** The hits sent to the collection server, one a line. */
	private static String sent() {
		StringBuilder hits = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GoogleAnalytics.TAG))
			hits.append(item.msg).append('\n');
		return hits.toString();
	}

	@Test
	public void callsBeforeCreateTrackerSendNothing() {
		BsGoogleAnalytics.logScreen("Lobby");
		BsGoogleAnalytics.logEvent("ui", "tap", "play", 1);
		BsGoogleAnalytics.dispatchHits();
		assertEquals("", sent());
	}

	@Test
	public void hitsReachServerOnDispatch() {
		BsGoogleAnalytics.createTracker("UA-1");
		BsGoogleAnalytics.logScreen("Lobby");
		BsGoogleAnalytics.logEvent("ui", "tap", "play", 3);
		BsGoogleAnalytics.logException("crash", true);
		BsGoogleAnalytics.logTiming("load", 250, "map", "first");
		BsGoogleAnalytics.logSocial("facebook", "like", "page");
		// Logging only queues hits; nothing is sent before a dispatch.
		assertEquals("", sent());
		BsGoogleAnalytics.dispatchHits();
		// Every hit after logScreen carries cd=Lobby, because the tracker keeps the last screen
		// name.
		assertEquals("dispatch cd=Lobby&t=screenview&tid=UA-1\n"
				+ "dispatch cd=Lobby&ea=tap&ec=ui&el=play&ev=3&t=event&tid=UA-1\n"
				+ "dispatch cd=Lobby&exd=crash&exf=1&t=exception&tid=UA-1\n"
				+ "dispatch cd=Lobby&t=timing&tid=UA-1&utc=load&utl=first&utt=250&utv=map\n"
				+ "dispatch cd=Lobby&sa=like&sn=facebook&st=page&t=social&tid=UA-1\n", sent());
	}

	@Test
	public void paymentSendsEcommerceHitOnlyWithAllKeys() {
		BsGoogleAnalytics.createTracker("UA-1");
		BsGoogleAnalytics.payment("{\"id\":\"gem100\",\"category\":\"gems\",\"action\":\"purchase\"}");
		BsGoogleAnalytics.dispatchHits();
		// A payment without price sends nothing.
		assertEquals("", sent());
		BsGoogleAnalytics.payment("{\"id\":\"gem100\",\"category\":\"gems\",\"action\":\"purchase\",\"price\":0.99}");
		BsGoogleAnalytics.dispatchHits();
		// A full payment becomes one event hit carrying product and transaction fields; the price
		// 0.99 appears both as pr1pr and as tr.
		assertEquals("dispatch ea=purchase&ec=gems&pa=purchase&pr1ca=gems&pr1id=gem100&pr1pr=0.99"
				+ "&t=event&ta=gems&ti=gem100&tid=UA-1&tr=0.99\n", sent());
	}

	@Test
	public void dryRunSendsNothing() {
		BsGoogleAnalytics.createTracker("UA-1");
		BsGoogleAnalytics.setDryRun(true);
		BsGoogleAnalytics.logScreen("Lobby");
		BsGoogleAnalytics.dispatchHits();
		assertEquals("", sent());
	}

	@Test
	public void periodDispatchesUntilStopped() {
		BsGoogleAnalytics.createTracker("UA-1");
		BsGoogleAnalytics.dispatchPeriodically(30);
		BsGoogleAnalytics.logScreen("Lobby");
		// 29 of the 30 seconds pass without a dispatch; the 30th second sends the queued hit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("", sent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("dispatch cd=Lobby&t=screenview&tid=UA-1\n", sent());

		BsGoogleAnalytics.stopPeriodicalDispatch();
		BsGoogleAnalytics.logScreen("Shop");
		// After stopping, 60 seconds pass without a send, and the Shop hit stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("dispatch cd=Lobby&t=screenview&tid=UA-1\n", sent());
	}
}
