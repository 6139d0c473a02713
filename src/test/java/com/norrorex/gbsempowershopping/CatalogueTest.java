/*
 * Walks the catalogue through the running app and the test server. It covers see more, the
 * drawer's categories and links, the grocery, express sale and gift voucher tabs, search
 * suggestions and results, and product detail with its prices, options, description and COD
 * pincode check. Tests find screens by fragment class and items by their text, and tap or type as
 * a user would. Long lists are scrolled until a text appears. Request checks use the server's
 * recorded bodies and paths, cleared first where a test counts them.
 */
package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.fragments.ExpressSaleFragment;
import com.norrorex.gbsempowershopping.fragments.GiftVoucherFragment;
import com.norrorex.gbsempowershopping.fragments.GroceryStoreFragment;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;
import com.norrorex.gbsempowershopping.fragments.HomeSeeMoreProductFragment;
import com.norrorex.gbsempowershopping.fragments.LeftSeeMoreProductFragment;
import com.norrorex.gbsempowershopping.fragments.LeftSubCategoryFragment;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.fragments.RechargeFragmentNew;
import com.norrorex.gbsempowershopping.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The catalogue jobs: see more, the drawer's categories, the three tabs, search and product detail. */
public class CatalogueTest extends ShopTestSupport {

	@Test
	public void seeMoreListsAllProductsOfTheSection() {
		startApp();
		waitForText("Floral Summer Dress");
		// Home shows only part of the section, so a product missing here must appear on the
		// see-more screen.
		assertNull(findText("Green Tea 100 Bags"));
		// Taps the see-more link in the row whose title is Top Deals.
		tap(((View) findText("Top Deals").getParent()).findViewById(R.id.see_more_item));
		waitForScreen(HomeSeeMoreProductFragment.class);
		waitForText("Formal White Shirt");
		scrollToText("Leather Tote Bag");
		scrollToText("Green Tea 100 Bags");
	}

