/*
 * Stand-in for appcompat-v7 android.support.v7.app.ActionBarActivity (not served by any registry).
 * Only what the project calls: it is a support-v4 FragmentActivity whose getSupportActionBar()
 * hands back the framework action bar (the app uses a Holo theme, which has one).
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
