package com.miveto.sdk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manages all the creation, insert, retrieve and update operation of sqlite
 * table.<br>
 * Upon API response, it will store the downloadURL along with local storage
 * path of image(to display), image size and image updated date
 * 
 */

public class ASVSQLiteAdapter {

	/**
	 * ASVSQLiteHelper's column order fixes the cursor indexes read below: 1 DownloadUrl, 2
	 * LocalFilename, 4 UpdatedDate.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_DOWNLOAD_URL = "DownloadUrl";
	public static final String KEY_LOCAL_FILENAME = "LocalFilename";
	public static final String KEY_FILESIZE = "FileSize";
	public static final String KEY_UPDATED_DATE = "UpdatedDate";
	public static final String KEY_DATE_TIME = "DateTime";
	public static final String KEY_LOG_MESSAGE = "Message";

	public static final String DB_NAME = "asvcacheads.db";
	public static final String DB_TABLE = "caching";
	public static final String DB_LOG_TABLE = "logtable";
	/**
	 * Raising this runs onUpgrade, which drops and recreates the caching table.
	 */
	public static final int DB_VERSION = 1;

	private Context context;
	/**
	 * Null until openToRead or openToWrite runs; every query, insert and delete needs one of them
	 * first.
	 */
	private SQLiteDatabase sqLiteDatabase;
	private ASVSQLiteHelper sqLiteHelper;

	public ASVSQLiteAdapter(Context context) {
		this.context = context;
	}

	/**
	 * closes database in use
	 */
	public void close() {
		// Does nothing if no open was ever called.
		if (sqLiteHelper != null) {
			sqLiteHelper.close();
		}

	}

	/**
	 * deletes all the data from database but will not effect the structure of
	 * the database
	 * 
	 * @return 0 for not successful and >0 for successful
	 */
	public int deleteAll() {
		return sqLiteDatabase.delete(DB_TABLE, null, null);
	}

	/**
	 * deletes all the log data from log table but will not effect the
	 * structure of the database
	 * 
	 * @return 0 for not successful and >0 for successful
	 */
	public int deleteAllLogs() {
		return sqLiteDatabase.delete(DB_LOG_TABLE, null, null);
	}

	/**
	 * Deletes cached row from database during cache clearing in case when date
	 * expires
	 */
	public void deleteRow(String lastModified) {

		String updatedDate = "";
		Cursor c = sqLiteDatabase.query(DB_TABLE, null, null, null, null, null,
				null);

		// On an empty table the cursor ends up after the last row, so the loop body never runs.
		c.moveToPosition(0);
		while (c.isAfterLast() == false) {

			// Read as text so it compares with the decimal string cleanCaches passes in.
			updatedDate = c.getString(4);

			if (lastModified.equals(updatedDate)) {
				// Every row sharing this timestamp is removed, not only the current one.
				sqLiteDatabase.delete(DB_TABLE, KEY_UPDATED_DATE + "=?",
						new String[] { lastModified });
			}
			c.moveToNext();
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}

	}

	/**
	 * <p>
	 * Returns local filename of image.
	 * </p>
	 * <p>
	 * Uses to retrieve local storage path of image from database
	 * </p>
	 * 
	 * @return <code>String</code>
	 */
	public String getLocalFilename(String urlPath) {

		// Get all of the rows from the database and create the item list
		Cursor c = sqLiteDatabase.query(DB_TABLE, null, null, null, null, null,
				null);

		String imagePath = null;

		c.moveToPosition(0);
		while (c.isAfterLast() == false) {
			// urlPath must be non-null; the scan does not stop, so the last matching row's
			// filename is returned.
			if (urlPath.equals(c.getString(1))) {
				imagePath = c.getString(2);
			}
			c.moveToNext();
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return imagePath;

	}

	/**
	 * inserts test log into the database
	 * 
	 * @param dateTime
	 *            - time of the log entry
	 * @param message
	 *            - log message to log
	 */
	public long insert(String dateTime, String message) {

		ContentValues values = new ContentValues();
		values.put(KEY_DATE_TIME, dateTime);
		values.put(KEY_LOG_MESSAGE, message);

		// Returns the new row id, or -1 if the insert fails.
		return sqLiteDatabase.insert(DB_LOG_TABLE, null, values);
	}

	/**
	 * <p>
	 * Inserts records into database.
	 * </p>
	 * <p>
	 * Mainly uses at the time of caching image or caching url after image
	 * received.
	 * </p>
	 * <p>
	 * It will cache url, url's respective image path, file size and date created
	 * respectively
	 * </p>
	 * 
	 * @return <code>long</code>
	 */
	public long insert(String url, String filePath, long filesize,
			long updatedDate) {

		ContentValues values = new ContentValues();
		values.put(KEY_DOWNLOAD_URL, url);
		values.put(KEY_LOCAL_FILENAME, filePath);
		values.put(KEY_FILESIZE, filesize);
		values.put(KEY_UPDATED_DATE, updatedDate);

		return sqLiteDatabase.insert(DB_TABLE, null, values);

	}

	/**
	 * True once every URL in the list has been matched; count falls by one per matching row, so
	 * duplicate rows count too. An empty list returns false.
	 */
	public boolean isExist(ArrayList imgUrl) {

		int count = imgUrl.size();
		boolean exist = false;
		for (Iterator iterator = imgUrl.iterator(); iterator.hasNext();) {
			String url = (String) iterator.next();
			Cursor c = sqLiteDatabase.query(DB_TABLE, null, null, null, null,
					null, null);

			c.moveToPosition(0);
			while (c.isAfterLast() == false) {
				if (url.equals(c.getString(1))) {
					count--;
				}
				c.moveToNext();
			}
			if (count == 0) {
				exist = true;
			}

			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return exist;

	}

	/**
	 * checks URL existence in database
	 * 
	 * @param url
	 *            - input url to check for
	 * @return true - if URL exists in table caching<br>
	 *         false - if URL not found in table caching
	 */
	public Boolean isUrlExist(String url) {

		// url must be non-null; true if any row holds it.
		Boolean exist = false;

		Cursor c = sqLiteDatabase.query(DB_TABLE, null, null, null, null, null,
				null);

		c.moveToPosition(0);
		while (c.isAfterLast() == false) {
			if (url.equals(c.getString(1))) {
				exist = true;
			}
			c.moveToNext();
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return exist;

	}

	/**
	 * open database to read
	 * 
	 * @return derived ASVSQLiteAdapter for current database
	 */
	public ASVSQLiteAdapter openToRead() {
		// Each call builds a new helper for close() to use, but an already open database is kept,
		// so openToWrite after openToRead keeps the handle getReadableDatabase gave.
		sqLiteHelper = new ASVSQLiteHelper(context, DB_NAME, null, DB_VERSION);
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		}
		return this;
	}

	/**
	 * open database to write
	 * 
	 * @return derived ASVSQLiteAdapter for current database
	 */
	public ASVSQLiteAdapter openToWrite() {
		sqLiteHelper = new ASVSQLiteHelper(context, DB_NAME, null, DB_VERSION);
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		}
		return this;
	}

	/**
	 * gets all the rows of the log table
	 * 
	 * @return cursor - returns all log entries as CURSOR
	 */
	public Cursor queueAll() {
		// The caller owns the returned cursor and must close it.
		return sqLiteDatabase.query(DB_LOG_TABLE, null, null, null, null, null,
				null);
	}

}
