/*
 * Wraps one shared Google Analytics tracker for the app. initializeGa gets the GoogleAnalytics
 * instance, creates a tracker when a property id is set, and maps the "trackingPreference" boolean
 * preference to app opt-out. Each screen and event helper reaches the tracker through
 * getGaTracker, which creates it lazily and throws IllegalStateException when none can exist, so
 * initializeGa must run first. The tracker, the GoogleAnalytics instance and the property id are
 * static and shared by all callers.
 */
package com.library.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.library.constants.AppConstants;

public class GoogleAnalyticsManager {

	/**
	 * Not final: initializeGa(context, gaId) overwrites it together with
	 * AppConstants.GOOGLE_ANALYTICS_ID.
	 */
	private  static String GA_PROPERTY_ID = AppConstants.GOOGLE_ANALYTICS_ID;

	private static final int GA_DISPATCH_PERIOD = 1;
	private static final boolean GA_IS_DRY_RUN = false;

	private static final String TRACKING_PREF_KEY = "trackingPreference";

	private static Tracker mTracker;
	private static GoogleAnalytics mGa;
	private static GoogleAnalyticsManager mGAManager;
	private Boolean isDebuggable = false;
	/**
	 * Held in a field because SharedPreferences keeps registered listeners only weakly; without
	 * this reference the listener could be garbage-collected.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mTrackingPrefListner;

	public static GoogleAnalyticsManager getInstance() {
		if (mGAManager == null) {
			mGAManager = new GoogleAnalyticsManager();
		}

		return mGAManager;
	}

	private GoogleAnalyticsManager() {

	}

	/**
	 * Initialises Google Analytics. Call initializeGa(Context context, String
	 * gaId) as an alternative, if your GA ID is generated dynamically.
	 * 
	 * @param context
	 */
	public void initializeGa(Context context) {

		isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

		mGa = GoogleAnalytics.getInstance(context);

		// With an empty id no tracker is created, and any later call that needs the tracker
		// throws.
		if (!TextUtils.isEmpty(GA_PROPERTY_ID)) {
			mTracker = mGa.newTracker(GA_PROPERTY_ID);
		}

		// With dry run off, hits are actually sent rather than discarded.
		mGa.setDryRun(GA_IS_DRY_RUN);

		SharedPreferences userPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		userPrefs.registerOnSharedPreferenceChangeListener(mTrackingPrefListner = new SharedPreferences.OnSharedPreferenceChangeListener() {

			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				// Opt-out is applied only when this key changes later; the stored value is not
				// read at initialisation. A missing value counts as false, meaning tracking stays
				// on.
				if (key.equals(TRACKING_PREF_KEY)) {
					GoogleAnalytics
							.getInstance(context)
							.setAppOptOut(sharedPreferences.getBoolean(key,
									false));
				}
			}
		});

	}

	/**
	 * Initialises Google Analytics. Call initializeGa(Context context) as an
	 * alternative, if your GA ID is static (not generated dynamically).
	 * 
	 * @param context
	 */
	public void initializeGa(Context context, String gaId) {
		// The id is stored before initialisation so the tracker is created with it.
		AppConstants.GOOGLE_ANALYTICS_ID = gaId;
		GA_PROPERTY_ID = gaId;
		initializeGa(context);
	}

	public Tracker getGaTracker() {

		// Creates the tracker late if an id is known but none was created; this depends on mGa
		// having been set by initializeGa.
		if (!TextUtils.isEmpty(GA_PROPERTY_ID) && mTracker == null) {
			mTracker = mGa.newTracker(GA_PROPERTY_ID);
		}

		if (mTracker == null) {
			throw new IllegalStateException(
					"Tracker is not initalised. You must call initializeGa before using. ");
		}

		return mTracker;
	}

	/**
	 * Send current section or slideshow screen name to analytics
	 */
	public void setGoogleAnalyticsValue(String screenName) {
		// An empty screen name sends nothing; otherwise getGaTracker may throw if the tracker was
		// never initialised.
		if (!TextUtils.isEmpty(screenName)) {
			if (AppConstants.DBG_LEVEL) {
				Log.d("ADTest", "setting GA FOR SECTION ----------" + ">"
						+ screenName);
			}
			if (GoogleAnalyticsManager.getInstance().getGaTracker() != null) {
				// A screen name set on the tracker also applies to every later hit sent by that
				// tracker.
				GoogleAnalyticsManager.getInstance().getGaTracker()
						.setScreenName(screenName);
				GoogleAnalyticsManager.getInstance().getGaTracker()
						.send(new HitBuilders.AppViewBuilder().build());
			}
		}
	}

	/**
	 * Uses eName both as the screen name and as the event category, with no label or value.
	 */
	public void setGoogleAnalyticsEvent(String eName, String action) {
		if (!TextUtils.isEmpty(eName)) {
			if (AppConstants.DBG_LEVEL) {
				Log.d("ADTest", "setting GA Event FOR eventName ----------"
						+ ">" + eName);
			}
			if (GoogleAnalyticsManager.getInstance().getGaTracker() != null) {
				GoogleAnalyticsManager.getInstance().getGaTracker()
						.setScreenName(eName);
				GoogleAnalyticsManager
						.getInstance()
						.getGaTracker()
						.send(new HitBuilders.EventBuilder().setCategory(eName)
								.setAction(action).build());
			}
		}
	}

	/**
	 * Send an event for the given screen name to analytics
	 */
	public void setGoogleAnalyticsEvent(String screenName, String action,
			String label) {

		// Unlike the two-argument versions, this one does not check for an empty screen name
		// before sending.
		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ----------" + ">"
					+ screenName);
		}
		if (GoogleAnalyticsManager.getInstance().getGaTracker() != null) {
			GoogleAnalyticsManager.getInstance().getGaTracker()
					.setScreenName(screenName);
			GoogleAnalyticsManager
					.getInstance()
					.getGaTracker()
					.send(new HitBuilders.EventBuilder().setCategory(screenName)
							.setAction(action).setLabel(label).build());
		}

	}

	/**
	 * Send an event for the given screen name to analytics
	 */
	public void setGoogleAnalyticsEvent(String screenName, String action,
			String label, Long value) {

		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ----------" + ">"
					+ screenName);
		}
		if (GoogleAnalyticsManager.getInstance().getGaTracker() != null) {
			GoogleAnalyticsManager.getInstance().getGaTracker()
					.setScreenName(screenName);
			GoogleAnalyticsManager
					.getInstance()
					.getGaTracker()
					.send(new HitBuilders.EventBuilder().setCategory(screenName)
							.setAction(action).setLabel(label).setValue(value)
							.build());
		}

	}

	/**
	 * Send an event for the given screen name to analytics
	 */
	public void setGoogleAnalyticsEvent(String screenName, String action,
			String label, Long value, String url) {

		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ----------" + ">"
					+ screenName);
		}
		if (GoogleAnalyticsManager.getInstance().getGaTracker() != null) {
			GoogleAnalyticsManager.getInstance().getGaTracker()
					.setScreenName(screenName);
			// setCampaignParamsFromUrl takes campaign parameters such as utm_source from the query
			// string of url.
			GoogleAnalyticsManager
					.getInstance()
					.getGaTracker()
					.send(new HitBuilders.EventBuilder()
							.setCategory(screenName).setAction(action)
							.setLabel(label).setValue(value)
							.setCampaignParamsFromUrl(url).build());
		}

	}

	/**
	 * Returns null until initializeGa has run.
	 */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	public void sendCustomDimension(String referrerVal) {
		// Sends the referrer as custom dimension index 1.
		sendCustomDimension(1, referrerVal);
	}

	public void sendCustomDimension(int position, String refVal) {
		// The dimension travels on a screen-view hit and is not attached to an event; this throws
		// if no tracker exists.
		getGaTracker().send(new HitBuilders.AppViewBuilder().setCustomDimension(
				position, refVal).build());
	}

}
