/*
 * Stand-in for the ad service's banner view, which is not part of this build. It is an empty View
 * that layouts can hold; loadAd accepts a request and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Layout ad attributes go unread here, unlike the library view.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
