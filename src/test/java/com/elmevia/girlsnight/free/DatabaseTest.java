/*
 * Checks that the three database files are copied from the app's assets into databases/ when first
 * needed, and that trivia's copy is skipped once its stored version reaches 2. It also checks that
 * a copy which throws records nothing, so the next call copies again. Each test starts with
 * databases/ removed by AppTestCase.
 */
package com.elmevia.girlsnight.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestCase {
	/**
	 * Marker contents: a file that still holds these bytes after a call was not recopied.
	 */
	private static final byte[] OLD = "an older database".getBytes();

	private static void assertInstalled(String name) throws IOException {
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			// Compares the installed file with the asset of the same name, byte for byte.
			assertArrayEquals(name, asset.readAllBytes(), Files.readAllBytes(new File(DATABASES, name).toPath()));
		}
	}

	@Test
	public void firstRunCopiesTheDatabasesFromAssets() throws IOException {
		// Opening these two screens triggers their copies; truthdare.db is not checked here
		// because its screen is not opened.
		start(new Intent("com.elmevia.girlsnight.free.TRIVIA"));
		start(new Intent("com.elmevia.girlsnight.free.NEVEREVER"));

		assertInstalled("trivia.db");
		assertInstalled("neverever.db");
	}

	@Test
	public void aDatabaseIsCopiedAgainOnlyWhileItsStoredVersionIsBelow2() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		DATABASES.mkdirs();
		for (String name : new String[] { "trivia.db", "neverever.db", "truthdare.db" }) {
			Files.write(new File(DATABASES, name).toPath(), OLD);
		}
		// Only trivia gets a stored version of 2. The other two files are still recopied, so their
		// versions are kept under other keys.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("trivia_db_current", 2).commit();

		TriviaDatabase.createDatabaseIfNotExists(context);
		NeverDatabase.createDatabaseIfNotExists(context);
		TruthDareDatabase.createDatabaseIfNotExists(context);

		assertEquals(new String(OLD), new String(Files.readAllBytes(new File(DATABASES, "trivia.db").toPath())));
		assertInstalled("neverever.db");
		assertInstalled("truthdare.db");
	}

	/**
	 * A functional type of its own, because the copy methods throw IOException and the
	 * java.util.function types cannot declare it.
	 */
	private interface Copy {
		void run(Context context) throws IOException;
	}

	@Test
	public void aCopyThatFailsIsMadeAgainOnTheNextLaunch() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		Copy[] copies = { TriviaDatabase::createDatabaseIfNotExists, NeverDatabase::createDatabaseIfNotExists,
				TruthDareDatabase::createDatabaseIfNotExists };
		String[] names = { "trivia.db", "neverever.db", "truthdare.db" };
		// freshInstall left the app folder empty, so this deletes it, and each copy then has
		// nowhere to write and must throw.
		DATABASES.getParentFile().delete();
		for (Copy copy : copies) {
			try {
				copy.run(context);
				fail("copied with nowhere to write");
			} catch (IOException expected) {
			}
		}

		DATABASES.mkdirs();
		for (int i = 0; i < copies.length; i++) {
			// Writing OLD first shows that the retry replaces an existing file rather than only
			// filling an empty folder.
			Files.write(new File(DATABASES, names[i]).toPath(), OLD);
			copies[i].run(context);
			assertInstalled(names[i]);
		}
	}
}
