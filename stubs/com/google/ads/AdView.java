// Stand-in for the old AdMob SDK, which can't be had here: an empty view of a banner's size,
// 320 x 50 dp. No ad network exists, so every load tells the listener that no ad was received.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	/**
	 * Size and publisher id are ignored in this stub.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(320 * density), Math.round(50 * density));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers at once on the calling thread, unlike the real AdView, which requests over the
	 * network and calls back later.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void stopLoading() {
	}

	public void destroy() {
		listener = null;
	}
}
