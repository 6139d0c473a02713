package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;

import org.junit.Test;

public class HomeTest extends ShopTestSupport {

	@Test
	public void startShowsHomeSectionsAndDrawerCategories() {
		startApp();
		waitForText("Top Deals");
		assertEquals(2, (int) waitFor("two banners", () -> {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
			return pager.getAdapter() == null ? null : pager.getAdapter().getCount();
		}));
		assertTrue(activity.findViewById(R.id.indicator).isShown());
		waitFor("brand images", () -> ((ImageView) activity.findViewById(R.id.brand_tv_six)).getDrawable());
		assertNotNull(findText("Grocery Store"));
		assertNotNull(findText("Gift Voucher"));
		waitForText("Floral Summer Dress");
		View leatherSandals = (View) waitForText("Leather Sandals").getParent();
		toggleDrawer();
		waitForText("Men");
		toggleDrawer();
		tap(leatherSandals);
		waitForScreen(ProductDetailFragment.class);
		waitForText("Rs. 1234.0");
	}
}
