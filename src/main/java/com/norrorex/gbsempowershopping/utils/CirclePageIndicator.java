/*
 * Draws one small circle for each page of a ViewPager, centred in the view. The current page's
 * circle is filled and the rest are outlined. setViewPager makes the indicator the pager's
 * page-change listener, so a page selection updates mCurrentPage and redraws it. Each pager event
 * is then passed on to the one listener set with setOnPageChangeListener. setViewPager must come
 * before setCurrentItem, which calls straight into the pager.
 */
package com.norrorex.gbsempowershopping.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The radius is 3 dp converted to pixels. The gap between centres is three radii.
	 */
	private final float mRadius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFF616161);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFF9E9E9E);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float gap = mRadius * 3;
		// Centres the row of circles. For example, at density 2 the radius is 6 and the gap is 18;
		// with width 200 and 3 pages, left = (200 - 36) / 2 = 82, so the circles sit at 82, 100
		// and 118.
		float left = (getWidth() - gap * (count - 1)) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Takes the pager's single listener slot; a listener set on the pager directly would be
		// replaced, which is why setOnPageChangeListener keeps its own and forwards to it.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Set here as well, because the pager may not call onPageSelected when the item is already
		// current.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

}
