/*
 * Fills one order-summary row from a ProductDetail. The three-argument getNewView binds five text
 * views and shows the name, quantity, discounted unit price and shipping cost. It also shows the
 * line total, quantity × price + shipping, rounded to two decimals.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.models.ProductDetail;

public class OrderItemSummaryView extends BaseView {

    Context context;
    FragmentActivity activity;

    private TextView tvProductName,tvQty,tvPrice,tvShippingCost,tvTotal;
    private ProductDetail curProduct = null;
    private double qty,price,shippingCost,total,net;


    public OrderItemSummaryView(Context context) {
        super(context);
    }

    public OrderItemSummaryView(Context mContext,FragmentActivity activity) {
        super(mContext);
        this.activity=activity;
    }
    /**
     * curProduct must be non-null and so must its name, discount price and shipping cost. A price
     * or shipping string that is not a number makes Double.valueOf throw NumberFormatException.
     */
    public View getNewView(int resId, ViewGroup rootView,ProductDetail curProduct) {

        View convertView = super.getNewView(resId, rootView);

        tvProductName = (TextView) convertView.findViewById(R.id.tvSummaryProductName);
        tvQty = (TextView) convertView.findViewById(R.id.tvSummaryQty);
        tvPrice = (TextView) convertView.findViewById(R.id.tvSummaryItemPrice);
        tvShippingCost = (TextView) convertView.findViewById(R.id.tvSummaryShippingCost);
        tvTotal = (TextView) convertView.findViewById(R.id.tvSummaryTotal);

        this.curProduct = curProduct;

        Log.v("Product name Order Item Summary ",curProduct.getProductName().toString());

        tvProductName.setText(curProduct.getProductName().toString());

        qty=Double.valueOf(curProduct.getProductQty());
        tvQty.setText(String.valueOf(curProduct.getProductQty()));

        // The unit price used for the total is the discount price.
        price=Double.valueOf(curProduct.getProductDiscPrice().toString());
        tvPrice.setText(String.valueOf(price));

        shippingCost=Double.valueOf(curProduct.getProductShippingCost().toString());
        tvShippingCost.setText(String.valueOf(shippingCost));

        total=(qty*price)+shippingCost;

        // Rounds to two decimals: qty 3, price 3.333 and shipping 0 give 9.999, times 100 is about
        // 999.9, which rounds to 1000 and is shown as "10.0" with no padding zeros.
        tvTotal.setText(String.valueOf(Math.round(total * 100) / 100.0));

        return convertView;
    }
}
