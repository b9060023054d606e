// Stand-in for Google Analytics' tracker (see GoogleAnalytics): it stamps each hit and queues it.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Exception reporting is only a stored flag here; the SDK installs an uncaught-exception handler.
 */
public class Tracker {

	private final GoogleAnalytics mAnalytics;
	private final String mTrackingId;
	private String mScreenName;
	boolean mExceptionReporting;
	boolean mAdvertisingIdCollection;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mTrackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
		mExceptionReporting = enable;
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		mAdvertisingIdCollection = enable;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(params);
		hit.put("tid", mTrackingId);
		if (mScreenName != null)
			hit.put("cd", mScreenName);
		mAnalytics.queue(hit);
	}
}
