/*
 * No analytics service is part of this build: page views go to the log.
 */
package si.jalmetia.ne.utils;

import android.content.Context;
import android.util.Log;

public class AnalyticsUtils {
	private static final String TAG = "AnalyticsUtils";
	private static AnalyticsUtils sInstance;

	/**
	 * Creates one shared instance lazily. It is synchronized so two first calls cannot each create
	 * one. The context argument is not used.
	 */
	public static synchronized AnalyticsUtils getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AnalyticsUtils();
		}
		return sInstance;
	}

	/**
	 * Writes each path to the log at info level under the AnalyticsUtils tag.
	 */
	public void trackPageView(String path) {
		Log.i(TAG, "Page view: " + path);
	}
}
