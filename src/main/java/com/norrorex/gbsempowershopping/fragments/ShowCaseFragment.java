/*
 * Shows a swipeable pager of showcase items, one page per string in a list the host supplies,
 * opening at a chosen page. The host sets the item list and the start position first. When the UI
 * is set up, the pager is hidden behind a progress bar, given a page count and a per-page view
 * factory, moved to the start position, then shown again before the action bar is titled.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.views.ShowCaseItemView;
import com.library.controls.CustomViewPager;

import java.util.ArrayList;

public class ShowCaseFragment extends BaseFragment {

    private CustomViewPager mShowCasePager;
    /**
     * Supplied by setShowCaseItems; its size fixes the page count and each entry feeds one page,
     * so it must be set before the UI is initialised or size() fails on null.
     */
    private ArrayList<String> mShowCaseItems;
    private View view;
    /**
     * Page shown first, 0 by default; it is only read when the adapter is set up, so a later
     * setPagerPosition call does not move an existing pager.
     */
    private int pagerPosition = 0;
    private ProgressBar mProgressBar;

    public void setPagerPosition(int position) {
        pagerPosition = position;
    }

    public void setShowCaseItems(ArrayList<String> mShowCaseItems) {
        this.mShowCaseItems = mShowCaseItems;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.activity_showcase, null);

        return mView;
    }


    @Override
    protected void initUIFirstTime() {
        mShowCasePager = (CustomViewPager) mView.findViewById(R.id.image_pager);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar3);
        startProgressBar();

        populateShowCase();

        hideProgressBar();
        setActionBar();
    }


    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void setActionBar() {
        ((BaseActivity)mContext).getSupportActionBar().setTitle("Photos");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item){

    }


    ///To show Action Bar
    public void showActionBar() {

        ((BaseActivity)mContext).getSupportActionBar().show();
    }


    /// To hide Action Bar
    public void hideActionBar() {

        ((BaseActivity)mContext).getSupportActionBar().hide();
    }


    /**
     * Shows the progress bar and hides the pager
     */
    private void startProgressBar() {
        // Toggles only when the layout has the progress bar; otherwise the pager keeps its current
        // visibility.
        if(mProgressBar != null){
            mShowCasePager.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hides the progress bar and shows the pager
     */
    private void hideProgressBar() {

        if(mProgressBar!=null) {
            mProgressBar.setVisibility(View.GONE);
            mShowCasePager.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Method getting view for show case items
     */
    private void populateShowCase() {

        // Pages are built on demand: for position 2 a new ShowCaseItemView for index 2 is filled
        // with the third string.
        mShowCasePager.setAdapterParams(mShowCaseItems.size(), new CustomViewPager.OnGetViewCalledListner() {
            @Override
            public View onGetViewCalled(int position, ViewGroup container) {

                view = new ShowCaseItemView(mContext, position).getPopulatedView(
                        null, container,
                        mShowCaseItems.get(position));

                return view;
            }
        });

        // Set after the adapter params, so the pager already knows its page count.
        mShowCasePager.setCurrentItem(pagerPosition);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
