/*
 * Checks the main menu's navigation and its store button, which shows only when the device reports
 * no active network. It also checks the forwarding screen that starts games, and the shop's buy
 * and back buttons.
 */
package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainMenuTest extends AppTestCase {

	@Test
	public void launcherOpensTheMenuWhoseButtonsOpenTheirScreens() {
		MainMenu menu = launch();

		Games games = open(menu, R.id.games);
		// Each open clicks on the same menu, which stays the source of the next click.
		assertTrue(open(menu, R.id.recepies) instanceof Drinks_List);
		assertTrue(open(menu, R.id.goto_shop) instanceof Shop);

		games.findViewById(R.id.back_Games).performClick();
		assertTrue(games.isFinishing());
	}

	@Test
	public void storeButtonShowsOnlyOfflineAndOpensTheMarket() {
		// With the test environment's default active network, the button is hidden.
		assertEquals(View.GONE, launch().findViewById(R.id.gAdmain).getVisibility());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes menus launched after this point see the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainMenu offline = launch();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.gAdmain).getVisibility());
		assertMarket(FULL_VERSION, click(offline, R.id.gAdmain));
	}

	@Test
	public void startActivityForwardsToGames() {
		// Built by class rather than through the manifest; the intent it starts is then resolved
		// through the manifest like any other.
		StartActivity forwarder = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(start(shadowOf(forwarder).getNextStartedActivity()) instanceof Games);
	}

	@Test
	public void shopBuysTheFullVersionAndBackClosesIt() {
		Shop shop = open(launch(), R.id.goto_shop);
		assertMarket(FULL_VERSION, click(shop, R.id.buyGirlsNight));

		shop.findViewById(R.id.shop_back_button).performClick();
		assertTrue(shop.isFinishing());
	}
}
