/*
 * Display requests go straight to CrossFadeImageView.loadImage with the target view and URL; this
 * class does no caching or queueing of its own.
 */
package com.norrorex.gbsempowershopping.utils;

import android.content.Context;
import android.widget.ImageView;

import com.library.controls.CrossFadeImageView;

public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		CrossFadeImageView.loadImage(imageView, url);
	}

}
