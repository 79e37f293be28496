/*
 * Drives AppRater through real launches of the main menu and watches the latest alert dialog to
 * see when the rating prompt appears. Each test reaches the prompt, presses one button, and then
 * checks whether further launches bring a new dialog.
 */
package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppRaterTest extends AppTestCase {
	/**
	 * Must equal AppRater's own threshold, since launchUntilPrompt expects no dialog on the
	 * launches before it.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	private MainMenu menu;

	/** Launches the app until the prompt shows, checking that it does not show before. */
	private AlertDialog launchUntilPrompt() {
		// A new prompt is told apart by dialog identity: getting the same object back means no
		// dialog was shown.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		for (int launch = 1; launch < LAUNCHES_UNTIL_PROMPT; launch++) {
			launch();
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		}
		// The fifth launch's menu is kept because Rate starts its market intent from that
		// activity.
		menu = launch();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, prompt);
		assertTrue(prompt.isShowing());
		return prompt;
	}

	private static void press(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		// settle runs the main looper's posted work, so the click's effects land before the next
		// check.
		settle();
	}

	private static void assertNoPromptIn(int launches, AlertDialog last) {
		for (int launch = 0; launch < launches; launch++) {
			launch();
		}
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateOpensThisAppsMarketPageAndEndsThePrompts() {
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog prompt = launchUntilPrompt();
		press(prompt, DialogInterface.BUTTON_POSITIVE);

		assertMarket("https://market.android.com/details?id=com.elmevia.girlsnight.free",
				shadowOf(menu).getNextStartedActivity());
		// Ten launches, twice the threshold, would bring a new prompt if counting had gone on
		// instead of stopping.
		assertNoPromptIn(2 * LAUNCHES_UNTIL_PROMPT, prompt);
	}

	@Test
	public void noThanksEndsThePrompts() {
		AlertDialog prompt = launchUntilPrompt();
		press(prompt, DialogInterface.BUTTON_NEGATIVE);

		assertNoPromptIn(2 * LAUNCHES_UNTIL_PROMPT, prompt);
	}

	@Test
	public void laterAsksAgainOnlyAfterTheCountIsReachedAgain() {
		AlertDialog prompt = launchUntilPrompt();
		press(prompt, DialogInterface.BUTTON_NEUTRAL);

		// After Later resets the count, launches one to four show nothing and the fifth shows a
		// new dialog.
		launchUntilPrompt();
	}
}
