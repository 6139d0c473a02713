/*
 * Wraps a pull-to-refresh list inflated from a layout and feeds it a TwoDimenListViewAdapter whose
 * row count is derived from an item count, treating every two items as one row. The constructor
 * wires a scroll listener and a refresh handler onto the inner ListView. That scroll listener
 * works out the visible row range and pushes it to the adapter when scrolling settles. Callers add
 * paging through a load-more listener and footer rows, a sticky header through a header callback,
 * and an empty-message state that replaces the adapter. setAdapterParams must run before the
 * adapter-dependent scroll logic does anything.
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

import com.melmenix.library.adapters.TwoDimenListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A 2D ListView Control
 * 
 */
public class TwoDimenListView {

	private Context mContext;
	private LayoutInflater mInflater = null;
	private LinearLayout mEmptyView = null;
	private FrameLayout.LayoutParams mLayoutParams = null;
	private View mView = null;
	private TwoDimenListViewAdapter mAdapter = null;
	private ListView mListViewHome;
	/**
	 * Outer pull-to-refresh control; mListViewHome is the ListView it wraps, and both are taken
	 * from mView.
	 */
	private PullToRefreshListView pullToRefreshlistView = null;
	private String mStrHeaderText = "";
	protected OnLoadMoreCalledListner onLoadMoreListner;
	private OnGetViewCalledListner onGetViewCalledListner;
	private OnGetStickyHeaderViewCalledListner onGetStickyHeaderViewCalledListner;
	private LinearLayout mParentLoadingRow;
	public View mLoadMoreProgressBar;
	private TextView mHeaderText;
	Handler handler;
	private int listViewRowCount;
	private Boolean hasDataEnded = false;
	/**
	 * Tracks whether mLoadMoreProgressBar is currently attached as a footer, so it is never added
	 * or removed twice.
	 */
	private boolean mIsLoadMoreProgressBarVisible = false;
	public Boolean mIsQueryDone = true;
	private Boolean isGridStarted = false;
	protected View mListFooterView = null;

	public TwoDimenListView(Context context) {

		mContext = context;
		mEmptyView = new LinearLayout(mContext);
		mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView.setLayoutParams(mLayoutParams);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent; callers attach the result obtained from
		// getPopulatedView.
		mView = mInflater.inflate(R.layout.view_custom_listview, null);
		pullToRefreshlistView = (PullToRefreshListView) mView.findViewById(R.id.listViewHome);
		mParentLoadingRow = (LinearLayout) mView.findViewById(R.id.llParentLoading);
		mParentLoadingRow.setVisibility(View.GONE);
		// Scroll handling and adapters go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		mListViewHome = pullToRefreshlistView.getRefreshableView();
		// The plain grid scroll listener is installed first; a sticky-header listener can later
		// replace it with a wrapper that still forwards to it.
		mListViewHome.setOnScrollListener(onScrollListener);
		mListViewHome.setClickable(false);
		setPullRefreshListner();

	}

	public interface OnPullToRefreshListener {
		public void onPulltoRefreshCalled();
	}

	private OnPullToRefreshListener mPullToRefreshListener = null;

	/**
	 * method to set the pull to refresh listener.
	 * 
	 * @param _listener
	 */
	public void setPullToRefreshListener(OnPullToRefreshListener _listener) {
		mPullToRefreshListener = _listener;
	}

