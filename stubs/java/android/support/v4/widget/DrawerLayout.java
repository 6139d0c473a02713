/*
 * Stand-in for support-v4 (r13+) android.support.v4.widget.DrawerLayout (not served by any registry).
 * Only what the project calls: the first child is the content, the second child is the
 * left (gravity start) drawer, shown on top of the content when open and kept INVISIBLE
 * (still laid out) when closed. No animation or dragging; the gravity arguments are ignored
 * since there is only the one drawer.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getDrawer().setVisibility(View.INVISIBLE);
	}

	public void openDrawer(int gravity) {
		getDrawer().setVisibility(View.VISIBLE);
	}

	public void closeDrawer(int gravity) {
		getDrawer().setVisibility(View.INVISIBLE);
	}

	public boolean isDrawerOpen(int gravity) {
		return getDrawer().getVisibility() == View.VISIBLE;
	}

	private View getDrawer() {
		return getChildAt(1);
	}
}
