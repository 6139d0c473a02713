package com.melmenix.library.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks of MultiItemListView's adapters.
 */
public class MultiListInterfaces {

	/**
	 * Builds (or recycles) the view of one data object.
	 */
	public interface OnMultiListGetViewCalledListner {
		public View onGetViewCalled(View convertView, ViewGroup parent, Object data, Boolean isScrolling);
	}

	/**
	 * Told which sticky header object is at the first visible position.
	 */
	public interface OnMultiListScrollPositionListner {
		public void onMultiListItemAtFirstVisiblePosition(Object stickyHeaderObject, boolean visible);
	}
}
