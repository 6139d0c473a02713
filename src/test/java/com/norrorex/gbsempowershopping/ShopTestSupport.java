package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.managers.TaskManager;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;
import com.norrorex.gbsempowershopping.fragments.LoginFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import shopserver.ShopServer;

/** Starts the app as a user does and waits, by running the main looper, until the screen shows a result. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestSupport {

	protected BaseActivity activity;

	@BeforeClass
	public static void startServer() {
		// Runs once per test class, before its first test.
		ShopServer.start();
	}

	protected BaseActivity startApp() {
		// setup() takes the activity through create, start and resume, so its first fragment is
		// attached.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		return activity;
	}

	/** Runs the main looper until the condition gives a non-null, non-false value, and returns it. */
	protected <T> T waitFor(String what, Supplier<T> condition) {
		// The 15-second limit is wall-clock time: the app's calls run on other threads, and the 20
		// ms sleep gives them time that idling the main looper does not.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.get();
			// Only null and Boolean.FALSE mean "not yet"; any other value, 0 included, ends the
			// wait.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("Timed out waiting for " + what);
		// Never reached, since fail throws.
		return null;
	}

	/** Runs the main looper until the app's background jobs, its calls to the stand-in, have ended and been delivered. */
	protected void waitForJobs() {
		ThreadPoolExecutor jobs;
		try {
			// Reads a private field by name; renaming mExecutor makes every wait for jobs throw
			// AssertionError.
			Field executor = TaskManager.class.getDeclaredField("mExecutor");
			executor.setAccessible(true);
			jobs = (ThreadPoolExecutor) executor.get(TaskManager.getInstanse());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// All three must hold: no job running, none queued, and the main looper idle, so the
		// results posted back have been handled.
		waitFor("the app's calls", () -> jobs.getActiveCount() == 0 && jobs.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** A call still out when a test ends would answer into the next test's start, before its application is set. */
	@After
	public void waitForTheCallsLeft() {
		waitForJobs();
	}

	/** The first shown TextView (or Button) whose text contains the given text, or null. */
	protected TextView findText(String text) {
		return findText(activity.getWindow().getDecorView(), text);
	}

	protected TextView findText(View view, String text) {
		// Hidden subtrees are skipped, so text in a closed drawer is not found; children are
		// searched in order, depth first.
		if (view == null || !view.isShown()) {
			return null;
		}
		// Matches on contains, so "You have Rs." finds the whole balance sentence.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected TextView waitForText(String text) {
		return waitFor("'" + text + "' on screen", () -> findText(text));
	}

	/** Waits until the content frame holds a fragment of the given class, and returns it. */
	protected <F> F waitForScreen(Class<F> fragmentClass) {
		return fragmentClass.cast(waitFor(fragmentClass.getSimpleName(), () -> {
			Object current = activity.getCurrentFragment();
			// Waits for resume, so the fragment's view exists when callers use it.
			return fragmentClass.isInstance(current) && ((android.support.v4.app.Fragment) current).isResumed() ? current : null;
		}));
	}

	/** Taps the action bar's home icon, which opens or closes the left drawer. */
	protected void toggleDrawer() {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the action bar's options menu, as the window builds it, and picks a shown item. */
	protected void tapMenu(int itemId) {
		shadowOf(Looper.getMainLooper()).idle();
		// A new menu each time, so item visibility reflects the current screen.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(itemId);
		assertNotNull("menu item", item);
		assertTrue(item.getTitle() + " shown", item.isVisible());
		activity.onOptionsItemSelected(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in on the LoginFragment, opened from the current screen's menu, and waits for home. */
	protected void logIn(String user, String password) {
		tapMenu(R.id.action_login);
		View form = waitForScreen(LoginFragment.class).getView();
		type(form, R.id.et_loginUserName, user);
		type(form, R.id.et_loginPassword, password);
		tap(form.findViewById(R.id.btn_login));
		waitForScreen(HomeFragment.class);
	}

	/** Taps the product (or drawer row) the way a user does: on the clickable view holding its name. */
	protected void tapProduct(View name) {
		View view = name;
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		tap(view);
	}

	protected void tap(View view) {
		// performClick would also act on a hidden view, so this assert keeps taps to what a user
		// can reach.
		assertTrue("shown: " + view, view.isShown());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The bodies of the requests the stand-in recorded for an endpoint, oldest first. */
	protected static List<String> bodies(String endpoint) {
		List<String> bodies = new ArrayList<String>();
		for (String[] request : ShopServer.requests()) {
			// Matched on the path's last segment, so "Recharge" does not match a path ending in
			// "DTHRecharge"; request[1] is the body.
			if (request[0].endsWith("/" + endpoint)) {
				bodies.add(request[1]);
			}
		}
		return bodies;
	}
}
