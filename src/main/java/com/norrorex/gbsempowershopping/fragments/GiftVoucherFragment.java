/*
 * Shows the gift voucher screen. onCreateView inflates the shared home layout, and
 * initUIFirstTime, which BaseFragment runs after it, appends one HomeTabsGiftVoucher view built
 * from the products tab layout to that layout's container. The menu and action bar hooks are
 * empty, so the title stays as the previous screen left it.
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
import com.norrorex.gbsempowershopping.views.HomeTabsGiftVoucher;

public class GiftVoucherFragment extends BaseFragment {

	private LinearLayout ll_view;
	private HomeTabsGiftVoucher giftVoucherView;
	private View view_giftVoucher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the fragment manager attaches the returned view.
		mView = inflater.inflate(R.layout.home_fragment, null);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		ll_view = (LinearLayout) mView
				.findViewById(R.id.ll_home_views_merging);
		loadGiftVoucherView();
	}

	/**
	 * To load Gift Voucher View
	 */
	private void loadGiftVoucherView() {
		giftVoucherView = new HomeTabsGiftVoucher(mContext);
		view_giftVoucher = giftVoucherView.getNewView(
				R.layout.home_tabs_products, ll_view);
		ll_view.addView(view_giftVoucher);
	}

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
