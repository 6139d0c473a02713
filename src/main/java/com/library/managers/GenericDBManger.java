/*
 * Keeps an in-memory list of stored BusinessObjects for one object type alongside GenericDBHelper.
 * A single shared instance is rebuilt whenever a different type is requested, reloading up to
 * limit (10) items. Inserts go to both the database and the list.
 */
package com.library.managers;

import android.content.Context;
import android.text.TextUtils;

import com.library.basemodels.BusinessObject;
import com.library.db.helper.GenericDBHelper;

import java.util.ArrayList;

public class GenericDBManger {

	private static GenericDBManger mGenericDBManager = null;

	private ArrayList<BusinessObject> mGenericItems = null;
	private GenericDBHelper mGenericDBHelper = null;
	private int limit = 10;
	private String objectType;

	private GenericDBManger(Context context, String objecttype) {
		mGenericDBHelper = new GenericDBHelper(context);
		this.objectType = objecttype;

		// The list is loaded only here, so rows written by other code afterwards are not seen
		// until a new instance is built.
		updateList(objectType);
	}

	private void updateList(String objectType) {
		mGenericItems = mGenericDBHelper.getSerializedObjectByObjectType(
				objectType, limit);
	}

	public static synchronized GenericDBManger getInstance(Context context,
			String objectype) {
		// Asking for another type discards the previous instance and its list; TextUtils.equals
		// also treats two null types as equal.
		if (mGenericDBManager == null || !TextUtils.equals(mGenericDBManager.objectType, objectype)) {
			mGenericDBManager = new GenericDBManger(context, objectype);

		}

		return mGenericDBManager;
	}

	public void insertObject(BusinessObject serializedObject) {

		mGenericDBHelper.insertObject(this.objectType, serializedObject);
		// The helper's result may have left the list null, so it is created on demand.
		if (mGenericItems == null) {
			mGenericItems = new ArrayList<BusinessObject>();
		}
		mGenericItems.add(serializedObject);

	}

	public ArrayList<BusinessObject> getAllObjects() {

		if (mGenericItems == null) {
			mGenericItems = new ArrayList<BusinessObject>();
		}
		// Returns the live list, so changes made by the caller alter the cached contents.
		return mGenericItems;
	}

	public enum BusinessObjectType {
		
		NEWS,
		PHOTO,
		VIDEO, 
		MOVIEW_REVIEW;
	}

}
