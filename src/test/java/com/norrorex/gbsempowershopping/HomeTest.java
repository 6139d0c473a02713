/*
 * Checks what the app shows after it starts: the banners and their indicator, the brand images,
 * the home sections, the drawer's categories, and a product opened from a section. A second test
 * opens the gift voucher tab and reads its discount values. It then checks that time passing after
 * home is left does not advance the banner pager.
 */
package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norrorex.gbsempowershopping.fragments.GiftVoucherFragment;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;

import java.time.Duration;

import org.junit.Test;

public class HomeTest extends ShopTestSupport {

	@Test
	public void startShowsHomeSectionsAndDrawerCategories() {
		startApp();
		waitForText("Top Deals");
		// The supplier gives null until the pager has an adapter, which keeps the wait going.
		// After that it returns the page count.
		assertEquals(2, (int) waitFor("two banners", () -> {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
			return pager.getAdapter() == null ? null : pager.getAdapter().getCount();
		}));
		assertTrue(activity.findViewById(R.id.indicator).isShown());
		waitFor("brand images", () -> ((ImageView) activity.findViewById(R.id.brand_tv_six)).getDrawable());
		assertNotNull(findText("Grocery Store"));
		assertNotNull(findText("Gift Voucher"));
		waitForText("Floral Summer Dress");
		// The tap goes to the parent of the product name's text.
		View leatherSandals = (View) waitForText("Leather Sandals").getParent();
		// The drawer is opened to show a category and closed again before the tile is tapped.
		toggleDrawer();
		waitForText("Men");
		toggleDrawer();
		tap(leatherSandals);
		waitForScreen(ProductDetailFragment.class);
		waitForText("Rs. 1234.0");
	}

	@Test
	public void leavingHomeStopsTheBannerSlidesAndGiftVouchersShowTheirSaving() {
		startApp();
		ViewPager pager = waitFor("two banners", () -> {
			ViewPager p = (ViewPager) activity.findViewById(R.id.view_pager);
			return p.getAdapter() != null && p.getAdapter().getCount() == 2 ? p : null;
		});
		tap(waitFor("tabs", () -> activity.findViewById(R.id.ll_giftVoucher)));
		View tiles = waitForScreen(GiftVoucherFragment.class).getView();
		waitForText("Running Shoes");
		assertEquals("15.0 %", text(tiles, R.id.tabsHomeViewTVDiscountSecond));
		assertEquals("25.0 %", text(tiles, R.id.tabsHomeViewTVDiscountThird));
		// Sixteen seconds of main-looper time pass. The pager still showing item 0 shows the
		// banner did not move after home was left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals(0, pager.getCurrentItem());
	}
}
