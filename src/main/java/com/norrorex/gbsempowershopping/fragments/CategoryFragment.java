/*
 * Shows the item list for one category. onCreateView only inflates the layout into mView;
 * initUIFirstTime then finds the container, reads the login type from shared preferences and
 * appends a CategoryItemView built for the category name.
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
import com.norrorex.gbsempowershopping.views.CategoryItemView;
import com.norrorex.gbsempowershopping.views.HomeImageBannerView;

public class CategoryFragment extends BaseFragment {

    private LinearLayout ll_view;
    private View view_home;
    private CategoryItemView categoryItemView;
    /**
     * Copied from RekoMartDataStore when the fragment object is created, so a later change to
     * CATEGORY_NAME does not affect this instance.
     */
    private String catName =  RekoMartDataStore.CATEGORY_NAME;
    private String Loging_type;
    EditText et_item_search;
    FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {

        // Relies on mView having been set by onCreateView.
        ll_view=(LinearLayout) mView.findViewById(R.id.fragmentViewMerge);

        Loging_type =  new DeviceResourceManager(mContext).getDataFromSharedPref("LoginType",true);
        loadPhotoView(true);


    }


    /**
     * Appends an image banner for the given category after whatever ll_view already holds; delay
     * is passed through to HomeImageBannerView.
     */
    private void addBanner(int delay,String catName) {
        HomeImageBannerView mHomeImageBannerView = new HomeImageBannerView(mContext,activity,delay,catName);
        ll_view.addView(mHomeImageBannerView.getNewView(R.layout.home_image_banner_view, ll_view));
    }

    private void loadPhotoView(boolean reload)
    {
        categoryItemView = new CategoryItemView(mContext,catName);
        view_home = categoryItemView.getNewView(R.layout.custom_list_view, ll_view);
        ll_view.addView(view_home);

    }


    @Override
    public void optionMenuCreated(Menu menu) {

    }
    /**
     * Shows the drawer toggle and the logo with an empty title; mContext must be a BaseActivity.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }


    @Override
    public void actionBarItemClickEvent(MenuItem item) {
    }



}
