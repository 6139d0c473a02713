/*
 * Base screen view that inflates layouts through the system LayoutInflater, keeps the most
 * recently inflated view, and makes itself the click listener on views passed to getPopulatedView;
 * its own onClick does nothing.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.models.RekoMartObject;

public class BaseView extends LinearLayout implements
		View.OnClickListener {

	protected LayoutInflater mInflater = null;
	protected Context mContext;
	protected View mViewReference;
	protected int taskId;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Inflates without attaching to the parent. A null parent falls back to this view, which is
	 * used only to resolve layout params. Every call replaces mViewReference.
	 */
	protected View getNewView(int layoutId, ViewGroup parent) {
		if (parent != null) {
			mViewReference = mInflater.inflate(layoutId, parent, false);
		} else {
			mViewReference = mInflater.inflate(layoutId, this, false);
		}
		return mViewReference;
	}

	public View getPopulatedView(View mView, ViewGroup parent,
			RekoMartObject currentObj) {
		mView.setOnClickListener(this);
		return null;
	}

	@Override
	public void onClick(View v) {

	}

}
