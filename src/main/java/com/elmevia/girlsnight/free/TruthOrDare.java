/*
 * Runs a truth-or-dare card screen. A Truth or Dare press advances that type's counter in the
 * default shared preferences and slides the card out; when the slide-out ends, the card text is
 * read from TruthDareDatabase and slid back in, and the buttons stay locked until the slide-in
 * ends. A background looper thread handles REFRESH_AD messages by reloading the AdMob banner on
 * the UI thread. Ad callbacks queue the next reload, onPause cancels the pending one and onResume
 * sends a fresh one. onResume also shows or hides the gAd button depending on network state.
 */
package com.elmevia.girlsnight.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.RequestException;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Implements both banner listener interfaces; the callbacks of each reload or reschedule the one
 * AdMob view held here.
 */
public class TruthOrDare extends Activity implements BannerListener,
		AdListener {

	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";

	private ViewFlipper viewFlipper;
	private AdView adMobView;
	private AdRequest adMobRequest;

	/**
	 * Message code for the refresh handler; the interval is 20000 ms, so a reload follows 20
	 * seconds after each received ad or failure.
	 */
	private static final int REFRESH_AD = 101;
	private static final long REFRESH_INTERVAL = 20000;
	/**
	 * Created on the background thread in onCreate and set back to null in onDestroy, which is why
	 * every use checks for null.
	 */
	private Handler refreshHandler;
	private Looper refreshLooper;

	final Context context = this;
	ImageButton gAd;
	ImageButton start;
	ImageButton Menu;
	ImageButton TruthButton;
	ImageButton DareButton;

	TextView Card;

	private RelativeLayout layout;

	Animation animationSlideInLeft, animationSlideOutRight;

	TranslateAnimation Trans;
	TextView curSlidingCard;
	String Dare;
	String Truth;
	/**
	 * Progressions are the card indexes passed to the database; the check flags are set to 1 by a
	 * click to mark which card type the pending slide-out should show.
	 */
	int dareProgression;
	int truthProgression;
	int truthCheck;
	int dareCheck;
	int cardWait;
	TextView text;

	SharedPreferences getProgress;
	int progDare;
	int progTruth;

	Animation.AnimationListener animationSlideInLeftListener = new Animation.AnimationListener() {

		// Re-enables both buttons, which each click disables, so a new card can be requested only
		// after the previous one has fully slid in.
		public void onAnimationEnd(Animation animation) {
			TruthButton.setClickable(true);
			DareButton.setClickable(true);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

	};

	Animation.AnimationListener animationSlideOutRightListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			// curSlidingCard is set to Card in onCreate, so this branch runs at the end of every
			// card slide-out.
			if (curSlidingCard == Card) {
				// Awkward way to hide card
				Card.setVisibility(View.INVISIBLE);
				// Open the connection to the Truth card and Dare card databases
				// of questions
				TruthDareDatabase.open();
				// Both texts are read on every slide-out, but only the one whose flag the click
				// set is shown.
				Dare = TruthDareDatabase.getDare(dareProgression);
				Truth = TruthDareDatabase.getTruth(truthProgression);

				TruthDareDatabase.close();

				// Put the text of the chosen card on the screen
				if (dareCheck == 1) {
					Card.setText("Dare:\r\n" + Dare);
				}

				if (truthCheck == 1) {
					Card.setText("Truth:\r\n" + Truth);

				}
				// Starting the slide-in here means the slide-in listener is what unlocks the
				// buttons again.
				Card.startAnimation(animationSlideInLeft);
				// Awkwardly show the card again
				Card.setVisibility(View.VISIBLE);

				// Resetting both flags keeps a later slide-out from reusing this click's card
				// type.
				dareCheck = 0;
				truthCheck = 0;

			}

		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

	};

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truth_or_dare);

		animationSlideInLeft = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		animationSlideOutRight = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		// Each slide takes half a second, so a card swap takes about one second in total.
		animationSlideInLeft.setDuration(500);
		animationSlideOutRight.setDuration(500);
		animationSlideInLeft
				.setAnimationListener(animationSlideInLeftListener);
		animationSlideOutRight
				.setAnimationListener(animationSlideOutRightListener);

		gAd = (ImageButton) findViewById(R.id.gAdTruth);
		TruthButton = (ImageButton) findViewById(R.id.TruthButton);
		DareButton = (ImageButton) findViewById(R.id.DareButton);

		Menu = (ImageButton) findViewById(R.id.back_truth);
		start = (ImageButton) findViewById(R.id.start_truth);

		Card = (TextView) findViewById(R.id.Card_truth);

		// One editor is shared by both click handlers; it writes to the same default preferences
		// that getProgress reads.
		SharedPreferences truthordareprogression = PreferenceManager
				.getDefaultSharedPreferences(this);
		final Editor editor = truthordareprogression.edit();

		truthCheck = 0;
		dareCheck = 0;

		// Create the database if it isn't there yet
		try {
			// A failure to copy or create the database is turned into an Error, so the activity
			// cannot start without its cards.
			TruthDareDatabase.createDatabaseIfNotExists(this);
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		// Make sure the database can be opened
		try {
			// Opens and closes once to surface an SQLException during startup instead of at the
			// first card.
			TruthDareDatabase.open();
			TruthDareDatabase.close();
		} catch (SQLException sqle) {
			throw sqle;
		}

		curSlidingCard = Card;

		// Shared Preferences
		getProgress = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Both counters start at 1 when nothing has been saved yet.
		truthProgression = getProgress.getInt("truthprogression", 1);
		dareProgression = getProgress.getInt("dareprogression", 1);

		DareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shared Preferences
				getProgress = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				// Re-reads the saved value on each click, so the card shown uses the index from
				// before the increment.
				dareProgression = getProgress.getInt("dareprogression", 1);
				progDare = dareProgression + 1;
				// Upgrade Dialog will show up when the free version is ended
				if (progDare >= 35) {
					progDare = 1;
					editor.putInt("dareprogression", progDare);
					editor.commit();

					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.upgradedialog);
					dialog.setTitle("");

					text = (TextView) dialog.findViewById(R.id.UpgradeText);
					text.setText("You have played through all the Dare challenges in the free version. For more Truths and Dares get the full version by clicking the icon above :)");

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
						public void onClick(View v) {
							Intent goToMarket = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
							startActivity(goToMarket);
						}
					});

					dialog.show();
				}
				// Save the progression
				editor.putInt("dareprogression", progDare);
				editor.commit();
				// Starts the slide-out; its end listener loads the chosen card, and the buttons
				// stay unclickable until the slide-in ends.
				Card.startAnimation(animationSlideOutRight);
				Card.setVisibility(View.INVISIBLE);
				dareCheck = 1;
				TruthButton.setClickable(false);
				DareButton.setClickable(false);

			}
		});

		TruthButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Shared Preferences
				getProgress = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				truthProgression = getProgress.getInt("truthprogression", 1);
				progTruth = truthProgression + 1;
				// Upgrade Dialog will show up when the free version is ended
				if (progTruth >= 45) {
					progTruth = 1;
					editor.putInt("truthprogression", progTruth);
					editor.commit();

					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.upgradedialog);
					dialog.setTitle("");

					text = (TextView) dialog.findViewById(R.id.UpgradeText);
					text.setText("You have played through all the Truth challenges in the free version. For more Truths and Dares get the full version by clicking the icon above :)");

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
						public void onClick(View v) {
							Intent goToMarket = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
							startActivity(goToMarket);
						}
					});

					dialog.show();
				}
				// Save the progression
				editor.putInt("truthprogression", progTruth);
				editor.commit();
				Card.startAnimation(animationSlideOutRight);
				Card.setVisibility(View.INVISIBLE);
				truthCheck = 1;
				TruthButton.setClickable(false);
				DareButton.setClickable(false);

			}
		});

		// Opens the store listing through an ACTION_VIEW intent.
		gAd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent goToMarket = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://market.android.com/details?id=com.elmevia.girlsnight"));
				startActivity(goToMarket);
			}
		});

		Menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		// The latch is counted down only after refreshHandler exists, so waiting on it guarantees
		// onResume can send the first refresh.
		final CountDownLatch refreshReady = new CountDownLatch(1);
		Thread refreshThread = new Thread() {
			public void run() {
				Looper.prepare();
				refreshLooper = Looper.myLooper();
				refreshHandler = new Handler(refreshLooper) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case REFRESH_AD:
							// The handler runs on the background thread, so the ad view is
							// reloaded on the UI thread instead.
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
		};
		refreshThread.start();
		// onResume sends the first refresh, so the handler is set before onCreate goes on.
		try {
			refreshReady.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than swallowing the interruption.
			Thread.currentThread().interrupt();
		}

		layout = (RelativeLayout) findViewById(R.id.adTruth);

		// A single banner-sized AdMob view; this activity receives its callbacks.
		adMobView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
		adMobView.setAdListener(this);
		adMobRequest = buildAdMobRequest();

		viewFlipper = new ViewFlipper(this) {
			// The ad library can throw an IllegalArgumentException here if
			// the activity closes while an ad is loading; catch it and stop
			// flipping instead of crashing.
			@Override
			protected void onDetachedFromWindow() {
				try {
					super.onDetachedFromWindow();
				} catch (IllegalArgumentException e) {
					stopFlipping();
				}
			}
		};

		// Add the ad view to the view flipper
		viewFlipper.addView(adMobView);

		// Turn ViewFlipper animation on or off here
		boolean useAnimation = true;
		if (useAnimation) {
			// The incoming view rises from one own-height below to its place, and the outgoing one
			// moves up by its own height, each over 1000 ms.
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

		// Show the first ad
		viewFlipper.setDisplayedChild(0);
		// Add the view flipper to the layout
		layout.addView(viewFlipper);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the background thread's loop; nulling the fields stops later
		// callbacks from queueing messages to it.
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
		// The animation is captured before clearing, since clearAnimation detaches it from the
		// card.
		Animation cardAnimation = Card.getAnimation();
		Card.clearAnimation();
		// Only an animation that has begun runs its end when cleared; one that has not runs it
		// here, so the card and its buttons are not left hidden and locked on resume.
		if (cardAnimation == animationSlideOutRight && !cardAnimation.hasEnded()) {
			animationSlideOutRightListener.onAnimationEnd(cardAnimation);
		} else if (cardAnimation == animationSlideInLeft && !cardAnimation.hasEnded()) {
			animationSlideInLeftListener.onAnimationEnd(cardAnimation);
		}
		// Drops any queued reload so the banner is not refreshed while the activity is paused.
		if (refreshHandler != null) {
			refreshHandler.removeMessages(REFRESH_AD);
		}

		if (adMobView != null) {
			adMobView.stopLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Removing before sending leaves exactly one reload queued, which runs at once.
		if (refreshHandler != null) {
			refreshHandler.removeMessages(REFRESH_AD);
			refreshHandler.sendEmptyMessage(REFRESH_AD);
		}

		checkConnection();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Every request uses female gender targeting and is built once in onCreate, then reused for
	 * each reload.
	 */
	public AdRequest buildAdMobRequest() {
		AdRequest request = new AdRequest();
		request.setGender(AdRequest.Gender.FEMALE);
		return request;
	}

	public void noAdFound() {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		// Retries at once; only if loadAd throws is a retry queued 20 seconds later.
		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception e) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
						REFRESH_INTERVAL);
			}
		}
	}

	public void bannerLoadFailed(RequestException e) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		// Same retry as noAdFound: an immediate reload, and a delayed one only if that throws.
		try {
			adMobView.loadAd(adMobRequest);
		} catch (Exception ex) {
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
						REFRESH_INTERVAL);
			}
		}
	}

	public void bannerLoadSucceeded() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Returns the flipper to its only child, the ad view.
				viewFlipper.setDisplayedChild(0);
			}
		});
	}

	public void onDismissScreen(Ad ad) {
	}

	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		// A failed AdMob load queues a retry 20 seconds later instead of reloading at once.
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
					REFRESH_INTERVAL);
		}
	}

	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {

		runOnUiThread(new Runnable() {
			public void run() {
				if (viewFlipper.getCurrentView() != adMobView) {
					viewFlipper.setDisplayedChild(1);
				}
			}
		});

		// Each received ad queues the next reload 20 seconds later, which keeps the refresh cycle
		// going while the activity is resumed.
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD,
					REFRESH_INTERVAL);
		}
	}

	/**
	 * Called from onResume, so the button state follows the network as it was when the activity
	 * last resumed.
	 */
	public void checkConnection() {
		// enable/disable Google ad banner
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null network info means no active network, which counts the same as disconnected.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			// Network available, hide gAd
			gAd.setVisibility(View.GONE);
		} else {
			// Network not available, show gAd
			gAd.setVisibility(View.VISIBLE);

		}
	}
}
