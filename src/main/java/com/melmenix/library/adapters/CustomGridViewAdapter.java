/*
 * Adapter for a grid whose cell count is set by the caller as a plain number and whose cell views
 * come entirely from a callback. Binding the last cell asks a load-more callback for more data,
 * passing the current count, until loading is switched off.
 */
package com.melmenix.library.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenix.library.CustomGridView;

public class CustomGridViewAdapter extends BaseAdapter {
	protected int mItemCount;
	protected CustomGridView.OnGetViewCalledListner onGetViewCalledListner;
	protected CustomGridView.OnLoadMoreCalledListner onLoadMoreCalledListner;
	/**
	 * Once removeOnLoadMoreListner sets this, nothing here clears it, so load-more stays off even
	 * if a new listener is set later.
	 */
	protected Boolean hasLoadMoreListnerRemoved = false;
	private CustomGridView mGrid;
	
	public CustomGridViewAdapter(int count,
			CustomGridView.OnGetViewCalledListner pOnGetViewCalledListner) {
		mItemCount = count;
		this.onGetViewCalledListner = pOnGetViewCalledListner;
	}

	public void removeOnLoadMoreListner() {
		hasLoadMoreListnerRemoved = true;
	}

	public void setOnLoadMoreListner(
			CustomGridView.OnLoadMoreCalledListner pOnLoadMoreCalledListner) {
		this.onLoadMoreCalledListner = pOnLoadMoreCalledListner;
	}

	public void setGridView(CustomGridView grid) {
		mGrid = grid;
	}
	
	@Override
	public int getCount() {

		return mItemCount;
	}

	public void setCount(int itemCount) {

		mItemCount = itemCount;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (onLoadMoreCalledListner != null) {
			// With a count of 20, binding position 19 calls loadMoreData(20); this fires on every
			// bind of that last cell, so the callback may see the same count more than once.
			Boolean isLastPositionInList = (position == getCount() - 1);
			if (isLastPositionInList && hasLoadMoreListnerRemoved == false) {
				onLoadMoreCalledListner.loadMoreData(getCount());
			}
		}
		// The listener given to the constructor is required: if it is null, every call to getView
		// fails.
		return onGetViewCalledListner.onGetViewCalled(convertView, position,
				parent);
	}

}
