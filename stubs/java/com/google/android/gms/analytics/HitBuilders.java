/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics.HitBuilders),
 * which no registry here serves: only the builders and members GoogleAnalyticsManager calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit maps here use plain keys like "type" and "category", unlike Google Analytics, which uses
 * "&t" and "&ec". setCampaignParamsFromUrl stores the raw URL rather than parsing it.
 */
public class HitBuilders {

	public static class AppViewBuilder {

		private final Map<String, String> mHit = new HashMap<String, String>();

		public AppViewBuilder() {
			mHit.put("type", "screenview");
		}

		public AppViewBuilder setCustomDimension(int index, String dimension) {
			mHit.put("cd" + index, dimension);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mHit);
		}
	}

	public static class EventBuilder {

		private final Map<String, String> mHit = new HashMap<String, String>();

		public EventBuilder() {
			mHit.put("type", "event");
		}

		public EventBuilder setCategory(String category) {
			mHit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mHit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mHit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mHit.put("value", String.valueOf(value));
			return this;
		}

		public EventBuilder setCampaignParamsFromUrl(String url) {
			mHit.put("campaignUrl", url);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mHit);
		}
	}
}
