/*
 * Opens drink recipes from the drinks list and from a stored choice. It checks the title image by
 * the resource it was created from, and checks the ingredients and method by their opening text.
 */
package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DrinksTest extends AppTestCase {

	private static void assertRecipe(Drinks recipe, int title, String ingredients, String howTo) {
		ImageView image = (ImageView) recipe.findViewById(R.id.Drink_Title);
		assertEquals(title, shadowOf(image.getDrawable()).getCreatedFromResId());
		// startsWith lets the check ignore the rest of each recipe.
		assertTrue(text(recipe, R.id.Ingredients).startsWith(ingredients));
		assertTrue(text(recipe, R.id.HowTo).startsWith(howTo));
	}

	@Test
	public void eachChosenDrinkOpensItsOwnRecipe() {
		// Both drinks are opened from the same list, and each click starts its own recipe screen.
		Drinks_List list = open(launch(), R.id.recepies);

		assertRecipe((Drinks) open(list, R.id.Cosmopolitan), R.drawable.cosmopolitan_title,
				"40 ml citrus vodka\n15 ml triple sec", "Shake the vodka, triple sec, lime juice and cranberry");
		assertRecipe((Drinks) open(list, R.id.ShaveTail), R.drawable.shavetail_title,
				"30 ml peppermint schnapps", "Shake the schnapps, pineapple juice and cream");
	}

	@Test
	public void aDrinkWithNoRecipeStillOpensItsScreen() {
		// This drink is stored as the choice before the screen opens through its action, so the
		// screen reads it on open.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("chosendrink", "Jelly Shots").commit();
		Drinks recipe = start(new Intent("com.elmevia.girlsnight.free.DRINKS"));

		// Both fields then hold the literal text "null", yet the screen still opens.
		assertEquals("null", text(recipe, R.id.Ingredients));
		assertEquals("null", text(recipe, R.id.HowTo));
	}
}
