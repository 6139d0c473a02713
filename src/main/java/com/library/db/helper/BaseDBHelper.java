/*
 * Owns the library's single SQLite file. Every helper that extends it opens the same database name
 * and version, so the read, feed and generic tables live together and onCreate makes all three.
 * getDB hands out the writable database for the subclasses' queries.
 */
package com.library.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/***
 * The library's one database: every helper extends this and shares its tables
 */
public class BaseDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "library_db";
	private static final int DB_VERSION = 1;

	public BaseDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/** creates every table of the library */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ReadDBHelper.READ_TABLE + " ("
				+ ReadDBHelper.COL_READ_ID + " TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FeedDBHelper.FEED_TABLE + " ("
				+ FeedDBHelper.COL_URL + " TEXT PRIMARY KEY, "
				+ FeedDBHelper.COL_DATA + " TEXT, "
				+ FeedDBHelper.COL_TIME_STAMP + " INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + GenericDBHelper.GENERIC_TABLE + " ("
				+ GenericDBHelper.COL_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ GenericDBHelper.COL_OBJECT_TYPE + " TEXT, "
				+ GenericDBHelper.COL_OBJECT + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning the create statements keeps existing tables and rows, since each uses IF NOT
		// EXISTS, and only adds tables that are missing.
		onCreate(db);
	}

	public synchronized SQLiteDatabase getDB() {
		return getWritableDatabase();
	}

	public void closeDB() {
		close();
	}
}
