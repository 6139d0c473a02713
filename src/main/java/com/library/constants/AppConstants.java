package com.library.constants;

public class AppConstants {

	/** Analytics property id; GoogleAnalyticsManager.initializeGa(Context, String) replaces it */
	public static String GOOGLE_ANALYTICS_ID = "UA-00000000-1";

	/** Logs the analytics hits when true */
	public static boolean DBG_LEVEL = false;
}
