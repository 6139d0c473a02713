/*
 * Holds a text and a Drawable, both fixed by the constructor and only read back through the two
 * getters.
 */
package com.norrorex.gbsempowershopping.constants;

import android.graphics.drawable.Drawable;

public class LeftMenuObject {

	private String mMenuItem;
	private Drawable mDrawble;

	public LeftMenuObject(String menuItem, Drawable drawble) {
		this.mMenuItem = menuItem;
		this.mDrawble = drawble;
	}

	public String getMenuItem() {
		return mMenuItem;
	}

	public Drawable getDrawable() {
		return mDrawble;
	}

}
