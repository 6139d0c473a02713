/*
 * Builds the empty order list view, whose shopping button sends the user back to the home screen;
 * getNewView obtains the view from BaseView and attaches the click handler to the button.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;

public class MyOrderNoDataView extends BaseView {

    //Declaration Of Layout Variables
    private Button btnShop;

    /**
     * The activity argument is not kept; both constructors only pass the context to BaseView.
     */
    public MyOrderNoDataView(Context mContext,FragmentActivity activity) {
        super(mContext);

    }

    public MyOrderNoDataView(Context context) {
        super(context);

    }


    @Override
    public View getNewView(int resId, ViewGroup rootView) {

        View convertView = super.getNewView(resId, rootView);
        btnShop=(Button)convertView.findViewById(R.id.my_orderBtnShopping);
        btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh HomeFragment is made on every click; mContext must be a BaseActivity,
                // otherwise the cast throws ClassCastException.
                HomeFragment subHomeFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(subHomeFragment);
            }
        });

        return convertView;
    }
}
