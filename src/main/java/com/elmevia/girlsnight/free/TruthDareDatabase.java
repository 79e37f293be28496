/*
 * Copies the bundled truth-or-dare SQLite file from the app assets into the databases folder and
 * reads single truth and dare entries from it by row id. It works like the trivia database but
 * uses its own file, table and version key. createDatabaseIfNotExists must run before open, and
 * open must run before getTruth or getDare, which share the one static connection that close
 * releases.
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

public class TruthDareDatabase {
	public static final String DB_D_PATH = "/data/data/com.elmevia.girlsnight.free/databases/";
	private static final String DB_D_NAME = "truthdare.db";
	private static final String DB_D_TABLE = "truthdare";
	/**
	 * Static connection shared by open, close, getTruth and getDare.
	 */
	private static SQLiteDatabase DdataBase;
	static int progPlus;
	public static int dareProgression, truthProgression;
	static int dbCurrent;
	static SharedPreferences DBcheck, getProgress;
	/**
	 * Compared with truth_db_current in preferences. That key is kept apart from the trivia key,
	 * so each file is upgraded on its own.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String DB_D_TRUTH = "truth";
	public static final String DB_D_DARE = "dare";
	public static String KEY_D_ROWID = "_id";

	/**
	 * Creates a database if needed by copying it from the application package
	 * assets
	 */
	public static void createDatabaseIfNotExists(Context context) throws IOException {
		boolean doCreate = false;

		File databaseFolder = new File(DB_D_PATH);
		File databaseFile = new File(DB_D_PATH + DB_D_NAME);
		// mkdir creates only the last folder level. A new folder means there is no file yet, so a
		// copy is needed.
		if (!databaseFolder.exists()) {
			databaseFolder.mkdir();
			doCreate = true;
		}
		else if (!databaseFile.exists()) {
			doCreate = true;
		}
		else {
			boolean doUpgrade = false;
			DBcheck = PreferenceManager.getDefaultSharedPreferences(context);
			// An absent key reads as 1, below version 2, so the existing file is deleted and
			// recopied.
			dbCurrent = DBcheck.getInt("truth_db_current", 1);
			if (dbCurrent < DATABASE_VERSION) {
				doUpgrade = true;
			}

			if (doUpgrade) {
				databaseFile.delete();
				doCreate = true;
			}
		}

		if (doCreate) {
			SharedPreferences progress = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = progress.edit();

			// Open your local db as the input stream
			try (InputStream myInput = context.getAssets().open(DB_D_NAME);
					// Open the empty db as the output stream
					OutputStream myOutput = new FileOutputStream(DB_D_PATH + DB_D_NAME)) {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			}
			// The version is marked current only after copying, so an interrupted copy is retried
			// on the next launch.
			editor.putInt("truth_db_current", DATABASE_VERSION);
			editor.commit();

		}
	}

	public static void open() throws SQLException {
		DdataBase = SQLiteDatabase.openDatabase(DB_D_PATH + DB_D_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static void close() {
		DdataBase.close();
	}

	/**
	 * Returns its own read-only connection, separate from DdataBase; the caller closes it.
	 */
	public static SQLiteDatabase getStaticDb() {
		return SQLiteDatabase.openDatabase(DB_D_PATH + DB_D_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static String getTruth(int rowNumber) {

		String[] DTruth = new String[] { TruthDareDatabase.DB_D_TRUTH };
		// rowNumber must match an existing _id, because the first row is read without testing what
		// moveToFirst returned.
		Cursor cursor = DdataBase.query(DB_D_TABLE, DTruth, KEY_D_ROWID + " = '"
				+ rowNumber + "'", null, null, null, null);

		String Truth;
		if (cursor != null) {
			cursor.moveToFirst();
			Truth = cursor.getString(0);
			cursor.close();
		} else {
			Truth = null;
		}
		return Truth;

	}

	public static String getDare(int rowNumber) {
		String[] DDare = new String[] { TruthDareDatabase.DB_D_DARE };
		// Mirrors getTruth for the dare column, with the same existing-row precondition.
		Cursor cursor = DdataBase.query(DB_D_TABLE, DDare, KEY_D_ROWID + " = '"
				+ rowNumber + "'", null, null, null, null);
		String Dare;
		if (cursor != null) {
			cursor.moveToFirst();
			Dare = cursor.getString(0);
			cursor.close();
		} else {
			Dare = null;
		}

		return Dare;

	}

}
