/*
 * Builds an order view from a layout via BaseView's getNewView and looks up its order details
 * container; the two-argument constructor also keeps the hosting activity.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;

public class MyOrderView extends BaseView {

    FragmentActivity activity;
    private LinearLayout ll_myorder_details;

    /**
     * Leaves activity null.
     */
    public MyOrderView(Context context) {
        super(context);
    }
    public MyOrderView(Context context, FragmentActivity activity) {
        super(context);
        this.activity=activity;
    }

    @Override
    public View getNewView(int resId, ViewGroup rootView) {
        View convertView = super.getNewView(resId, rootView);

        ll_myorder_details = (LinearLayout) convertView.findViewById(R.id.ll_myorder_details);

        return convertView;
    }

    /**
     * Adds nothing to BaseView's click handling and only delegates to it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }
}
