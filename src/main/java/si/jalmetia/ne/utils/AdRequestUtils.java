/*
 * Builds a new AdMob request with color extras for the AdMob adapter and starts loading it into
 * the given view.
 */
package si.jalmetia.ne.utils;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapterExtras;

public class AdRequestUtils {
	public static void loadAd(AdView adView) {
		final AdRequest adRequest = new AdRequest();
		// Custom ad colors for the AdMob adapter
		AdMobAdapterExtras extras = new AdMobAdapterExtras()
				.addExtra("color_border", "000080")
				.addExtra("color_link", "FFFFFF")
				.addExtra("color_url", "FFFFFF");
		// The extras must be set on the request before loadAd sends it.
		adRequest.setNetworkExtras(extras);
		adView.loadAd(adRequest);
		
	}
}
