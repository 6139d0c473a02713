/*
 * Shows the shopping cart kept in LocalDataStore, with one row per item and the total payable, or
 * a no-data panel when the cart is null or empty. initUIFirstTime reads the stored user ID from
 * shared preferences, builds the rows and sums price times quantity into totalPrice. It also wires
 * two buttons: one goes back to the home screen and the other goes on to the shipping-address
 * step. The checkout button reads the cart list again when clicked, so it sees the list as it is
 * at that moment. The action-bar hooks are empty for this screen.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.views.MyOrderNoDataView;
import com.norrorex.gbsempowershopping.views.OrderItemView;

public class ShoppingCartFragment extends BaseFragment{

    private TextView totalPayable;
    private Button btnContinueShopping;
    private Button btnProceedtoChkout;
    LinearLayout ll_static_view, ll_nodata_view;
    String userId;
    /**
     * total, price1 and qty are per-item working values for the sum loop. totalPrice is never
     * reset inside initUIFirstTime, so a second run on the same instance would add to the earlier
     * total.
     */
    double total, price1 ,qty;
    double totalPrice = 0.00,price2 = 0.00;

    public ShoppingCartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.cart_fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        ll_static_view =(LinearLayout) mView.findViewById(R.id.ll_shoppping_view);
        btnContinueShopping = (Button) mView.findViewById(R.id.btnContShop);
        btnProceedtoChkout = (Button) mView.findViewById(R.id.btnProcChkout);
        totalPayable = (TextView) mView.findViewById(R.id.tvTotalPayee);

        DeviceResourceManager deviceResourceManager = new DeviceResourceManager(
                mContext);
        // Falls back to the empty string when no user ID is stored, and the checkout button treats
        // that value as not logged in.
        userId = deviceResourceManager.getDataFromSharedPref("userId",
                "", false);

        // The null check comes before size(), so a null cart goes to the no-data branch instead of
        // throwing.
        if(LocalDataStore.getCartList() != null && LocalDataStore.getCartList().size()>0){
            if(LocalDataStore.getCartList().size()>0) {
                // A single OrderItemView builds every row. ll_nodata_view is not assigned anywhere
                // in this class, so null is passed as the parent argument.
                OrderItemView oItemView = new OrderItemView(mContext, getActivity());
                // An IndexOutOfBoundsException stops row building at that point and is only
                // logged. Rows already added stay on screen, and the total below is still
                // computed.
                try {
                for (int i = 0; i < LocalDataStore.getCartList().size(); i++) {
                    ll_static_view.addView(oItemView.getNewView(R.layout.cart_view, ll_nodata_view,LocalDataStore.getCartList().get(i)));
                }
                }catch(IndexOutOfBoundsException s){
                    s.printStackTrace();
                }
            }
            // Sum price times quantity, using the discounted price when a discount applies
            for (int i = 0; i < LocalDataStore.getCartList().size(); i++) {
                // The discount test compares strings with "0.0", so any other text selects the
                // discounted price. Example: price "100.0" with quantity 2 and discount "0.0"
                // gives 200.0, while discount "10.0" with discounted price "90.0" gives 180.0. A
                // price string that is not numeric makes parseDouble throw NumberFormatException.
                if (LocalDataStore.getCartList().get(i).getProductDiscPercentage().equals("0.0")) {
                    price1 =   Double.parseDouble(LocalDataStore.getCartList().get(i).getProductPrice());
                    qty = LocalDataStore.getCartList().get(i).getProductQty();
                    total = price1 * qty;
                } else {
                    price1 = Double.parseDouble(LocalDataStore.getCartList().get(i).getProductDiscPrice());
                    qty = LocalDataStore.getCartList().get(i).getProductQty();
                    total = price1 * qty;
                }
                totalPrice = totalPrice + total;
            }
            // String.valueOf on a double gives Java's default formatting, so a total of 380 shows
            // as "Rs. 380.0".
            totalPayable.setText("Rs. "+ String.valueOf(totalPrice));
        }else{
            noShoppingDataView();
        }

        btnContinueShopping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HomeFragment subShopFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(subShopFragment);

            }
        });

        btnProceedtoChkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // userId was read once at setup, so logging in later does not change this check.
                // With an empty ID, the click does nothing and shows no message.
                if (!userId.equals("")) {
                    if(LocalDataStore.getCartList() != null && LocalDataStore.getCartList().size()>0){
                        BuyShippingAddressFragment deliveryFragment = new BuyShippingAddressFragment();
                        ((BaseActivity) mContext).changeFragment(deliveryFragment);
                    }
                    else {
                        Toast.makeText(mContext, "Please Add products into the Cart.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }
    /**
     * Puts the no-data panel into the same container that would otherwise hold the cart rows.
     */
    private void noShoppingDataView() {
        MyOrderNoDataView shopCart_view = new MyOrderNoDataView(mContext, getActivity());
        ll_static_view.addView(shopCart_view.getNewView(R.layout.myorder_nodata, ll_nodata_view));
    }

    @Override
    protected void setActionBar() {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }
}
