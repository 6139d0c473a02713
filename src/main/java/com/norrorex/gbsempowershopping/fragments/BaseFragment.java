/*
 * Fixes the lifecycle order for the app's screens. The context is kept on attach, and
 * initUIFirstTime runs once the activity is created, using the view set by the subclass's
 * onCreateView or else getView(). Each resume sets the action bar and rebuilds the menu, so
 * BaseActivity hands the menu to optionMenuCreated.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class BaseFragment extends Fragment {

	protected View mView;
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mView == null) {
			mView = getView();
		}
		initUIFirstTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBar();
		getActivity().invalidateOptionsMenu();
	}

	protected abstract void initUIFirstTime();

	protected abstract void setActionBar();

	public abstract void optionMenuCreated(Menu menu);

	public abstract void actionBarItemClickEvent(MenuItem item);
}
