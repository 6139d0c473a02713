/*
 * Wraps an inflated layout holding a pull-to-refresh list, a loading row and a sticky header row;
 * it is not itself a View, and getPopulatedView returns the layout to add to the screen. Callers
 * set the view callback, and optionally the load-more and sticky header listeners, then pass data
 * to setUpdateListItems. That method hides the loading row and either updates the adapter or
 * builds a new one, adding a loading footer when paging is on. It stops paging once a list shorter
 * than the page size arrives. The sticky header follows scrolling by comparing each first visible
 * row's header with the last text shown.
 */
package com.melmenix.library;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.adapters.CustomListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * A ListView Control
 * 
 */
public class CustomListView {

	private Context mContext;
	private LayoutInflater mInflater = null;
	private LinearLayout mEmptyView = null;
	private FrameLayout.LayoutParams mLayoutParams = null;
	private View mView = null;
	protected CustomListAdapter mAdapter = null;
	protected ListView mListViewHome;
	private PullToRefreshListView pullToRefreshlistView = null;
	/**
	 * Last header text shown; it starts empty, and that empty value is what hides the header row.
	 */
	private String mStrHeaderText = "";
	/**
	 * Stays null until a load-more footer is inflated in setUpdateListItems.
	 */
	protected View mListFooterView = null;
	protected LinearLayout mParentLoadingRow;
	private OnGetStickyHeaderViewCalledListner onGetStickyHeaderViewCalledListner;
	protected OnLoadMoreCalledListner onLoadMoreListner;
	private int mCountPerPage = 10;
	private LinearLayout mParentStickyHeaedr;
	private TextView mHeaderText;
	protected ArrayList<?> mListItems;
	protected OnGetViewCalledListner onGetViewCalledListner;
	Handler handler;

