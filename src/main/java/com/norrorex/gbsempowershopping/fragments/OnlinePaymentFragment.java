/*
 * Builds the payment page's address for the current order and hands it, with its title, to the
 * parent web view fragment as arguments.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;

import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;

/** The payment gateway's page for the current order, shown in a WebViewFragment. */
public class OnlinePaymentFragment extends WebViewFragment {

    public OnlinePaymentFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Online Payment");
        // The order number and payable amount are read when the fragment is constructed, so both
        // must be set before it is created. A later change to them does not reach an existing
        // instance.
        bundle.putString("webUrl", GBSDataStore.GBSURL + "PayUMoney.aspx?OrderNo=" + RekoMartDataStore.ORDER_NO
                + "&Amount=" + RekoMartDataStore.FINAL_PAYABLE_AMOUNT);
        setArguments(bundle);
    }
}
