/*
 * Serves TwoDimenListView's rows through a BaseAdapter. The row count and view types are fixed at
 * construction, and each view comes from OnGetViewCalledListener. Building the last row asks the
 * load-more listener for more, until that listener is removed. setIndex and setScrolling together
 * decide which rows are built with the scrolling flag.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenix.library.TwoDimenListView;

/**
 * Adapter of TwoDimenListView: rowCount rows, each built by the listener.
 * While scrolling, rows outside the last visible range [start, end] are built with isScrolling true.
 */
public class TwoDimenListViewAdapter extends BaseAdapter {

	private OnGetViewCalledListener onGetViewCalledListener;
	private TwoDimenListView.OnLoadMoreCalledListner onLoadMoreCalledListner;
	private Boolean hasLoadMoreListnerRemoved = false;
	private Boolean isScrolling = false;
	private int mRowCount;
	private int mViewTypeCount = 1;
	private int mStartIndex = 0;
	private int mEndIndex = 0;

	public TwoDimenListViewAdapter(Context context, int startIndex, int rowCount, OnGetViewCalledListener listener) {
		mRowCount = rowCount;
		onGetViewCalledListener = listener;
		for (int i = 0; i < mRowCount; i++) {
			// getViewTypeCount must exceed every type getItemViewType returns, so the count is the
			// largest type plus one, and at least 1; types 0, 2, 1 give 3.
			mViewTypeCount = Math.max(mViewTypeCount, listener.getItemViewType(i) + 1);
		}
	}

	public void setOnLoadMoreListner(TwoDimenListView.OnLoadMoreCalledListner listner) {
		onLoadMoreCalledListner = listner;
	}

	public void removeOnLoadMoreListner() {
		hasLoadMoreListnerRemoved = true;
	}

	/**
	 * Sets the visible range; reset clears it.
	 */
	public void setIndex(int end, int start, boolean reset) {
		// The end comes first in the arguments. After a reset the range is 0 to 0, so while
		// scrolling only row 0 counts as inside it.
		if (reset) {
			mStartIndex = 0;
			mEndIndex = 0;
		} else {
			mStartIndex = start;
			mEndIndex = end;
		}
	}

	public boolean isScrolling() {
		return isScrolling;
	}

	public void setScrolling(Boolean scrolling) {
		isScrolling = scrolling;
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		mRowCount = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRowCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return mViewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		return onGetViewCalledListener.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Fires when the last row is built and passes the current count, so 20 rows ask for more
		// from 20.
		if (onLoadMoreCalledListner != null && position == getCount() - 1 && !hasLoadMoreListnerRemoved) {
			onLoadMoreCalledListner.loadMoreData(getCount());
		}
		// With the range 3 to 8 while scrolling, row 10 is built with true and row 5 with false;
		// when not scrolling, every row gets false.
		Boolean scrolling = isScrolling && (position < mStartIndex || position > mEndIndex);
		return onGetViewCalledListener.onGetViewCalled(position, convertView, parent, scrolling);
	}

	public interface OnGetViewCalledListener {

		public int getItemViewType(int position);

		public View onGetViewCalled(int index, View convertView, ViewGroup parent, Boolean isScrolling);
	}
}
