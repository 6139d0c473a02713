/*
 * Builds one row of a two-column product list, where each row shows up to two products taken from
 * a single SubCategoryDuoModel: the first from its plain getters and the second from its "_2"
 * getters. The multi-list calls onGetViewCalled once per row. It inflates buy_item only when no
 * recycled view is passed in, then fills or hides each half. Tapping a half stores that product's
 * id in the static RekoMartDataStore.ProductId and opens a ProductDetailFragment, carrying the
 * same id, through the hosting BaseActivity.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.SubCategoryDuoModel;
import com.library.controls.CrossFadeImageView;

public class TabPhotoItemView extends BaseView implements
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	boolean isPressed = false;

	public String result;
	public String success;
	public String status = "0";

	public TabPhotoItemView(Context context) {
		super(context);
	}

	/**
	 * A recycled convertView still holds the previous row's content, so every text, image,
	 * visibility and listener below is set again on each call. itemData must be a
	 * SubCategoryDuoModel, or the cast throws ClassCastException.
	 */
	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object itemData, Boolean isScrolling) {
		View view = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.buy_item, parent, false);
		}

		final SubCategoryDuoModel subModel = (SubCategoryDuoModel) itemData;

		LinearLayout linear1 = (LinearLayout) view
				.findViewById(R.id.ll_list_first);
		LinearLayout linear2 = (LinearLayout) view
				.findViewById(R.id.ll_list_second);

		CrossFadeImageView mImageView = (CrossFadeImageView) view
				.findViewById(R.id.buy_cfi_image);
		CrossFadeImageView mImageView2 = (CrossFadeImageView) view
				.findViewById(R.id.buy_cfi_image_second);

		TextView mTextView = (TextView) view.findViewById(R.id.buy_tv_title);
		TextView mTextView2 = (TextView) view.findViewById(R.id.buy_tv_price);

		TextView mDiscPer = (TextView) view
				.findViewById(R.id.buy_tv_disc_perc);
		TextView mDiscPrice = (TextView) view
				.findViewById(R.id.buy_tv_disc_price);

		TextView mTextView3 = (TextView) view
				.findViewById(R.id.buy_tv_title_second);
		TextView mDiscPrice_2 = (TextView) view
				.findViewById(R.id.buy_tv_disc_price_second);
		TextView mDiscPer_2 = (TextView) view
				.findViewById(R.id.buy_tv_disc_perc_second);
		TextView mTextView4 = (TextView) view
				.findViewById(R.id.buy_tv_price_second);

		// A null product name marks the first slot as empty, and that half is set GONE. The
		// explicit VISIBLE call restores a half that an earlier row hid in the same recycled view.
		if (subModel.getProductName() != null) {
			linear1.setVisibility(View.VISIBLE);
			mTextView.setText(subModel.getProductName().toString());
			// The original price is drawn struck through; the strike flag is ORed into the
			// existing paint flags so the other flags are kept.
			mTextView2.setText("Rs." + subModel.getPrice().toString());
			mTextView2
					.setPaintFlags(mTextView2.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
			// When the percentage string equals "0", the original price also fills the
			// discounted-price field. For example, price "500" with "0" shows "Rs.500" twice and
			// "0%\nOFF". Otherwise the separate discount price is shown.
			if (subModel.getDiscountPerc().equals("0")) {
				mDiscPer.setText(subModel.getDiscountPerc().toString() + "%\nOFF");
				mDiscPrice.setText("Rs." + subModel.getPrice().toString());
			} else {
				mDiscPer.setText(subModel.getDiscountPerc().toString() + "%\nOFF");
				mDiscPrice.setText("Rs."+ subModel.getDiscountPrice().toString());
			}

			// With no image URL, the placeholder drawable replaces any image left from a recycled
			// row.
			if (subModel.getImageUrl() != null) {
				mImageView.bindImage(subModel.getImageUrl());
			} else {
				mImageView.setImageResource(R.drawable.no_image);
			}
		} else {
			linear1.setVisibility(View.GONE);
		}

		// The second half follows the same rules using the "_2" fields, so either side can be
		// shown or hidden on its own.
		if (subModel.getProductName_2() != null) {
			linear2.setVisibility(View.VISIBLE);
			mTextView3.setText(subModel.getProductName_2().toString());
			mTextView4.setText("Rs." + subModel.getPrice_2().toString());
			mTextView4
					.setPaintFlags(mTextView4.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

			if (subModel.getDiscountPerc_2().equals("0")) {
				mDiscPer_2.setText(subModel.getDiscountPerc_2().toString()
						+ "%\nOFF");
				mDiscPrice_2.setText("Rs."  + subModel.getPrice_2().toString());
			} else {
				mDiscPrice_2.setText("Rs."
						+ subModel.getDiscountPrice_2().toString());
				mDiscPer_2.setText(subModel.getDiscountPerc_2().toString()
								+ "%\nOFF");
			}

			if (subModel.getImageUrl_2() != null) {
				mImageView2.bindImage(subModel.getImageUrl_2());
			} else {
				mImageView2.setImageResource(R.drawable.no_image);
			}
		} else {
			linear2.setVisibility(View.GONE);
		}

		// The listener captures this call's subModel and replaces any listener left by a recycled
		// row. mContext must be a BaseActivity, or the cast fails when the half is tapped.
		linear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The id is written both to the shared static field and to the bundle under the
				// key "ProductId".
				RekoMartDataStore.ProductId = subModel.getId().toString();
				Log.v("..Product Id", subModel.getId().toString());

				Bundle bundle = new Bundle();
				bundle.putString("ProductId", RekoMartDataStore.ProductId);

				ProductDetailFragment itemDetailFragment = new ProductDetailFragment();
				itemDetailFragment.setArguments(bundle);

				((BaseActivity) mContext).changeFragment(itemDetailFragment);
			}
		});

		linear2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same as the first listener but for the second product's id, without the log
				// line.
				RekoMartDataStore.ProductId = subModel.getId_2().toString();
				Bundle bundle = new Bundle();
				bundle.putString("ProductId", RekoMartDataStore.ProductId);

				ProductDetailFragment itemDetailFragment = new ProductDetailFragment();
				itemDetailFragment.setArguments(bundle);

				((BaseActivity) mContext).changeFragment(itemDetailFragment);
			}
		});

		return view;
	}
}
