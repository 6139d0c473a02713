package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.util.Serializer;

import java.util.Map;

/***
 * Caches feed responses by url, with the time they were stored (ms)
 */
public class FeedDBHelper extends BaseDBHelper {

	public static final String FEED_TABLE = "feed_table";
	public static final String COL_URL = "url";
	public static final String COL_DATA = "data";
	public static final String COL_TIME_STAMP = "time_stamp";

	public FeedDBHelper(Context context) {
		super(context);
	}

	public void clearData() {
		getDB().delete(FEED_TABLE, null, null);
	}

	/***
	 * Stores (or replaces) the data of the url, stamped with the current time
	 * @param data - raw response, or a Serializer string of a model
	 * @param flag - unused (both callers pass false)
	 */
	public void insertFeed(String url, String data, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(COL_URL, url);
		values.put(COL_DATA, data);
		values.put(COL_TIME_STAMP, System.currentTimeMillis());
		// With CONFLICT_REPLACE, a row whose url clashes with a unique key replaces the old row,
		// data and time stamp alike.
		getDB().insertWithOnConflict(FEED_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/***
	 * Puts the stored data of the url in cache (a model when isModel, else the string)
	 * and its time stamp in urlTimeStamp
	 * @return true if the url was found
	 */
	public boolean getFeed(String url, Map<String, Object> cache, Map<String, String> urlTimeStamp, Boolean isModel) {
		// Columns 0 and 1 read below follow this projection's order; only the first matching row
		// is read.
		Cursor cursor = getDB().query(FEED_TABLE, new String[]{COL_DATA, COL_TIME_STAMP},
				COL_URL + "=?", new String[]{url}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return false;
			}
			String data = cursor.getString(0);
			// isModel is unboxed here and must not be null. A row whose data deserializes to null
			// counts as not found, and both maps are left unchanged.
			Object value = isModel ? Serializer.deserialize(data) : data;
			if (value == null) {
				return false;
			}
			cache.put(url, value);
			urlTimeStamp.put(url, String.valueOf(cursor.getLong(1)));
			return true;
		} finally {
			cursor.close();
		}
	}
}
