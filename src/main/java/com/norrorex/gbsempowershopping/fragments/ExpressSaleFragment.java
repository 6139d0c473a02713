/*
 * Shows an express-sale list inside the home layout. onCreateView inflates that layout into mView,
 * then initUIFirstTime finds its merging LinearLayout and appends one view built by
 * ExpressItemListView.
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
import com.norrorex.gbsempowershopping.views.ExpressItemListView;

public class ExpressSaleFragment extends BaseFragment {

	private LinearLayout ll_view;
	private ExpressItemListView expressListView;
	private View view_express;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.home_fragment, null);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		// Relies on mView having already been set by onCreateView, because the lookup searches
		// that inflated layout.
		ll_view = (LinearLayout) mView
				.findViewById(R.id.ll_home_views_merging);
		loadExpressSaleView();
	}

	/**
	 * To load Express Sale View
	 */
	private void loadExpressSaleView() {
		expressListView = new ExpressItemListView(mContext);
		// ll_view is also handed to getNewView, but the returned view is attached only by the
		// addView call below.
		view_express = expressListView.getNewView(
				R.layout.search_property_photo_view, ll_view);
		ll_view.addView(view_express);
	}

	/**
	 * The menu and action-bar hooks below are empty, so this fragment adds nothing through them.
	 */
	@Override
	public void optionMenuCreated(Menu menu) {

	}

	@Override
	protected void setActionBar() {

	}

	@Override
	public void actionBarItemClickEvent(MenuItem item) {

	}

}
