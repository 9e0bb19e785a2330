/*
 * Stand-in for the ad service's request, which is not part of this build. It only holds the
 * network extras that it is given.
 */
package com.google.ads;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

public class AdRequest {
	private AdMobAdapterExtras networkExtras;

	public void setNetworkExtras(AdMobAdapterExtras extras) {
		networkExtras = extras;
	}
}
