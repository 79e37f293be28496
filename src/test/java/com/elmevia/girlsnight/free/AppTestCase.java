package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's side of a phone: the app's data folder exists as after install, with no databases/
 * in it, and screens are started the way Android starts them, by resolving their intents through
 * the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static final String PACKAGE = "com.elmevia.girlsnight.free";
	/**
	 * The app's database folder, which the tests clear before each run and read to check copies.
	 */
	static final File DATABASES = new File("/data/data/" + PACKAGE + "/databases");
	static final String FULL_VERSION = "https://market.android.com/details?id=com.elmevia.girlsnight";

	@Before
	public void freshInstall() {
		// Makes the data folder exist and removes databases/ so each test starts as after install.
		// Only files directly inside are deleted, and File.delete leaves a folder that still holds
		// anything.
		DATABASES.getParentFile().mkdirs();
		File[] files = DATABASES.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		DATABASES.delete();
	}

	static PackageManager packageManager() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/** Starts the app as the launcher does. */
	static MainMenu launch() {
		return start(packageManager().getLaunchIntentForPackage(PACKAGE));
	}

	/** Builds the activity that the manifest names for this intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> build(Intent intent) {
		// MATCH_DEFAULT_ONLY matches only filters with the DEFAULT category, as startActivity
		// does.
		ResolveInfo info = packageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		assertNotNull("nothing answers " + intent, info);
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the manifest names for this intent. */
	static <T extends Activity> T start(Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so views are laid out.
		return AppTestCase.<T>build(intent).setup().get();
	}

	/** Clicks a view and returns the intent that the click started. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
		// Null if the click started nothing; assertMarket turns that into a failure message.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks a view and starts the screen that the click asked for. */
	static <T extends Activity> T open(Activity activity, int id) {
		return start(click(activity, id));
	}

	static void assertMarket(String page, Intent intent) {
		assertNotNull("no intent started", intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(page, intent.getDataString());
	}

	/** Lets the card animations run to their end. */
	static void settle() {
		// Advances the main looper by 2 s of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
