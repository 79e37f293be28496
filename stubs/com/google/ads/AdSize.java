// Stand-in for the old AdMob SDK, which can't be had here: the size of a banner.
package com.google.ads;

public class AdSize {
	/**
	 * Carries no size in this stub; the real BANNER is 320 x 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
