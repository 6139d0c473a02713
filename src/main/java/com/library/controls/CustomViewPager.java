/*
 * Lets a screen fill a ViewPager without writing an adapter class. setAdapterParams installs an
 * adapter with a fixed page count that asks the listener for each page's view. The adapter adds
 * that view to the pager only when it has no parent yet, so a view that is already attached is not
 * added twice. The adapter removes the view when the pager drops the page, and uses the view
 * itself as the page key, so isViewFromObject checks identity.
 */
package com.library.controls;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/***
 * ViewPager whose pages come from a listener: count pages, each built on demand
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapterParams(final int count, final OnGetViewCalledListner listner) {
		setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = listner.onGetViewCalled(position, container);
				if (view.getParent() == null) {
					container.addView(view);
				}
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	public interface OnGetViewCalledListner {
		public View onGetViewCalled(int position, ViewGroup container);
	}
}
