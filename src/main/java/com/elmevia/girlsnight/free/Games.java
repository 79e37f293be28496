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

/**
 * Games menu screen that also hosts a banner ad. The ad is re-requested on a timer driven by a
 * private background looper thread.
 */
public class Games extends Activity implements BannerListener, AdListener {

	ImageButton trivia, menu, neverEver, truthOrDare, gAd;		

	private static final int REFRESH_AD = 101;
	/**
	 * 1000 * 20 = 20000 ms between ad refresh requests.
	 */
	private static final long REFRESH_INTERVAL = 1000 * 20;  // Refresh all ads every 20 seconds

	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";

	// Ad display for both AdMob & MobFox
	private ViewFlipper viewFlipper;
	private RelativeLayout layout;

	private AdView adMobView;

	private AdRequest adMobRequest;


	/**
	 * Set from the background thread once it starts. Until then this and refreshHandler are null,
	 * which is why every use below checks for null first.
	 */
	private Looper refreshLooper;
	private Handler refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.games);

		trivia = (ImageButton)findViewById(R.id.triviaButton);
		neverEver = (ImageButton)findViewById(R.id.NeverEverButton);
		truthOrDare = (ImageButton)findViewById(R.id.TruthOrDareButton);
		menu = (ImageButton)findViewById(R.id.back_Games);
		gAd = (ImageButton)findViewById(R.id.gAdGames);

		trivia.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 
				startActivity(new Intent("com.elmevia.girlsnight.free.TRIVIA"));
			}

		});

		neverEver.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 
				startActivity(new Intent("com.elmevia.girlsnight.free.NEVEREVER"));
			}

		});

		truthOrDare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 
				startActivity(new Intent("com.elmevia.girlsnight.free.TRUTHORDARE"));
			}

		});

		menu.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		gAd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) { 
				// Opens the store page for the app's other package through a plain VIEW intent on
				// an https link.
				Intent goToMarket = new Intent("android.intent.action.VIEW",
					      android.net.Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
			startActivity(goToMarket);	        
			}
		});


		// Handler and message used for refreshing the display with the next ad
		final CountDownLatch refreshReady = new CountDownLatch(1);
		Thread refreshThread = new Thread() {
			// Looper.prepare must come before creating the Handler, or the Handler constructor
			// throws on a thread without a looper.
			public void run() {
				Looper.prepare();

				refreshLooper = Looper.myLooper();
				// This handler is bound to the background looper, so handleMessage runs on that
				// thread, not the UI thread.
				refreshHandler = new Handler(refreshLooper) {

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case REFRESH_AD:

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

				// Blocks here, processing messages until quit() is called in onDestroy. Without
				// that call the thread would outlive the activity.
				Looper.loop();
			}
		};

		// Started before the ad view is created. A REFRESH_AD message can only arrive once the
		// handler exists, and onResume, which runs after onCreate, is the first sender.
		refreshThread.start();    
		// onResume sends the first refresh, so the handler is set before onCreate goes on.
		try {
			refreshReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		layout = (RelativeLayout) findViewById(R.id.adGames);

		// Set whether the ad views are animated
		boolean useAnimation = true;

		// The ad view is built in code rather than in the layout. It is added to the adGames
		// container through the ViewFlipper below.
		adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adMobView.setAdListener(this);
		adMobRequest = buildAdMobRequest();

		// Create a ViewFlipper to hold the ad views
		viewFlipper = new ViewFlipper(this) {
			/**
			 * Stop the view flipping if detaching from the window fails.
			 */
			@Override
			protected void onDetachedFromWindow() {
				// Errors thrown while detaching are swallowed here. The flipper then stops its
				// automatic flipping instead of letting the exception crash window teardown.
				try {
					super.onDetachedFromWindow();
				} catch (IllegalArgumentException e) {
					stopFlipping();
				}
			}
		};

		viewFlipper.addView(adMobView);

		if (useAnimation) {
			// Set animations of ViewFlipper
			Animation inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f
			);

			// Slides in from one full view height below to its resting position over 1000 ms.
			inAnimation.setDuration(1000);

			Animation outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f
			);

			// Slides out upward by one full view height over 1000 ms, so the old and new ads move
			// together.
			outAnimation.setDuration(1000);

			viewFlipper.setInAnimation(inAnimation);
			viewFlipper.setOutAnimation(outAnimation);
			// Also animates the very first ad shown, not only later switches.
			viewFlipper.setAnimateFirstView(true);
		}

		viewFlipper.setDisplayedChild(0);

		// Add the ads to the view.
		layout.addView(viewFlipper);
	}

	
	/**
	 * Make sure to end the thread used for refreshing if started earlier.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The looper exists only if the background thread got far enough to create it. quit() lets
		// the thread's loop return so the thread can end.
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
			// Drops pending refreshes so no ad request fires while the screen is not visible.
			refreshHandler.removeMessages(REFRESH_AD);
		}



		if (adMobView != null) {
			// Halts any in-flight ad request while paused.
			adMobView.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (refreshHandler != null) {
			// Clears any queued delayed refresh before requesting one right away. This keeps a
			// single refresh chain going instead of stacking timers on each resume.
			refreshHandler.removeMessages(REFRESH_AD);
			refreshHandler.sendEmptyMessage(REFRESH_AD);
		}
		
		// Rerun on every resume, so the store-link button reflects connectivity changes made while
		// away.
		checkConnection();
	}

	@Override

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Do not call onCreate here, as that will be done automatically for you.
	}

	public AdRequest buildAdMobRequest() {

		AdRequest adMobRequest = new AdRequest();

		// Targeting hint attached to every ad request made from this screen.
		adMobRequest.setGender(AdRequest.Gender.FEMALE);
		
		return adMobRequest;
	}

	/**
	 * Required method for the BannerListener interface
	 * Called when no ad is returned.
	 * Load an AdMob ad, or if that fails, request a new ad in 20 seconds.
	 */
	public void noAdFound() {
		runOnUiThread(new Runnable() {

			public void run() {

			}
		});

		try {
			// If this load throws, a retry is scheduled 20000 ms later through the background
			// handler. No retry is scheduled if the handler is not yet created.
			adMobView.loadAd(adMobRequest);
		} catch (Exception e) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
			}
		}
	}

	/**
	 * Required method for the BannerListener interface
	 * Called when the ad fails to load for some reason.
	 * Load an AdMob ad, or if that fails, request a new ad in 20 seconds.
	 * @param e
	 */
	public void bannerLoadFailed(RequestException e) {
		runOnUiThread(new Runnable() {

			public void run() {

			}
		});

		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception e1) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
			}
		}
	}

	/**
	 * Required method for the BannerListener interface
	 * Called when the ad is successfully loaded.
	 * The runnable will set the ViewFlipper display to the first ad view.
	 */
	public void bannerLoadSucceeded() {
		runOnUiThread(new Runnable() {

			public void run() {
				viewFlipper.setDisplayedChild(0);
			}
		});

	}


	/**
	 * Empty method for the AdMob AdListener.
	 * @param arg0 - the AdMob AdView
	 */
	public void onDismissScreen(Ad arg0) {
		
	}

	/**
	 * Method for the AdMob AdListener.
	 * Called when the ad is not returned properly for some reason.
	 * Send a message to the handler to request a new ad in 20 seconds.
	 * @param ad - the AdMob AdView
	 * @param error - the error with the ad request
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		runOnUiThread(new Runnable() {

			public void run() {

			}
		});

		// Reset the refresh ad timer
		if (refreshHandler != null) {
			// Schedules the next attempt 20000 ms out. This is skipped if the background thread
			// has not created its handler yet.
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}
	}

	/**
	 * Empty method for the AdMob AdListener.
	 * @param arg0 - the AdMob AdView
	 */
	public void onLeaveApplication(Ad arg0) {
		
	}

	/**
	 * Empty method for the AdMob AdListener.
	 * @param arg0 - the AdMob AdView
	 */
	public void onPresentScreen(Ad arg0) {
		
	}

	/**
	 * Method for the AdMob AdListener.
	 * Called when the ad is successfully loaded.
	 * The runnable will switch the ViewFlipper to the second child if it is not already displaying the AdMob ad.
	 * @param ad - the AdMob AdView
	 */
	public void onReceiveAd(Ad ad) {
		runOnUiThread(new Runnable() {

			public void run() {
				if (viewFlipper.getCurrentView() != adMobView) {
					viewFlipper.setDisplayedChild(1);
				}
			}
		});

		// Reset the refresh ad timer
		if (refreshHandler != null) {
			// Each successful ad schedules the next refresh, which keeps the 20-second cycle
			// going.
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}
	}
	
	
	public void checkConnection () {	
		// getActiveNetworkInfo returns null when no network is active; the null check below treats
		// that as offline.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni=cm.getActiveNetworkInfo();
	
		// The store-link button is hidden when a connection exists or is being set up, and shown
		// otherwise.
		if (ni!= null&& ni.isConnectedOrConnecting())
		{
			gAd.setVisibility(View.GONE);
			
			} else
			{
				gAd.setVisibility(View.VISIBLE);
			}
			
		
		
	}

}
