/*
 * Drives account screens through the running app and the test server. It covers login, logout,
 * forgot and changed passwords, personal info and address edits, and the wallet. Each test starts
 * logged out: the @Before step clears the user fields in RekoMartDataStore, restarts the app and
 * waits for the home page. Checks read the static user fields, the saved shared preferences, the
 * menu the activity builds, the screens' views and the request bodies the server recorded.
 * Server-side data is shared between tests, so a test that changes a password sets it back.
 */
package com.norrorex.gbsempowershopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import com.norrorex.gbsempowershopping.fragments.AddressFragment;
import com.norrorex.gbsempowershopping.fragments.ChangePwdFragment;
import com.norrorex.gbsempowershopping.fragments.EditAddressFragment;
import com.norrorex.gbsempowershopping.fragments.EditPersonalInfoFragment;
import com.norrorex.gbsempowershopping.fragments.ForgotPwdFragment;
import com.norrorex.gbsempowershopping.fragments.HomeFragment;
import com.norrorex.gbsempowershopping.fragments.HomeSeeMoreProductFragment;
import com.norrorex.gbsempowershopping.fragments.LoginFragment;
import com.norrorex.gbsempowershopping.fragments.PersonalInfoFragment;
import com.norrorex.gbsempowershopping.fragments.ProfileFragment;
import com.norrorex.gbsempowershopping.fragments.WalletFragment;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Login, logout, forgot and change password, and the profile's personal info, address and wallet statement. */
public class AccountTest extends ShopTestSupport {

	@Before
	public void loggedOut() {
		// These static fields survive between tests and restarts, so each must be cleared by hand
		// before the app starts again.
		RekoMartDataStore.USER_ID = null;
		RekoMartDataStore.USER_NAME = null;
		RekoMartDataStore.USER_FULL_NAME = null;
		RekoMartDataStore.PASSWORD = null;
		RekoMartDataStore.MEMBER_ID = null;
		startApp();
		waitForText("Top Deals");
	}

	@Test
	public void loginSetsTheUserAndShowsHomeWithTheUserName() {
		// Logged out, the login item is titled Login; after login it carries the user name.
		assertEquals("Login", menuTitle(R.id.action_login));
		logIn("asha", "asha@123");

		assertEquals("1001", RekoMartDataStore.USER_ID);
		assertEquals("asha", RekoMartDataStore.USER_NAME);
		assertEquals("Asha Rao", RekoMartDataStore.USER_FULL_NAME);
		// The password is kept neither in memory nor in preferences; only the id, user name and
		// login type are saved.
		assertNull(RekoMartDataStore.PASSWORD);
		assertEquals("GBS1001", RekoMartDataStore.MEMBER_ID);
		assertEquals("1001", pref("userId"));
		assertEquals("asha", pref("UserName"));
		assertEquals("", pref("Password"));
		assertEquals("6", pref("LoginType"));
		waitForText("Top Deals");
		assertEquals("asha", menuTitle(R.id.action_login));
		// Index 2 of a recorded request holds its scheme, so every Login call must have gone over
		// https.
		for (String[] request : ShopServer.requests()) {
			if (request[0].endsWith("/Login")) {
				assertEquals("the password's scheme", "https", request[2]);
			}
		}
	}

	@Test
	public void loginRefusesAnEmptyFieldWithoutACallAndAWrongPasswordWithTheReply() {
		tapMenu(R.id.action_login);
		View form = waitForScreen(LoginFragment.class).getView();
		// Cleared after opening the form, so only calls made by the button are counted.
		ShopServer.clearRequests();
		type(form, R.id.et_loginUserName, "asha");
		tap(form.findViewById(R.id.btn_login));
		assertNotNull(findText("Please give your user name and password"));
		// An empty password is refused with a message before any Login request is sent.
		assertEquals(0, bodies("Login").size());

		// The user name typed earlier is still in the field, so this attempt reaches the server
		// and is refused there.
		type(form, R.id.et_loginPassword, "wrong");
		tap(form.findViewById(R.id.btn_login));
		waitForText("Invalid user name or password");
		assertNull(RekoMartDataStore.USER_ID);
		assertTrue(activity.getCurrentFragment() instanceof LoginFragment);
	}

