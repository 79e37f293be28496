package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdBannerTest extends AppTestCase {

	private static void assertBanner(Activity screen, int container) {
		ViewGroup layout = (ViewGroup) screen.findViewById(container);
		ViewFlipper flipper = (ViewFlipper) layout.getChildAt(0);
		assertTrue(flipper.getCurrentView() instanceof AdView);
	}

	private static Activity screen(String action) {
		return start(new Intent("com.elmevia.girlsnight.free." + action));
	}

	@Test
	public void everyScreenShowsItsBannerInAFlipper() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("chosendrink", "Mojito").commit();

		assertBanner(launch(), R.id.adMain);
		assertBanner(screen("GAMES"), R.id.adGames);
		assertBanner(screen("DRINKS"), R.id.adDrink);
		assertBanner(screen("TRIVIA"), R.id.adTrivia);
		assertBanner(screen("NEVEREVER"), R.id.adNever);
		assertBanner(screen("TRUTHORDARE"), R.id.adTruth);
	}
}
