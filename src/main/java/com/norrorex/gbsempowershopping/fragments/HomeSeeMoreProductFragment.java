/*
 * Shows more products for one category. catId is copied from RekoMartDataStore.CategoryID when the
 * fragment object is constructed, and initUIFirstTime passes it to a HomeSeeMoreView whose view is
 * appended to the result container in the inflated layout. The menu and action-bar handlers follow
 * the home screen's pattern, with two differences. Here the visible items depend on whether
 * RekoMartDataStore.USER_ID is set, and logout returns to a new HomeFragment instead of finishing
 * the activity.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.norrorex.gbsempowershopping.views.HomeSeeMoreView;

public class HomeSeeMoreProductFragment extends BaseFragment {

    private LinearLayout ll_home_view;
    /**
     * The value is captured at construction, so a later change to CategoryID does not reach this
     * instance. Set CategoryID before creating the fragment.
     */
    private String catId = RekoMartDataStore.CategoryID;
    private HomeSeeMoreView itemResultView;
    EditText et_item_search;
    private View view_home;
    FragmentActivity activity;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.item_result_fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        // This lookup reads mView, so it depends on onCreateView having run. The container id here
        // differs from the one the home layout uses.
        ll_home_view = (LinearLayout) mView.findViewById(R.id.ll_item_result_merging);
        loadPhotoView(true);
    }


    private void loadPhotoView(boolean reload) {
        // catId is the value captured at construction, and it is null if CategoryID was not set by
        // then.
        itemResultView = new HomeSeeMoreView(mContext, catId);
        view_home = itemResultView.getNewView(R.layout.search_property_photo_view, ll_home_view);
        ll_home_view.addView(view_home);
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        // When logged in, the login item is relabeled with the user name and all account items are
        // shown. When logged out, only login and cart are made visible, and the other items keep
        // whatever state the menu gives them.
        if (RekoMartDataStore.USER_ID != null) {
            menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
            menu.findItem(R.id.action_logout).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
            menu.findItem(R.id.action_myorders).setVisible(true);
            menu.findItem(R.id.action_myaccount).setVisible(true);
            menu.findItem(R.id.action_changepassword).setVisible(true);

        } else {
            menu.findItem(R.id.action_login).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);

        }
    }

    /**
     * Unlike HomeFragment, this does not call show() on the action bar, so the bar keeps whatever
     * visibility the previous screen left.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case R.id.action_login:
                if (RekoMartDataStore.USER_ID == null) {
                    LoginFragment subLoginFragment = new LoginFragment();
                    ((BaseActivity) mContext).changeFragment(subLoginFragment);
                } else {
                    ProfileFragment subProfileFragment = new ProfileFragment();
                    ((BaseActivity) mContext).changeFragment(subProfileFragment);
                }
                break;

            case R.id.action_myorders:
                MyOrderFragment orderFragment = new MyOrderFragment ();
                ((BaseActivity) mContext).changeFragment(orderFragment);


                break;
            case R.id.action_changepassword:
                ChangePwdFragment changePwd = new ChangePwdFragment();
                ((BaseActivity) mContext).changeFragment(changePwd);
                break;
            case R.id.action_logout:
                // The fields are nulled before they are written back. Each addToSharedPref call
                // below therefore stores null under its key, the same result HomeFragment's logout
                // gets by passing null directly.
                RekoMartDataStore.USER_ID = null;
                RekoMartDataStore.USER_NAME = null;
                RekoMartDataStore.PASSWORD = null;


                DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                deviceResourceManager.addToSharedPref("UserName",
                        RekoMartDataStore.USER_NAME, false);
                deviceResourceManager.addToSharedPref("userId",
                        RekoMartDataStore.USER_ID, false);
                deviceResourceManager.addToSharedPref("Password",
                        RekoMartDataStore.PASSWORD, false);


                // Unlike HomeFragment's logout, the activity stays open and the user lands on a
                // fresh home screen.
                HomeFragment subHFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(subHFragment);
                break;
            case R.id.action_myaccount:
                ProfileFragment profile = new ProfileFragment();
                ((BaseActivity) mContext).changeFragment(profile);
                break;

            case R.id.action_mycart:
                ShoppingCartFragment cartFragment = new ShoppingCartFragment();
                ((BaseActivity) mContext).changeFragment(cartFragment);
                break;

            default:
                break;
        }
    }
}
