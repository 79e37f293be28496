/*
 * Checks that each of six screens shows its ad banner as the current child of a ViewFlipper inside
 * its ad container. It also checks that the banner's load is reported on the main thread, and that
 * the one thread a screen starts while being created has ended once the screen is destroyed.
 * Screens are reached by the launch intent or by the app's own action names, resolved through the
 * manifest.
 */
package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdBannerTest extends AppTestCase {

	/**
	 * The flipper is taken to be the container's first child; its current view is the banner on
	 * show.
	 */
	private static View banner(Activity screen, int container) {
		ViewGroup layout = (ViewGroup) screen.findViewById(container);
		return ((ViewFlipper) layout.getChildAt(0)).getCurrentView();
	}

	private static void assertBanner(Activity screen, int container) {
		assertTrue(banner(screen, container) instanceof AdView);
	}

	/** Tells on which thread the banner was loaded, as the ad network's answer comes on it. */
	private static class LoadThread implements AdListener {
		/**
		 * Volatile because it may be written on whatever thread delivers the load result, and it
		 * is read by the test thread.
		 */
		volatile Thread thread;

		/**
		 * AdView.loadAd reports every load as a failure, so this is the only callback that records
		 * a thread.
		 */
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			thread = Thread.currentThread();
		}

		public void onReceiveAd(Ad ad) {
		}

		public void onPresentScreen(Ad ad) {
		}

		public void onDismissScreen(Ad ad) {
		}

		public void onLeaveApplication(Ad ad) {
		}
	}

	private static Intent action(String name) {
		return new Intent("com.elmevia.girlsnight.free." + name);
	}

	private static Activity screen(String action) {
		return start(action(action));
	}

	@Test
	public void everyScreenShowsItsBannerInAFlipper() {
		// The drinks screen reads this chosen drink when it opens, so it is stored before any
		// screen starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("chosendrink", "Mojito").commit();

		assertBanner(launch(), R.id.adMain);
		assertBanner(screen("GAMES"), R.id.adGames);
		assertBanner(screen("DRINKS"), R.id.adDrink);
		assertBanner(screen("TRIVIA"), R.id.adTrivia);
		assertBanner(screen("NEVEREVER"), R.id.adNever);
		assertBanner(screen("TRUTHORDARE"), R.id.adTruth);
	}

	@Test
	public void eachScreenLoadsItsBannerOnTheUiThreadAndEndsItsRefreshThread() throws InterruptedException {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("chosendrink", "Mojito").commit();
		Intent[] intents = { packageManager().getLaunchIntentForPackage(PACKAGE), action("GAMES"), action("DRINKS"),
				action("TRIVIA"), action("NEVEREVER"), action("TRUTHORDARE") };
		// Paired with the intents by index: each container belongs to the screen at the same
		// position.
		int[] containers = { R.id.adMain, R.id.adGames, R.id.adDrink, R.id.adTrivia, R.id.adNever, R.id.adTruth };

		for (int i = 0; i < intents.length; i++) {
			// Threads alive before create() are subtracted from those alive after it, leaving only
			// those started during creation.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			ActivityController<Activity> screen = build(intents[i]).create();
			Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
			threads.removeAll(before);
			// Keeping only threads in the main thread's group drops ones from other groups, so
			// exactly one, the refresh thread, should remain.
			threads.removeIf(thread -> thread.getThreadGroup() != Looper.getMainLooper().getThread().getThreadGroup());
			assertEquals("one refresh thread", 1, threads.size());
			Thread refresh = threads.iterator().next();
			// The listener is set after create() but before start and resume, so a load made in
			// those later steps is caught.
			LoadThread load = new LoadThread();
			((AdView) banner(screen.get(), containers[i])).setAdListener(load);
			screen.start().postCreate(null).resume().visible();
			// Polls for up to 2 seconds (200 waits of 10 ms), running posted main-looper work each
			// time so that a load posted there can happen.
			for (int wait = 0; wait < 200 && load.thread == null; wait++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The intent's text labels a failure with the screen under test.
			assertSame(intents[i].toString(), Looper.getMainLooper().getThread(), load.thread);

			screen.pause().stop().destroy();
			// Waits up to 2 seconds for the refresh thread to end after destroy().
			refresh.join(2000);
			assertFalse(intents[i].toString(), refresh.isAlive());
		}
	}
}