	public CustomListView(Context context) {

		mContext = context;
		mEmptyView = new LinearLayout(mContext);
		mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView.setLayoutParams(mLayoutParams);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.view_custom_listview, null);
		pullToRefreshlistView = (PullToRefreshListView) mView.findViewById(R.id.listViewHome);
		mParentLoadingRow = (LinearLayout) mView.findViewById(R.id.llParentLoading);
		// The loading row stays visible until hideProgressBar or setUpdateListItems hides it.
		mParentLoadingRow.setVisibility(View.VISIBLE);
		// Footers, the adapter and the scroll listener go on this inner ListView, not on the
		// pull-to-refresh wrapper.
		mListViewHome = pullToRefreshlistView.getRefreshableView();
		setPullRefreshListner();
		mParentStickyHeaedr = (LinearLayout) mView.findViewById(R.id.llParentStickyHeader);

	}

	public void isPullRefrshEnabled(Boolean isEnabled) {

		if (isEnabled) {
			pullToRefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		} else {

			pullToRefreshlistView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	public void setOnGetViewCalledListner(OnGetViewCalledListner listner) {
		onGetViewCalledListner = listner;

	}

	public Boolean isLoadMoreImplemented() {

		if (onLoadMoreListner == null) {
			return false;
		} else {
			return true;
		}
	}

	public void hideProgressBar() {

		mParentLoadingRow.setVisibility(View.GONE);
	}

	/**
	 * Must come before a fresh setUpdateListItems for the new adapter to get the listener and the
	 * footer; countPerPage is the threshold checked there.
	 */
	public void setOnLoadMoreListner(OnLoadMoreCalledListner listner, int countPerPage) {
		onLoadMoreListner = listner;
		mCountPerPage = countPerPage;

	}

	/**
	 * this will remove on load more listener.
	 */
	public void removeOnLoadMoreListner() {

		if (mAdapter != null) {
			mAdapter.removeOnLoadMoreListner();
		}

		if (mListViewHome != null) {

			// The listener field is kept, so a later fresh load adds the footer again.
			mListViewHome.removeFooterView(mListFooterView);
		}

	}

	public void setOnGetStickyHeaderCalledListner(OnGetStickyHeaderViewCalledListner listner) {

		// A null listener is ignored, so a sticky header cannot be turned off through this method.
		if (listner != null) {
			mHeaderText = (TextView) mView.findViewById(R.id.tvHeaderText);
			// Replaces any scroll listener already set on the list.
			mListViewHome.setOnScrollListener(onScrollListner);
			onGetStickyHeaderViewCalledListner = listner;
		}
	}

	public void setUpdateListItems(ArrayList<?> arrayList, Boolean isFresh) {

		mParentLoadingRow.setVisibility(View.GONE);

		// An empty list throws just as a null one does, so no empty state can be shown through
		// this method.
		if (arrayList != null && arrayList.size() != 0) {

			mListItems = arrayList;
			// When isFresh is true, or no adapter exists yet, a new adapter is built and any
			// earlier one is dropped.
			if (mAdapter != null && !isFresh) {

				mAdapter.updateAdapterArrayList(arrayList);

			} else {
				if (onGetViewCalledListner == null) {
					throw new NullPointerException("Please make sure to call setOnGetViewCalledListner before calling setUpdateListItems.");
				} else {

					mAdapter = new CustomListAdapter(mContext);
					mAdapter.setParamaters(mListItems, onGetViewCalledListner);

					if (onLoadMoreListner != null) {
						mAdapter.setOnLoadMoreListner(onLoadMoreListner);
						// Checking the footer count keeps repeated fresh loads from stacking extra
						// loading rows.
						if (mListViewHome.getFooterViewsCount() == 0) {
							LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							mListFooterView = inflater.inflate(R.layout.list_loading_row, null);
							mListViewHome.addFooterView(mListFooterView);
						}
					}

					mListViewHome.setAdapter(mAdapter);

				}
			}

			// With mCountPerPage at 10, a list of 7 items counts as a last page and removes
			// load-more and its footer; a list of 10 keeps paging on.
			if (mListItems.size() < mCountPerPage) {
				removeOnLoadMoreListner();
			}

		} else {
			throw new NullPointerException("Please make sure your arraylist is not null and empty.");
		}
	}

	public ListView getListView() {

		return mListViewHome;

	}

	public View getPopulatedView() {

		return mView;
	}

	public CustomListAdapter getListAdapter() {
		return mAdapter;
	}

	public interface OnGetViewCalledListner {

		public View onGetViewCalled(int index, Object object, View convertView, ViewGroup parent);

	};

	public interface OnLoadMoreCalledListner {

		public void loadMoreData(int offset);
	}

	public interface OnGetStickyHeaderViewCalledListner {

		public String getHeader(int position);

		public void onStickyHeaderListner(TextView tvStickyHeader);
	}

	AbsListView.OnScrollListener onScrollListner = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// At position 0 nothing changes, so the header keeps its last state when scrolled back
			// to the top.
			if (firstVisibleItem > 0) {

				String strHeader = onGetStickyHeaderViewCalledListner.getHeader(firstVisibleItem);

				if (strHeader == null) {
					throw new IllegalStateException("You can't return null from onGetStickyHeaderViewCalledListner.getHeader.Please init with empty string.");
				} else {

					// This call also stores strHeader as the new mStrHeaderText when it differs.
					Boolean isHeaderChanged = hasHeaderTextChanged(strHeader);

					if (isHeaderChanged) {
						mParentStickyHeaedr.setVisibility(View.VISIBLE);
						mHeaderText.setText(mStrHeaderText);
						onGetStickyHeaderViewCalledListner.onStickyHeaderListner(mHeaderText);

					} else {

						// Returning an empty string hides the row. For example, going from "A" to
						// "" first shows an empty header, and the next scroll event finds no
						// change with empty text and hides it.
						if (mStrHeaderText.length() == 0) {

							mParentStickyHeaedr.setVisibility(View.GONE);
						}
					}
				}

			}

		}
	};

	private Boolean hasHeaderTextChanged(String strHeader) {
		Boolean hasHeaderTextChanged = true;
		// Only equality matters here; 0 means the same text.
		int iCompare = mStrHeaderText.compareTo(strHeader);
		if (iCompare == 0) {

			hasHeaderTextChanged = false;
		} else {

			mStrHeaderText = strHeader;
		}

		return hasHeaderTextChanged;
	}

	public PullToRefreshListView getPullToRefreshListView() {

		return pullToRefreshlistView;
	}

	private void setPullRefreshListner() {

		pullToRefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Handler() binds to the calling thread's looper, so run happens on that thread.
				handler = new Handler();
				// Nothing is reloaded here; the refresh indicator just closes after 1000 ms.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pullToRefreshlistView.onRefreshComplete();
					}
				}, 1000);
			}
		});

	}

}