	@Test
	public void logoutFromSeeMoreClearsTheUserAndThePrefs() {
		logIn("asha", "asha@123");
		// The lambda returns null until the see-more view exists and is shown, and then returns
		// the view to tap.
		tap(waitFor("see more", () -> {
			View seeMore = activity.findViewById(R.id.see_more_item);
			return seeMore != null && seeMore.isShown() ? seeMore : null;
		}));
		waitForScreen(HomeSeeMoreProductFragment.class);
		// Logout from a screen other than home must return to home and clear the stored user and
		// preferences.
		tapMenu(R.id.action_logout);

		waitForScreen(HomeFragment.class);
		assertNull(RekoMartDataStore.USER_ID);
		assertNull(RekoMartDataStore.USER_NAME);
		assertEquals("", pref("userId"));
		assertEquals("", pref("UserName"));
		assertEquals("", pref("Password"));
		assertEquals("Login", menuTitle(R.id.action_login));
	}

	@Test
	public void forgotPasswordSendsMailToAKnownUserOnly() {
		tapMenu(R.id.action_login);
		tap(waitForScreen(LoginFragment.class).getView().findViewById(R.id.tv_forgotPwd));
		View form = waitForScreen(ForgotPwdFragment.class).getView();
		type(form, R.id.et_sendEmail, "asha");
		tap(form.findViewById(R.id.btn_sendEmail));
		waitForText("Email Sent Successfully!!");

		// The same form is reused; an unknown name gets the server's refusal instead of the
		// success message.
		type(form, R.id.et_sendEmail, "nobody");
		tap(form.findViewById(R.id.btn_sendEmail));
		waitForText("Please enter valid user name!");
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatLogsIn() {
		logIn("ravi", "ravi@123");
		changePassword("ravi@123", "ravi@456", "ravi@456");
		waitForText("Password Changed Successfully!!");
		// A password change does not store the new password in preferences.
		assertEquals("", pref("Password"));

		// back home, log out (the app closes) and open it again
		activity.onBackPressed();
		waitForScreen(HomeFragment.class);
		tapMenu(R.id.action_logout);
		// After navigating home, logout finishes the activity, so loggedOut is called to restart
		// the app logged out.
		assertTrue(activity.isFinishing());
		loggedOut();
		tapMenu(R.id.action_login);
		View form = waitForScreen(LoginFragment.class).getView();
		type(form, R.id.et_loginUserName, "ravi");
		type(form, R.id.et_loginPassword, "ravi@123");
		tap(form.findViewById(R.id.btn_login));
		// The old password must now fail, and only the new one logs in.
		waitForText("Invalid user name or password");
		type(form, R.id.et_loginPassword, "ravi@456");
		tap(form.findViewById(R.id.btn_login));
		waitForScreen(HomeFragment.class);
		assertEquals("1002", RekoMartDataStore.USER_ID);

		// put ravi's password back for the other tests
		changePassword("ravi@456", "ravi@123", "ravi@123");
		waitForText("Password Changed Successfully!!");
	}

	@Test
	public void changePasswordRefusesAMismatchWithoutACallAndAWrongOldPassword() {
		logIn("asha", "asha@123");
		ShopServer.clearRequests();
		// The new and confirm fields differ, so the form refuses without a ChangePassword request.
		changePassword("asha@123", "new@1", "new@2");
		assertNotNull(findText("New password and confirm password do not match"));
		assertEquals(0, bodies("ChangePassword").size());

		View form = activity.getCurrentFragment().getView();
		type(form, R.id.et_oldPwd, "wrong");
		// Makes confirm match new@1 so that only the wrong old password is left for the server to
		// reject.
		type(form, R.id.et_confirmPwd, "new@1");
		tap(form.findViewById(R.id.btn_changePwd));
		waitForText("Old password is wrong");
		// A rejected change leaves the in-memory password unset.
		assertNull(RekoMartDataStore.PASSWORD);
	}

	@Test
	public void personalInfoIsShownEditedAndShownAgain() {
		View profile = openProfile("ravi", "ravi@123");
		tap(profile.findViewById(R.id.personalInfo));
		View info = waitForScreen(PersonalInfoFragment.class).getView();
		// The details load after the screen opens, so the test waits for the known date of birth
		// instead of reading at once.
		waitFor("date of birth", () -> text(info, R.id.tvDOB).equals("03/09/1985"));

		tap(info.findViewById(R.id.btnEditPersonalInfo));
		View form = waitForScreen(EditPersonalInfoFragment.class).getView();
		waitFor("form filled", () -> text(form, R.id.etDOB).equals("03/09/1985"));
		type(form, R.id.etEmployment, "Salaried");
		type(form, R.id.etEducation, "Doctorate");
		tap(form.findViewById(R.id.btnSaveChanges));

		View shown = waitForScreen(PersonalInfoFragment.class).getView();
		waitFor("saved education", () -> text(shown, R.id.tvEducation).equals("Doctorate"));
		assertEquals("Salaried", text(shown, R.id.tvEmployment));
		assertEquals("03/09/1985", text(shown, R.id.tvDOB));
		// The saved record is sent with ravi's member id.
		assertTrue(body("custinfo").contains("\"UID\":\"GBS1002\""));
	}

	@Test
	public void anEmptyPersonalInfoFieldIsSavedEmptyWhenLeftUnedited() {
		View profile = openProfile("asha", "asha@123");
		tap(profile.findViewById(R.id.personalInfo));
		tap(waitForScreen(PersonalInfoFragment.class).getView().findViewById(R.id.btnEditPersonalInfo));
		View form = waitForScreen(EditPersonalInfoFragment.class).getView();
		waitFor("form filled", () -> text(form, R.id.etDOB).equals("14/02/1990"));
		// Clears education, saves it, then reopens the form and saves again without edits, so the
		// second save must send the empty value loaded from the server.
		type(form, R.id.etEducation, "");
		tap(form.findViewById(R.id.btnSaveChanges));

		tap(waitForScreen(PersonalInfoFragment.class).getView().findViewById(R.id.btnEditPersonalInfo));
		View again = waitForScreen(EditPersonalInfoFragment.class).getView();
		waitFor("form filled again", () -> text(again, R.id.etDOB).equals("14/02/1990"));
		tap(again.findViewById(R.id.btnSaveChanges));
		waitForScreen(PersonalInfoFragment.class);
		assertTrue(body("custinfo").contains("\"Education\":\"\""));
	}

	@Test
	public void addressIsShownWithStateAndCityEditedWithTheSpinnersAndShownAgain() {
		View profile = openProfile("ravi", "ravi@123");
		tap(profile.findViewById(R.id.address));
		View address = waitForScreen(AddressFragment.class).getView();
		waitFor("address", () -> text(address, R.id.tvPincode).equals("560001"));
		assertEquals("Karnataka", text(address, R.id.tvState));
		assertEquals("Bengaluru", text(address, R.id.tvCity));

		tap(address.findViewById(R.id.btnEdit));
		View form = waitForScreen(EditAddressFragment.class).getView();
		Spinner state = (Spinner) form.findViewById(R.id.etState);
		Spinner city = (Spinner) form.findViewById(R.id.etCity);
		waitFor("form filled", () -> text(form, R.id.etPincode).equals("560001"));
		// The state list has four entries once loaded, and the city spinner then selects the saved
		// city.
		waitFor("states", () -> state.getAdapter() != null && state.getAdapter().getCount() == 4);
		waitFor("saved city chosen", () -> "Bengaluru".equals(city.getSelectedItem()));
		// Lets the jobs started by filling the form finish, so their replies cannot reset the
		// spinners after the new state is picked.
		waitForJobs();
		// Picks state 0, Maharashtra, whose two cities then load with Pune at index 1.
		state.setSelection(0);
		waitFor("cities of Maharashtra", () -> city.getAdapter() != null && city.getAdapter().getCount() == 2
				&& city.getAdapter().getItem(1).equals("Pune"));
		city.setSelection(1);
		type(form, R.id.etPincode, "411001");
		type(form, R.id.etAddress, "7 FC Road");
		type(form, R.id.etLocality, "Deccan");
		tap(form.findViewById(R.id.btnSaveChanges));

		View shown = waitForScreen(AddressFragment.class).getView();
		waitFor("saved address", () -> text(shown, R.id.tvPincode).equals("411001"));
		assertEquals("Maharashtra", text(shown, R.id.tvState));
		assertEquals("Pune", text(shown, R.id.tvCity));
		assertEquals("7 FC Road", text(shown, R.id.tvAddress));
		assertEquals("Deccan", text(shown, R.id.tvLocality));
		// The saved body carries the spinners' choices as the State and CITY values asserted here,
		// next to ravi's member id.
		assertTrue(body("Instcustaddress").contains("\"State\":\"1\",\"CITY\":\"2\",\"UID\":\"GBS1002\""));
	}

	@Test
	public void addressKeepsItsStateAndCityWhenOnlyTheLocalityIsEdited() {
		View profile = openProfile("ravi", "ravi@123");
		tap(profile.findViewById(R.id.address));
		View address = waitForScreen(AddressFragment.class).getView();
		waitFor("address", () -> !text(address, R.id.tvPincode).isEmpty());
		// Reads whatever state and city were saved, so the test still holds after the other
		// address test has changed them.
		String state = text(address, R.id.tvState), city = text(address, R.id.tvCity);

		tap(address.findViewById(R.id.btnEdit));
		View form = waitForScreen(EditAddressFragment.class).getView();
		Spinner cities = (Spinner) form.findViewById(R.id.etCity);
		waitFor("saved city chosen", () -> city.equals(cities.getSelectedItem()));
		waitForJobs();
		// Waiting for the saved city to be chosen, then for the jobs, lets the spinners settle, so
		// only the locality changes.
		type(form, R.id.etLocality, "Indiranagar");
		tap(form.findViewById(R.id.btnSaveChanges));

		View shown = waitForScreen(AddressFragment.class).getView();
		waitFor("saved address", () -> text(shown, R.id.tvLocality).equals("Indiranagar"));
		assertEquals(state, text(shown, R.id.tvState));
		assertEquals(city, text(shown, R.id.tvCity));
	}

	@Test
	public void aStateWithoutCitiesEmptiesTheCityListAndSaveAsksForACity() {
		View profile = openProfile("asha", "asha@123");
		tap(profile.findViewById(R.id.address));
		tap(waitForScreen(AddressFragment.class).getView().findViewById(R.id.btnEdit));
		View form = waitForScreen(EditAddressFragment.class).getView();
		Spinner city = (Spinner) form.findViewById(R.id.etCity);
		// Waits until the city list first loads, so the empty list after Goa is picked is not
		// mistaken for one still loading.
		waitFor("cities", () -> city.getAdapter() != null && city.getAdapter().getCount() > 0);
		((Spinner) form.findViewById(R.id.etState)).setSelection(3);
		waitFor("no cities for Goa", () -> city.getAdapter().getCount() == 0);
		// Cleared so the count below only sees a save sent by this tap.
		ShopServer.clearRequests();
		tap(form.findViewById(R.id.btnSaveChanges));
		assertEquals("Please select your state and city.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bodies("Instcustaddress").size());
	}

	@Test
	public void walletShowsTheCustomersTransactions() {
		View profile = openProfile("ravi", "ravi@123");
		tap(profile.findViewById(R.id.wallet));
		waitForScreen(WalletFragment.class);
		waitForText("Recharge 9123456780 BSNL TX901");
		assertNotNull(findText("Wallet top up"));
		assertNotNull(findText("200"));
		// Only the customer's transactions show; the order entry must not.
		assertNull(findText("Order ORD5001"));
	}

	/**
	 * Logs in, opens My Account and checks that the profile shows the user name before returning
	 * the profile's view.
	 */
	private View openProfile(String name, String password) {
		logIn(name, password);
		tapMenu(R.id.action_myaccount);
		View profile = waitForScreen(ProfileFragment.class).getView();
		assertEquals(name, text(profile, R.id.userCustomerTVUserName));
		return profile;
	}

	/**
	 * The form is filled in one pass and submitted, and the caller waits for the outcome.
	 */
	private void changePassword(String oldPwd, String newPwd, String confirmPwd) {
		tapMenu(R.id.action_changepassword);
		View form = waitForScreen(ChangePwdFragment.class).getView();
		type(form, R.id.et_oldPwd, oldPwd);
		type(form, R.id.et_newPwd, newPwd);
		type(form, R.id.et_confirmPwd, confirmPwd);
		tap(form.findViewById(R.id.btn_changePwd));
	}

	private String menuTitle(int itemId) {
		// Builds a fresh menu from the activity each time, so the title shows the current login
		// state. The item must also be visible.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(itemId).isVisible());
		return String.valueOf(menu.findItem(itemId).getTitle());
	}

	private String pref(String key) {
		// Reads through the app's own preference helper, with the same flag each time.
		return new DeviceResourceManager(activity).getDataFromSharedPref(key, true);
	}

	/** The body of the last request to the endpoint. */
	private static String body(String endpoint) {
		List<String> bodies = bodies(endpoint);
		// Fails with the endpoint named if no request to it was recorded.
		assertFalse(endpoint + " called", bodies.isEmpty());
		return bodies.get(bodies.size() - 1);
	}
}
