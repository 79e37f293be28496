/*
 * Runs a card game that shows one prompt at a time from NeverDatabase, picked by a progress
 * counter kept in the default shared preferences under "neverprogression" (1 when absent). Start
 * reveals the current card, and each Next click bumps the stored counter, slides the card out, and
 * the slide-out listener loads the next prompt and slides it back in; the slide-in's end makes
 * Next clickable again. When the counter reaches 70 it resets to 1 and an upgrade dialog appears.
 * A background looper thread owns a handler that reloads an AdMob banner on the UI thread;
 * onResume starts the cycle, ad callbacks reschedule it every 20 seconds, onPause drops pending
 * reloads and onDestroy ends the thread.
 */
package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.RequestException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

//Never Have I Ever ( Game Logic ) ------------------------------------------------------------------------------------------
public class Never_Have_I_Ever extends Activity implements BannerListener, AdListener {
	Animation animationSlideInLeft, animationSlideOutRight;
	private static final int REFRESH_AD = 101;
	/**
	 * Delay in milliseconds between banner reloads: 20 seconds.
	 */
	private static final long REFRESH_INTERVAL = 20000;
	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";
	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	
	private RelativeLayout layout;  // Main application layout
	private ViewFlipper viewFlipper;
	
	private Handler refreshHandler;
	private Looper refreshLooper;
	
