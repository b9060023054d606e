// Stand-in for Google Analytics, which no registry reached here serves: hits are queued here and
// dispatching writes each one, as a Measurement Protocol payload, to the log instead of the
// collection server.
package com.google.android.gms.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoogleAnalytics {

	public static final String TAG = "GAv4";

	private static GoogleAnalytics sInstance;

	private final List<Map<String, String>> mQueue = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mPeriodic = new Runnable() {
		@Override
		public void run() {
			dispatchLocalHits();
			mHandler.postDelayed(this, mPeriodSeconds * 1000L);
		}
	};
	private int mPeriodSeconds;
	private boolean mDryRun;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null)
			sInstance = new GoogleAnalytics();
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	synchronized void queue(Map<String, String> hit) {
		mQueue.add(hit);
	}

	public synchronized void dispatchLocalHits() {
		// In dry run the queued hits are dropped, not sent.
		if (!mDryRun) {
			for (Map<String, String> hit : mQueue) {
				Uri.Builder payload = new Uri.Builder();
				for (Map.Entry<String, String> param : new TreeMap<>(hit).entrySet())
					payload.appendQueryParameter(param.getKey(), param.getValue());
				Log.i(TAG, "dispatch " + payload.build().getEncodedQuery());
			}
		}
		mQueue.clear();
	}

	/** Dispatches every that many seconds on the main looper; 0 or less stops it. */
	public void setLocalDispatchPeriod(int seconds) {
		mHandler.removeCallbacks(mPeriodic);
		mPeriodSeconds = seconds;
		if (seconds > 0)
			mHandler.postDelayed(mPeriodic, seconds * 1000L);
	}

	public void setDryRun(boolean dryRun) {
		mDryRun = dryRun;
	}
}
