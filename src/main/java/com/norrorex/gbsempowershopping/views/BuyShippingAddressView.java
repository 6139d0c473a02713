/*
 * Shows the shipping-address form for a purchase and moves on to the order summary once the form
 * is filled. getNewView inflates the form, starts two server requests for the state and city
 * lists, and blanks the static home-delivery fields in RekoMartDataStore. Each response is parsed
 * into listState or listCity and then bound as suggestions to the matching AutoCompleteTextView.
 * On continue, the form values go into RekoMartDataStore, the ids of exactly matching state and
 * city names go into shared preferences, and the activity switches to BuyOrderSummaryFragment.
 * mContext must be a BaseActivity, because the adapters, the preference manager and the fragment
 * change all cast it.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.BuyOrderSummaryFragment;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.CityModel;
import com.norrorex.gbsempowershopping.models.CustomerModel;
import com.norrorex.gbsempowershopping.models.StateModel;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BuyShippingAddressView extends BaseView {

	private Button btnContinue;
	private EditText etName;
	private EditText etAddress;
	private EditText etPincode;
	private AutoCompleteTextView etState;
	private AutoCompleteTextView etCity;
	private EditText etMobileNo, etLandlineNo;
	private String strState, strCity;
	/**
	 * Holds the suggestion strings for whichever list was bound last. loadState and loadCity each
	 * replace it, together with adapterCustomer.
	 */
	private ArrayList<String> customer;
	/**
	 * Filled by the state response and never cleared, so every processed response appends to the
	 * entries already here.
	 */
	private ArrayList<StateModel> listState = new ArrayList<StateModel>();
	/**
	 * Filled by the city response and searched by exact city name when the user continues.
	 */
	private ArrayList<CityModel> listCity = new ArrayList<CityModel>();
	private ArrayList<CustomerModel> listCustomer = new ArrayList<CustomerModel>();
	private ArrayAdapter<String> adapterCustomer;
	private TextView tvErrorMsg;
	private String userId;
	private String strStateId, strCustomer, strCustId, strCityId;
	private String cityId, stateId;

	public BuyShippingAddressView(Context context) {
		super(context);
	}

	/**
	 * Inflates against the given parent without attaching. Unlike the base version, it does not
	 * set mViewReference. The returned view is usable at once; the suggestion lists arrive later
	 * through the request callbacks.
	 */
	public View getNewView(int layoutId, ViewGroup parent) {

		View view = mInflater.inflate(layoutId, parent, false);

		// elements of add shipping address fragment from xml
		etName = (EditText) view.findViewById(R.id.etName);
		etAddress = (EditText) view.findViewById(R.id.etAddress);
		etPincode = (EditText) view.findViewById(R.id.etPincode);
		etState = (AutoCompleteTextView) view.findViewById(R.id.etState);
		etCity = (AutoCompleteTextView) view.findViewById(R.id.etCity);
		etMobileNo = (EditText) view.findViewById(R.id.etmobileno);
		etLandlineNo = (EditText) view.findViewById(R.id.etlandlineno);
		btnContinue = (Button) view.findViewById(R.id.btnPay);
		tvErrorMsg = (TextView) view.findViewById(R.id.tvErrorMsg);

		// Results come back through OnDataProcessed callbacks. Until those run, the state and city
		// fields have no suggestions and both lookup lists are empty.
		getStateData();
		getCityData();

		// initialize strings with blank for pay now fragment
		RekoMartDataStore.HOMEDELIVERY_NAME = "";
		RekoMartDataStore.HOMEDELIVERY_ADDRESS = "";
		RekoMartDataStore.HOMEDELIVERY_PINCODE = "";
		RekoMartDataStore.HOMEDELIVERY_STATE = "";
		RekoMartDataStore.HOMEDELIVERY_CITY = "";
		RekoMartDataStore.HOMEDELIVERY_MOBILE = "";
		RekoMartDataStore.HOMEDELIVERY_LANDLINE = "";

		// click on pay now button on shipping fragment

		btnContinue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Landline is the only optional field; any other empty field shows the error text
				// and keeps the user on this form. Length counts whitespace, so a field holding
				// only a space passes.
				if (etName.length() > 0 && etAddress.length() > 0
						&& etPincode.length() > 0 && etState.length() > 0
						&& etCity.length() > 0 && etMobileNo.length() > 0
						) {

					RekoMartDataStore.HOMEDELIVERY_NAME = etName.getText()
							.toString();
					RekoMartDataStore.HOMEDELIVERY_ADDRESS = etAddress
							.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_PINCODE = etPincode
							.getText().toString();
					RekoMartDataStore.HOMEDELIVERY_STATE = etState.getText()
							.toString();
					RekoMartDataStore.HOMEDELIVERY_CITY = etCity.getText()
							.toString();
					RekoMartDataStore.HOMEDELIVERY_MOBILE = etMobileNo.getText()
							.toString();
					RekoMartDataStore.HOMEDELIVERY_LANDLINE = etLandlineNo
							.getText().toString();

					strState = etState.getText().toString();
					Log.v("stateName", strState.toString());

					// save user enter state in shared preference
					for (int j = 0; j < listState.size(); j++) {
						if ((listState.get(j).getStateName()).equals(strState)) {
							strStateId = listState.get(j).getStateId();
							Log.v("stateId", strStateId.toString());
							DeviceResourceManager deviceResourceManager = new DeviceResourceManager(
									(BaseActivity) mContext);
							deviceResourceManager.addToSharedPref("stateId",
									strStateId, true);

						}
					}

					// save user enter city in shared preference
					strCity = etCity.getText().toString();
					Log.v("cityName", strCity.toString());

					// Same lookup for cities, stored under cityId. A city typed before the city
					// list has loaded finds no match.
					for (int j = 0; j < listCity.size(); j++) {
						if ((listCity.get(j).getCityName()).equals(strCity)) {
							strCityId = listCity.get(j).getCityId();
							Log.v("stateId", strCityId.toString());
							DeviceResourceManager deviceResourceManager = new DeviceResourceManager(
									(BaseActivity) mContext);
							deviceResourceManager.addToSharedPref("cityId",
									strCityId, true);

						}
					}

					BuyOrderSummaryFragment rewardFragment = new BuyOrderSummaryFragment();

					((BaseActivity) mContext).changeFragment(rewardFragment);

				}

				else {
					// Only the message changes; the fields and the blanked RekoMartDataStore
					// values stay as they are.
					tvErrorMsg.setText("Please enter all details.");

				}
			}
		});

		return view;
	}

	// method for get state list from server
	private void getStateData() {
		// Requests the state list by POSTing to GBSDataStore.URL plus State, with JSON Accept and
		// Content-type headers.
		String FeedListDataUrl = GBSDataStore.URL + "State";

		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		StringEntity loginEntity = null;
		try {
			// The request body is the empty JSON object {}. If building the entity fails,
			// loginEntity stays null and is still passed to executeRequest.
			JSONStringer wishlistAdd = new JSONStringer().object().endObject();
			loginEntity = new StringEntity(wishlistAdd.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		StringEntity sTypeList = null;
		try {
			sTypeList = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {

					@Override
					public void onDataProcessed(Response response) {

						FeedResponse feedRepo = (FeedResponse) response;
						if (feedRepo.hasSucceeded()) {
							// A response of exactly [] skips parsing and binding, so etState gets
							// no adapter.
							if (!feedRepo.getResonseString().equals("[]")) {

								try {
									// Removes every backslash, then drops the first two and last
									// two characters before parsing. For a 12-character string,
									// substring(2, 10) keeps characters 2 through 9. Fewer than
									// four characters left would make substring throw.
									String responseStr = feedRepo
											.getResonseString().replaceAll(
													"\\\\", "");

									responseStr = responseStr.substring(2,
											responseStr.length() - 2);

									JSONArray results = new JSONArray(
											responseStr);

									Log.v("State", results.toString());

									for (int j = 0; j < results.length(); j++) {

										JSONObject jObject = results
												.getJSONObject(j);

										StateModel stateModel = new StateModel();

										// Each key is optional. A missing key leaves that setter
										// uncalled, and the model is added to the list regardless.
										if (jObject.has("CountryId")) {
											String CountryId = jObject
													.getString("CountryId");

											stateModel.setCountryId(CountryId);

										}

										if (jObject.has("StateId")) {

											String StateId = jObject
													.getString("StateId");

											stateModel.setStateId(StateId);
										}

										if (jObject.has("StateName")) {
											String StateName = jObject
													.getString("StateName");

											stateModel.setStateName(StateName);

										}

										listState.add(stateModel);

									}

									// Binds suggestions only after the whole array has parsed. On
									// a JSONException, models added before the failure stay in
									// listState, but no adapter is set.
									loadState();

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} else {
							// Shown when the request fails. listState stays as it was, so the
							// later name lookup can find nothing new.
							Toast.makeText(getContext(),
									"Something went wrong", Toast.LENGTH_LONG)
									.show();
						}
					}
				}).setActivityTaskId(this.hashCode()).setHttpHeaderParams(
				nameValuePairs);

		// The task id passed to setActivityTaskId is this view's hash code, so both requests from
		// one view carry the same id.
		FeedManager.getInstance().executeRequest(
				feedIndicatorListData.build(), loginEntity);

	}

	// method for bind state array to auto complete text view

	protected void loadState() {

		// Builds the suggestion strings in listState order; the ArrayAdapter filters them as the
		// user types in etState.
		customer = new ArrayList<String>();

		for (int i = 0; i < listState.size(); i++) {

			customer.add(listState.get(i).getStateName());

		}

		adapterCustomer = new ArrayAdapter<String>(
				(BaseActivity) mContext,
				android.R.layout.select_dialog_singlechoice, customer);

		// strState is read here only for logging. The click handler reads etState again before
		// matching.
		etState.setAdapter(adapterCustomer);
		strState = etState.getText().toString();
		Log.v("stateName", strState.toString());

	}

	// method for get city list from server
	private void getCityData() {
		// Same request and parsing flow as getStateData, aimed at the City endpoint. Only CityName
		// and CityId are read from each entry.
		String FeedListDataUrl = GBSDataStore.URL + "City";

		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		StringEntity loginEntity = null;
		try {
			// The body is a one-entry JSON object built with JSONStringer.
			JSONStringer wishlistAdd = new JSONStringer().object()
					.key("")
					.value("").endObject();
			loginEntity = new StringEntity(wishlistAdd.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		StringEntity sTypeList = null;
		try {
			sTypeList = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {

					@Override
					public void onDataProcessed(Response response) {

						FeedResponse feedRepo = (FeedResponse) response;
						if (feedRepo.hasSucceeded()) {
							if (!feedRepo.getResonseString().equals("[]")) {

								try {
									String responseStr = feedRepo
											.getResonseString().replaceAll(
													"\\\\", "");

									// Same trim as for states: backslashes removed, then two
									// characters cut from each end.
									responseStr = responseStr.substring(2,
											responseStr.length() - 2);

									JSONArray results = new JSONArray(
											responseStr);

									Log.v("City", results.toString());

									for (int j = 0; j < results.length(); j++) {

										JSONObject jObject = results
												.getJSONObject(j);

										CityModel cityModel = new CityModel();

										if (jObject.has("CityName")) {
											String CityName = jObject
													.getString("CityName");

											cityModel.setCityName(CityName);

										}

										if (jObject.has("CityId")) {

											String CityId = jObject
													.getString("CityId");

											cityModel.setCityId(CityId);
										}

										// Appended in response order, which also becomes the order
										// of the city suggestions.
										listCity.add(cityModel);

									}

									loadCity();

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} else {
							Toast.makeText(getContext(),
									"Something went wrong", Toast.LENGTH_LONG)
									.show();
						}
					}
				}).setActivityTaskId(this.hashCode()).setHttpHeaderParams(
				nameValuePairs);

		FeedManager.getInstance().executeRequest(
				feedIndicatorListData.build(), loginEntity);

	}

	// method for bind city array to auto complete text view

	protected void loadCity() {

		// Overwrites the customer list and adapterCustomer that loadState set. etState keeps its
		// adapter because setAdapter already holds that reference.
		customer = new ArrayList<String>();

		for (int i = 0; i < listCity.size(); i++) {

			customer.add(listCity.get(i).getCityName());

		}

		adapterCustomer = new ArrayAdapter<String>(
				(BaseActivity) mContext,
				android.R.layout.select_dialog_singlechoice, customer);

		// strCity is read here only for logging. The click handler reads etCity again before the
		// id lookup.
		etCity.setAdapter(adapterCustomer);
		strCity = etCity.getText().toString();
		Log.v("cityName", strCity.toString());

	}
}
