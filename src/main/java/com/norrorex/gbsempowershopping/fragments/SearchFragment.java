/*
 * Shows search results. When BaseFragment runs initUIFirstTime, the query handed in through
 * setSearchQuery goes to a SearchPropertyListView, and its populated view is appended to the
 * shared home layout's container. Only the action bar title is set; the menu hooks are empty.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.views.SearchPropertyListView;

public class SearchFragment extends BaseFragment {

	private LinearLayout ll_view;
	private String mSearchQuery;

	/**
	 * Must be called before initUIFirstTime, which reads the query only once, so a later call does
	 * not reach the list.
	 */
	public void setSearchQuery(String searchQuery) {
		mSearchQuery = searchQuery;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.home_fragment, null);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		ll_view = (LinearLayout) mView
				.findViewById(R.id.ll_home_views_merging);
		SearchPropertyListView searchListView = new SearchPropertyListView(mContext);
		searchListView.setSearchQuery(mSearchQuery);
		ll_view.addView(searchListView.getPopulatedView(null, ll_view, null));
	}

	@Override
	public void optionMenuCreated(Menu menu) {

	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getSupportActionBar().setTitle("Search");
	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {

	}

}
