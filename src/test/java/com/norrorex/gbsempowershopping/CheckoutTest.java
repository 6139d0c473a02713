/*
 * Drives the shop app with Robolectric from the home screen through the cart, the shipping form,
 * the order summary, wallet and online payment, and the My Orders list. resetState gives every
 * test a logged-out session and a null cart. The private helpers chain user steps: openProduct,
 * then addToCart, then checkoutTwoProducts with fillShippingAddress. Each step waits for the
 * screen it leads to before the next tap. Effects on the server side are read back from the
 * request bodies ShopServer records and from wallet balances fetched over HTTP. Expected totals
 * follow the seed prices noted above SHIRT.
 */
package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.fragments.BuyOrderSummaryFragment;
import com.norrorex.gbsempowershopping.fragments.BuyShippingAddressFragment;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;
import com.norrorex.gbsempowershopping.fragments.LoginFragment;
import com.norrorex.gbsempowershopping.fragments.MyOrderFragment;
import com.norrorex.gbsempowershopping.fragments.OnlinePaymentFragment;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.fragments.ShoppingCartFragment;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Cart, checkout, payment by wallet and online, and my orders, as a user goes through them from BaseActivity. */
public class CheckoutTest extends ShopTestSupport {

	// seed products: 101 costs 899 - 10% = 809 (+50 shipping, stock 20), 103 costs 1199 - 20% = 959 (no shipping)
	private static final String SHIRT = "Formal White Shirt";
	private static final String DENIM = "Denim Casual Shirt";

	/**
	 * RekoMartDataStore and LocalDataStore keep the login, the size and colour choice and the cart
	 * in static fields, so they are cleared before every test. Without this, one test's session or
	 * cart would leak into the next. The app then starts and the test waits for the home screen.
	 */
	@Before
	public void resetState() {
		RekoMartDataStore.USER_ID = null;
		RekoMartDataStore.USER_NAME = null;
		RekoMartDataStore.BUY_SIZE = null;
		RekoMartDataStore.BUY_COLOR = null;
		// The cart is reset to null, not to an empty list; addToCartWaitsForTheProductToLoad
		// relies on this when it asserts the list is still null after an ignored tap.
		LocalDataStore.setCartList(null);
		startApp();
		waitForText("Top Deals");
	}

	@Test
	public void addToCartShowsBothProductsWithTheTotal() {
		addToCart(SHIRT);
		addToCart(DENIM);
		tapMenu(R.id.action_mycart);
		View cart = waitForScreen(ShoppingCartFragment.class).getView();
		assertNotNull(cartRow(cart, SHIRT));
		assertNotNull(cartRow(cart, DENIM));
		// The cart total is 809 for SHIRT plus 959 for DENIM, which is 1768. The 50 shipping
		// charge is not included here; it first appears on the order summary.
		assertEquals("Rs. 1768.0", text(cart, R.id.tvTotalPayee));
	}

	@Test
	public void editingTheCartUpdatesTheRowAndDeletesOnlyTheTappedRow() {
		addToCart(SHIRT);
		addToCart(DENIM);
		tapMenu(R.id.action_mycart);
		View cart = waitForScreen(ShoppingCartFragment.class).getView();

		EditText qty = (EditText) cartRow(cart, SHIRT).findViewById(R.id.shopETQuantity);
		qty.setText("2");
		// The new quantity is set with setText and then the keyboard's Done action is fired,
		// because the test expects the cart to react to that action.
		qty.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The view is read again from the current fragment on each check, not taken from the old
		// cart variable. The wait ends once the total reads 2 × 809 + 959 = 2577.
		cart = waitFor("cart with the new quantity", () -> {
			View v = activity.getCurrentFragment().getView();
			return v != null && "Rs. 2577.0".equals(text(v, R.id.tvTotalPayee)) ? v : null;
		});
		assertEquals("2", text(cartRow(cart, SHIRT), R.id.shopETQuantity));
		// The row price is 2 × 809 = 1618. Unlike the total, the row text has no space after
		// "Rs.".
		assertEquals("Rs.1618.0", text(cartRow(cart, SHIRT), R.id.shopTVCalPrice));

		tap(cartRow(cart, DENIM).findViewById(R.id.shop_delete));
		cart = waitFor("cart without the deleted row", () -> {
			View v = activity.getCurrentFragment().getView();
			// Deleting DENIM takes 959 off, so the wait ends when the total is back to 1618.
			return v != null && "Rs. 1618.0".equals(text(v, R.id.tvTotalPayee)) ? v : null;
		});
		assertNotNull(cartRow(cart, SHIRT));
		assertNull(cartRow(cart, DENIM));
		// Only product 101 is left in the stored list, which shows that the delete removed the
		// tapped row and not another one.
		assertEquals(1, LocalDataStore.getCartList().size());
		assertEquals("101", LocalDataStore.getCartList().get(0).getProductId());
	}

