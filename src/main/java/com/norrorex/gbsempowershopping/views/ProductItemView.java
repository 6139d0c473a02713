/*
 * Renders one list row holding up to two products from a ProductListModel and opens the product
 * detail screen when either half is tapped. onGetViewCalled inflates buy_item only when no
 * recycled view is passed in. It then shows or hides each half depending on whether that half's
 * name is null, and fills a visible half through showProduct. A tap stores the product id in
 * RekoMartDataStore.ProductId, then hands a ProductDetailFragment carrying that id to the hosting
 * BaseActivity, so mContext must be a BaseActivity.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.norrorex.gbsempowershopping.models.ProductListModel;
import com.library.controls.CrossFadeImageView;

public class ProductItemView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    public ProductItemView(Context context) {
        super(context);
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup parent, Object item, Boolean isLazyLoading) {
        // A recycled view keeps state from an earlier row, which is why both halves below always
        // get their visibility and listeners set again.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.buy_item, parent, false);
        }

        // The list must hold ProductListModel items; any other type throws ClassCastException
        // here.
        final ProductListModel product = (ProductListModel) item;

        LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.ll_list_first);
        LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.ll_list_second);

        if (product.getProductName() != null) {
            linear1.setVisibility(View.VISIBLE);
            showProduct(view, R.id.buy_tv_title, R.id.buy_tv_price, R.id.buy_tv_disc_price, R.id.buy_cfi_image,
                    product.getProductName(), product.getProductPrice(), product.getProductDiscountPrice(), product.getProductImageUrl());
        } else {
            linear1.setVisibility(View.GONE);
        }

        if (product.getProductName_2() != null) {
            linear2.setVisibility(View.VISIBLE);
            showProduct(view, R.id.buy_tv_title_second, R.id.buy_tv_price_second, R.id.buy_tv_disc_price_second, R.id.buy_cfi_image_second,
                    product.getProductName_2(), product.getProductPrice_2(), product.getProductDiscountPrice_2(), product.getProductImageUrl_2());
        } else {
            linear2.setVisibility(View.GONE);
        }

        // Listeners are attached even to a hidden half, but a GONE view receives no taps, so an
        // absent product cannot be opened this way.
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDetail(product.getProductId());
            }
        });

        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDetail(product.getProductId_2());
            }
        });

        return view;
    }

    private void showProduct(View view, int titleId, int priceId, int discPriceId, int imageId,
                             String name, String price, String discPrice, String imageUrl) {
        TextView tvTitle = (TextView) view.findViewById(titleId);
        TextView tvPrice = (TextView) view.findViewById(priceId);
        TextView tvDiscPrice = (TextView) view.findViewById(discPriceId);
        tvTitle.setText(name);
        // The original price is shown struck through. OR-ing the flag keeps the other paint flags,
        // and applying it again on a recycled view changes nothing.
        tvPrice.setText("Rs." + price);
        tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // With no discount price the same value appears twice: price "499" gives a struck-through
        // "Rs.499" and a plain "Rs.499" below it.
        tvDiscPrice.setText("Rs." + (discPrice != null ? discPrice : price));
        if (imageUrl != null) {
            ((CrossFadeImageView) view.findViewById(imageId)).bindImage(imageUrl);
        }
    }

    private void openProductDetail(String productId) {
        // The id goes into the shared static field as well as the bundle, so code that reads
        // RekoMartDataStore.ProductId sees the product tapped most recently.
        RekoMartDataStore.ProductId = productId;
        /* Redirect to product detail page */
        Bundle bundle = new Bundle();
        bundle.putString("ProductId", RekoMartDataStore.ProductId);
        // The fragment gets the id under the key "ProductId". The cast that follows throws
        // ClassCastException if mContext is not a BaseActivity.
        ProductDetailFragment itemDetailFragment = new ProductDetailFragment();
        itemDetailFragment.setArguments(bundle);
        ((BaseActivity) mContext).changeFragment(itemDetailFragment);
    }
}
