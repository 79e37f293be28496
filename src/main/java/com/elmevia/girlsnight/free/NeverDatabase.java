/*
 * Provides read-only access to a bundled SQLite database of "never" entries.
 * createDatabaseIfNotExists copies the file from the app's assets into a fixed databases folder
 * when the folder or file is missing, or when the version saved in default shared preferences is
 * below DATABASE_VERSION. open then keeps one shared static handle that getNever queries, so the
 * expected order is createDatabaseIfNotExists, open, getNever, close. getStaticDb instead opens a
 * separate handle each time.
 */
package com.elmevia.girlsnight.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NeverDatabase {
	private static final String DB_N_TABLE = "neverever";
	public static String KEY_N_ROWID = "_id";
	public static final String DB_N_NEVER = "never";
	public static final String DB_N_PATH = "/data/data/com.elmevia.girlsnight.free/databases/";
	private static SQLiteDatabase NdataBase;
	static SharedPreferences DBcheck;
	static SharedPreferences getProgress;
	public static int neverProgress;
	static int dbCurrent;
	/**
	 * Raising this makes devices whose saved "never_db_current" is lower delete the file and copy
	 * it again.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DB_N_NAME = "neverever.db";

	static int progPlus;

	public static void createDatabaseIfNotExists(Context context)
			throws IOException {
		File dir = new File(DB_N_PATH);
		File dbf = new File(DB_N_PATH + DB_N_NAME);

		boolean createDb = false;

		if (!dir.exists()) {
			// mkdir creates only the last folder, so the parent path must already exist.
			dir.mkdir();
			createDb = true;
		} else if (!dbf.exists()) {
			createDb = true;
		} else {

			boolean upgrade = false;

			DBcheck = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing key reads as 1, so a device with the file but no saved version counts as
			// older than 2 and gets a fresh copy.
			dbCurrent = DBcheck.getInt("never_db_current", 1);

			if (dbCurrent < DATABASE_VERSION) {
				upgrade = true;
			}

			if (upgrade) {
				dbf.delete();
				createDb = true;
			}
		}

		if (createDb) {

			SharedPreferences getProgress = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor savePrefs = getProgress.edit();

			try (InputStream myInput = context.getAssets().open(DB_N_NAME);
					OutputStream myOutput = new FileOutputStream(dbf)) {

				// Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
			}
			// The version is saved only after the copy, so a failed copy leaves no new version
			// recorded and is redone.
			savePrefs.putInt("never_db_current", DATABASE_VERSION);
			savePrefs.commit();

		}
	}

	public static void open() throws SQLException {
		NdataBase = SQLiteDatabase.openDatabase(DB_N_PATH + DB_N_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static void close() {
		NdataBase.close();
	};

	/**
	 * Each call opens a new read-only handle that the caller must close; it does not touch
	 * NdataBase.
	 */
	public static SQLiteDatabase getStaticDb() {
		return SQLiteDatabase.openDatabase(DB_N_PATH + DB_N_NAME,
				null, SQLiteDatabase.OPEN_READONLY);

	}

	/**
	 * Needs open() first; returns the "never" column of the first row whose _id matches rowId.
	 */
	public static String getNever(int rowId) {
		String[] columns = new String[] { DB_N_NEVER };
		String where = KEY_N_ROWID + " = '" + rowId + "'";
		Cursor c = NdataBase.query(DB_N_TABLE, columns, where, null, null, null,
				null);
		String never = null;
		if (c != null) {
			c.moveToFirst();
			never = c.getString(0);
			c.close();
		} else {
			c.close();
		}
		return never;

	};
}
