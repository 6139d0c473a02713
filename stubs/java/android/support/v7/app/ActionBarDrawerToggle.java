/*
 * Stand-in for appcompat-v7 android.support.v7.app.ActionBarDrawerToggle (not served by any registry).
 * Only what the project calls: while the drawer indicator is enabled, the action bar's home
 * item opens or closes the drawer. The content-description ids are accepted and unused.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

public class ActionBarDrawerToggle {

	private DrawerLayout mDrawerLayout;
	private boolean mDrawerIndicatorEnabled = true;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		mDrawerLayout = drawerLayout;
	}

	public void setDrawerIndicatorEnabled(boolean enable) {
		mDrawerIndicatorEnabled = enable;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home
				&& mDrawerIndicatorEnabled) {
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}
		return false;
	}
}
