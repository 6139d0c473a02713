/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics.GoogleAnalytics),
 * which no registry here serves: only the members GoogleAnalyticsManager calls; hits are logged.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics mInstance;
	boolean mDryRun = false;
	boolean mAppOptOut = false;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GoogleAnalytics();
		}
		return mInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public void setDryRun(boolean dryRun) {
		mDryRun = dryRun;
		Log.i(TAG, "dry run: " + dryRun);
	}

	public void setAppOptOut(boolean optOut) {
		mAppOptOut = optOut;
		Log.i(TAG, "app opt out: " + optOut);
	}
}
