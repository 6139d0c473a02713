/*
 * Builds a new full-size image view for one showcase image URL.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.controls.CrossFadeImageView;

public class ShowCaseItemView extends BaseView {

	public ShowCaseItemView(Context context, int position) {
		super(context);
	}

	/**
	 * Each call creates a new CrossFadeImageView instead of reusing the given view. The new view
	 * fills its parent, and FIT_CENTER scales the image to fit wholly inside while keeping its
	 * aspect ratio.
	 */
	public View getPopulatedView(View view, ViewGroup parent, String imageUrl) {
		CrossFadeImageView imageView = new CrossFadeImageView(mContext, null);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.bindImage(imageUrl);
		return imageView;
	}
}
