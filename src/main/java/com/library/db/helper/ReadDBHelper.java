/*
 * Keeps a single-column SQLite table of read item ids through one database handle held in a static
 * field, which every ReadDBHelper instance shares. Each data method goes through getDB first,
 * which opens a writable database when none is open. insert adds an id, delete removes it inside a
 * transaction, getAllRead lists the ids, and clearData drops the table and passes the database to
 * onCreate.
 */
package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/***
 * Use to maintain read items<br>
 * Clear DB if any read content is required to be deleted
 */
public class ReadDBHelper extends BaseDBHelper {

    /**
     * Static, so it outlives any one helper; closeDB closes it but keeps the reference, and the
     * isOpen check in getDB then opens a fresh one.
     */
    private static SQLiteDatabase mDB;
    public static final String READ_TABLE = "read_table";
    public static final String COL_READ_ID = "read_id";

    public ReadDBHelper(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /** drop table & recreate during upgrade */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards the stored ids rather than migrating them, the same
        // drop-then-onCreate step that downgrade and clearData use.
        db.execSQL("DROP TABLE IF EXISTS " + READ_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + READ_TABLE);
        onCreate(db);
    }

    @Override
    public synchronized SQLiteDatabase getDB() {
        if(mDB == null || !mDB.isOpen())
            mDB = getWritableDatabase();

        return mDB;
    }

    @Override
    public void closeDB() {
        if(mDB!=null && mDB.isOpen())
            mDB.close();
    }

    public void clearData(){
        final SQLiteDatabase db = getDB();
        db.execSQL("DROP TABLE IF EXISTS " + READ_TABLE);
        onCreate(db);
    }

    /***
     * Insert read-id
     * @param id - ID of the item which is read
     */
    public void insert(String id) {

        final SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        values.put(COL_READ_ID, id);
        // The returned row id, -1 on failure, is not read, so callers get no signal of whether the
        // id was stored.
        db.insert(READ_TABLE, COL_READ_ID, values);
    }

    /***
     * Delete the read-id
     * @param id - ID of the item which is read
     */
    public void delete(String id) {
        SQLiteDatabase db = null;
        try {
            db = getDB();
            db.beginTransaction();
            final String whereClause = COL_READ_ID + "=?";
            final String[] whereArgs = new String[]{id};
            // Removes every row with this id, so duplicate entries all go; an exception before
            // setTransactionSuccessful makes endTransaction roll the delete back.
            db.delete(READ_TABLE, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            return;
        } finally {
            // db stays null when getDB itself throws, and then there is no transaction to end.
            if (db != null)
                db.endTransaction();
        }
    }

    /***
     * Returns list of read id's
     * @return ArrayList<String> - list of read id's
     */
    public ArrayList<String> getAllRead() {
        final SQLiteDatabase db = getDB();
        final ArrayList<String> readItemList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + READ_TABLE, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final String content = cursor.getString(cursor.getColumnIndex(COL_READ_ID));
                    readItemList.add(content);
                    cursor.moveToNext();
                }
            }
        } catch (SQLiteException ex) {
            // On a query error the caller gets the ids read before it, possibly an empty list, but
            // never null.
            return readItemList;
        } finally {
            if (cursor != null)
                cursor.close();

        }

        return readItemList;
    }
}
