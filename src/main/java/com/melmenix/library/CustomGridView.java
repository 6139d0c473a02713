/*
 * A pull-to-refresh grid whose cells come from a caller's callback, through a
 * CustomGridViewAdapter. setAdapterParams builds the adapter from an item count and that callback
 * and installs it. updateGridContent then changes the count, passes on any load-more listener and
 * tells the grid to redraw. Until setAdapterParams runs, the adapter is null, so updateGridContent
 * and removeOnLoadMoreListner do nothing.
 */
package com.melmenix.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melmenix.library.adapters.CustomGridViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class CustomGridView extends PullToRefreshGridView {

	protected int mItemCount;
	protected OnGetViewCalledListner onGetViewCalledListner;
	private CustomGridViewAdapter mAdapter;
	protected OnLoadMoreCalledListner onLoadMoreListner;
	private int mCountPerPage = 10;

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void setNumColumns(int count) {
		getRefreshableView().setNumColumns(count);
	}

	public void setOnLoadMoreListner(OnLoadMoreCalledListner listner, int countPerPage) {
		onLoadMoreListner = listner;
		mCountPerPage = countPerPage;
	}

	public Boolean isLoadMoreImplemented() {

		if (onLoadMoreListner == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * this will remove on load more listener.
	 */
	public void removeOnLoadMoreListner() {

		if (mAdapter != null) {

			// Only the adapter drops the listener; onLoadMoreListner stays set here, so
			// isLoadMoreImplemented still returns true and the next updateGridContent hands the
			// listener back.
			mAdapter.removeOnLoadMoreListner();
		}
	}

	public void setAdapterParams(int itemCount, OnGetViewCalledListner _listner) {
		mItemCount = itemCount;
		onGetViewCalledListner = _listner;
		// Each call replaces the adapter, so an adapter held from getPagerAdapter is no longer the
		// one shown.
		mAdapter = new CustomGridViewAdapter(mItemCount, onGetViewCalledListner);
		mAdapter.setGridView(this);
		setAdapter(mAdapter);
	}

	public void updateGridContent(int count) {

		if (mAdapter != null) {
			mAdapter.setCount(count);

			// The listener reaches the adapter only here, so one set after setAdapterParams takes
			// effect at the next updateGridContent.
			if (onLoadMoreListner != null) {
				mAdapter.setOnLoadMoreListner(onLoadMoreListner);
			}

			mAdapter.notifyDataSetChanged();
		}
	}

	public CustomGridViewAdapter getPagerAdapter() {
		return mAdapter;
	}

	public interface OnGetViewCalledListner {

		public View onGetViewCalled(View convertView, int position, ViewGroup parent);

	};

	public interface OnLoadMoreCalledListner {

		public void loadMoreData(int offset);
	}
}
