package com.google.android.apps.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics tracker, which can't be had here: it only logs each page view.
 */
public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs here; the library's tracker queues each page view for dispatch to Google
	 * Analytics.
	 */
	public void trackPageView(String page) {
		Log.i("GoogleAnalyticsTracker", "page view " + page);
	}
}
