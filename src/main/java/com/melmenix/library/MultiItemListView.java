package com.melmenix.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;

/**
 * A ListView Control showing the rows of a MultiItemRowAdapter
 */
public class MultiItemListView {

	private Context mContext;
	private View mView = null;
	private ListView mListViewHome;
	private PullToRefreshListView pullToRefreshlistView = null;
	private View mListFooterView = null;

	public MultiItemListView(Context context) {

		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.view_custom_listview, null);
		pullToRefreshlistView = (PullToRefreshListView) mView.findViewById(R.id.listViewHome);
		mView.findViewById(R.id.llParentLoading).setVisibility(View.GONE);
		mListViewHome = pullToRefreshlistView.getRefreshableView();
	}

	/**
	 * Must be called after adapter.setAdapterParams.
	 */
	public void setAdapter(MultiItemRowAdapter adapter) {

		adapter.setMultiItemListView(this);
		pullToRefreshlistView.setOnScrollListener(adapter.getListOnScrollListner());

		if (adapter.getOnLoadMoreListner() != null && mListFooterView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListFooterView = inflater.inflate(R.layout.list_loading_row, null);
			mListViewHome.addFooterView(mListFooterView);
		}

		mListViewHome.setAdapter(adapter);
	}

	/**
	 * Removes the loading row shown while more data can be loaded.
	 */
	public void removeFooterLoader() {

		if (mListFooterView != null) {
			final View footerView = mListFooterView;
			mListFooterView = null;
			// the adapter calls this from getView, during a layout pass: drop the row once that pass is over
			mListViewHome.post(new Runnable() {
				public void run() {
					mListViewHome.removeFooterView(footerView);
				}
			});
		}
	}

	public ListView getListView() {

		return mListViewHome;
	}

	public View getPopulatedView() {

		return mView;
	}

	public PullToRefreshListView getPullToRefreshListView() {

		return pullToRefreshlistView;
	}
}
