package com.library.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.library.basemodels.BusinessObject;

public class JSONParser {

	private static final String TAG = "JSONParser";

	/***
	 * Parses the json into the model class with Gson
	 * @return the model, null on failure
	 */
	public static BusinessObject getBusinessObject(String json, Class<?> modelClass) {
		try {
			return (BusinessObject) new Gson().fromJson(json, modelClass);
		} catch (Exception e) {
			Log.e(TAG, "Parsing " + modelClass + " failed: " + e);
			return null;
		}
	}
}
