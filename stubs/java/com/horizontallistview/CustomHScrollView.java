/*
 * Stand-in for com.horizontallistview.CustomHScrollView, an outside horizontal list view
 * that no registry serves. Only what the project calls: a HorizontalScrollView whose single
 * inner horizontal LinearLayout gets count cells from the listener, reusing the cells it
 * already holds as convert views.
 */
package com.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class CustomHScrollView extends HorizontalScrollView {

	private LinearLayout mContainer;

	public CustomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer);
	}

	public void setViewRecycleListner(int count, ViewRecycleListner listner) {
		for (int i = 0; i < count; i++) {
			View convertView = i < mContainer.getChildCount() ? mContainer.getChildAt(i) : null;
			View view = listner.getCompatibleView(i, convertView, mContainer);
			if (view != convertView) {
				if (convertView != null) {
					mContainer.removeViewAt(i);
				}
				mContainer.addView(view, i);
			}
		}
		while (mContainer.getChildCount() > count) {
			mContainer.removeViewAt(count);
		}
	}

	public interface ViewRecycleListner {
		View getCompatibleView(int position, View convertView, ViewGroup parent);
	}
}
