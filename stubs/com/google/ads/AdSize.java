// Stand-in for the AdMob ad SDK: there is no ad server here, so no ad is ever delivered.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
