/*
 * Shows the main menu: four image buttons that start other screens or open a store page, and a
 * banner ad in a sliding ViewFlipper. A background thread with its own Looper owns refreshHandler;
 * a REFRESH_AD message there posts an ad load back to the UI thread. onResume sends the first
 * refresh, and each received or failed ad schedules the next one REFRESH_INTERVAL later, so loads
 * keep repeating while the screen is resumed. onPause drops any pending refresh and onDestroy
 * quits the looper. onResume also shows the gAd button only when there is no active network.
 */
package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.RequestException;

import java.util.concurrent.CountDownLatch;

public class MainMenu extends Activity implements BannerListener, AdListener {
	private ViewFlipper viewFlipper;

	ImageButton gAd;
	ImageButton games;
	ImageButton recepies;
	ImageButton shop;

	private RelativeLayout layout;
	private AdView adMobView;
	private AdRequest adMobRequest;
	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID"; 

	/**
	 * Set on the background thread and read on the UI thread; both this and refreshLooper are null
	 * before the thread starts and after onDestroy, which is why every use checks for null.
	 */
	private Handler refreshHandler;
	private Looper refreshLooper;
	private static final int REFRESH_AD = 101;
	/**
	 * 20000 ms, so a new ad is requested 20 seconds after each receive or failure.
	 */
	private static final long REFRESH_INTERVAL = 20000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		games = (ImageButton) findViewById(R.id.games);
		recepies = (ImageButton) findViewById(R.id.recepies);
		gAd = (ImageButton) findViewById(R.id.gAdmain);
		shop = (ImageButton) findViewById(R.id.goto_shop);

		// Count of one, released once refreshHandler is assigned, so onCreate cannot go on while
		// the field is still null.
		final CountDownLatch refreshReady = new CountDownLatch(1);
		Thread refreshThread = new Thread() {
			@Override
			public void run() {
				// prepare must run before a Handler is built on this thread, or the constructor
				// has no Looper to bind to.
				Looper.prepare();
				refreshLooper = Looper.myLooper();

				refreshHandler = new Handler(refreshLooper) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case REFRESH_AD:
							// handleMessage runs on the refresh thread, but the ad view belongs to
							// the UI thread, so the load is posted there.
							runOnUiThread(new Runnable() {
								public void run() {
									adMobView.loadAd(adMobRequest);
								}
							});
							break;
						default:
							break;
						}
					}
				};
				refreshReady.countDown();

				// Blocks here, handling messages until refreshLooper.quit() in onDestroy ends the
				// thread.
				Looper.loop();
			}
		};

		refreshThread.start();
		// onResume sends the first refresh, so the handler is set before onCreate goes on.
		try {
			refreshReady.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the handler may then still be null, which the null
			// checks elsewhere tolerate.
			Thread.currentThread().interrupt();
		}

		layout = (RelativeLayout) findViewById(R.id.adMain);

		boolean useAnimation = true;
		adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adMobView.setAdListener(this);
		adMobRequest = buildAdMobRequest();

		viewFlipper = new ViewFlipper(this) {
			@Override
			protected void onDetachedFromWindow() {
				try {
					super.onDetachedFromWindow();
				} catch (IllegalArgumentException iae) {
					// detaching can throw here; stop flipping instead of crashing
					stopFlipping();
				}
			};
		};

		viewFlipper.addView(adMobView);

		if (useAnimation) {
			// Moves from one own-height below (Y 1.0) to its place (Y 0.0) over one second; the
			// out animation moves from 0.0 up to -1.0.
			Animation inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			inAnimation.setDuration(1000);

			Animation outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			outAnimation.setDuration(1000);

			viewFlipper.setInAnimation(inAnimation);
			viewFlipper.setOutAnimation(outAnimation);
			viewFlipper.setAnimateFirstView(true);
		}
		viewFlipper.setDisplayedChild(0);
		layout.addView(viewFlipper);

		System.out.println(layout);

		games.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("com.elmevia.girlsnight.free.GAMES"));
			}
		});

		recepies.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						"com.elmevia.girlsnight.free.DRINKSLIST"));
			}
		});
		shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("com.elmevia.girlsnight.free.SHOP"));

			}
		});

		gAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent goToMarket = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));

				startActivity(goToMarket);

			}
		});

		// Runs on every creation of this activity.
		AppRater.app_launched(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Quitting ends the refresh thread; clearing the handler makes later ad callbacks skip
		// scheduling.
		if (refreshLooper != null) {
			refreshLooper.quit();
			refreshLooper = null;
			refreshHandler = null;
		}
		adMobView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (refreshHandler != null) {
			// Drops a scheduled refresh so no ad is requested while the activity is paused.
			refreshHandler.removeMessages(REFRESH_AD);
		}

		if (adMobView != null) {
			adMobView.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (refreshHandler != null) {
			// Clearing first means an immediate refresh replaces any delayed one instead of
			// running alongside it.
			refreshHandler.removeMessages(REFRESH_AD);
			refreshHandler.sendEmptyMessage(REFRESH_AD);
		}

		checkConnection();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public AdRequest buildAdMobRequest() {
		AdRequest adMobRequest = new AdRequest();
		adMobRequest.setGender(AdRequest.Gender.FEMALE);

		return adMobRequest;
	}

	@Override
	public void noAdFound() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});

		try {
			// Retries at once; only if loadAd throws does it fall back to a delayed refresh.
			adMobView.loadAd(adMobRequest);
		} catch (Exception e) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
						REFRESH_INTERVAL);
			}
		}
	}

	@Override
	public void bannerLoadFailed(RequestException e) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});

		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception exception) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
						REFRESH_INTERVAL);
			}
		}
	}

	@Override
	public void bannerLoadSucceeded() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				viewFlipper.setDisplayedChild(0);
			}
		});
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});

		// A failed ad still schedules the next attempt, 20 seconds on, keeping the cycle alive.
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Changes the displayed child only when the ad view is not already the one shown.
				if (viewFlipper.getCurrentView() != adMobView) {
					viewFlipper.setDisplayedChild(1);
				}

			}
		});

		// Each received ad queues the next refresh, chaining loads every 20 seconds until onPause
		// removes the message.
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}

	}

	public void checkConnection() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Example: with Wi-Fi connected, netInfo is non-null and connected, so gAd is hidden; with
		// no active network netInfo is null and gAd is shown.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			gAd.setVisibility(View.GONE);
		}
		else gAd.setVisibility(View.VISIBLE);

	}

}