	@Test
	public void buyNowLeadsThroughTheAddressToTheOrderSummary() {
		addToCart(SHIRT);
		// DENIM is opened but never added to the cart. Buy Now on it still leads to a summary that
		// lists both products, with a quantity of 2.
		openProduct(DENIM);
		tap(activity.getCurrentFragment().getView().findViewById(R.id.detail_llBuyNow));
		tap(fillShippingAddress().findViewById(R.id.btnPay));

		View summary = waitForScreen(BuyOrderSummaryFragment.class).getView();
		assertEquals("Asha Rao", text(summary, R.id.tvSummaryName));
		// The summary joins address, city and state with a comma and two spaces.
		assertEquals("12 Marine Drive,  Mumbai,  Maharashtra", text(summary, R.id.tvSummaryAddress));
		assertEquals("400001", text(summary, R.id.tvSummaryPincode));
		assertEquals("9876543210", text(summary, R.id.tvSummaryMobile));
		assertNotNull(findText(summary, SHIRT));
		assertNotNull(findText(summary, DENIM));
		assertEquals("2", text(summary, R.id.tvFinalQuantity));
		assertEquals("Rs. 50.0", text(summary, R.id.tvFinalDeliveryCharge));
		// The amount is 809 + 959 + 50 shipping for SHIRT, which is 1818.
		assertEquals("Rs. 1818.0", text(summary, R.id.tvFinalAmount));
	}

