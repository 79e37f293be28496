// Stand-in for the MobFox SDK, which can't be had here: what a banner tells about its loads.
package com.mobfox.sdk;

public interface BannerListener {
	void noAdFound();

	void bannerLoadFailed(RequestException e);

	void bannerLoadSucceeded();
}
