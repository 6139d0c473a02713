/*
 * Hosts one LeftSeeMoreProductView in a fragment. onCreateView inflates the container layout into
 * mView, then initUIFirstTime finds the merging LinearLayout in it, and loadPhotoView builds the
 * view, inflates its layout and appends it there. The category id given to that view is the static
 * RekoMartDataStore.CategoryID as it was when this fragment object was constructed.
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
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.views.LeftSeeMoreProductView;

public class LeftSeeMoreProductFragment extends BaseFragment {
    FragmentActivity activity;
    private View view_banner;
    private LinearLayout ll_banner_view;
    EditText et_item_search;
    private TextView tb_bags, tb_watches, tb_accessories, tb_footwear, tb_clothing, tb_sunglasses, tb_fragrance;
    private View view_home, view_recom, view_cat, tb_line_bags, tb_line_watches, tb_line_accessories, tb_line_clothing, tb_line_footwear, tb_line_sunglasses, tb_line_fragrance, photoView;
    private LinearLayout ll_home_view;
    private LeftSeeMoreProductView itemResultView;
    /**
     * Set at construction, so a later change to RekoMartDataStore.CategoryID does not reach this
     * fragment instance.
     */
    private String catId = RekoMartDataStore.CategoryID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in the inherited mView because initUIFirstTime looks up its container through that
        // field.
        mView = inflater.inflate(R.layout.item_result_fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        // Must be assigned before loadPhotoView runs, because that method adds the new view to
        // this layout.
        ll_home_view = (LinearLayout) mView.findViewById(R.id.ll_item_result_merging);
        loadPhotoView(true);
    }


    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void setActionBar() {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    private void loadPhotoView(boolean reload) {
        itemResultView = new LeftSeeMoreProductView(mContext,catId);
        view_home = itemResultView.getNewView(R.layout.search_property_photo_view, ll_home_view);
        ll_home_view.addView(view_home);
    }

}
