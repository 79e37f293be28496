/*
 * Copies the bundled trivia SQLite file from the app assets into the app's databases folder and
 * reads single questions and answers from it by row id. createDatabaseIfNotExists must run before
 * open, and open must run before getQuestion or getAnswer. Both lookups query the one static
 * connection, which close releases. A version number kept in the default shared preferences
 * decides when an existing copy is replaced.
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

public class TriviaDatabase {
	public static final String DB_T_PATH = "/data/data/com.elmevia.girlsnight.free/databases/";
	private static final String DB_T_NAME = "trivia.db";
	private static final String DB_T_TABLE = "triviatable";
	/**
	 * The single connection shared by open, close and both lookups; callers pair open and close
	 * around each batch of reads.
	 */
	private static SQLiteDatabase TdataBase;
    public static int progPlus, dbCurrent;
    public static int triviaProgress;
    static SharedPreferences DBcheck, getProgress;
	/**
	 * Raising this above the stored trivia_db_current makes the next createDatabaseIfNotExists
	 * delete and recopy the file.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String DB_T_QUESTION = "question";
	public static final String DB_T_ANSWER = "answer";
	String Ingredients;
    public static String meta;
    public static String KEY_T_ROWID = "_id";

    /**
	 * Creates a database if needed by copying it from the application package
	 * assets
	 */
	public static void createDatabaseIfNotExists(Context context) throws IOException {
		boolean doCreate = false;

		File databaseFolder = new File(DB_T_PATH);
		File databaseFile = new File(DB_T_PATH + DB_T_NAME);
		if (!databaseFolder.exists()) {
			databaseFolder.mkdir();
			doCreate = true;
		}
		else if (!databaseFile.exists()) {
			doCreate = true;
		}
		else {
			
			boolean doUpgrade = false;
			DBcheck = PreferenceManager
					.getDefaultSharedPreferences(context);
			// A missing preference reads as 1, so a file with no recorded version counts as older
			// than 2 and is replaced.
			dbCurrent = DBcheck.getInt("trivia_db_current", 1);
			if(dbCurrent < DATABASE_VERSION) {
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
			try (InputStream myInput = context.getAssets().open(DB_T_NAME);
					// Open the empty db as the output stream
					OutputStream myOutput = new FileOutputStream(DB_T_PATH + DB_T_NAME)) {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop. Each pass writes only the
				// bytes read, e.g. a 2500-byte asset goes out as 1024, 1024 and 452.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			}
			// The version is recorded only after the copy, so a copy that fails midway is redone on
			// the next launch.
			editor.putInt("trivia_db_current", DATABASE_VERSION);
			editor.commit();

		}
	}

	public static void open() throws SQLException {
		TdataBase = SQLiteDatabase.openDatabase(DB_T_PATH + DB_T_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static void close() {
		TdataBase.close();
	}

	/**
	 * Opens a separate read-only connection that isn't stored in TdataBase, so the caller owns it
	 * and must close it.
	 */
	public static SQLiteDatabase getStaticDb() {
		return SQLiteDatabase.openDatabase(DB_T_PATH + DB_T_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static String getQuestion(int rowNumber) {

		String[] TQuestion = new String[] { TriviaDatabase.DB_T_QUESTION };

		// Selects by _id. rowNumber must name an existing row, because the first row is read
		// without checking that moveToFirst found one.
		Cursor cursor = TdataBase.query(DB_T_TABLE, TQuestion, KEY_T_ROWID
				+ " = '" + rowNumber + "'", null, null, null, null);

		String Question;
		if (cursor != null) {
			cursor.moveToFirst();
			Question = cursor.getString(0);
			cursor.close();
		} else {
			Question = null;
		}
		return Question;
	}

	/**
	 * Same lookup as getQuestion but for the answer column, so reading both fields of a row takes
	 * two queries.
	 */
	public static String getAnswer(int rowNumber) {
		String[] TAnswer = new String[] { TriviaDatabase.DB_T_ANSWER };

		Cursor cursor = TdataBase.query(DB_T_TABLE, TAnswer, KEY_T_ROWID
				+ " = '" + rowNumber + "'", null, null, null, null);

		String Answer;
		if (cursor != null) {
			cursor.moveToFirst();
			Answer = cursor.getString(0);
			cursor.close();
		} else {
			Answer = null;
		}
		return Answer;

	}

}