	@Test
	public void payByWalletRecordsTheOrderDebitsTheWalletAndClearsTheCart() {
		logInFromDetail("asha", "asha@123");
		// The balance is read before checkout, so the debit can be checked as a difference.
		double before = balance("1001");
		checkoutTwoProducts();
		// Recorded requests are cleared here, so the counts below cover only the payment.
		ShopServer.clearRequests();

		tap(activity.getCurrentFragment().getView().findViewById(R.id.btn_paybrWallet));
		waitFor("success toast", () -> "Transaction done Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// One PurchaseOrder covers the whole order, while InsertProductOrderRekomartRekostore is
		// sent once per product, giving two bodies.
		assertEquals(1, bodies("PurchaseOrder").size());
		assertTrue(bodies("PurchaseOrder").get(0).contains("\"PaymentMode\":\"Ewallet\""));
		List<String> lines = bodies("InsertProductOrderRekomartRekostore");
		assertEquals(2, lines.size());
		assertTrue(String.join(" ", lines).contains("\"productId\":\"101\""));
		assertTrue(String.join(" ", lines).contains("\"productId\":\"103\""));
		// The wallet is debited by exactly the summary amount of 1818.
		assertEquals(1818.0, before - balance("1001"), 0.001);
		assertTrue(LocalDataStore.getCartList().isEmpty());

		// the summary stays: a second tap finds the cart paid and pays nothing
		tap(activity.getCurrentFragment().getView().findViewById(R.id.btn_paybrWallet));
		// After payment the cart is empty, so the second tap is refused with the empty-cart
		// message.
		assertEquals("Please Add products into the Cart.", ShadowToast.getTextOfLatestToast());
		// Pending background jobs are allowed to finish, so any request the second tap might have
		// sent is recorded before the recount.
		waitForJobs();
		assertEquals(1, bodies("PurchaseOrder").size());
		assertEquals(1818.0, before - balance("1001"), 0.001);
	}

	@Test
	public void payOnlineCreatesAnUnpaidOrderAndOpensItsPaymentPage() throws Exception {
		logInFromDetail("asha", "asha@123");
		checkoutTwoProducts();
		ShopServer.clearRequests();

		tap(activity.getCurrentFragment().getView().findViewById(R.id.btn_onlinePayment));
		View page = waitForScreen(OnlinePaymentFragment.class).getView();
		assertEquals(1, bodies("PurchaseOrder").size());
		assertTrue(bodies("PurchaseOrder").get(0).contains("\"PaymentMode\":\"Online Payment\""));
		assertEquals(2, bodies("InsertProductOrderRekomartRekostore").size());
		// The WebView's last loaded URL is read through its Robolectric shadow.
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// The payment page URL carries the new order number and the 1818.0 total as query
		// parameters.
		assertEquals("https://portal-one.example/PayUMoney.aspx?OrderNo=" + RekoMartDataStore.ORDER_NO + "&Amount=1818.0", url);
		assertTrue(RekoMartDataStore.ORDER_NO.startsWith("ORD"));
		// The page is fetched directly. No payment has been made, so it reports the order as
		// pending.
		String html = get(url);
		assertTrue(html, html.contains("Payment not received"));
		assertTrue(html, html.contains(RekoMartDataStore.ORDER_NO + " of Rs. 1818.0 is Payment Pending"));
	}

	/** An order the shop refuses (nobody is logged in) ends the wait with a message, not a dialog that never closes. */
	@Test
	public void payOnlineThatTheShopRefusesEndsTheWait() {
		// There is no login step, so USER_ID is still null from resetState when the order is
		// placed.
		openProduct(DENIM);
		tap(activity.getCurrentFragment().getView().findViewById(R.id.detail_llBuyNow));
		tap(fillShippingAddress().findViewById(R.id.btnPay));
		tap(waitForScreen(BuyOrderSummaryFragment.class).getView().findViewById(R.id.btn_onlinePayment));
		waitFor("failure toast", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is expected to be closed after the failure, not left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.getCurrentFragment() instanceof BuyOrderSummaryFragment);
	}

	/** Proceed opens the address form for a logged-in user with items: not logged out, nor with an emptied cart. */
	@Test
	public void proceedNeedsALoginAndItemsInTheCart() {
		// The user is still logged out here, so Proceed leaves the cart screen in place.
		addToCart(SHIRT);
		tapMenu(R.id.action_mycart);
		View cart = waitForScreen(ShoppingCartFragment.class).getView();
		tap(cart.findViewById(R.id.btnProcChkout));
		assertTrue(activity.getCurrentFragment() instanceof ShoppingCartFragment);
		// Continue Shopping leaves the cart so that logInFromDetail can find the product on the
		// home screen.
		tap(cart.findViewById(R.id.btnContShop));

		logInFromDetail("asha", "asha@123");
		tapMenu(R.id.action_mycart);
		tap(cartRow(waitForScreen(ShoppingCartFragment.class).getView(), SHIRT).findViewById(R.id.shop_delete));
		// The row is found again on each check, and the wait ends once no row shows SHIRT.
		cart = waitFor("the emptied cart", () -> {
			View v = activity.getCurrentFragment().getView();
			return v != null && cartRow(v, SHIRT) == null ? v : null;
		});
		tap(cart.findViewById(R.id.btnProcChkout));
		assertEquals("Please Add products into the Cart.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getCurrentFragment() instanceof ShoppingCartFragment);
	}

	/** A tap on 'Add to cart' while the product is still loading adds nothing; once it is shown, the tap adds it. */
	@Test
	public void addToCartWaitsForTheProductToLoad() {
		List<Runnable> loads = new ArrayList<Runnable>();
		TextView name = waitForText(SHIRT);
		// AsyncTask work is queued into loads instead of being run, which keeps the product detail
		// from finishing its load.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		tapProduct(name);
		View detail = waitForScreen(ProductDetailFragment.class).getView();
		tap(detail.findViewById(R.id.detail_llShopCart));
		// The early tap adds nothing; the cart does not even become an empty list.
		assertNull(LocalDataStore.getCartList());

		// The normal executor is restored first, and then the held loads are run so the detail can
		// fill in.
		ShadowPausedAsyncTask.overrideExecutor(null);
		loads.forEach(Runnable::run);
		waitFor(SHIRT + " detail", () -> findText(detail, SHIRT));
		tap(detail.findViewById(R.id.detail_llShopCart));
		assertEquals("101", LocalDataStore.getCartList().get(0).getProductId());
	}

	@Test
	public void myOrdersListsTheUsersOrders() {
		logInFromDetail("asha", "asha@123");
		tapMenu(R.id.action_myorders);
		waitForScreen(MyOrderFragment.class);
		// The order numbers and statuses come from ShopServer's data for asha.
		waitForText("Order No: ORD5001");
		assertNotNull(findText("Status: Delivered"));
		assertNotNull(findText("Order No: ORD5002"));
		assertNotNull(findText("Payment: Online Payment"));
	}

	@Test
	public void myOrdersWithoutOrdersOffersShoppingThatGoesHome() {
		// ravi is the user who has no orders on ShopServer.
		logInFromDetail("ravi", "ravi@123");
		tapMenu(R.id.action_myorders);
		waitForScreen(MyOrderFragment.class);
		waitForText("There are no items here.");
		tap(findText("Start Shopping"));
		waitForScreen(HomeFragment.class);
		waitForText("Top Deals");
	}

	/** The cart's stock rule, the address form's missing field and the wallet's balance rule refuse without an order. */
	@Test
	public void checkoutRefusesTooManyItemsAMissingFieldAndTooLittleBalance() {
		logInFromDetail("ravi", "ravi@123");
		double before = balance("1002");
		addToCart(SHIRT);
		tapMenu(R.id.action_mycart);
		View cart = waitForScreen(ShoppingCartFragment.class).getView();
		EditText qty = (EditText) cartRow(cart, SHIRT).findViewById(R.id.shopETQuantity);
		// 21 is one more than SHIRT's stock of 20.
		qty.setText("21");
		qty.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Error: Out of Stock", shadowOf(alert).getTitle().toString());
		assertEquals("Product Stock available: 20", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// After the alert is closed, the quantity stays at its old value of 1.
		assertEquals(1, LocalDataStore.getCartList().get(0).getProductQty());

		// The cart view is looked up again after the alert before Proceed is tapped.
		cart = waitForScreen(ShoppingCartFragment.class).getView();
		tap(cart.findViewById(R.id.btnProcChkout));
		View form = fillShippingAddress();
		// Only the mobile number is blanked, so the refusal can only come from that one missing
		// field.
		type(form, R.id.etmobileno, "");
		tap(form.findViewById(R.id.btnPay));
		assertEquals("Please enter all details.", text(form, R.id.tvErrorMsg));
		assertTrue(activity.getCurrentFragment() instanceof BuyShippingAddressFragment);

		type(form, R.id.etmobileno, "9123456780");
		tap(form.findViewById(R.id.btnPay));
		View summary = waitForScreen(BuyOrderSummaryFragment.class).getView();
		ShopServer.clearRequests();
		// ravi's wallet is expected to be short of the 809 + 50 = 859 order, so the payment is
		// refused.
		tap(summary.findViewById(R.id.btn_paybrWallet));
		waitFor("refusal toast", () -> "You have insufficient Balance.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, bodies("PurchaseOrder").size());
		assertEquals(before, balance("1002"), 0.001);
		// A refused payment leaves both the wallet and the cart as they were.
		assertEquals(1, LocalDataStore.getCartList().size());
	}

	// ---- steps a user takes

	/** Logs in on the LoginFragment, reached from a product's detail screen (its menu shows Login when logged out). */
	private void logInFromDetail(String user, String password) {
		// The detail screen is opened only to reach Login, and the test then waits for the home
		// screen that follows.
		openProduct(SHIRT);
		logIn(user, password);
		waitForText("Top Deals");
	}

	/** Taps the product in a home section and waits for its detail screen. */
	private void openProduct(String name) {
		// The detail screen is entered before its product has loaded, so the helper waits until
		// the product name appears inside it.
		tapProduct(waitForText(name));
		View detail = waitForScreen(ProductDetailFragment.class).getView();
		waitFor(name + " detail", () -> findText(detail, name));
	}

	/** The detail's 'Add to cart', then back to the home screen. */
	private void addToCart(String name) {
		openProduct(name);
		tap(activity.getCurrentFragment().getView().findViewById(R.id.detail_llShopCart));
		// The toast is checked at once, with no waiting, straight after the tap.
		assertEquals("Item Added to Cart", ShadowToast.getTextOfLatestToast());
		// Going back to home lets the next openProduct find its product among the home sections.
		activity.onBackPressed();
		waitForScreen(HomeFragment.class);
	}

	/**
	 * Puts SHIRT and DENIM in the cart, goes through Proceed and the shipping form, and stops on
	 * the order summary. Callers log in first, because Proceed stays on the cart for a logged-out
	 * user.
	 */
	private void checkoutTwoProducts() {
		addToCart(SHIRT);
		addToCart(DENIM);
		tapMenu(R.id.action_mycart);
		tap(waitForScreen(ShoppingCartFragment.class).getView().findViewById(R.id.btnProcChkout));
		tap(fillShippingAddress().findViewById(R.id.btnPay));
		waitForScreen(BuyOrderSummaryFragment.class);
	}

	/** Fills the shipping form once its State and City suggestions are loaded, and returns it. */
	private View fillShippingAddress() {
		View form = waitForScreen(BuyShippingAddressFragment.class).getView();
		// The State and City fields get their suggestion adapters later, so typing waits until
		// both are set.
		waitFor("state and city suggestions", () -> ((AutoCompleteTextView) form.findViewById(R.id.etState)).getAdapter() != null
				&& ((AutoCompleteTextView) form.findViewById(R.id.etCity)).getAdapter() != null);
		type(form, R.id.etName, "Asha Rao");
		type(form, R.id.etAddress, "12 Marine Drive");
		type(form, R.id.etPincode, "400001");
		type(form, R.id.etState, "Maharashtra");
		type(form, R.id.etCity, "Mumbai");
		type(form, R.id.etmobileno, "9876543210");
		return form;
	}

	// ---- reading the screen and the stand-in

	/** The cart row (a child of the cart's list) showing the product's name, or null. */
	private View cartRow(View cart, String name) {
		ViewGroup rows = (ViewGroup) cart.findViewById(R.id.ll_shoppping_view);
		// Rows are searched in order and the first one containing the name wins.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (findText(rows.getChildAt(i), name) != null) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/** The customer's wallet balance, asked of the stand-in as the checkout asks it. */
	private static double balance(String userId) {
		try {
			// The balance is requested with a POST of the customer id to GBSDataStore.URL followed
			// by the endpoint name.
			HttpURLConnection c = (HttpURLConnection) new URL(GBSDataStore.URL + "GetEWClientBalanceDetails_CallFromShop").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("{\"PayCustID\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8));
			}
			String body;
			try (InputStream in = c.getInputStream()) {
				// Backslashes are stripped so the pattern matches the balance whether the JSON
				// arrives plain or escaped inside a string.
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\\", "");
			}
			// For example, the field "BALANCE_AMOUNT":"2500.00" is parsed as 2500.0.
			Matcher m = Pattern.compile("\"BALANCE_AMOUNT\":\"([0-9.]+)\"").matcher(body);
			// The reply body is used as the assertion message, so a failed match shows what came
			// back.
			assertTrue(body, m.find());
			return Double.parseDouble(m.group(1));
		} catch (java.io.IOException e) {
			// The IOException is wrapped so that tests calling balance need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private static String get(String url) throws java.io.IOException {
		// Reads the whole page at the URL and decodes it as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
