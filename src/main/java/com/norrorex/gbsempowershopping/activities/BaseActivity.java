/*
 * Hosts every screen. It sets up the feed database and analytics, then shows a drawer with
 * LeftFragment beside a content frame that starts on HomeFragment, and changeFragment swaps the
 * content. The action bar menu is inflated here and handed to whichever BaseFragment is in the
 * content frame, and that fragment also receives the item clicks the drawer toggle does not take.
 */
package com.norrorex.gbsempowershopping.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.library.managers.FeedManager;
import com.library.managers.GoogleAnalyticsManager;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.fragments.BaseFragment;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;
import com.norrorex.gbsempowershopping.fragments.LeftFragment;

public class BaseActivity extends ActionBarActivity {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are set up before the layout and fragments are created, so the fragments added
		// below can use them.
		FeedManager.getInstance().initDBHelper(this);
		GoogleAnalyticsManager.getInstance().initializeGa(this);

		setContentView(R.layout.activity_base);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// On recreation the FragmentManager restores both fragments itself, so adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.left_drawer, new LeftFragment())
					.add(R.id.content_frame, new HomeFragment())
					.commit();
		}
	}

	public void changeFragment(Fragment fragment) {
		// Each change goes on the back stack, so Back returns to the previous screen. Allowing
		// state loss lets the change commit even after the state is saved, though then it would
		// not survive a restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
		invalidateOptionsMenu();
	}

	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	public ActionBarDrawerToggle getmDrawerToggle() {
		return mDrawerToggle;
	}

	public void closeDrawer() {
		mDrawerLayout.closeDrawer(Gravity.START);
	}

	/** The search's loads end here; the activity opens no progress dialog of its own, so none is left to close */
	public void dismissProgressDialog() {
	}

	public void updateGAEvents(String category, String action, String label, long value) {
		GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent(category, action, label, value);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof BaseFragment) {
			((BaseFragment) fragment).optionMenuCreated(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof BaseFragment) {
			((BaseFragment) fragment).actionBarItemClickEvent(item);
			// Any BaseFragment consumes every item, even ones it ignores.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
