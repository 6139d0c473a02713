/*
 * Builds a checkout screen that inflates a container layout, fills it with one shipping-address
 * view, and adjusts the options menu and its actions to the login state. onCreateView stores the
 * inflated layout in mView. initUIFirstTime then finds the container inside mView and adds the
 * shipping view, so it depends on mView already being set. Login state is read from and cleared in
 * static fields of RekoMartDataStore, which both the menu setup and the logout action use.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.views.BuyShippingAddressView;

public class BuyShippingAddressFragment extends BaseFragment {

    View view_shipping;
    View view_payment,view_delivery;
    /**
     * Container found inside the inflated checkout layout; initHomeView adds its child views here.
     */
    private LinearLayout ll_chkout_view;
    EditText et_item_search;
    boolean showSearchView = false;
    View searchBarView;
    private String userId;
    private String userName;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and kept in mView, because initUIFirstTime looks up the
        // container inside this view.
        mView = inflater.inflate(R.layout.checkout_fragment, null);


        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        ll_chkout_view = (LinearLayout) mView.findViewById(R.id.ll_chkout_views_merging);
        initHomeView();
    }

    private void initHomeView() {
        BuyShippingAddressView shippingAddressView = new BuyShippingAddressView(mContext);
        // The container is passed along with the layout id, but the result is still added to it
        // explicitly on the next line.
        view_shipping = shippingAddressView.getNewView(R.layout.buy_now_shipping_view, ll_chkout_view);
        // Each call appends another child, so running initHomeView twice would show two shipping
        // views.
        ll_chkout_view.addView(view_shipping);

    }


    @Override
    public void optionMenuCreated(Menu menu) {

        // Login is judged only by USER_ID being non-null. When logged in, the login item's title
        // becomes the user name. When logged out, only the login and cart items are made visible,
        // and the other items keep whatever visibility the menu already had.
        if(RekoMartDataStore.USER_ID!=null) {
            menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
            menu.findItem(R.id.action_logout).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
            menu.findItem(R.id.action_myorders).setVisible(true);
            menu.findItem(R.id.action_myaccount).setVisible(true);
            menu.findItem(R.id.action_changepassword).setVisible(true);
        }else {
            menu.findItem(R.id.action_login).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
        }
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_logout:
                // The in-memory values are cleared before they are persisted, so the three
                // shared-preference writes below store null and the logged-out state survives in
                // storage; the user is then sent to the home screen.
                RekoMartDataStore.USER_ID=null;
                RekoMartDataStore.USER_NAME=null;
                RekoMartDataStore.PASSWORD=null;
                DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                deviceResourceManager.addToSharedPref("UserName", RekoMartDataStore.USER_NAME, false);
                deviceResourceManager.addToSharedPref("userId", RekoMartDataStore.USER_ID, false);
                deviceResourceManager.addToSharedPref("Password", RekoMartDataStore.PASSWORD, false);
                HomeFragment subHFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(subHFragment);

                break;
            case R.id.action_myaccount:
                ProfileFragment profile = new ProfileFragment();
                ((BaseActivity) mContext).changeFragment(profile);
                break;
            case R.id.action_myorders:
                MyOrderFragment orderFragment = new MyOrderFragment();
                ((BaseActivity) mContext).changeFragment(orderFragment);
                break;
            case R.id.action_mycart:
                ShoppingCartFragment cartFragment = new ShoppingCartFragment();
                ((BaseActivity) mContext).changeFragment(cartFragment);
                break;
            case R.id.action_changepassword:
                ChangePwdFragment changePwd = new ChangePwdFragment();
                ((BaseActivity) mContext).changeFragment(changePwd);
                break;

            case R.id.action_login:
                // The login item shows the user name when logged in, so a tap opens the profile
                // instead of the login screen.
                if(RekoMartDataStore.USER_ID == null)
                {
                    LoginFragment subLoginFragment = new LoginFragment();
                    ((BaseActivity) mContext).changeFragment(subLoginFragment);
                }
                else
                {
                    ProfileFragment subProfileFragment = new ProfileFragment();
                    ((BaseActivity) mContext).changeFragment(subProfileFragment);
                }

                break;
            default:
                break;
        }
    }


}
