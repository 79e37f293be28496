/*
 * Plays the trivia, never-have-I-ever and truth-or-dare screens through their buttons. It checks
 * the card text dealt, the deck position kept in default shared preferences across screens, and
 * the wrap back to the first card with an upgrade dialog at the end of each free deck. Progress is
 * seeded by writing a preference before a game opens, and read back after taps.
 */
package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CardGamesTest extends AppTestCase {
	/**
	 * Each deck's first card, expected both on a fresh start and after a wrap; the \r\n breaks are
	 * part of the card text.
	 */
	private static final String TRIVIA_1 = "What is the capital city of Australia?\r\n\r\nAnswer: Canberra";
	private static final String NEVER_1 = "Never have I ever sent a text to the wrong person.\r\n";
	private static final String TRUTH_1 = "Truth:\r\nWhat is the most embarrassing thing you have ever done?";
	private static final String DARE_1 = "Dare:\r\nDo your best impression of someone in the room.";

	/**
	 * Reaches a game as a user does: the launcher's menu, then the games screen, then the given
	 * game button.
	 */
	private static <T extends Activity> T game(int button) {
		return open(open(launch(), R.id.games), button);
	}

	/**
	 * settle lets the card animations finish so the text is final before it is read.
	 */
	private static void tap(Activity game, int id) {
		game.findViewById(id).performClick();
		settle();
	}

	/**
	 * Written with commit so the value is stored before the game's screen reads it when it opens.
	 */
	private static void storeProgress(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(key, value).commit();
	}

	private static int storedProgress(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt(key, 0);
	}

	/** The card is laid out with room of its own, not squeezed out by the banner below it. */
	private static void assertOnScreen(Activity game, int card) {
		// A height above zero needs the view to be laid out, which the full activity setup
		// provides.
		assertTrue(game.findViewById(card).getHeight() > 0);
	}

	/** The free version's end: buy opens the full version's page and OK closes the dialog. */
	private static void assertUpgradeDialog(Activity game) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The buy button sits in the dialog, but the game activity starts the intent, so that is
		// where the intent is looked for.
		dialog.findViewById(R.id.upgradeGirlsNight).performClick();
		assertMarket(FULL_VERSION, shadowOf(game).getNextStartedActivity());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void triviaDealsCardsInOrderAndKeepsItsPlace() {
		Trivia trivia = game(R.id.triviaButton);
		// Before start, nothing is dealt and the card stays invisible.
		assertEquals(View.INVISIBLE, trivia.findViewById(R.id.Card).getVisibility());
		tap(trivia, R.id.start);
		assertEquals(View.VISIBLE, trivia.findViewById(R.id.Card).getVisibility());
		assertOnScreen(trivia, R.id.Card);
		assertEquals(TRIVIA_1, text(trivia, R.id.Card));
		tap(trivia, R.id.nextTrivia);
		assertEquals("How many hearts does an octopus have?\r\n\r\nAnswer: Three", text(trivia, R.id.Card));

		tap(trivia, R.id.menu);
		assertTrue(trivia.isFinishing());

		// Reopening and starting deals the third card, so the position reached after card two was
		// stored and read back, not reset.
		Trivia again = game(R.id.triviaButton);
		tap(again, R.id.start);
		assertEquals("Which planet is known as the Red Planet?\r\n\r\nAnswer: Mars", text(again, R.id.Card));
	}

	@Test
	public void triviaWrapsAt100WithTheUpgradeDialog() {
		// Seeds the position near the end of the 100-card free deck.
		storeProgress("triviaprogress", 99);
		Trivia trivia = game(R.id.triviaButton);
		tap(trivia, R.id.start);
		tap(trivia, R.id.nextTrivia);
		assertEquals("Which cocktail is made with vodka, triple sec, cranberry juice and lime?\r\n\r\n"
				+ "Answer: A Cosmopolitan", text(trivia, R.id.Card));
		// After the wrap the stored progress is 1.
		assertEquals(1, storedProgress("triviaprogress"));
		assertUpgradeDialog(trivia);

		// Once the dialog is closed, the next card is the deck's first.
		tap(trivia, R.id.nextTrivia);
		assertEquals(TRIVIA_1, text(trivia, R.id.Card));
	}

	@Test
	public void neverHaveIEverDealsCardsInOrderAndKeepsItsPlace() {
		Never_Have_I_Ever never = game(R.id.NeverEverButton);
		assertEquals(View.INVISIBLE, never.findViewById(R.id.Card_never).getVisibility());
		tap(never, R.id.start_never);
		assertOnScreen(never, R.id.Card_never);
		assertEquals(NEVER_1, text(never, R.id.Card_never));
		tap(never, R.id.next_never);
		assertEquals("Never have I ever stalked an ex on social media.\r\n", text(never, R.id.Card_never));

		Never_Have_I_Ever again = game(R.id.NeverEverButton);
		tap(again, R.id.start_never);
		assertEquals("Never have I ever pretended to be sick to skip work or school.\r\n",
				text(again, R.id.Card_never));
	}

	@Test
	public void neverHaveIEverWrapsAt70WithTheUpgradeDialog() {
		// Follows the trivia pattern with a 70-card deck: seeded at 69, one start and one next
		// reach the last card and store 1.
		storeProgress("neverprogression", 69);
		Never_Have_I_Ever never = game(R.id.NeverEverButton);
		tap(never, R.id.start_never);
		tap(never, R.id.next_never);
		assertEquals("Never have I ever told someone the ending of a film they had not seen yet.\r\n",
				text(never, R.id.Card_never));
		assertEquals(1, storedProgress("neverprogression"));
		assertUpgradeDialog(never);

		tap(never, R.id.next_never);
		assertEquals(NEVER_1, text(never, R.id.Card_never));
	}

	@Test
	public void truthAndDareEachDealTheirOwnNextCard() {
		// Truth and dare write to the same card view but keep separate positions.
		TruthOrDare game = game(R.id.TruthOrDareButton);
		tap(game, R.id.TruthButton);
		assertOnScreen(game, R.id.Card_truth);
		assertEquals(TRUTH_1, text(game, R.id.Card_truth));
		tap(game, R.id.DareButton);
		assertEquals(DARE_1, text(game, R.id.Card_truth));
		// The second truth follows the first even though a dare came in between, so dealing a dare
		// does not move truth's position.
		tap(game, R.id.TruthButton);
		assertEquals("Truth:\r\nWho was your first crush?", text(game, R.id.Card_truth));
	}

	@Test
	public void truthWrapsAt45AndDareAt35WithTheUpgradeDialog() {
		// Each seed is one below its deck's end, so a single tap reaches the last card.
		storeProgress("truthprogression", 44);
		storeProgress("dareprogression", 34);
		TruthOrDare game = game(R.id.TruthOrDareButton);

		tap(game, R.id.TruthButton);
		assertEquals("Truth:\r\nWhat is the one thing you would never tell your partner?", text(game, R.id.Card_truth));
		assertUpgradeDialog(game);
		tap(game, R.id.TruthButton);
		assertEquals(TRUTH_1, text(game, R.id.Card_truth));

		tap(game, R.id.DareButton);
		assertEquals("Dare:\r\nTell a joke, and keep telling jokes until someone laughs.", text(game, R.id.Card_truth));
		assertUpgradeDialog(game);
		tap(game, R.id.DareButton);
		assertEquals(DARE_1, text(game, R.id.Card_truth));
	}
}
