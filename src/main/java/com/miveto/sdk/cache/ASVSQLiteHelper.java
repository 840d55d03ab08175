/*
 * Defines the SQLite schema behind the image cache: a caching table mapping a download URL to a
 * local filename, file size and modification time, and a log table of timestamped messages. The
 * adapter builds this helper and calls getReadableDatabase or getWritableDatabase, which runs
 * onCreate on first open and onUpgrade when the version rises.
 */
package com.miveto.sdk.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Has two tables<br>
 * 1) DB_TABLE (TABLE - caching)
 * 2) DB_LOG_TABLE (TABLE - logtable)
 */
public class ASVSQLiteHelper extends SQLiteOpenHelper {

	private static final String SCRIPT_CREATE_DATABASE = 
			"CREATE TABLE IF NOT EXISTS " + 
			ASVSQLiteAdapter.DB_TABLE + " ("
			+ ASVSQLiteAdapter.KEY_ID + " INTEGER PRIMARY KEY, "
			+ ASVSQLiteAdapter.KEY_DOWNLOAD_URL + " VARCHAR(255), "
			+ ASVSQLiteAdapter.KEY_LOCAL_FILENAME + " VARCHAR(255), "
			+ ASVSQLiteAdapter.KEY_FILESIZE + " INT(8), "
			+ ASVSQLiteAdapter.KEY_UPDATED_DATE + " INT(15)" 
			+ ");";
	
	private static final String SCRIPT_CREATE_LOG_DATABASE = 
			"CREATE TABLE IF NOT EXISTS " + 
			ASVSQLiteAdapter.DB_LOG_TABLE + " ("
			+ ASVSQLiteAdapter.KEY_ID + " INTEGER PRIMARY KEY, "
			+ ASVSQLiteAdapter.KEY_DATE_TIME + " INT(20), "
			+ ASVSQLiteAdapter.KEY_LOG_MESSAGE + " VARCHAR(50)" 
			+ ");";
	

	public ASVSQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, name, cursorFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT_CREATE_DATABASE);
		db.execSQL(SCRIPT_CREATE_LOG_DATABASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the caching table is dropped, so onCreate rebuilds it empty while IF NOT EXISTS
		// leaves the log table and its rows as they were.
		db.execSQL("DROP TABLE IF EXISTS " + ASVSQLiteAdapter.DB_TABLE);
		
		onCreate(db);
	}

}
