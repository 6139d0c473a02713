/*
 * Adapter for a list backed by its own copy of the caller's items, with row views built by a
 * callback that also receives the row's item. Callers first supply the items and the view callback
 * through setParamaters, then may append, remove or clear items. Binding the last row asks the
 * load-more callback for more data, passing the current count, until removal is flagged.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenix.library.CustomListView;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

	protected CustomListView.OnGetViewCalledListner onGetViewCalledListner;
	/**
	 * This is null until setParamaters runs, so getCount and the update methods fail if they are
	 * called first.
	 */
	protected ArrayList<Object> mArrrListItems;
	protected CustomListView.OnLoadMoreCalledListner onLoadMoreCalledListner;
	protected Boolean hasLoadMoreListnerRemoved = false;
	
	public CustomListAdapter(Context pContext) {
	}

	public void setOnGetViewCalledListner(
			CustomListView.OnGetViewCalledListner pOnGetViewCalledListner) {
		this.onGetViewCalledListner = pOnGetViewCalledListner;
	}
	
	public void setOnLoadMoreListner(
			CustomListView.OnLoadMoreCalledListner pOnLoadMoreCalledListner) {
		this.onLoadMoreCalledListner = pOnLoadMoreCalledListner;
	}
	
	public void removeOnLoadMoreListner(){
		hasLoadMoreListnerRemoved = true;
	}
	
	public void setParamaters(ArrayList<?> pArrListItems,
			CustomListView.OnGetViewCalledListner onGetViewCalledListner) {

		// The items are copied into a new list, so later changes to the caller's list don't reach
		// the adapter; a null argument fails in addAll.
		mArrrListItems = new ArrayList<Object>();
		mArrrListItems.addAll(pArrListItems);

		this.onGetViewCalledListner = onGetViewCalledListner;

	}
	
	public void updateAdapterArrayList(ArrayList<?> pNewArrayList){
		// A null or empty list skips the loop, but the adapter still notifies.
		if(pNewArrayList!=null&&pNewArrayList.size()!=0)
		for (int i = 0; i < pNewArrayList.size(); i++) {
			Object newObject = pNewArrayList.get(i);
			mArrrListItems.add(newObject);
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<Object> getAdapterArrayList(){
		return mArrrListItems;
	}
	
	public void removeItem(Object pObject) {
		// Removes the first item that is equal to the argument, without notifying, so the view
		// refreshes only when the caller notifies.
		mArrrListItems.remove(pObject);
	}
	
	public void clearAdapter(){
		mArrrListItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrrListItems.size();
	}

	@Override
	public Object getItem(int position) {

		return mArrrListItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so an item's id changes whenever the items before it shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (onLoadMoreCalledListner != null) {
			Boolean isLastPositionInList = (position == getCount() - 1);
			if (isLastPositionInList && hasLoadMoreListnerRemoved == false) {
				onLoadMoreCalledListner.loadMoreData(getCount());
			}
		}
		return onGetViewCalledListner.onGetViewCalled(position, getItem(position),
				convertView, parent);
	}
}
