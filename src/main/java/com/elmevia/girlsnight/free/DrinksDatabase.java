/*
 * Copies a prebuilt SQLite file of drink recipes from the app's assets into the app's database
 * folder, then looks up one column of one drink by its exact name. All query methods share one
 * static read-only connection. The calls must come in order: createDatabaseIfNotExists, then open,
 * then the queries, then close. A query made before open, or after close, runs on a missing or
 * closed connection. Each lookup binds the drink name as a parameter on the drink column and reads
 * the first matching row.
 */
package com.elmevia.girlsnight.free;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DrinksDatabase {
	
	public static String KEY_D_ROWID = "_id";
	public static final String DB_D_DRINKNAME = "drink";
	public static final String DB_D_INGREDIENTS ="ingredients";
	public static final String DB_D_HOWTO = "howto";
	public static final String DB_D_DRAWABLE ="drawable";
	public static final String DB_D_PATH = "/data/data/com.elmevia.girlsnight.free/databases/" ;
	
	private static final String DB_D_TABLE = "drinkstable";
	private static final String DB_D_NAME = "drinks.db";
	
	private static SQLiteDatabase dataBase;
	private static final int DATABASE_VERSION = 1 ;
	
	/**
	 * The asset is copied only when the folder or the file is missing; an existing file is left
	 * untouched.
	 */
	public static void createDatabaseIfNotExists(Context context) throws IOException{
		File databaseFolder = new File(DB_D_PATH);
		File databaseFile = new File(DB_D_PATH + DB_D_NAME);
		boolean createDatabase = false;
		
		if(!databaseFolder.exists()){
			databaseFolder.mkdir();
			createDatabase = true;
		}else if(!databaseFile.exists()){
			createDatabase = true;
		}else{
			boolean upgradeDatabase = false;
			if(upgradeDatabase){
				databaseFile.delete();
				createDatabase = true;
			}
		}
		
		if(createDatabase){
			// copy the prebuilt database from the assets
			try (InputStream myInput = context.getAssets().open(DB_D_NAME);
                    OutputStream myOutput = new FileOutputStream(databaseFile)) {
                
                byte[] buffer = new byte[1024]; 
                int length;
                
                // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
                // asset is written as chunks of 1024, 1024 and 452 bytes.
                while ((length = myInput.read(buffer))>0){
                	myOutput.write(buffer, 0, length);
                }
                
                myOutput.flush();
            } catch (IOException e) {
                // A partial file would be taken as complete by later runs, so it is removed.
                databaseFile.delete();
                throw e;
            }
            
            
        }}
	
	public static void open() throws SQLException{
		// Throws SQLException if the copied file is absent, so createDatabaseIfNotExists has to
		// run first.
		dataBase = SQLiteDatabase.openDatabase(DB_D_PATH + DB_D_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
	}

	public static void close(){
		dataBase.close();
	}
	
	/**
	 * Returns a separate connection that is not stored in dataBase, so close does not close it.
	 */
	public static SQLiteDatabase getStaticDb(){
		return SQLiteDatabase.openDatabase(DB_D_PATH + DB_D_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
	}
	
	public static String getData(String drink){
		String[] columns = new String[] {DB_D_DRINKNAME};
		// The name is bound as an argument, so quotes in it need no escaping and only exact
		// matches are found.
		Cursor c = dataBase.query(DB_D_TABLE, columns, DB_D_DRINKNAME + " = ?", new String[] {drink}, null, null, null);
		String DrinkNameResult = "";
		int iDrinkName = c.getColumnIndex(DB_D_DRINKNAME);
		// Goes through the rows of this drink and keeps the last name; "" when there is none.
		for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
			DrinkNameResult = c.getString(iDrinkName);

		}
		c.close();
		return DrinkNameResult;
	}

	public static String getDrinkName(String drink){
		String[] columns = new String[] {DB_D_DRINKNAME};
		Cursor c = dataBase.query(DB_D_TABLE, columns, DB_D_DRINKNAME + " = ?", new String[] {drink}, null, null, null);
		String result = null;
		if(c != null){
			// query never returns null here, so the else branch does not run. With no matching row,
			// the result stays null.
			if(c.moveToFirst()){
				result = c.getString(0);
			}
			c.close();
		}else{
			c.close();
		}
		return result;
	}
	
	/**
	 * Returns the ingredients of the first matching row, or null when no drink has this name.
	 */
	public static String getIngredients(String drink){
		String[] columns = new String[]{DB_D_INGREDIENTS};
		Cursor c = dataBase.query(DB_D_TABLE, columns, DB_D_DRINKNAME + " = ?", new String[] {drink}, null, null, null);
		String result = null;
		if(c !=null){
			if(c.moveToFirst()){
				result = c.getString(0);
			}
			c.close();
		}else{
			c.close();
		}
		return result;
	}
	
	public static String getDrawable(String drink){
		String[] columns = new String[]{DB_D_DRAWABLE};
		Cursor c = dataBase.query(DB_D_TABLE, columns, DB_D_DRINKNAME + " = ?", new String[] {drink}, null, null, null);
		String result = null;
		if(c != null){
			if(c.moveToFirst()){
				result = c.getString(0);
			}
			c.close();
		}else{
			c.close();
		}
		return result;
	}

	public static String getHowTo(String drink){
		String[] columns = new String[] {DB_D_HOWTO};
		// The missing space before "=" is still valid SQL.
		Cursor c = dataBase.query(DB_D_TABLE, columns, DB_D_DRINKNAME + "= ?", new String[] {drink}, null, null, null);
		String result = null;
		
		if(c != null){
			if(c.moveToFirst()){
				result = c.getString(0);
			}
			c.close();
		}else {
			c.close();
		}
		return result;
	}

}
