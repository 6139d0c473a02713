/*
 * Gathers static and instance helpers used across screens. They cover input validation (email,
 * phone, user name, area range), name capitalising, Gson parsing of asset JSON, launching share,
 * call, SMS, contact, web-page and app intents, rendering a view to a bitmap, and small
 * SharedPreferences stores. Many helpers cast the Context to BaseActivity, so they need an
 * activity of that type. Failures are mostly reported by a Toast or a printed stack trace instead
 * of being thrown. addKey and getKeyValue share one store, where the preference file and the key
 * both carry the caller's key name.
 */
package com.norrorex.gbsempowershopping.utils;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.constants.Constants;
import com.norrorex.gbsempowershopping.fragments.WebViewFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstantFunction {

	/**
	 * Returns the entries of the list that contain the search text.
	 */
	public ArrayList<String> sortArraylist(String search,ArrayList<String> unsortedArraylist) {
		
		// The match is a case-sensitive substring test and keeps the input order; an empty search
		// text keeps every entry.
		ArrayList<String> sortedArraylist = new ArrayList<>();
		for (String string : unsortedArraylist) {
			
			if (string.contains(search)) {
				
				sortedArraylist.add(string);
			}
		}
		return sortedArraylist;
		
	}
	
	/**
	 * Method use to get device screen height.
	 */
	public int getScreenHeight(Context context) {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Reads the default display of the activity's window manager, so the context must be a
		// BaseActivity.
		int height = displaymetrics.heightPixels;
		return  height;
	}
	/**
	 * Method use to get device screen width.
	 */
	public int getScreenWidth(Context context) {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((BaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		
		return  width;
	}
	
	/**
	 * Is Email valid.
	 * 
	 * @return email is valid or not.
	 */
	public static boolean isEmailValid(String email) {
		boolean isEmailValid = false;
		if (TextUtils.isEmpty(email)) {
			isEmailValid = false;
		} else {
			String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
			CharSequence inputStr = email;
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isEmailValid = true;
			}
		}

		return isEmailValid;
	}

	/**
	 * Validate the mobile number.
	 */
	public static boolean isMobileNumberValid(String number, boolean isIndia) {
		boolean isMobileNumberValid = false;
		if (TextUtils.isEmpty(number)) {
			isMobileNumberValid = false;
		} else {
			// Accepts only 1 to 15 digits; the case flag has no effect on digits. The length rule
			// below then narrows it: India needs exactly 10 digits, other regions 8 to 13, so
			// "12345678" passes only when isIndia is false.
			String expression = "^[0-9]{1,15}$";
			CharSequence inputStr = number;
			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				if (isIndia && number.length() == 10) {
					isMobileNumberValid = true;
				}
				if (!isIndia && (number.length() >= 8 && number.length() <= 13)) {
					isMobileNumberValid = true;
				}

			}
		}

		return isMobileNumberValid;
	}

	/**
	 * Validate User Name.
	 */
	public static boolean isUserNameValid(String userName) {
		boolean isUserNameValid = false;
		// Needs at least two characters that are not all whitespace; " a" has length 2 and trims
		// to "a", so it passes.
		if (TextUtils.isEmpty(userName) || userName.length() <= 1
				|| TextUtils.isEmpty(userName.trim())) {
			isUserNameValid = false;
		} else {
			isUserNameValid = true;
		}

		return isUserNameValid;

	}

	/**
	 * Capitalizes the first letter of each word of the user name.
	 */
	public static String parseName(String userName) {
		// An empty name throws here because charAt(0) has no character to read.
		String prefix = String.valueOf(userName.charAt(0));
		String sufix = "";
		String fulllname;
		int space = userName.indexOf(" ");
		int lastSpace = userName.lastIndexOf(" ");
		fulllname = Character.toUpperCase(userName.charAt(0))
				+ userName.substring(1, userName.length());
		// Capitalises the letter after each space. Trace for "john smith": fulllname starts as
		// "John smith", space is 4, the letter at 5 becomes 'S' giving "John Smith", and the next
		// indexOf returns -1. When the name ends with a space the check below fails on every pass,
		// so only the first letter is capitalised.
		while (space >= 0) {
			prefix = fulllname.substring(0, space + 1);
			if (lastSpace < fulllname.length() - 1) {
				sufix = fulllname.substring(space + 2);

				fulllname = prefix
						+ Character.toUpperCase(fulllname.charAt(space + 1))
						+ sufix;
			}
			space = fulllname.indexOf(" ", space + 1);
		}
		return fulllname;
	}

	/**
	 * Method use to load Json File.
	 * 
	 * @param filname
	 *            asset file name.
	 * @param modelClass
	 *            class the json is parsed into.
	 * @return parsed object, or null if the file could not be read.
	 */
	public static Object loadJSONFromAsset(Context mContext, String filname,Class<?> modelClass) {
		String json = null;
		Object jsonObject = null;
		try {

			InputStream is = mContext.getAssets().open(filname);

			// The buffer is sized from available() and filled by one read call; the bytes are then
			// decoded as UTF-8.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

			GsonBuilder builder = new GsonBuilder();
			// Gson skips static and protected fields of the model class, so those keep their
			// defaults. Malformed JSON raises Gson's unchecked exception, which the IOException
			// catch does not handle.
			Gson gson = builder.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED)
					.create();

			jsonObject = gson.fromJson(json, modelClass);

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return jsonObject;
	}

	/**
	 * Method use to disable past Date.
	 */

	public static void disableDates(DatePickerDialog mDialog) {
		// Sets the minimum one second before now, so today stays selectable while earlier days are
		// blocked.
		mDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

	}

	/**
	 * hide soft keyboard.
	 */
	public static void hideSoftKeyboard(Context mContext, View mview) {
		if (mview != null) {
			// Every exception is swallowed, including a ClassCastException when the context is not
			// a BaseActivity.
			try {

				InputMethodManager inputManager = (InputMethodManager) ((BaseActivity) mContext)
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mview.getWindowToken(), 0);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Method use to sharing any URL
	 */
	public static void shareUrl(Context mContext, String weburl, String title) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, weburl);
		try {
			// The chooser title gets "..." appended, and a missing share target is shown as a
			// Toast instead of crashing.
			mContext.startActivity(Intent.createChooser(shareIntent, title
					+ "..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(mContext, "There are no sharing clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void makeCall(Context mContext, String phoneNumber) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// The number is URI-encoded so characters such as spaces or '#' survive in the tel:
			// URI. Any failure, including a denied call permission, ends in the Toast below.
			// FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
			callIntent.setData(Uri.parse("tel:"	+ Uri.encode(phoneNumber)));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(mContext, "Call functionlity not supported.",  Toast.LENGTH_SHORT).show();
		}

	}

	public static void sendMessage(Context mContext, String phoneNumber) {
		try {
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// Opens the messaging app through its MIME type, with the recipient passed in the
			// "address" extra.
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("address", phoneNumber);
			mContext.startActivity(smsIntent);
		

		} catch (Exception e) {
			Toast.makeText(mContext,
					"Send message functionlity not supported.",
					Toast.LENGTH_SHORT).show();
		}

	}

	public static void addContact(Context mContext, String name, String number) {
		Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
		// Opens the system insert-contact screen with the name and phone number prefilled.
		addContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		try {
			((BaseActivity)mContext).startActivity(addContactIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "Add Contact functionlity not supported.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Method use to open a webPage.
	 */
	public static void OpenWebPage(Context mContext, String title,String weburl) {
		// Does nothing when a WebViewFragment is already showing, so web pages never stack. The
		// title and URL travel in the arguments under "title" and "webUrl".
		if (!(((BaseActivity) mContext).getCurrentFragment() instanceof WebViewFragment)) {

			WebViewFragment mWebViewFragment = new WebViewFragment();
			mWebViewFragment.setIsBackHome(false);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("webUrl", weburl);
			mWebViewFragment.setArguments(bundle);
			((BaseActivity) mContext).changeFragment(mWebViewFragment);
		}

	}

	public static void onAppIconClick(Context mContext, String appPackage,String storeUrl, String appName) {
		((BaseActivity) mContext).updateGAEvents(appName + "App","App Opened", appName, 0);
		// A blank package name shows a Toast. An installed package is launched, and any other
		// package opens storeUrl instead.
		if (appPackage != null && appPackage.trim().length() > 0) {
			if (checkAppExist(mContext, appPackage)) {
				Intent LaunchIntent = mContext.getPackageManager()
						.getLaunchIntentForPackage(appPackage);
				mContext.startActivity(LaunchIntent);
			} else {
				openAppInPlayStore(mContext, storeUrl);
			}
		} else {
			Toast.makeText(mContext, "App does not Exist", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Method checks the installed App through pakage name.
	 * 
	 * @return installed App is available or not.
	 */
	private static boolean checkAppExist(Context mContext, String packageName) {
		PackageManager pm = mContext.getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, and
			// that sets the result to false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Open the Application in play store.
	 * 
	 * @param storeUrl
	 *            store url of the App to be opened.
	 */
	private static void openAppInPlayStore(Context mContext, String storeUrl) {
		try {
			((BaseActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(storeUrl)));
		} catch (android.content.ActivityNotFoundException anfe) {
			Toast.makeText(mContext, "Play Store not available.", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Draws the text on the given drawable and returns it as a bitmap.
	 */
	public static Bitmap writeOnDrawable(Context mContext, int drawable, String text){
		// The view is inflated with no parent. The text is padded with two spaces on each side and
		// drawn over the given drawable as background, then rendered by createDrawableFromView.
		View marker = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dummy_text_layout, null);
		TextView numTxt = (TextView)marker.findViewById( R.id.num_txt );
		numTxt.setText("  " +text+"  ");
		numTxt.setBackgroundDrawable(mContext.getResources().getDrawable(drawable));
		return ConstantFunction.createDrawableFromView(mContext,marker);
	}

	/**
	 * Convert the Custom dynamic View into Bitmap Image.
	 * 
	 * @param view
	 *            used to get the custom view.
	 * @return Bitmap Image of the view.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((BaseActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		// Lays the view out over the full screen bounds, but the bitmap below takes the measured
		// width and height, so the image is sized to the view's content.
		view.layout(0, 0, displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		
		return bitmap;
	}

	/**
	 * Method encode the String url.
	 * 
	 * @return encoded url.
	 */
	public static String encodeUrl(String feedUrl) {
		try {
			URL url = new URL(feedUrl);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			url = uri.toURL();
			feedUrl = url.toString();
		} catch (MalformedURLException | URISyntaxException e) { e.printStackTrace(); }
		return feedUrl;
	}

	/**
	 * Add keys to the shared preferences, keeping at most the last five.
	 */
	public static void addKey(Context mContext, String id, String key) {

		// The stored value is a comma-separated id list, read from a preference file and key that
		// both carry the key's name.
		String idValues = ConstantFunction.getKeyValue(mContext, key);
		String newString = "";
		// Presence is tested as a substring of the whole stored string, so an id contained inside
		// another stored id counts as already present and is not added.
		if (!TextUtils.isEmpty(id)
				&& (TextUtils.isEmpty(idValues) || idValues.indexOf(id) == -1)) {

			if (!TextUtils.isEmpty(idValues)) {
				idValues += "," + id;
				String[] mList = idValues.split(",");
				// Keeps at most five ids by dropping the oldest: "1,2,3,4,5" plus "6" becomes
				// "2,3,4,5,6".
				if (mList.length > 5) {
					int index = idValues.indexOf(",");
					newString = idValues.substring(index + 1, idValues.length());
				} else {
					newString = idValues;
				}
			} else {
				newString = id;
			}


			SharedPreferences sharedpreferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(key, newString);
			// commit writes synchronously, so a following getKeyValue sees the new list.
			editor.commit();
		}

	}

	/**
	 * Method use to read values from Shared Preferences.
	 */

	public static String getKeyValue(Context mContext, String key) {

		SharedPreferences shared = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		// Returns null when nothing has been stored under this key.
		String idValues = (shared.getString(key, null));
		return idValues;
	}

	/**
	 * Method validate the area of the module.
	 * 
	 * @return Area is valid or not.
	 */

	public static boolean validateArea(Context context, String minArea,String maxArea) {
		// With both bounds, both must parse and max must be at least min, so "100","50" shows
		// WRONG_AREA and returns false. A single bound only has to parse, and two empty bounds are
		// valid.
		boolean flag = false;
		if (!TextUtils.isEmpty(minArea) && !TextUtils.isEmpty(maxArea)) {
			try {
				double mMinArea = Double.parseDouble(minArea);
				double mMaxArea = Double.parseDouble(maxArea);
				if (mMaxArea >= mMinArea) {
					flag = true;
				} else {
					Toast.makeText(context, Constants.WRONG_AREA,Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Toast.makeText(context, Constants.INVALID_AREA,
						Toast.LENGTH_SHORT).show();
			}
		} else if (!TextUtils.isEmpty(minArea)) {
			try {
				Double.parseDouble(minArea);
				flag = true;

			} catch (Exception e) {
				Toast.makeText(context, Constants.INVALID_AREA,Toast.LENGTH_SHORT).show();
			}
		} else if (!TextUtils.isEmpty(maxArea)) {
			try {
				Double.parseDouble(maxArea);
				flag = true;
			} catch (Exception e) {
				Toast.makeText(context, Constants.INVALID_AREA,Toast.LENGTH_SHORT).show();
			}
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Gets the stored registration id for this device.
	 * 
	 * @return registration id, or null if none is stored.
	 */
	public static String getRegistrationId(Context mContext) {


		// The file and the key share the same name, matching setRegistrationId below.
		SharedPreferences shared = mContext.getSharedPreferences("key_gcm_key", Context.MODE_PRIVATE);
		String registrationId = (shared.getString("key_gcm_key", null));
		return registrationId;

	}

	/**
	 * Stores the registration id in the application's shared preferences.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration id
	 */
	public static void setRegistrationId(Context context, String regId) {
		SharedPreferences shared = context.getSharedPreferences("key_gcm_key", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("key_gcm_key", regId);
		editor.commit();
	}


	/**
	 * Gets the stored device id.
	 *
	 * @return device id, or null if none is stored.
	 */
	public static String getDeviceId(Context mContext) {


		// This class only reads the device id; it returns null until a value is stored under this
		// file and key.
		SharedPreferences shared = mContext.getSharedPreferences("key_device_id", Context.MODE_PRIVATE);
		String deviceId = (shared.getString("key_device_id", null));
		return deviceId;

	}

}
