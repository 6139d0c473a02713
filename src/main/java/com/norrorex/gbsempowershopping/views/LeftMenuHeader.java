/*
 * Builds header rows for a multi-list: each row reuses or inflates a header layout, shows the
 * item's text and absorbs taps.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.norrorex.gbsempowershopping.R;

public class LeftMenuHeader extends BaseView implements
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	public LeftMenuHeader(Context context) {
		super(context);
	}

	@Override
	public View onGetViewCalled(View convertview, ViewGroup mainparent,
			Object data, Boolean isScrollingFast) {
		if (convertview == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false so the inflater returns the row without adding it to
			// mainparent.
			convertview = inflater.inflate(R.layout.left_menu_header, mainparent,
					false);
		}
		TextView mTextView = (TextView) convertview
				.findViewById(R.id.headerText);
		// data must be non-null; its toString() becomes the label, e.g. "Account" shows as
		// Account.
		mTextView.setText(data.toString());

		// Setting a listener makes the row clickable, so taps stop here; a recycled row's earlier
		// listener is replaced.
		convertview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// consumes clicks on the header without any action
			}
		});

		return convertview;
	}

}
