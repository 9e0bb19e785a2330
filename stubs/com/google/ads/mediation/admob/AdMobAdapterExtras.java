/*
 * Stand-in for the ad service's adapter extras, which are not part of this build. It only collects
 * the extras that it is given.
 */
package com.google.ads.mediation.admob;

import java.util.HashMap;
import java.util.Map;

public class AdMobAdapterExtras {
	private final Map<String, Object> extras = new HashMap<String, Object>();

	public AdMobAdapterExtras addExtra(String key, Object value) {
		extras.put(key, value);
		return this;
	}
}
