package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;

/**
 * This is a custom view to forming a component to show multi view elements
 *
 */
public class HomeView extends BaseView {
    private LinearLayout ll_merge_views;
    FragmentActivity activity;

    public HomeView(Context context) {
        super(context);

    }

    public HomeView(Context context, FragmentActivity activity2) {
        super(context);
        this.activity = activity2;
    }


    @Override
    public View getNewView(int viewLayoutId, ViewGroup rootViewGroup) {

        View view = super.getNewView(viewLayoutId, rootViewGroup);
        ll_merge_views = (LinearLayout) view.findViewById(R.id.homeViewLLMerge);

        addSearchBarView();
        addBanner(15000, null);
        addBottomView();
        return view;
    }


    /**
     * This method is used to add the searchbar component
     */
    private void addSearchBarView() {
        SearchBarView mSearchBar = new SearchBarView(mContext);
        ll_merge_views.addView(mSearchBar.getNewView(R.layout.searchbarview, ll_merge_views));
    }

    /**
     * This method is used to add the Banner component
     */
    private void addBanner(int time, String title) {
        HomeImageBannerView mHomeImageBannerView = new HomeImageBannerView(mContext, activity, time, title);
        ll_merge_views.addView(mHomeImageBannerView.getNewView(R.layout.home_image_banner_view, ll_merge_views));
    }

    /**
     * This method is used to add the Bottom components
     */
    private void addBottomView() {
        HomeBrandView brandView = new HomeBrandView(mContext);
        ll_merge_views.addView(brandView.getNewView(R.layout.brands_view, ll_merge_views));
        HomeButtonView homeTabsView = new HomeButtonView(mContext);
        ll_merge_views.addView(homeTabsView.getNewView(R.layout.home_tabs, ll_merge_views));
        HomeCategoryView cat = new HomeCategoryView(mContext);
        ll_merge_views.addView(cat.getNewView(R.layout.home_view, ll_merge_views));
    }


}
