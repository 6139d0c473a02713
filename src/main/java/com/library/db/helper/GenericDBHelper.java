/*
 * Keeps a history of BusinessObjects per type string in one table. insertObject appends a Base64
 * Java-serialized copy under an auto-incremented row id, and getSerializedObjectByObjectType reads
 * the newest rows of a type back into objects.
 */
package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.library.basemodels.BusinessObject;
import com.library.util.Serializer;

import java.util.ArrayList;

/***
 * Stores serialized BusinessObjects by object type
 */
public class GenericDBHelper extends BaseDBHelper {

	public static final String GENERIC_TABLE = "generic_table";
	public static final String COL_ROW_ID = "_id";
	public static final String COL_OBJECT_TYPE = "object_type";
	public static final String COL_OBJECT = "object";

	public GenericDBHelper(Context context) {
		super(context);
	}

	public void insertObject(String objectType, BusinessObject businessObject) {
		ContentValues values = new ContentValues();
		values.put(COL_OBJECT_TYPE, objectType);
		values.put(COL_OBJECT, Serializer.serialize(businessObject));
		getDB().insert(GENERIC_TABLE, null, values);
	}

	/***
	 * @return the last 'limit' objects of the type, oldest first
	 */
	public ArrayList<BusinessObject> getSerializedObjectByObjectType(String objectType, int limit) {
		ArrayList<BusinessObject> objects = new ArrayList<BusinessObject>();
		// Sorting newest first with LIMIT picks the latest rows, and adding each at index 0
		// reverses them: rows 1 to 5 with limit 3 arrive as 5, 4, 3 and return as 3, 4, 5.
		Cursor cursor = getDB().query(GENERIC_TABLE, new String[]{COL_OBJECT},
				COL_OBJECT_TYPE + "=?", new String[]{objectType}, null, null,
				COL_ROW_ID + " DESC", String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				Object object = Serializer.deserialize(cursor.getString(0));
				// Rows that fail to deserialize or are not BusinessObjects are skipped, so the
				// list can be shorter than limit.
				if (object instanceof BusinessObject) {
					objects.add(0, (BusinessObject) object);
				}
			}
		} finally {
			cursor.close();
		}
		return objects;
	}
}
