/*
 * Builds the recharge row of the left drawer from a LeftMenuObject, showing its label and an
 * optional icon, and on tap opens a new recharge screen and closes the drawer. It inflates
 * left_menu_header_separate instead of the shared header layout, so that layout must contain the
 * same three view ids.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.constants.LeftMenuObject;
import com.norrorex.gbsempowershopping.fragments.RechargeFragmentNew;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class LeftRechargeView extends BaseView implements
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	ArrayList<AdapterParams> mArrListAdapterParam;
	ArrayList<String> subMenuList;

	public LeftRechargeView(Context context) {
		super(context);
	}

	@Override
	public View onGetViewCalled(View convertview, ViewGroup mainparent,
			 Object data, Boolean isScrollingFast) {
		// A row is inflated only when the list passes no recycled one. All fields are then
		// rebound, so reuse is harmless.
		if (convertview == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview = inflater.inflate(R.layout.left_menu_header_separate,
					mainparent, false);
		}

		final LeftMenuObject lm = (LeftMenuObject) data;
		LinearLayout ll_multi_item = (LinearLayout) convertview
				.findViewById(R.id.ll_left_multimenu_item);
		TextView mTextView = (TextView) convertview
				.findViewById(R.id.leftItemText);
		CrossFadeImageView mImage = (CrossFadeImageView) convertview
				.findViewById(R.id.leftItemImage);

		mTextView.setText(lm.getMenuItem().toString());
		// Visibility is reset in both cases so that a reused row cannot keep an old icon. An item
		// without a drawable shows text only.
		if (lm.getDrawable() != null) {
			mImage.setVisibility(View.VISIBLE);
			mImage.setBackgroundDrawable(lm.getDrawable());
		} else {
			mImage.setVisibility(View.GONE);
		}
		ll_multi_item
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A new RechargeFragmentNew is created on every tap, and the drawer closes
						// after the switch.
						RechargeFragmentNew mMoreAppFragment = new RechargeFragmentNew();
						((BaseActivity)mContext).changeFragment(mMoreAppFragment);
						((BaseActivity) mContext).closeDrawer();
					}
				});
		return convertview;
	}
}
