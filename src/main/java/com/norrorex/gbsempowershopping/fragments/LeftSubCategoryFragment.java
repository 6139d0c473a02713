/*
 * Hosts one LeftSubCategoryView. initUIFirstTime finds the merging LinearLayout in the inflated
 * home layout, and initHomeView builds the view from the context and host activity and appends it
 * there. The options menu reflects the static login state in RekoMartDataStore.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.views.LeftSubCategoryView;

public class LeftSubCategoryFragment extends BaseFragment {
    LeftSubCategoryView homeView;
    View view_home, view_recom, view_cat;
    LinearLayout ll_home_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.home_fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        ll_home_view = (LinearLayout) mView.findViewById(R.id.ll_home_views_merging);
        initHomeView();
    }


    @Override
    public void optionMenuCreated(Menu menu) {
        // A non-null RekoMartDataStore.ID counts as signed in. The login item then shows USER_NAME
        // and logout becomes visible; otherwise both are left unchanged.
        if (RekoMartDataStore.ID != null) {
            menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
            menu.findItem(R.id.action_logout).setVisible(true);
        }
        // Runs in both cases, so the login item is visible whether or not it carries the user
        // name.
        menu.findItem(R.id.action_login).setVisible(true);
    }

    @Override
    protected void setActionBar() {

    }

    private void initHomeView() {
        homeView = new LeftSubCategoryView(mContext,getActivity());
        view_home = homeView.getNewView(R.layout.home_view, ll_home_view);
        ll_home_view.addView(view_home);
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }


}
