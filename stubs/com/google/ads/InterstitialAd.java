// Stand-in for the AdMob ad SDK: there is no ad server here, so no ad is ever delivered.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
	public InterstitialAd(Activity activity, String adUnitId) {}
	public void loadAd(AdRequest adRequest) {}
	/**
	 * The listener is ignored and never called.
	 */
	public void setAdListener(AdListener adListener) {}
	public void show() {}
}
