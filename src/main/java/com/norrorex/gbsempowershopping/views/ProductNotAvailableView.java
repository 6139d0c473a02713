/*
 * Adds no behaviour to BaseView; it only gives that base view its own type.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;

public class ProductNotAvailableView extends BaseView {

	public ProductNotAvailableView(Context context) {
		super(context);
	}
}
