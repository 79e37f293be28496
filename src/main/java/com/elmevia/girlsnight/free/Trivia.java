/*
 * Shows trivia questions with their answers one card at a time. The current row number is kept
 * under "triviaprogress" in the default shared preferences, so the position survives restarts.
 * onCreate makes sure the database file exists, reads the stored row and wires the buttons. Start
 * and Next both advance the stored number, and Next slides the card out; the slide-out end
 * listener then loads the row read in that click and slides the card back in, which makes Next
 * clickable again. A background Looper thread reloads the AdMob banner 20 seconds after each
 * received or failed ad, from onResume until onPause.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.RequestException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class Trivia extends Activity implements BannerListener, AdListener {
	/**
	 * Kept so the anonymous click listeners can build the upgrade dialog with the activity as its
	 * context.
	 */
	final Context context = this;
	String Question;
	String Answer;
	/**
	 * Looper and handler of the ad refresh thread. They are set on that thread during onCreate and
	 * cleared in onDestroy, which is why every sender checks the handler for null.
	 */
	private Looper refreshLooper;
	private Handler refreshHandler;
	TextView curSlidingCard;
	Animation animationSlideInLeft, animationSlideOutRight;
	TranslateAnimation Trans;
	TextView Card;
	ImageButton Next, start, gAd, Menu;
	SharedPreferences getProgress;
	/**
	 * triviaProgress is the row number read from preferences in the last click, and the slide-out
	 * listener loads that row; progPlus is the value written back.
	 */
	int triviaProgress, progPlus, cardWait;
	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	// Just a unique number to identify the refresh message.
	private static final int REFRESH_AD = 101;
	// Refresh interval of every 20 seconds.
	private static final long REFRESH_INTERVAL = 20000;
	private RelativeLayout layout;
	private ViewFlipper viewFlipper;
	private AdView adMobView;
	private AdRequest adMobRequest;
	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";

	/**
	 * Runs when the card finishes sliding in. Next stays unclickable from its own click until
	 * here, so a second click can't start another swap mid-animation.
	 */
	Animation.AnimationListener animationSlideInLeftListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {

			Next.setClickable(true);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	};

	Animation.AnimationListener animationSlideOutRightListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {

			if (curSlidingCard == Card) {

				Card.setVisibility(View.INVISIBLE);
				// The database is opened and closed around the two lookups because TriviaDatabase
				// keeps a single static connection. triviaProgress here is the value the Next
				// click read before incrementing, e.g. stored 5 shows row 5 and leaves 6 stored.
				TriviaDatabase.open();
				Question = TriviaDatabase.getQuestion(triviaProgress);
				Answer = TriviaDatabase.getAnswer(triviaProgress);
				TriviaDatabase.close();
				Card.setText(Question + "\r\n\r\n" + "Answer: " + Answer);
				Card.startAnimation(animationSlideInLeft);
				Card.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trivia);

		// load up our animations
		animationSlideInLeft = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		animationSlideOutRight = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);

		// set the property duration
		animationSlideInLeft.setDuration(500);
		animationSlideOutRight.setDuration(500);

		// set the property listener
		animationSlideInLeft.setAnimationListener(animationSlideInLeftListener);
		animationSlideOutRight
				.setAnimationListener(animationSlideOutRightListener);

		gAd = (ImageButton) findViewById(R.id.gAdTrivia);
		Next = (ImageButton) findViewById(R.id.nextTrivia);
		Menu = (ImageButton) findViewById(R.id.menu);
		start = (ImageButton) findViewById(R.id.start);
		Card = (TextView) findViewById(R.id.Card);
		getProgress = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Defaults to row 1 when nothing is stored yet; this row is what the card holds until
		// Start is pressed.
		triviaProgress = getProgress.getInt("triviaprogress", 1);
		SharedPreferences progress = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = progress.edit();
		// Next stays disabled until Start has been pressed.
		Next.setEnabled(false);
		// Create a new thread for the ad refresh timer.
		final CountDownLatch refreshReady = new CountDownLatch(1);
		// The thread only runs a message loop. Its handler acts only on REFRESH_AD, posting loadAd
		// to the UI thread because views must be touched there.
		Thread refreshThread = new Thread() {
			public void run() {
				// Create the handler to refresh the ad.
				Looper.prepare();
				refreshLooper = Looper.myLooper();
				refreshHandler = new Handler(refreshLooper) {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case REFRESH_AD: {
							// This runs on the refresh thread; the view is loaded on the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									adMobView.loadAd(adMobRequest);
								}
							});

							break;
						}
						}
					}
				};
				refreshReady.countDown();

				// Start Looper
				Looper.loop();
			}
		};
		refreshThread.start();
		// onResume sends the first refresh, so the handler is set before onCreate goes on.
		try {
			refreshReady.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The wait is then abandoned and refreshHandler may still
			// be null, which the null checks in onResume and the ad callbacks tolerate.
			Thread.currentThread().interrupt();
		}

		layout = (RelativeLayout) findViewById(R.id.adTrivia);

		boolean useAnimation = true;

		adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adMobView.setAdListener(this);
		adMobRequest = buildAdMobRequest();

		// Detach is overridden so that an IllegalArgumentException thrown there stops flipping
		// instead of escaping during teardown.
		viewFlipper = new ViewFlipper(this) {
			@Override
			protected void onDetachedFromWindow() {
				try {
					super.onDetachedFromWindow();
				} catch (IllegalArgumentException e) {
					stopFlipping();
				}
			}
		};

		viewFlipper.addView(adMobView);

		if (useAnimation) {
			// The in animation slides from one parent height below (fromY 1.0) to rest, and the
			// out animation slides up one parent height (toY -1.0), each over one second.
			Animation inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			inAnimation.setDuration(1000);
			Animation outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f);
			outAnimation.setDuration(1000);

			viewFlipper.setInAnimation(inAnimation);
			viewFlipper.setOutAnimation(outAnimation);
			viewFlipper.setAnimateFirstView(true);
		}
		viewFlipper.setDisplayedChild(0);

		layout.addView(viewFlipper);

		try {
			// Copies the bundled database on first run or after a version bump. A failure here
			// ends the activity with an Error, since no card can be filled without the file.
			TriviaDatabase.createDatabaseIfNotExists(this);
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			TriviaDatabase.open();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// Only the slide-out listener checks curSlidingCard, and it matches Card from here on.
		curSlidingCard = Card;
		Question = TriviaDatabase.getQuestion(triviaProgress);
		Answer = TriviaDatabase.getAnswer(triviaProgress);
		TriviaDatabase.close();

		// Question and answer share one card, separated by a blank line.
		Card.setText(Question + "\r\n\r\n" + "Answer: " + Answer);

		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start is one-shot: it hides itself, reveals the card and advances the stored
				// row. For example, stored 1 becomes 2, so the first Next shows row 2.
				start.setVisibility(View.GONE);
				Card.startAnimation(animationSlideInLeft);
				Card.setVisibility(View.VISIBLE);
				getProgress = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				triviaProgress = getProgress.getInt("triviaprogress", 1);
				progPlus = triviaProgress + 1;
				editor.putInt("triviaprogress", progPlus);
				editor.commit();

				Next.setEnabled(true);

			}
		});
		Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getProgress = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				triviaProgress = getProgress.getInt("triviaprogress", 1);
				progPlus = triviaProgress + 1;
				editor.putInt("triviaprogress", progPlus);
				editor.commit();
				// The card hides at once while the slide-out runs; the new text is set in the
				// animation's end listener.
				Card.startAnimation(animationSlideOutRight);
				Card.setVisibility(View.INVISIBLE);
				Next.setClickable(false);

				// Wraps before the stored number settles at 100. A click that reads 99 writes 100,
				// then overwrites it with 1, so the next click shows row 1 again; the card for row
				// 99 still loads and the upgrade dialog opens over it.
				if (progPlus >= 100) {
					progPlus = 1;
					editor.putInt("triviaprogress",  progPlus);
					editor.commit();
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.upgradedialog);
					dialog.setTitle("");
					TextView text = (TextView) dialog
							.findViewById(R.id.UpgradeText);
					text.setText("You have played through all the questions in the free version. For more Trivia questions get the full version by clicking the icon above :)");

					ImageButton dialogButton = (ImageButton) dialog
							.findViewById(R.id.dialogButtonOK);
					ImageButton buy = (ImageButton) dialog
							.findViewById(R.id.upgradeGirlsNight);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					buy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the paid app's store page through whatever app handles the
							// URI.
							Intent goToMarket = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
							startActivity(goToMarket);

						}
					});

					dialog.show();
				}
			}
		});

		Menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends this activity, returning to the screen below it.
				finish();
			}
		});
		gAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goToMarket = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
				startActivity(goToMarket);
			}
		});

		AppRater.app_launched(this);
	}

	// release thread
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper lets Looper.loop() return so the refresh thread ends. Nulling the
		// handler makes late ad callbacks skip rescheduling.
		if (refreshLooper != null) {
			refreshLooper.quit();
			refreshLooper = null;
			refreshHandler = null;
		}
		adMobView.destroy();
	}

	// stop updating ads whenever the application is paused
	@Override
	protected void onPause() {
		super.onPause();
		// Stops an in-flight card animation.
		Animation cardAnimation = Card.getAnimation();
		Card.clearAnimation();
		// Only an animation that has begun runs its end when cleared; one that has not runs it
		// here, so the card and its buttons are not left hidden and locked on resume.
		if (cardAnimation == animationSlideOutRight && !cardAnimation.hasEnded()) {
			animationSlideOutRightListener.onAnimationEnd(cardAnimation);
		} else if (cardAnimation == animationSlideInLeft && !cardAnimation.hasEnded()) {
			animationSlideInLeftListener.onAnimationEnd(cardAnimation);
		}
		// Dropping pending refreshes stops the 20-second cycle while paused; onResume restarts it.
		if (refreshHandler != null)
			refreshHandler.removeMessages(REFRESH_AD);
		if (adMobView != null)
			adMobView.stopLoading();

	}

	// restart updating ads whenever the application is resumed
	@Override
	protected void onResume() {
		super.onResume();
		if (refreshHandler != null) {
			// Clears any pending refresh first, so only the fresh immediate message remains
			// queued.
			refreshHandler.removeMessages(REFRESH_AD);
			refreshHandler.sendEmptyMessage(REFRESH_AD);
		}
		// The connection is rechecked on each resume because it may change while paused.
		checkConnection();
	}

	// react on configuration changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Every reload reuses the single request built here, which targets female users.
	 */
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

		// Retries at once with the same request. Only when loadAd throws does it fall back to a
		// refresh 20 seconds later.
		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception e) {
			// Restart timer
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

		// Same retry as noAdFound: reload at once, and schedule a delayed refresh only if loadAd
		// throws.
		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception ex) {
			// Restart timer
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
						REFRESH_INTERVAL);
			}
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
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});

		// A failed load schedules the next try REFRESH_INTERVAL (20 s) later, keeping the cycle
		// alive.
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		// Do nothing. 		

	}

	@Override
	public void onPresentScreen(Ad ad) {
		// Do nothing. 
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The flipper holds only adMobView, at index 0, and ViewAnimator wraps an index
				// past its last child back to 0.
				if (viewFlipper.getCurrentView() != adMobView) {
					viewFlipper.setDisplayedChild(1);
				}
			}
		});

		// Each received ad queues the next reload 20 seconds later. This callback and
		// onFailedToReceiveAd keep the cycle going after onResume's first message.
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
		}
		
	}

	// Check for an active data connection
	public void checkConnection() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connected or connecting network counts as online and hides the gAd button. Offline,
		// the button is shown and opens the store page.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			gAd.setVisibility(View.GONE);
		} else {
			gAd.setVisibility(View.VISIBLE);
		}
	}
}