	public PullToRefreshListView getRefreshableView() {

		return pullToRefreshlistView;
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

	private int mCountPerPage = 10;

	public void setOnLoadMoreListner(OnLoadMoreCalledListner listner, int countPerPage) {
		onLoadMoreListner = listner;
		mCountPerPage = countPerPage;
	}

	/**
	 * this will remove on load more listener.
	 */
	public void removeOnLoadMoreListner() {
		// The onLoadMoreListner field stays set, so a later setAdapterParams call attaches it to
		// the new adapter and adds a footer again.
		if (mAdapter != null) {
			mAdapter.removeOnLoadMoreListner();
		}
		if (mListViewHome != null) {
			mListViewHome.removeFooterView(mListFooterView);
		}
	}

	public void showHideLoading(boolean bShow) {

		if (bShow == true) {
			mParentLoadingRow.setVisibility(View.VISIBLE);

		} else {

			mParentLoadingRow.setVisibility(View.GONE);
		}
	}

	public void setOnGetViewCalledListner(OnGetViewCalledListner listner) {
		onGetViewCalledListner = listner;
	}

	public void setRemoveListViewDivider() {
		mListViewHome.setDivider(null);
		mListViewHome.setDividerHeight(0);
	}

	public interface OnGetViewCalledListner {

		public View onGetViewCalled(int index, View convertView, ViewGroup parent);

	};

	public interface OnLoadMoreCalledListner {

		public void loadMoreData(int offset);
	}

	public void setOnGetStickyHeaderCalledListner(OnGetStickyHeaderViewCalledListner listner) {

		// A null listener leaves the current scroll listener and header state unchanged.
		if (listner != null) {
			mHeaderText = (TextView) mView.findViewById(R.id.tvHeaderText);
			// Replaces the plain listener with the wrapper below, which first forwards every event
			// to onScrollListener and then updates the header.
			mListViewHome.setOnScrollListener(onScrollListner);
			onGetStickyHeaderViewCalledListner = listner;
		}
	}

	public interface OnGetStickyHeaderViewCalledListner {

		public String getHeader(int position);

	}

	public void setLoadMoreProgressBar(View view) {
		mLoadMoreProgressBar = view;
	}

	/**
	 * Precondition: setLoadMoreProgressBar must have supplied a view first, otherwise the footer
	 * add and the visibility call have nothing to act on.
	 */
	public void onLoadMoreStarted() {

		if (!mIsLoadMoreProgressBarVisible) {
			mIsLoadMoreProgressBarVisible = true;
			mListViewHome.addFooterView(mLoadMoreProgressBar);
			mLoadMoreProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void onLoadMoreComplete() {

		if (mIsLoadMoreProgressBarVisible) {
			mIsLoadMoreProgressBarVisible = false;

			mListViewHome.removeFooterView(mLoadMoreProgressBar);
		}
	}

	AbsListView.OnScrollListener onScrollListner = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			// Row 0 never queries the header callback, so the header text keeps its last value
			// while the top row is first visible.
			if (firstVisibleItem > 0) {

				String strHeader = onGetStickyHeaderViewCalledListner.getHeader(firstVisibleItem);

				if (strHeader == null) {
					throw new IllegalStateException("You can't return null from onGetStickyHeaderViewCalledListner.getHeader.Please init with empty string.");
				} else {

					// Besides comparing, hasHeaderTextChanged stores the new header in
					// mStrHeaderText, which is why the next line reads the field rather than
					// strHeader.
					Boolean isHeaderChanged = hasHeaderTextChanged(strHeader);

					if (isHeaderChanged) {

						mHeaderText.setText(mStrHeaderText);

					} else {

						if (mStrHeaderText.length() == 0) {

						}
					}
				}

			}

		}
	};

	public ListView getListView() {

		return mListViewHome;

	}

	public View getPopulatedView() {

		return mView;
	}

	public TwoDimenListViewAdapter getListAdapter() {
		return mAdapter;
	}

	/**
	 * Returns false when the header equals the stored one; otherwise it overwrites mStrHeaderText
	 * with the new value and returns true.
	 */
	private Boolean hasHeaderTextChanged(String strHeader) {
		Boolean hasHeaderTextChanged = true;
		int iCompare = mStrHeaderText.compareTo(strHeader);
		if (iCompare == 0) {

			hasHeaderTextChanged = false;
		} else {

			mStrHeaderText = strHeader;
		}

		return hasHeaderTextChanged;
	}

	public void setPullRefreshListner() {

		pullToRefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each refresh makes a new Handler on the thread that delivers onRefresh, and the
				// callback runs on that thread about 1000 ms later.
				handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mPullToRefreshListener != null) {
							// Paging is marked as not ended only when a refresh listener exists to
							// reload data.
							hasDataEnded = false;
							mPullToRefreshListener.onPulltoRefreshCalled();
						}
					}
				}, 1000);
			}
		});

	}

	private int mStartIndex = 0;
	private int mColumnCount = 0;

	/**
	 * The startIndex argument only sets the adapter's row count; it does not change mStartIndex,
	 * which the scroll listener reads.
	 */
	public void setAdapterParams(Context context, int startIndex, int count,
	        TwoDimenListViewAdapter.OnGetViewCalledListener _listener) {

		mParentLoadingRow.setVisibility(View.GONE);
		int oddCount = 0;
		int rowCount = 0;
		// oddCount is count divided by two, rounded up: count 5 gives 2 + 1 = 3, count 4 gives 2,
		// so startIndex 1 yields 4 or 3 rows.
		if (count % 2 == 0) {
			oddCount = count / 2;
		} else {
			oddCount = count / 2;
			oddCount += count % 2;
		}

		rowCount = startIndex + oddCount;

		// With non-negative inputs the row count is 0 only when startIndex and count are both 0;
		// that case throws instead of installing an adapter.
		if (rowCount != 0) {
			listViewRowCount = rowCount;
			mAdapter = new TwoDimenListViewAdapter(mContext, startIndex, rowCount, _listener);

			if (onLoadMoreListner != null) {
				mAdapter.setOnLoadMoreListner(onLoadMoreListner);
				// The footer count check keeps repeated calls from stacking a second loading row.
				if (mListViewHome.getFooterViewsCount() == 0) {
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					mListFooterView = inflater.inflate(R.layout.list_loading_row, null);
					mListViewHome.addFooterView(mListFooterView);
				}
			}

			mListViewHome.setAdapter(mAdapter);
			// Ends any pull-to-refresh animation, since a refresh normally ends with a new call
			// here.
			pullToRefreshlistView.onRefreshComplete();
			showHideLoading(false);

		} else {
			throw new NullPointerException("Please make sure your arraylist is not null and empty.");
		}
	}

	public int getListViewRowCount() {
		return listViewRowCount;
	}

	public void setListViewRowCount(int listViewRowCount) {
		this.listViewRowCount = listViewRowCount;
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		// Reset to false in every handled scroll state, so the adapter branch below runs only when
		// mAdapter.isScrolling() reports true.
		private Boolean isScrolling = false;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			int iTotalVisibleCount = firstVisibleItem + visibleItemCount;
			// The grid is treated as started once the visible range passes the leading rows, e.g.
			// mStartIndex 2, first row 0: 3 visible rows gives 3, not above 3, so not started; 4
			// visible rows starts it.
			if (iTotalVisibleCount > (mStartIndex + 1)) {
				isGridStarted = true;
			} else {
				isGridStarted = false;
			}

			if (isGridStarted) {
				// A firstVisibleIndex of 0 marks the start of a new gesture and captures the first
				// row it saw; the IDLE state sets it back to 0.
				if (firstVisibleIndex == 0) {
					firstVisibleIndex = firstVisibleItem;
					endVisibleIndex = firstVisibleIndex + visibleItemCount;
					visibleCount = visibleItemCount;

				}
				// Scrolling back above the captured row stores first minus visible count, which
				// can go below zero; otherwise the range end is first plus visible count.
				if (firstVisibleIndex > firstVisibleItem) {
					endVisibleIndex = firstVisibleItem - visibleItemCount;
				} else {
					endVisibleIndex = firstVisibleItem + visibleItemCount;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Nothing runs until setAdapterParams or populateEmptyMsgInListView has created an
			// adapter.
			if (mAdapter != null) {
				if (isGridStarted) {

					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						firstVisibleIndex = 0;
						endVisibleIndex = 0;
						isScrolling = false;
						mAdapter.setIndex(0, 0, true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						isScrolling = false;
						mAdapter.setIndex(0, 0, true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						isScrolling = false;
						break;
					default:
						break;
					}

					// While setUpdatingGridViewContent(true) is in effect, settling does not push
					// a range to the adapter.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !updatingGridViewContent) {
						if (isScrolling != mAdapter.isScrolling()) {
							// Keeps the second index from going below zero: endVisibleIndex 10
							// gives setIndex(10, 6, false), 3 gives setIndex(3, 0, false).
							if (endVisibleIndex > 3) {
								mAdapter.setIndex(endVisibleIndex, (endVisibleIndex - 4), false);
							} else {
								mAdapter.setIndex(endVisibleIndex, 0, false);
							}
							mAdapter.setScrolling(isScrolling);
						}
					}

				}
			}

		}

	};
	/**
	 * Scroll range state shared between onScroll and onScrollStateChanged of the listener above.
	 */
	int firstVisibleIndex = 0;
	int endVisibleIndex = 0;
	int visibleCount = 0;
	int firstvalue = 0;
	int visibleValue = 0;
	boolean updatingGridViewContent = false;

	public void setUpdatingGridViewContent(boolean updatingViewContent) {
		this.updatingGridViewContent = updatingViewContent;
	}

	public int getStartIndex() {
		return mStartIndex;
	}

	public void setStartIndex(int mStartIndex) {
		this.mStartIndex = mStartIndex;
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	public void setColumnCount(int mColumnCount) {
		this.mColumnCount = mColumnCount;
	}

	/**
	 * Sets whether the data for pagination has ended.
	 * 
	 * @param dataStatus
	 */
	public void setHasDataEnded(boolean dataStatus) {
		hasDataEnded = dataStatus;
	}

	/**
	 * whether the data for pagination has ended.
	 * 
	 * @return
	 */
	public boolean getHasDataEnded() {
		return hasDataEnded;
	}

	private View getEmptyView(String EmptyMsg, ViewGroup parent_) {
		// Inflates against the parent so its layout params apply, but passes false so the view is
		// returned unattached for the adapter to place.
		View view = mInflater.inflate(R.layout.view_user_msg, parent_, false);
		TextView tv = (TextView) view.findViewById(R.id.tvUserMsg);
		tv.setText(EmptyMsg);
		return view;
	}

	public void populateEmptyMsgInListView(final String message) {

		if (mAdapter != null) {
			mAdapter.clearAdapter();
		}
		// A one-row adapter replaces the data; every row it asks for is a fresh message view, and
		// convertView is never reused.
		mAdapter = new TwoDimenListViewAdapter(mContext, 1, 1, new TwoDimenListViewAdapter.OnGetViewCalledListener() {

			@Override
			public int getItemViewType(int position) {
				return 0;
			}

			@Override
			public View onGetViewCalled(int index, View convertView, ViewGroup parent, Boolean isScrolling) {
				View view = getEmptyView(message, parent);
				return view;
			}
		});
		mListViewHome.setAdapter(mAdapter);
	}
}
