/*
 * Wires the three home-screen tiles to click handling, so that tapping a tile asks the hosting
 * activity to swap in a newly created grocery-store, express-sale or gift-voucher fragment.
 * getNewView must run first, because it inflates the layout and attaches this object as the
 * listener on the tiles. The private helpers switch which of three underline views is shown and
 * put a freshly inflated sub-view into the ll_view container.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.ExpressSaleFragment;
import com.norrorex.gbsempowershopping.fragments.GiftVoucherFragment;
import com.norrorex.gbsempowershopping.fragments.GroceryStoreFragment;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;

public class HomeButtonView extends BaseView implements View.OnClickListener {

    private View view_merge;
    private TabItemView itemResultView;
    private LinearLayout ll_groceryStore, ll_expressSale, ll_giftVoucher, ll_view;

    private View tab_line_GroceryStore, tab_line_ExpressSale, tab_line_GiftVoucher;
    /**
     * catId copies RekoMartDataStore.CategoryID once, when the object is constructed, so later
     * changes to that static value are not seen here.
     */
    private String catId = RekoMartDataStore.CategoryID;
    /**
     * activity is set only by the two-argument constructor; the one-argument form leaves it null.
     */
    FragmentActivity activity;

    public HomeButtonView(Context context) {
        super(context);
    }

    public HomeButtonView(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * Inflates the layout through BaseView, then registers this view as the click listener on the
     * three tile layouts. The layout must contain all three ids, or findViewById returns null and
     * the setOnClickListener calls throw NullPointerException.
     */
    public View getNewView(int resourceId, ViewGroup root) {

        // Call super to get default view
        View rootView = super.getNewView(resourceId, root);


        // Once we have the root view, we can get references to other controls
        // from it and change their state appropriately
        ll_groceryStore = (LinearLayout) rootView.findViewById(R.id.ll_groceryStore);
        ll_expressSale = (LinearLayout) rootView.findViewById(R.id.ll_expressSale);
        ll_giftVoucher = (LinearLayout) rootView.findViewById(R.id.ll_giftVoucher);

        ll_groceryStore.setOnClickListener(this);
        ll_expressSale.setOnClickListener(this);
        ll_giftVoucher.setOnClickListener(this);


        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Each tap builds a new fragment instance rather than reusing one. mContext must be a
        // BaseActivity, or the cast throws ClassCastException. Ids not listed here match no case
        // and do nothing.
        switch (v.getId()) {

            case R.id.ll_groceryStore:
                GroceryStoreFragment gFragment = new GroceryStoreFragment();
                ((BaseActivity) mContext).changeFragment(gFragment);
                break;

            case R.id.ll_expressSale:
                ExpressSaleFragment eFragment = new ExpressSaleFragment();
                ((BaseActivity) mContext).changeFragment(eFragment);
                break;

            case R.id.ll_giftVoucher:
                GiftVoucherFragment gfFragment = new GiftVoucherFragment();
                ((BaseActivity) mContext).changeFragment(gfFragment);
                break;


        }
    }

    /**
     * Shows only the grocery-store underline, then clears ll_view and fills it with a TabItemView.
     */
    private void loadGroceryStoreView() {

        tab_line_GroceryStore.setVisibility(View.VISIBLE);
        tab_line_ExpressSale.setVisibility(View.INVISIBLE);
        tab_line_GiftVoucher.setVisibility(View.INVISIBLE);

        itemResultView = new TabItemView(mContext);
        view_merge = itemResultView.getNewView(R.layout.search_property_photo_view, ll_view);
        ll_view.removeAllViews();
        ll_view.addView(view_merge);
    }

    /**
     * Keeps the grocery-store underline shown and appends a GroceryStoreView to ll_view without
     * clearing what is already there.
     */
    private void addExpressSaleView() {

        tab_line_GroceryStore.setVisibility(View.VISIBLE);
        tab_line_ExpressSale.setVisibility(View.INVISIBLE);
        tab_line_GiftVoucher.setVisibility(View.INVISIBLE);

        GroceryStoreView goceryStoreView = new GroceryStoreView(mContext);
        view_merge = goceryStoreView.getNewView(R.layout.homedeal_subcat_item, ll_view);
        ll_view.addView(view_merge);
    }

    /**
     * Shows only the express-sale underline and replaces the content of ll_view with a
     * HomeTabsExpressSale view.
     */
    private void addGiftVoucherView() {

        tab_line_GroceryStore.setVisibility(View.INVISIBLE);
        tab_line_ExpressSale.setVisibility(View.VISIBLE);
        tab_line_GiftVoucher.setVisibility(View.INVISIBLE);

        HomeTabsExpressSale homeNewArrival = new HomeTabsExpressSale(mContext);
        view_merge = homeNewArrival.getNewView(R.layout.home_tabs_products, ll_view);
        ll_view.removeAllViews();
        ll_view.addView(view_merge);
    }
}
