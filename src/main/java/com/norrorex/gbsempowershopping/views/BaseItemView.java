/*
 * Base list-item view that inflates row layouts through the system LayoutInflater, remembers the
 * last view it inflated, and registers itself as the click listener on views passed to
 * getPopulatedView; its own onClick does nothing.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.library.basemodels.BusinessObject;

public class BaseItemView extends LinearLayout implements
		View.OnClickListener {

	protected LayoutInflater mInflater = null;
	protected Context mContext = null;
	protected View mViewReference;

	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public BaseItemView(Context context) {
		this(context, null);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Inflates without attaching to the parent. A null parent falls back to this view, which is
	 * used only to resolve the layout's root LayoutParams. Each call overwrites mViewReference.
	 */
	protected View getNewView(int layoutId, ViewGroup parent) {
		if (parent != null) {
			mViewReference = mInflater.inflate(layoutId, parent, false);
		} else {
			mViewReference = mInflater.inflate(layoutId, this, false);
		}

		return mViewReference;
	}

	/**
	 * Only sets this view as the click listener on the given view, then returns null, so callers
	 * get no view from this base version.
	 */
	public View getPopulatedView(View view, ViewGroup parent, BusinessObject object) {

		view.setOnClickListener(this);

		return null;
	}

	public View getViewReference() {
		return mViewReference;
	}

}
