package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ProductNotAvailableView extends BaseView {

	public ProductNotAvailableView(Context context) {
		super(context);
	}

	@Override
	public View getNewView(int layoutId, ViewGroup parent) {
		View view = mInflater.inflate(layoutId, parent, false);
		return view;
	}
}
