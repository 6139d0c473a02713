/*
 * Sets up DataCardView for DTH recharges with a fixed recharge type and operator method and a
 * Subscriber ID hint, and accepts numbers only between 8 and 12 characters long.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DTHView extends DataCardView {

    public DTHView(Context context) {
        super(context);
        strRechargeType = "DTHRecharge";
        strOperatorMethod = "DTH_ospl";
    }

    @Override
    public View getNewView(int layoutId, ViewGroup parent) {
        View view = super.getNewView(layoutId, parent);
        etMobileNo.setHint("Subscriber ID");
        return view;
    }

    @Override
    protected boolean isProperNumber(String number) {
        // The bounds are inclusive: 8 or 12 characters pass, and 7 or 13 fail. Only the length is
        // checked, not the characters.
        return number.length() >= 8 && number.length() <= 12;
    }
}
