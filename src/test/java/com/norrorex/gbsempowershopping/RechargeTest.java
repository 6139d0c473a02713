/*
 * Drives wallet recharges along two paths and checks the request each one sends to ShopServer. The
 * first is the drawer's hub, RechargeFragmentNew, with Mobile, DTH, Data Card and Bills tabs. The
 * second goes from the profile through RechargeTypeFragment to RechargeFragment. On the hub, fill
 * waits for the screen's own calls to finish, then confirm answers YES and waits for the result
 * text, or refusal reads and closes the error dialog. startAndLogIn clears the static login before
 * each test, since this class has no setup method.
 */
package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.fragments.ProfileFragment;
import com.norrorex.gbsempowershopping.fragments.RechargeFragment;
import com.norrorex.gbsempowershopping.fragments.RechargeFragmentNew;
import com.norrorex.gbsempowershopping.fragments.RechargeTypeFragment;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class RechargeTest extends ShopTestSupport {

	@Test
	public void drawerRechargeShowsWalletBalanceAndFourTabs() {
		startAndLogIn("asha", "asha@123");
		View hub = openRechargeHub();
		// The balance is expected with exactly two decimal places.
		assertTrue(findText(hub, "You have Rs.").getText().toString().matches("You have Rs\\.\\d+\\.\\d\\d in your wallet\\."));
		assertTrue(hub.findViewById(R.id.rg_mobileType).isShown());
		tap(findText(hub, "DTH"));
		waitFor("DTH operators", () -> operatorCount(hub) > 0);
		tap(findText(hub, "Data Card"));
		waitFor("data card operators", () -> operatorCount(hub) > 0);
		tap(findText(hub, "Bills"));
		waitFor("bill types", () -> hub.findViewById(R.id.spn_billtype) != null && hub.findViewById(R.id.spn_billtype).isShown());
		tap(findText(hub, "Mobile"));
		assertTrue(hub.findViewById(R.id.rg_mobileType).isShown());
	}

	@Test
	public void mobilePrepaidAndPostpaidRechargeDebitTheWallet() {
		startAndLogIn("asha", "asha@123");
		View hub = openRechargeHub();
		// The balance shown now is the base for checking the final debit.
		double before = shownBalance(hub);

		tap(hub.findViewById(R.id.rbtn_prepaid));
		waitFor("prepaid operators", () -> operatorCount(hub) == 3);
		fill(hub, "9876543210", "Airtel", "20");
		confirm(hub, "Recharge of Rs.20 for 9876543210 successful");
		assertEquals("Recharge", lastRecharge().get("Rtype").getAsString());
		assertEquals("AT", lastRecharge().get("OperatorId").getAsString());

		tap(hub.findViewById(R.id.rbtn_postpaid));
		waitFor("postpaid operators", () -> operatorCount(hub) == 2
				&& ((AutoCompleteTextView) hub.findViewById(R.id.spn_operator)).getAdapter().getItem(0).equals("Airtel Postpaid"));
		fill(hub, "9876543211", "Airtel Postpaid", "30");
		confirm(hub, "Recharge of Rs.30 for 9876543211 successful");
		assertEquals("PostPaid", lastRecharge().get("Rtype").getAsString());

		// The hub is opened again to read a fresh balance. It should be 20 + 30 = 50 lower.
		assertEquals(before - 50, shownBalance(openRechargeHub()), 0.001);
	}

	@Test
	public void mobileRechargeRefusesEmptyOrShortNumberAndAmountAboveBalance() {
		startAndLogIn("ravi", "ravi@123");
		View hub = openRechargeHub();
		tap(hub.findViewById(R.id.rbtn_prepaid));
		waitFor("prepaid operators", () -> operatorCount(hub) == 3);
		// Requests are cleared, so lastRecharge returning null proves none of the refusals below
		// sent a request.
		ShopServer.clearRequests();

		fill(hub, "", "BSNL", "10");
		assertEquals("Please fill all the details to recharge.", refusal(hub));
		// "91234" has only five digits and is refused as an improper number.
		fill(hub, "91234", "BSNL", "10");
		assertEquals("Please give proper number.", refusal(hub));
		fill(hub, "9123456780", "BSNL", "9999");
		assertEquals("Not enough Balance available.", refusal(hub));
		assertNull(lastRecharge());
	}

	@Test
	public void operatorNoLongerInTheListAfterAPickIsRefused() {
		startAndLogIn("asha", "asha@123");
		View hub = openRechargeHub();
		tap(hub.findViewById(R.id.rbtn_prepaid));
		waitFor("prepaid operators", () -> operatorCount(hub) == 3);
		// The amount of 99999 gets the balance refusal, which shows the typed operator was
		// accepted up to that point.
		fill(hub, "9876543210", "Airtel", "99999");
		assertEquals("Not enough Balance available.", refusal(hub));
		tap(hub.findViewById(R.id.rbtn_postpaid));
		waitFor("postpaid operators", () -> operatorCount(hub) == 2
				&& ((AutoCompleteTextView) hub.findViewById(R.id.spn_operator)).getAdapter().getItem(0).equals("Airtel Postpaid"));
		// After the switch to postpaid, the earlier pick "Airtel" is no longer in the list, so the
		// form counts as incomplete.
		assertEquals("Please fill all the details to recharge.", refusal(hub));

		tap(findText(hub, "Data Card"));
		waitFor("data card operators", () -> operatorCount(hub) == 2);
		fill(hub, "9988776655", "Tata Photon", "99999");
		assertEquals("Not enough Balance available.", refusal(hub));
		// A name that does not match a listed entry is treated as a missing operator.
		type(hub, R.id.spn_operator, "Tata Photon Plus");
		assertEquals("Please fill all the details to recharge.", refusal(hub));
	}

	@Test
	public void dthRechargeWithSubscriberId() {
		startAndLogIn("asha", "asha@123");
		View hub = openRechargeHub();
		tap(findText(hub, "DTH"));
		waitFor("DTH operators", () -> operatorCount(hub) == 2);
		fill(hub, "1122334455", "Tata Sky", "25");
		confirm(hub, "Recharge of Rs.25 for 1122334455 successful");
		assertEquals("DTHRecharge", lastRecharge().get("Rtype").getAsString());
		assertEquals("TTS", lastRecharge().get("OperatorId").getAsString());
	}

	@Test
	public void dataCardRecharge() {
		startAndLogIn("asha", "asha@123");
		View hub = openRechargeHub();
		tap(findText(hub, "Data Card"));
		waitFor("data card operators", () -> operatorCount(hub) == 2);
		fill(hub, "9988776655", "Tata Photon", "40");
		confirm(hub, "Recharge of Rs.40 for 9988776655 successful");
		assertEquals("DATACARDRecharge", lastRecharge().get("Rtype").getAsString());
		assertEquals("TPH", lastRecharge().get("OperatorId").getAsString());
	}

	@Test
	public void gasBillPaidWithItsServiceNumber() {
		startAndLogIn("asha", "asha@123");
		View hub = openRechargeHub();
		tap(findText(hub, "Bills"));
		waitFor("electricity operators", () -> operatorCount(hub) == 2);
		((Spinner) hub.findViewById(R.id.spn_billtype)).setSelection(1);
		waitFor("gas operators", () -> operatorCount(hub) == 2
				&& ((AutoCompleteTextView) hub.findViewById(R.id.spn_operator)).getAdapter().getItem(0).equals("Mahanagar Gas"));
		// Gas asks for a service number and hides the billing unit field.
		assertTrue(hub.findViewById(R.id.et_Gasserviceno).isShown());
		assertTrue(!hub.findViewById(R.id.et_BillingUnit).isShown());
		type(hub, R.id.et_Gasserviceno, "GS-7788");
		fill(hub, "300200100", "Mahanagar Gas", "120");
		confirm(hub, "Recharge of Rs.120 for 300200100 successful");
		JsonObject body = lastRecharge();
		assertEquals("GAS", body.get("Rtype").getAsString());
		assertEquals("MGL", body.get("OperatorId").getAsString());
		assertEquals("GS-7788", body.get("Gasserviceno").getAsString());
	}

	@Test
	public void profileRechargeOfChosenType() {
		startAndLogIn("asha", "asha@123");
		View type = openProfileRecharge();
		tap(findText(type, "DTH"));
		tap(type.findViewById(R.id.rechargeBtnLL));
		View recharge = waitForScreen(RechargeFragment.class).getView();
		waitForText("Balance Amount: ");
		Spinner operators = (Spinner) recharge.findViewById(R.id.et_operator);
		Spinner circles = (Spinner) recharge.findViewById(R.id.et_circle);
		// The test waits for both spinners to be filled before it selects position 1 in each.
		waitFor("operators and circles", () -> operators.getCount() == 2 && circles.getCount() > 1);
		operators.setSelection(1);
		circles.setSelection(1);
		type(recharge, R.id.et_phone, "1122334455");
		type(recharge, R.id.et_amount, "15");
		tap(recharge.findViewById(R.id.ll_rechargebtn));
		waitForText("Recharge successfull.");
		JsonObject body = lastRecharge();
		assertEquals("DTH", body.get("Rtype").getAsString());
		assertEquals("7", body.get("Operator").getAsString());
		assertEquals("2", body.get("Circle").getAsString());
	}

	@Test
	public void profileRechargeFailureAndAmountAboveBalance() {
		startAndLogIn("ravi", "ravi@123");
		View type = openProfileRecharge();
		tap(type.findViewById(R.id.rechargeBtnLL));
		View recharge = waitForScreen(RechargeFragment.class).getView();
		Spinner operators = (Spinner) recharge.findViewById(R.id.et_operator);
		Spinner circles = (Spinner) recharge.findViewById(R.id.et_circle);
		waitFor("operators and circles", () -> operators.getCount() == 3 && circles.getCount() > 1);
		// Waiting for jobs lets the balance load before the amount is checked against it.
		waitForJobs();
		type(recharge, R.id.et_phone, "9123456780");

		type(recharge, R.id.et_amount, "99999");
		ShopServer.clearRequests();
		tap(recharge.findViewById(R.id.ll_rechargebtn));
		// The balance refusal shows as a toast and sends no request.
		assertEquals("Not enough Balance available.", ShadowToast.getTextOfLatestToast());
		assertNull(lastRecharge());

		// An amount of 0 passes the balance check, and the screen then shows the failure text.
		type(recharge, R.id.et_amount, "0");
		tap(recharge.findViewById(R.id.ll_rechargebtn));
		waitForText("Transaction failed. Try after sometime.");
	}

	// ---- the user's way in

	/** Starts the app and logs in through the login screen, reached from a product's detail. */
	private void startAndLogIn(String user, String password) {
		// Only the user fields are cleared here; the cart is left as it is.
		RekoMartDataStore.USER_ID = null;
		RekoMartDataStore.USER_NAME = null;
		startApp();
		TextView product = waitForText("Formal White Shirt");
		tapProduct(product);
		waitForScreen(ProductDetailFragment.class);
		logIn(user, password);
	}

	/** The drawer's Recharge row; returns the hub's view once its wallet balance shows. */
	private View openRechargeHub() {
		toggleDrawer();
		// The search is limited to the drawer so another "Recharge" text elsewhere cannot match.
		TextView row = findText(activity.findViewById(R.id.left_drawer), "Recharge");
		tapProduct(row);
		View hub = waitForScreen(RechargeFragmentNew.class).getView();
		waitFor("wallet balance", () -> findText(hub, "You have Rs."));
		return hub;
	}

	/** My account, then its Recharge; returns the type screen once its balance shows. */
	private View openProfileRecharge() {
		tapMenu(R.id.action_myaccount);
		View profile = waitForScreen(ProfileFragment.class).getView();
		tap(profile.findViewById(R.id.recharge));
		View type = waitForScreen(RechargeTypeFragment.class).getView();
		waitFor("balance", () -> findText(type, "You have Rs."));
		return type;
	}

	// ---- helpers

	private int operatorCount(View root) {
		AutoCompleteTextView operator = (AutoCompleteTextView) root.findViewById(R.id.spn_operator);
		// The method returns 0 while the field is missing, hidden or has no adapter. That lets
		// count waits keep going instead of failing.
		return operator == null || !operator.isShown() || operator.getAdapter() == null ? 0 : operator.getAdapter().getCount();
	}

	private double shownBalance(View hub) {
		String text = findText(hub, "You have Rs.").getText().toString();
		// Takes the number between the prefix and " in your wallet"; for example, "You have
		// Rs.123.45 in your wallet." gives 123.45.
		return Double.parseDouble(text.substring("You have Rs.".length(), text.indexOf(" in your wallet")));
	}

	/** Fills the form once the screen's own calls, its wallet balance among them, have been answered. */
	private void fill(View root, String number, String operator, String amount) {
		waitForJobs();
		type(root, R.id.et_Rechargemobileno, number);
		type(root, R.id.spn_operator, operator);
		type(root, R.id.et_Rechargeamount, amount);
	}

	/** Taps the recharge button, answers YES in the confirm dialog and waits for the result text. */
	private void confirm(View root, String result) {
		// Requests are cleared so that lastRecharge reads the body from this recharge.
		ShopServer.clearRequests();
		tap(root.findViewById(R.id.ll_Rechargemobile));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("'" + result + "'", () -> findText(root, result));
	}

	/** Taps the recharge button and returns the message of the error dialog it shows, then closes it. */
	private String refusal(View root) {
		tap(root.findViewById(R.id.ll_Rechargemobile));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The main looper is run until idle so the dialog's dismissal finishes before the next
		// tap.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The body of the last Recharge call the stand-in received, or null. */
	private JsonObject lastRecharge() {
		List<String> bodies = bodies("Recharge");
		// Only the most recent Recharge body is parsed as a JSON object.
		return bodies.isEmpty() ? null : JsonParser.parseString(bodies.get(bodies.size() - 1)).getAsJsonObject();
	}
}
