/*
 * Wraps one app-private SharedPreferences file for saving and reading string values by key.
 */
package com.norrorex.gbsempowershopping.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceResourceManager {

	private static final String PREF_NAME = "gbs_empower_pref";

	private SharedPreferences mSharedPref;

	public DeviceResourceManager(Context context) {
		mSharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Falls back to the empty string when the key is absent.
	 */
	public String getDataFromSharedPref(String key, boolean flag) {
		return getDataFromSharedPref(key, "", flag);
	}

	public String getDataFromSharedPref(String key, String defValue, boolean flag) {
		return mSharedPref.getString(key, defValue);
	}

	/**
	 * A null value removes the key instead of storing null, so a later read returns the default;
	 * commit() writes synchronously before returning.
	 */
	public void addToSharedPref(String key, String value, boolean flag) {
		if (value == null) {
			mSharedPref.edit().remove(key).commit();
		} else {
			mSharedPref.edit().putString(key, value).commit();
		}
	}

}
