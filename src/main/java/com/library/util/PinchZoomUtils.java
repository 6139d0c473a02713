/*
 * Keeps the Context it is given and does nothing else with it.
 */
package com.library.util;

import android.content.Context;

public class PinchZoomUtils {

	private Context mContext;

	public PinchZoomUtils(Context context) {
		mContext = context;
	}
}