	@Test
	public void drawerOpensHomeRechargeAndCategories() {
		startApp();
		toggleDrawer();
		// The drawer's categories load after it opens, so the test waits for Shirts before tapping
		// it.
		tapProduct(waitFor("Shirts in the drawer", () -> findText(activity.findViewById(R.id.left_drawer), "Shirts")));
		waitForScreen(LeftSubCategoryFragment.class);
		waitForText("Formal Shirts");
		waitForText("Casual Shirts");
		waitForText("Striped Formal Shirt");
		waitForText("Linen Casual Shirt");
		toggleDrawer();
		tapProduct(findText(activity.findViewById(R.id.left_drawer), "Footwear"));
		waitForScreen(LeftSeeMoreProductFragment.class);
		waitForText("Running Shoes");
		waitForText("Leather Sandals");
		ListView rows = findList(activity.findViewById(R.id.content_frame));
		// Footwear has two products, which fill one row; header and footer views are not counted.
		assertEquals("one row for its two products", 1, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		toggleDrawer();
		tapProduct(findText(activity.findViewById(R.id.left_drawer), "Recharge"));
		waitForScreen(RechargeFragmentNew.class);
		toggleDrawer();
		tapProduct(findText(activity.findViewById(R.id.left_drawer), "Home"));
		waitForScreen(HomeFragment.class);
		waitForText("Top Deals");
	}

	@Test
	public void tabsShowGroceryExpressSaleAndGiftVoucherProducts() {
		startApp();
		tap(waitFor("tabs", () -> activity.findViewById(R.id.ll_groceryStore)));
		waitForScreen(GroceryStoreFragment.class);
		waitForText("Formal White Shirt");
		scrollToText("Green Tea 100 Bags");
		activity.onBackPressed();
		tap(waitFor("tabs", () -> activity.findViewById(R.id.ll_expressSale)));
		waitForScreen(ExpressSaleFragment.class);
		waitForText("Leather Sandals");
		// The express sale list must not carry the grocery tab's products.
		assertNull(findText("Formal White Shirt"));
		scrollToText("Basmati Rice 5kg");
		activity.onBackPressed();
		tap(waitFor("tabs", () -> activity.findViewById(R.id.ll_giftVoucher)));
		waitForScreen(GiftVoucherFragment.class);
		waitForText("Floral Summer Dress");
		waitForText("Evening Maxi Dress");
		tap(activity.findViewById(R.id.tabsHomeViewCfiImageSecond));
		waitForScreen(ProductDetailFragment.class);
		waitForText("Running Shoes");
	}

	@Test
	public void searchSuggestsFindsAndOpensProducts() {
		startApp();
		AutoCompleteTextView search = waitFor("search bar", () -> (AutoCompleteTextView) activity.findViewById(R.id.et_item_search));
		search.setText("Le");
		// Le matches two product names; the first suggestion is Leather Sandals.
		waitFor("two suggestions", () -> search.getAdapter() != null && search.getAdapter().getCount() == 2);
		assertEquals("Leather Sandals", search.getAdapter().getItem(0));
		// the test window has no focus, so the filter does not open the drop-down by itself; a tap picks suggestion 1
		search.showDropDown();
		// Commits suggestion position 1, Leather Tote Bag, which opens the search screen for it.
		search.onCommitCompletion(new CompletionInfo(0, 1, "Leather Tote Bag"));
		waitForScreen(SearchFragment.class);
		waitForText("Rs: 1999Only");
		activity.onBackPressed();
		AutoCompleteTextView homeSearch = waitFor("search bar", () -> (AutoCompleteTextView) activity.findViewById(R.id.et_item_search));
		homeSearch.setText("shirt");
		// The keyboard's search action opens results without picking a suggestion.
		homeSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForScreen(SearchFragment.class);
		tapProduct(waitForText("Striped Formal Shirt"));
		waitForScreen(ProductDetailFragment.class);
		waitForText("Rs. 999.0");
	}

	@Test
	public void quickTypingSuggestsEachNameOnceAndSendsWholeBodies() {
		startApp();
		AutoCompleteTextView search = waitFor("search bar", () -> (AutoCompleteTextView) activity.findViewById(R.id.et_item_search));
		ShopServer.clearRequests();
		search.setText("Le");
		// The second keystroke comes before the first reply, so the suggestions must hold each
		// name once.
		search.append("a");
		waitForJobs();
		assertEquals(2, search.getAdapter().getCount());
		// The request for Lea must carry its whole JSON body.
		assertTrue(bodies("HomePageAutoFill").contains("{\"ProductName\":\"Lea\"}"));
	}

	@Test
	public void searchWithoutMatchSaysNoResultFound() {
		startApp();
		AutoCompleteTextView search = waitFor("search bar", () -> (AutoCompleteTextView) activity.findViewById(R.id.et_item_search));
		search.setText("umbrella");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForScreen(SearchFragment.class);
		// A search with no match shows no list, only this toast.
		waitFor("No Result Found", () -> "No Result Found".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void productDetailShowsPricesStockColoursSizesAndCod() {
		startApp();
		tapProduct(waitForText("Formal White Shirt"));
		waitForScreen(ProductDetailFragment.class);
		// Shows the selling price, with the list price, percentage and further amount shown below
		// it.
		waitForText("Rs. 809.0");
		assertNotNull(findText("Rs. 899.0"));
		assertNotNull(findText("10.0%"));
		assertNotNull(findText("Rs. 50.0"));
		// its last colour is sold out, the others are not
		waitForText("In Stock");
		Spinner colours = (Spinner) activity.findViewById(R.id.spn_color);
		Spinner sizes = (Spinner) activity.findViewById(R.id.spn_size);
		// Both spinners load after the page, so the test waits for two entries in each.
		waitFor("colours and sizes", () -> colours.getCount() == 2 && sizes.getCount() == 2);
		assertEquals("Blue", colours.getItemAtPosition(1));
		assertEquals("L", sizes.getItemAtPosition(1));
		tap(activity.findViewById(R.id.strip_desp));
		waitForText("Cotton formal shirt, slim fit");
		type(activity.getWindow().getDecorView(), R.id.item_pincode_et, "400001");
		tap(activity.findViewById(R.id.item_pincheck));
		waitForText("COD Available");
	}

	@Test
	public void pincodeWithoutCodOrTooShort() {
		startApp();
		tapProduct(waitForText("Leather Tote Bag"));
		waitForScreen(ProductDetailFragment.class);
		waitForText("In Stock");
		// This product has no sizes, so the size row is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_size).getVisibility());
		type(activity.getWindow().getDecorView(), R.id.item_pincode_et, "110001");
		tap(activity.findViewById(R.id.item_pincheck));
		waitForText("COD Not Available");
		ShopServer.clearRequests();
		// A four-digit pincode is refused locally with a toast, and no Checkpin request is sent.
		type(activity.getWindow().getDecorView(), R.id.item_pincode_et, "4000");
		tap(activity.findViewById(R.id.item_pincheck));
		assertEquals("Please enter valid Pincode.", ShadowToast.getTextOfLatestToast());
		for (String[] request : ShopServer.requests()) {
			assertFalse(request[0].endsWith("/Checkpin"));
		}
	}

	/** Scrolls the screen's list down, as a user's swipes do, until the text shows. */
	private TextView scrollToText(String text) {
		// Each poll without the text scrolls half the list's height and looks again, until waitFor
		// gives up.
		return waitFor("'" + text + "' after scrolling", () -> {
			TextView found = findText(text);
			ListView list = findList(activity.findViewById(R.id.content_frame));
			if (found == null && list != null) {
				list.scrollListBy(list.getHeight() / 2);
			}
			return found;
		});
	}

	private ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Searches depth-first and returns the first ListView found, or null when the view holds
		// none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