	private AdRequest adMobRequest;
	private AdView adMobView;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.never_ever);
		
		gAd = (ImageButton) findViewById(R.id.gAdNever);
		
		animationSlideInLeft = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		animationSlideOutRight = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		animationSlideInLeft.setDuration(500);
		animationSlideOutRight.setDuration(500);
		animationSlideInLeft
				.setAnimationListener(animationSlideInLeftListener);
		animationSlideOutRight
				.setAnimationListener(animationSlideOutRightListener);
		Next = (ImageButton) findViewById(R.id.next_never);
		Menu = (ImageButton) findViewById(R.id.back_never_ever);
		start = (ImageButton) findViewById(R.id.start_never);
		Card = (TextView) findViewById(R.id.Card_never);
		
		getProgress = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Read once here so the card shown on launch is the prompt the last session stopped at; on
		// a fresh install this is prompt 1.
		neverProgress = getProgress.getInt("neverprogression", 1);
		final SharedPreferences progress = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = progress.edit();
		
		// Next stays disabled until Start is pressed, so the counter cannot advance before the
		// first card is revealed.
		Next.setEnabled(false);
		// The slide-out listener only swaps the prompt while this reference equals Card.
		curSlidingCard = Card;

		try {
			NeverDatabase.createDatabaseIfNotExists(this);
		} catch (IOException ioe) {
			// A failed database setup is rethrown as an Error, so the activity cannot continue
			// without its prompts.
			throw new Error("Unable to create database");
		}
		try {
			NeverDatabase.open();
		} catch (SQLException sqle) {
			throw sqle;
		}
		
		NeverString = NeverDatabase.getNever(neverProgress);
		Card.setText(NeverString + "\r\n");

		start.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				start.setVisibility(View.GONE);
				Card.startAnimation(animationSlideInLeft);
				Card.setVisibility(View.VISIBLE);
				getProgress = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// Only the stored value is bumped; neverProgress keeps the old value, which still
				// matches the card already showing.
				neverProgress = getProgress.getInt("neverprogression", 1);
				
				progPlus = neverProgress + 1;
				editor.putInt("neverprogression", progPlus);
				editor.commit();
				
				Next.setEnabled(true);
				
			}

		});

		Next.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				getProgress = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// Reads the counter before bumping it, so the prompt loaded when the slide-out
				// ends is this value: after Start stored 2, this click reads 2, stores 3 and shows
				// prompt 2.
				neverProgress = getProgress.getInt("neverprogression", 1);
				
				progPlus = neverProgress + 1;
				editor.putInt("neverprogression", progPlus);
				editor.commit();
				
				Card.startAnimation(animationSlideOutRight);
				Card.setVisibility(View.INVISIBLE);
				// Blocks further clicks until the slide-in ends, so one click cannot advance the
				// counter twice mid-animation.
				Next.setClickable(false);
				
				// When the read value is 69, progPlus is 70, so the stored counter goes back to 1
				// and the dialog opens; the card still slides to prompt 69, and the next click
				// starts again from prompt 1.
				if (progPlus >= 70){
					
					progPlus = 1;
					editor.putInt("neverprogression", progPlus);
					editor.commit();
					
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.upgradedialog);
					dialog.setTitle("");

					// set the custom dialog components - text, image and button
					TextView text = (TextView) dialog
							.findViewById(R.id.UpgradeText);
					text.setText("You have played through all the questions in the free version. "
							+ "For more Never have I Evers get the full version by clicking the icon above :)");

					ImageButton dialogButton = (ImageButton) dialog
							.findViewById(R.id.dialogButtonOK);
					ImageButton buy = (ImageButton) dialog
							.findViewById(R.id.upgradeGirlsNight);

					dialogButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							dialog.dismiss();
						}
					});
					
					buy.setOnClickListener(new OnClickListener() {

						public void onClick( View v) {
							
							Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData( Uri.parse( "https://market.android.com/details?id=com.elmevia.girlsnight" ) );
							startActivity( goToMarket );
							
						}
					});

					dialog.show();
				}
			}

		});
		
		gAd.setOnClickListener(new OnClickListener() {

			public void onClick( View v) {
				
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData( Uri.parse( "https://market.android.com/details?id=com.elmevia.girlsnight" ) );
				startActivity( goToMarket );
				
			}
		});

		Menu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}

		});

		// background looper that reloads the AdMob banner on REFRESH_AD
		final CountDownLatch refreshReady = new CountDownLatch(1);
		new Thread() {
			public void run() {
			
				Looper.prepare();
				refreshLooper = Looper.myLooper();
				// Runs on the background thread, so the load itself is posted to the UI thread
				// where the ad view lives.
				refreshHandler = new Handler(refreshLooper){
					public void handleMessage(Message msg) {
						switch(msg.what) {
						case REFRESH_AD:
							runOnUiThread(new Runnable() {
								public void run() {
									adMobView.loadAd(adMobRequest);
								}
							});
							break;
						}
					}
				};
				refreshReady.countDown();
				Looper.loop();
			}
		}.start();
		// onResume sends the first refresh, so the handler is set before onCreate goes on.
		try {
			refreshReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		layout = (RelativeLayout)findViewById(R.id.adNever);
		final boolean useAnimation = true;
		
		// setup AdMob
		adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adMobView.setAdListener(this);
		adMobRequest = buildAdMobRequest();
		
		// add AdMob to the view
        viewFlipper = new ViewFlipper(this) {
			// If detaching throws IllegalArgumentException, flipping is stopped instead of letting
			// the activity crash.
			protected void onDetachedFromWindow() {
				try {
					super.onDetachedFromWindow();
				} catch (IllegalArgumentException e) {
					stopFlipping();
				}
			}
		};
		
		viewFlipper.addView(adMobView);
        
        // setup animation
		if (useAnimation) {
			// Slides in from one parent height below its resting place up to it.
			Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			inAnimation.setDuration(1000);
			// Slides out from rest to one parent height above.
			Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
			outAnimation.setDuration(1000);
			viewFlipper.setInAnimation(inAnimation);
			viewFlipper.setOutAnimation(outAnimation);
			viewFlipper.setAnimateFirstView(true);
		}
		
		// setup layout
		viewFlipper.setDisplayedChild(0);
		
		layout.addView(viewFlipper);    
        
        
	
	}

	protected void onDestroy() {
		super.onDestroy();
		if (refreshLooper != null) {
			// Ends the background thread's loop; nulling the handler makes every later ad callback
			// skip its reschedule, since each checks for null.
			refreshLooper.quit();
			refreshLooper = null;
			refreshHandler = null;
		}
		adMobView.destroy();
	}

	protected void onPause() {
		super.onPause();
		Animation cardAnimation = Card.getAnimation();
		Card.clearAnimation();
		// Only an animation that has begun runs its end when cleared; one that has not runs it
		// here, so the card and its buttons are not left hidden and locked on resume.
		if (cardAnimation == animationSlideOutRight && !cardAnimation.hasEnded()) {
			animationSlideOutRightListener.onAnimationEnd(cardAnimation);
		} else if (cardAnimation == animationSlideInLeft && !cardAnimation.hasEnded()) {
			animationSlideInLeftListener.onAnimationEnd(cardAnimation);
		}

		// handle ad
		if (refreshHandler != null) {
			// remove any pending ad loading requests
			refreshHandler.removeMessages(REFRESH_AD);
		}
		
		// ads pause
		if (adMobView != null)
			adMobView.stopLoading();
		
	}
	
	protected void onResume() {
		super.onResume();
		// ad refresh
		if (refreshHandler != null) {
			// Clearing first keeps resumes from stacking several reload chains; the immediate
			// message starts a single new one.
			refreshHandler.removeMessages(REFRESH_AD);
			refreshHandler.sendEmptyMessage(REFRESH_AD);
		}
		
		// Re-checked on each resume, so the upgrade button tracks network changes made while
		// paused.
		checkConnection();
		
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public AdRequest buildAdMobRequest() {
		AdRequest adMobRequest = new AdRequest();
		adMobRequest.setGender(Gender.FEMALE);
		return adMobRequest;
	}
	
	public void noAdFound() {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		// Retries the AdMob load at once; only if that call throws is a retry queued 20 seconds
		// later.
		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception e) {
			if (refreshHandler != null)
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}
	}

	@Override
	public void bannerLoadFailed(RequestException e) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception e1) {
			if (refreshHandler != null)
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}
	}

	@Override
	public void bannerLoadSucceeded() {
		runOnUiThread(new Runnable() {
			public void run() {
				viewFlipper.setDisplayedChild(0);
			}
		});
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}
	
	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
		runOnUiThread(new Runnable() {
			public void run() {
				
			}
		});
	
		// A failed fetch waits one interval before the handler reloads the banner.
		if (refreshHandler != null)
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);	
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
			public void run() {
				// Switches the flipper only when the banner is not already the shown view, then
				// queues the next reload 20 seconds out.
				if (viewFlipper.getCurrentView() != adMobView) {
					viewFlipper.setDisplayedChild(1);
				}
			}
		});
		
		if (refreshHandler != null)
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);	
	}
	
	
	public void checkConnection(){
		
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		// With a network up or coming up, the banner can fill the slot and the upgrade button is
		// hidden; offline it is shown instead.
		if (netInfo != null && netInfo.isConnectedOrConnecting() ){
			gAd.setVisibility(View.GONE);
		} else {
			
			
			gAd.setVisibility(View.VISIBLE);
		}
		
	}
	// EVERYTHING BELOW THIS LINE IS GAME LOGIC AND ANIMATION STUFF ----------------------
	
	final Context context = this;

	/**
	 * Shared by onCreate and both click handlers, each of which re-fetches it before reading the
	 * counter.
	 */
	SharedPreferences getProgress;

	String NeverString;
	
    int neverProgress;
	
	
	ImageButton start, Next, Menu, gAd;
	TextView Card;
	

	TranslateAnimation Trans;
	
	TextView curSlidingCard;
	
	/**
	 * progPlus holds the counter value just written, checked against 70 by Next.
	 */
	int cardWait, progPlus;

	

	
	
	AnimationListener animationSlideInLeftListener = new AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			// Re-enables Next once a card has fully slid in; onPause also calls this when it
			// clears an unfinished slide-in.
			Next.setClickable(true);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	AnimationListener animationSlideOutRightListener = new AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			// Loads the prompt for the counter read in the last Next click and slides it back in;
			// its slide-in end then unlocks Next.
			if (curSlidingCard == Card) {
				curSlidingCard.setVisibility(View.INVISIBLE);
				NeverDatabase.open();

				NeverString = NeverDatabase.getNever(neverProgress);
				Card.setText(NeverString + "\r\n");
				
				Card.startAnimation(animationSlideInLeft);
				Card.setVisibility(View.VISIBLE);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {

		}
	};

}
