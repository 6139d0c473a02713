/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker),
 * which no registry here serves: only the members GoogleAnalyticsManager calls; hits are logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final GoogleAnalytics mAnalytics;
	private final String mTrackingId;
	private String mScreenName;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	/** Logs the hit (nothing when the app opted out) */
	public void send(Map<String, String> hit) {
		// Only logs the hit; the real Tracker sends hits to Google Analytics.
		if (!mAnalytics.mAppOptOut) {
			Log.i(GoogleAnalytics.TAG, mTrackingId + (mAnalytics.mDryRun ? " (dry run)" : "")
					+ " screen=" + mScreenName + " hit=" + hit);
		}
	}
}
