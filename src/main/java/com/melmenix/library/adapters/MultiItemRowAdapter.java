/*
 * Lays a flat list of AdapterParams out as list rows that can hold several items side by side, by
 * wrapping a SingleItemListAdapter that owns every item view. AdapterParamInfo groups the params
 * into rows, each holding either one data object or a List of them, and getView builds a
 * horizontal LinearLayout per row from the wrapped adapter's views for each column. Positions are
 * translated between rows and single items by comparing object references. setOnLoadMoreListner
 * must come before setAdapterParams, while setAdapterParams must come before addAdditionalView,
 * setMultiItemListView, notifyDataSetChanged, getCount and getView.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.R;
import com.melmenix.library.helpers.AdapterParamInfo;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MultiItemRowAdapter implements WrapperListAdapter {
	private final String TAG = "MultiRowAdapter";
	private BaseAdapter mSingleItemAdapter = null;
	/**
	 * The caller's flat list, kept by reference so notifyDataSetChanged regroups whatever it holds
	 * at that time.
	 */
	private ArrayList<AdapterParams> mArrListAdpaterParams;
	/**
	 * One entry per visible row; its data object is either a single item or a List with one item
	 * per column.
	 */
	private List<AdapterParams> mArrListMultiItemAdpaterParams;
	
	private int mCellSpacing = 0;
	private Context mContext;
	/**
	 * When true, getView hands each row straight to the wrapped adapter instead of building a
	 * LinearLayout.
	 */
	private Boolean isAllRowSingleItem = false;
	private AdapterParamInfo mAdapterParamInfo;
	private Boolean isDebuggingEnabled = false;
	private final LinearLayout.LayoutParams mItemLayoutParams;
	private final LinearLayout.LayoutParams m1stItemLayoutParams;
	private final LinearLayout.LayoutParams mLastItemLayoutParams;
	private final LinearLayout.LayoutParams mRestItemLayoutParams;
	
	private final AbsListView.LayoutParams mRowLayoutParams;
	/**
	 * getView reads the context through this reference and returns null once it has been cleared.
	 */
	private final WeakReference<Context> mContextReference;
	
	private MultiItemListView multiItemListView;

	public MultiItemRowAdapter(Context pContext) {

		mContext = pContext;
		// Debug builds turn on the per-row recycling log in getView.
		isDebuggingEnabled = 0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		mCellSpacing = mContext.getResources().getDimensionPixelSize(
				R.dimen.multirowadapter_cell_spacing);
		mContextReference = new WeakReference<Context>(pContext);
		mItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mItemLayoutParams.weight = 1;
		m1stItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLastItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mRestItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Half the spacing goes on each inner edge so neighbours end up a full spacing apart: with
		// 8 px, the first item gets 4 on its right, middle items 4 on each side, the last 4 on its
		// left, and every gap totals 8.
		m1stItemLayoutParams.setMargins(0, 0, mCellSpacing / 2, 0);
		mLastItemLayoutParams.setMargins(mCellSpacing / 2, 0, 0, 0);
		mRestItemLayoutParams.setMargins(mCellSpacing / 2, 0, mCellSpacing / 2,
				0);
		// Width 0 with weight 1 makes each column take an equal share of the row's width,
		// placeholders included.
		m1stItemLayoutParams.weight = 1;
		mLastItemLayoutParams.weight = 1;
		mRestItemLayoutParams.weight = 1;
		mRowLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The value is overwritten by the next setAdapterParams or notifyDataSetChanged call.
	 */
	public void setSingleItemRow(Boolean isSingleItemRow){
		this.isAllRowSingleItem = isSingleItemRow;
	}
	
	/**
	 *  this method handles below functionalities internally.
	 *  1.creation of single item adpater list.
	 *  2.calculate for which rows multi item row has to be shown. It will set to mArrListMultiItemAdpaterParams.
	 *  3.calculate if every rows  shows single item. It will set to isAllRowSingleItem
	 */
	public void setAdapterParams(ArrayList<AdapterParams> arrListAdpaterParams) {

		this.mArrListAdpaterParams = arrListAdpaterParams;
		mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
		mArrListMultiItemAdpaterParams = mAdapterParamInfo
				.getListForMultiItemAdapter();
		isAllRowSingleItem = mAdapterParamInfo.isAllRowSingleItem();
		// The wrapped adapter receives the full flat list, and it only picks up a load-more
		// listener that was already set at this point.
		mSingleItemAdapter = getListAdapter();
	}

	protected SingleItemListAdapter.MultiListLoadMoreListner onLoadMoreListner;

	public void setOnLoadMoreListner(SingleItemListAdapter.MultiListLoadMoreListner pOnLoadMoreListner) {
		// The listener is handed on only in getListAdapter, so setting it after the wrapped
		// adapter exists would have no effect; this is why it throws.
		if (mSingleItemAdapter != null) {
			throw new IllegalStateException(
					"You must call setOnLoadMoreListner before calling setAdapterParams.");
		} else {
			onLoadMoreListner = pOnLoadMoreListner;
		}
	}

	public void removeLoadMoreListner() {
		if (mSingleItemAdapter != null) {
			((SingleItemListAdapter) mSingleItemAdapter)
					.removeLoadMoreListner();
			// Needs setMultiItemListView to have been called first.
			multiItemListView.removeFooterLoader();
		}

	}

	public void addAdditionalView(
			MultiListInterfaces.OnMultiListGetViewCalledListner listner) {
		if (mSingleItemAdapter == null) {
			throw new IllegalStateException(
					"This must be called after setAdapterParams and before setAdapter to list view");
		} else {
			((SingleItemListAdapter) mSingleItemAdapter).addAdditionalView(listner);
		}
	}

	/**
	 * this method must be called after calling setAdapterParams. This method
	 * internally handles below functionalities. 1.notify goes to the underlying
	 * adapter. 2.calculate for which rows multi item row has to be shown. It
	 * will set to mArrListMultiItemAdpaterParams. 3.calculate if every rows
	 * shows single item. It will set to isAllRowSingleItem
	 */
	public void notifyDataSetChanged() {
		// Regrouping has to happen before the notification because the observers registered
		// through this wrapper sit on the wrapped adapter and will immediately ask for getCount
		// and getView again.
		mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
		mArrListMultiItemAdpaterParams = mAdapterParamInfo
				.getListForMultiItemAdapter();
		isAllRowSingleItem = mAdapterParamInfo.isAllRowSingleItem();
		mSingleItemAdapter.notifyDataSetChanged();
	}

	public SingleItemListAdapter.MultiListLoadMoreListner getOnLoadMoreListner() {
		return onLoadMoreListner;
	}
	

	public void setScrollStatus(Boolean isScrolling) {
		((SingleItemListAdapter) mSingleItemAdapter).setScrollStatus(isScrolling);
	}

	public AbsListView.OnScrollListener getListOnScrollListner() {
		return ((SingleItemListAdapter) mSingleItemAdapter)
				.getListOnScrollListner();
	}

	private BaseAdapter getListAdapter(){
		SingleItemListAdapter adapter = new SingleItemListAdapter(mContext,
				mArrListAdpaterParams);
		if(onLoadMoreListner!=null)
		adapter.setOnLoadMoreListner(onLoadMoreListner);
		return adapter;
	}
	
	/**
	 * Returns the size of a List row, or 1 for a row holding a single object.
	 */
	private int getItemCountInRow(final int position) {
		Object dataObjectInThatRow = mArrListMultiItemAdpaterParams.get(
				position).getDataObject();
		int itemCountInThatRow = 1;
		if (dataObjectInThatRow instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<Object> listObjectsInThatRow = (List<Object>) dataObjectInThatRow;
			itemCountInThatRow = listObjectsInThatRow.size();
		}
		return itemCountInThatRow;
	}

	@Override
	public boolean isEmpty() {
		return (mSingleItemAdapter == null || mSingleItemAdapter
				.isEmpty());
	}

	@Override
	public int getCount() {
		// Counts rows, not items: five items grouped as 2, 2, 1 give 3.
		return mArrListMultiItemAdpaterParams.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return (mSingleItemAdapter != null ? mSingleItemAdapter
				.areAllItemsEnabled() : true);
	}

	@Override
	public boolean isEnabled(int position) {
		// The row position is passed to the wrapped adapter unchanged.
		return mSingleItemAdapter.isEnabled(position);
	}

	@Override
	public Object getItem(final int position) {
		return mArrListMultiItemAdpaterParams.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Row positions serve as ids; -1 before setAdapterParams.
		return (mSingleItemAdapter != null ? position : -1);
	}

	@Override
	public boolean hasStableIds() {
		return (mSingleItemAdapter != null ? mSingleItemAdapter.hasStableIds()
				: false);
	}

	@Override
	public int getItemViewType(final int position) {
		// A row takes the view type of the item in its first column.
		return (mSingleItemAdapter != null ? mSingleItemAdapter
				.getItemViewType(getPositionOfSingleAdapter(position, 0))
				: -1);
	}

	@Override
	public int getViewTypeCount() {
		return (mSingleItemAdapter != null ? mSingleItemAdapter
				.getViewTypeCount() : 1);
	}

	/**
	 * Picks the object in the given column of a row (or the row's single object) and asks the
	 * wrapped adapter where it sits: for a row [a, b, c] and column 1, it returns b's position.
	 */
	public int getPositionOfSingleAdapter(
			final int positionMultiRowAdapter, int colPositionInRow) {
		Object objRow = mArrListMultiItemAdpaterParams.get(
				positionMultiRowAdapter).getDataObject();
		int singleItemAdapterPosition;
		if (objRow instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<Object> listObjRow = (List<Object>) objRow;
			singleItemAdapterPosition = ((SingleItemListAdapter) mSingleItemAdapter)
					.getPosition(listObjRow.get(colPositionInRow));
		} else {
			singleItemAdapterPosition = ((SingleItemListAdapter) mSingleItemAdapter)
					.getPosition(objRow);
		}
		return singleItemAdapterPosition;
	}

	public int getPositionOfMultiRowAdapter(final int positionSingleRowAdapter) {

		AdapterParams params = (AdapterParams) mSingleItemAdapter
				.getItem(positionSingleRowAdapter);
		// The item's data object is matched against rows by reference (==), not equals.
		Object objOfSingleItemAdapter = params.getDataObject();
		int multiItemAdapterPosition = 0;
		Object objOfMultiItemAdapter;
		Object objRow;
		for (int i = 0; i < mArrListMultiItemAdpaterParams.size(); i++) {
			objRow = mArrListMultiItemAdpaterParams.get(i).getDataObject();
			if (objRow instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<Object> listObjRow = (List<Object>) objRow;
				// A List row matches only if one of its elements is the same object; otherwise the
				// first element stands in and the comparison below fails unless that is the
				// object.
				objOfMultiItemAdapter = listObjRow.get(0);
				for (Object objInRow : listObjRow) {
					if (objInRow == objOfSingleItemAdapter)
						objOfMultiItemAdapter = objInRow;
				}
			} else {
				objOfMultiItemAdapter = objRow;
			}
			if (objOfSingleItemAdapter == objOfMultiItemAdapter) {
				multiItemAdapterPosition = i;
				break;
			}
		}
		// An object found in no row gives 0, the same as the first row.
		return multiItemAdapterPosition;
	}

	/**
	 * Finds the row holding the given object by reference; 0 if it is in no row.
	 */
	public int getPositionInCurrentAdapter(Object object) {
		int adapterPosition = 0;
		for (int i = 0; i < mArrListMultiItemAdpaterParams.size(); i++) {
			Object objRow = mArrListMultiItemAdpaterParams.get(i)
					.getDataObject();
			if (objRow instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<Object> listObjRow = (List<Object>) objRow;
				for (int j = 0; j < listObjRow.size(); j++) {
					Object objInThatPosition = listObjRow.get(j);
					if (objInThatPosition == object) {
						adapterPosition = i;
						break;
					}
				}
			} else {
				if (objRow == object) {
					adapterPosition = i;
					break;
				}
			}
		}
		return adapterPosition;
	}

	public Object getDataObjectAtFirstColumn(int position) {
		Object returnObject = null;
		// A null or empty row list yields null instead of an index error.
		if (mArrListMultiItemAdpaterParams != null
				&& mArrListMultiItemAdpaterParams.size() != 0) {
			Object objRow = mArrListMultiItemAdpaterParams.get(position)
					.getDataObject();
			if (objRow instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<Object> listObjRow = (List<Object>) objRow;
				returnObject = listObjRow.get(0);
			} else {
				returnObject = objRow;
			}
		}
		return returnObject;
	}

	@Override
	public View getView(final int position, View row,
			ViewGroup parent) {
		View return_row = null;
		final Context context = mContextReference.get();
		if (context != null && mSingleItemAdapter != null) {
			if (!isAllRowSingleItem) {

				ViewGroup singleItemAdapterRow;
				int itemCountInThatRow = getItemCountInRow(position);
				// Rows are tagged with this string so a recycled row is reused only for the same
				// kind of row.
				String viewClassName = mArrListMultiItemAdpaterParams.get(position)
						.getViewClassName().getClass().getSimpleName();

				if (row != null && row instanceof LinearLayout
						&& ((String) row.getTag()).equals(viewClassName)) {
					//This is a row which can be recycled
					if(isDebuggingEnabled){
						Log.i(TAG, "GetView called .Position : "+position);
					}
					singleItemAdapterRow = (ViewGroup) row;
				} else {
					singleItemAdapterRow = new LinearLayout(context);
					singleItemAdapterRow.setLayoutParams(mRowLayoutParams);
					((LinearLayout)singleItemAdapterRow).setOrientation(LinearLayout.HORIZONTAL);
					singleItemAdapterRow.setTag(viewClassName);
				}
				View singleItemAdapterItem;
				for (int i = 0; i < itemCountInThatRow; i++) {
					View recyclableItem;
					// A recycled row may already hold a child in this column, which is offered to
					// the wrapped adapter for reuse.
					if (i < singleItemAdapterRow.getChildCount()) {
						recyclableItem = singleItemAdapterRow.getChildAt(i);
					} else {
						recyclableItem = null;
					}

					int singleItemAdapterPosition = getPositionOfSingleAdapter(
							position, i);
					// A position at or past the wrapped adapter's count gets an empty
					// PlaceholderView, so the column still keeps its share of the width.
					if (singleItemAdapterPosition < mSingleItemAdapter
							.getCount()) {
						singleItemAdapterItem = mSingleItemAdapter.getView(singleItemAdapterPosition,
								recyclableItem, singleItemAdapterRow);
					} else {
						if (recyclableItem != null
								&& recyclableItem instanceof PlaceholderView) {
							singleItemAdapterItem = recyclableItem;
						} else {
							singleItemAdapterItem = new PlaceholderView(context);
						}
					}

					//Add item to row
					if (singleItemAdapterItem != recyclableItem
							|| i >= singleItemAdapterRow.getChildCount()) {
						if (i < singleItemAdapterRow.getChildCount()) {
							singleItemAdapterRow.removeView(recyclableItem);
						}

						// For a 3-item row, column 0 gets the first-item params, column 1 the
						// middle params and column 2 the last-item params.
						if (itemCountInThatRow > 1) {
							if (i == 0) {
								singleItemAdapterItem
										.setLayoutParams(m1stItemLayoutParams);
							} else if (i == itemCountInThatRow - 1) {
								singleItemAdapterItem
										.setLayoutParams(mLastItemLayoutParams);
							} else {
								singleItemAdapterItem
										.setLayoutParams(mRestItemLayoutParams);
							}
						} else {
							// The shared single-item params are reset to zero margins so a lone
							// item fills the row.
							mItemLayoutParams.setMargins(0, 0, 0, 0);
							singleItemAdapterItem
									.setLayoutParams(mItemLayoutParams);
						}
						singleItemAdapterRow.addView(singleItemAdapterItem, i);
					}
				}
				// A recycled row with more columns than this row drops the extras: 4 children for
				// 2 items calls removeViews(2, 2).
				if (singleItemAdapterRow.getChildCount() > itemCountInThatRow) {
					singleItemAdapterRow.removeViews(itemCountInThatRow, singleItemAdapterRow.getChildCount() - itemCountInThatRow);
				}
				return_row = singleItemAdapterRow;
			} else {
				// With every row holding one item, the row position and view go straight to the
				// wrapped adapter.
				return_row = mSingleItemAdapter.getView(position, row, parent);
			}
		}
		return return_row;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers attach to the wrapped adapter, so they get its notifications; before
		// setAdapterParams they are not registered.
		if (mSingleItemAdapter != null) {
			mSingleItemAdapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (mSingleItemAdapter != null) {
			mSingleItemAdapter.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * An empty view that fills the unused column slots of a row.
	 */
	public static class PlaceholderView extends View {
		public PlaceholderView(Context context) {
			super(context);
		}
	}

	@Override
	public BaseAdapter getWrappedAdapter() {
		// null until setAdapterParams has run.
		return mSingleItemAdapter;
	}
	
	public MultiItemListView getMultiItemListView() {
		return multiItemListView;
	}

	/**
	 * Also passes the view to the wrapped adapter, so setAdapterParams must run first.
	 */
	public void setMultiItemListView(MultiItemListView multiItemListView) {
		this.multiItemListView = multiItemListView;
		((SingleItemListAdapter) mSingleItemAdapter).setMultiItemListView(this.multiItemListView);
	}
}
