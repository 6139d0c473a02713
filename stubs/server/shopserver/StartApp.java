package shopserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Starts the app as a user would on a device: the backend stand-in, then the launcher activity in
 * Robolectric. Waits until the home screen and the drawer have their data, then prints what they show.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		ShopServer.start();
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		View home = activity.findViewById(R.id.content_frame);
		View drawer = activity.findViewById(R.id.left_drawer);
		int shown = -1;
		for (int i = 0; i < 500 && shown != ShopServer.requests().size(); i++) {
			shown = ShopServer.requests().size();
			for (int idle = 0; idle < 25; idle++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		}
		StringBuilder screen = new StringBuilder("=== Home ===\n");
		print(home, screen, "");
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idle();
		screen.append("=== Drawer ===\n");
		print(drawer, screen, "");
		System.out.println(screen);
	}

	private void print(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			out.append(indent).append("[pager: ").append(((ViewPager) view).getAdapter().getCount()).append(" pages]\n");
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			out.append(indent).append(((TextView) view).getText().toString().trim().replace('\n', ' ')).append('\n');
		}
		if (view instanceof ImageView && view.getTag() instanceof String) {
			out.append(indent).append("[image ").append(view.getTag()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out, indent + " ");
			}
		}
	}
}
