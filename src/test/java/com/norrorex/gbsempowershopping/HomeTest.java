package com.norrorex.gbsempowershopping;

import org.junit.Test;

public class HomeTest extends ShopTestSupport {

	@Test
	public void startShowsHomeSectionsAndDrawerCategories() {
		startApp();
		waitForText("Top Deals");
		toggleDrawer();
		waitForText("Men");
	}
}
