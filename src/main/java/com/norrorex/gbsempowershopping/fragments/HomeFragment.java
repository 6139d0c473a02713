/*
 * Hosts the main landing screen. onCreateView inflates the home layout. initUIFirstTime reads the
 * stored user id and name from shared preferences and appends a HomeView to the merging container.
 * Login state is shared through static fields on RekoMartDataStore: optionMenuCreated reads them
 * to label the login item, and actionBarItemClickEvent reads or clears them to choose a
 * destination fragment. Every navigation goes through changeFragment on the hosting BaseActivity,
 * so mContext must be that activity.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.constants.Constants;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.views.HomeView;

public class HomeFragment extends BaseFragment {

    private LinearLayout ll_home_view;
    private HomeView homeView;
    View view_home,view_recom,view_cat;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied against any container. The view is kept in mView for initUIFirstTime to search.
        mView = inflater.inflate(R.layout.home_fragment, null);
        return mView;
    }


    @Override
    protected void initUIFirstTime() {
        ll_home_view = (LinearLayout) mView.findViewById(R.id.ll_home_views_merging);

        DeviceResourceManager deviceResourceManager = new DeviceResourceManager(
                mContext);
        // The keys differ in case ("userId" against "UserName"). Each key must match the key that
        // logout writes with addToSharedPref below.
        String userId = deviceResourceManager.getDataFromSharedPref(
                "userId", true);
        String userName = deviceResourceManager.getDataFromSharedPref(
                "UserName", true);
        Log.v("user", userId);
        initHomeView();

    }

    private void initHomeView() {
        // HomeView receives both the context and the activity. getNewView builds against
        // ll_home_view, so that container must already be found; the result is then added to it.
        homeView = new HomeView(mContext,getActivity());
        view_home = homeView.getNewView(R.layout.home_view, ll_home_view);
        ll_home_view.addView(view_home);
    }


    @Override
    public void optionMenuCreated(Menu menu) {
        // Every account item is made visible whatever the login state. Only the login item's title
        // depends on it: the stored user name replaces the title when one is set, and the default
        // title stays otherwise.
        menu.findItem(R.id.action_login).setVisible(true);
        if (RekoMartDataStore.USER_NAME != null)
            menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
        menu.findItem(R.id.action_logout).setVisible(true);
        menu.findItem(R.id.action_mycart).setVisible(true);
        menu.findItem(R.id.action_myorders).setVisible(true);
        menu.findItem(R.id.action_myaccount).setVisible(true);
        menu.findItem(R.id.action_changepassword).setVisible(true);

    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getSupportActionBar().show();
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case R.id.action_login:
                // A null USER_ID means nobody is logged in, so the login item opens LoginFragment;
                // otherwise it opens the profile screen.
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

                    // Logout clears the in-memory credentials, then writes null under the same
                    // three preference keys so no saved login remains. It then shows LoginFragment
                    // and finishes the hosting activity.
                    RekoMartDataStore.USER_ID = null;
                    RekoMartDataStore.USER_NAME = null;
                    RekoMartDataStore.PASSWORD = null;


                    DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                    deviceResourceManager.addToSharedPref("userId",
                            null, false);
                    deviceResourceManager.addToSharedPref("UserName",
                            null, false);
                    deviceResourceManager.addToSharedPref("Password",null, false);
                    LoginFragment loginFragment = new LoginFragment();
                    ((BaseActivity) mContext).changeFragment(loginFragment);
                    ((BaseActivity) mContext).finish();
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

    @Override
    public void onResume() {
        super.onResume();
        // Constants.closeAll is a shared flag. When it is set, coming back to this fragment
        // finishes the hosting activity instead of showing the home screen.
        if (Constants.closeAll) {
            ((BaseActivity) mContext).finish();
        }
    }
}
