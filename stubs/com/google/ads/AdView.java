// Stand-in for the AdMob ad SDK: there is no ad server here, so no ad is ever delivered.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}
	/**
	 * Requests nothing, unlike AdMob.
	 */
	public void loadAd(AdRequest adRequest) {}
	public void destroy() {}
}
