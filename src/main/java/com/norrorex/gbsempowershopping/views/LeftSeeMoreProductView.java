/*
 * Fetches the products of one category from the server and shows them two per row, or shows a "not
 * available" view. The two-argument constructor starts the POST request at once, and its callback
 * parses the JSON array into SubCategoryDuoModel pairs. The callback then builds a list whose rows
 * are drawn by LeftBuyProductView and adds it to the container. getNewView creates that container
 * and the adapter, so it must run before the response arrives.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.models.SubCategoryDuoModel;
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

public class LeftSeeMoreProductView extends BaseView {

	private LinearLayout ll_List;
	private MultiItemListView mListView;
	private AdapterParams mAdapterParam;
	private MultiItemRowAdapter mMultiItemRowAdapter;
	private ArrayList<AdapterParams> mArrListAdapterParam;

	/**
	 * Filled only by the response callback, with one entry per displayed row, each holding up to
	 * two products.
	 */
	private ArrayList<SubCategoryDuoModel> subCatProdList = new ArrayList<SubCategoryDuoModel>();
	private String userId;

	public LeftSeeMoreProductView(Context mContext) {
		super(mContext);
	}

	/**
	 * Reads the user id from shared preferences and sends the request right away. The one-argument
	 * constructor fetches nothing.
	 */
	public LeftSeeMoreProductView(Context mContext, String catId) {
		super(mContext);
		DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
		userId = deviceResourceManager.getDataFromSharedPref("userId", true);
		deviceResourceManager.getDataFromSharedPref("UserName", true);
		callProductList(catId);
	}

	/**
	 * Sets up the container and adapter used later by loadList and addBlankView.
	 */
	@Override
	public View getNewView(int layoutId, ViewGroup parent) {
		View view = mInflater.inflate(layoutId, parent, false);
		ll_List = (LinearLayout) view.findViewById(R.id.search_property_map_ll);
		mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
		mArrListAdapterParam = new ArrayList<AdapterParams>();
		return view;
	}

	/**
	 * Each call adds a new list view to the container, so it is meant to run once per response.
	 */
	private void loadList() {
		loadDataList();
		mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
		mListView = new MultiItemListView(mContext);
		mListView.setAdapter(mMultiItemRowAdapter);
		mListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
		ll_List.addView(mListView.getPopulatedView());
	}

	/**
	 * All rows go into one AdapterParams entry, which pairs the row list with the view that draws
	 * each row.
	 */
	private void loadDataList() {
		mAdapterParam = new AdapterParams(subCatProdList,
				new LeftBuyProductView(mContext));
		mArrListAdapterParam.add(mAdapterParam);
	}

	/**
	 * Sends a POST to GBSDataStore.URL plus "probycatid" with a JSON body {"searchTerm": Id,
	 * "URL": GBSDataStore.RekoURL}.
	 */
	private void callProductList(String Id) {
		final String FeedListDataUrl = GBSDataStore.URL + "probycatid";
		String JsonString = "";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// These pairs are passed to the request as HTTP headers, not as body fields.
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		// Stays null if building the JSON body fails, and the request is then executed with that
		// null entity.
		StringEntity loginEntity = null;
		try {
			JSONStringer LoginUser = null;
			LoginUser = new JSONStringer().object().key("searchTerm")
					.value(Id).key("URL")
					.value(GBSDataStore.RekoURL).endObject();
			loginEntity = new StringEntity(LoginUser.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl,
				new com.library.managers.FeedManager.OnDataProcessed() {
					@Override
					public void onDataProcessed(Response repsonse) {
						FeedResponse feedRepo = (FeedResponse) repsonse;
						// If the request fails or returns no string, nothing is added, and the
						// container stays empty.
						if (feedRepo.hasSucceeded()) {
							if (feedRepo.getResonseString() != null) {
								try {
									// Removes every backslash and adds a slash after each
									// "ProductImages", so "ProductImagesa.jpg" becomes
									// "ProductImages/a.jpg".
									String responseStr = feedRepo
											.getResonseString()
											.replaceAll("\\\\", "")
											.replaceAll("ProductImages",
													"ProductImages/");
									// A response of two characters or fewer leads to the blank
									// view. The length test runs before the null test.
									if (responseStr.length() > 2
											&& responseStr != null) {
										// drop the two wrapper characters at each end
										responseStr = responseStr.substring(2,
												responseStr.length() - 2);

										// A malformed body throws JSONException, which leads to
										// the blank view below.
										JSONArray results = new JSONArray(
												responseStr);
										Log.v("Item Result View",
												results.toString());
										Log.v("Item Result View",
												String.valueOf(results.length()));
										// each row model holds two products
										int i = 0, j = 0;
										// j moves by two, and each pass fills one model from items
										// j and j+1. With 5 results the pairs are (0,1), (2,3) and
										// (4, none), giving three rows.
										while (j < results.length()) {
											i = j;
											SubCategoryDuoModel homeDealSubCatProd = new SubCategoryDuoModel();
											Log.v("i", String.valueOf(i));
											if (i < results.length()) {
												JSONObject jObject = results
														.getJSONObject(i);
												if (jObject != null) {
													// Each field is copied only when its key exists, so
													// missing keys leave that model field unset. The
													// discounted price is read from the key
													// "DiscountPrize".
													if (jObject.has("ProductId")) {
														String ProductID = jObject
																.optString(
																		"ProductId")
																.toString();
														homeDealSubCatProd
																.setId(ProductID);
														Log.v("Product ID",
																ProductID);
													}
													if (jObject
															.has("ProductName")) {
														String ProductName = jObject
																.optString(
																		"ProductName")
																.toString();
														homeDealSubCatProd
																.setProductName(ProductName);

													}
													if (jObject.has("Price")) {
														String Price = jObject
																.optString(
																		"Price")
																.toString();
														homeDealSubCatProd
																.setPrice(Price);

													}
													if (jObject
															.has("DiscountPrize")) {
														String DiscountPrice = jObject
																.optString(
																		"DiscountPrize")
																.toString();
														homeDealSubCatProd
																.setDiscountPrice(DiscountPrice);

													}
													if (jObject
															.has("Discount")) {
														String DiscountPerc = jObject
																.optString(
																		"Discount")
																.toString();
														homeDealSubCatProd
																.setDiscountPerc(DiscountPerc);

													}
													if (jObject
															.has("MainImageUrl")) {
														String ImageUrl = jObject
																.optString(
																		"MainImageUrl")
																.toString();
														homeDealSubCatProd
																.setImageUrl(ImageUrl);

													}
												}
											}

											// The second slot is filled only when item j+1 exists.
											// On an odd count the last model keeps it empty.
											i = j + 1;
											Log.v("i", String.valueOf(i));
											if (i < results.length()) {
												JSONObject jObject = results
														.getJSONObject(i);
												if (jObject != null) {
													if (jObject.has("ProductId")) {
														String ProductID = jObject
																.optString(
																		"ProductId")
																.toString();
														homeDealSubCatProd
																.setId_2(ProductID);
														Log.v("Product ID",
																ProductID);
													}
													if (jObject
															.has("ProductName")) {
														String ProductName = jObject
																.optString(
																		"ProductName")
																.toString();
														homeDealSubCatProd
																.setProductName_2(ProductName);
													}
													if (jObject.has("Price")) {
														String Price = jObject
																.optString(
																		"Price")
																.toString();
														homeDealSubCatProd
																.setPrice_2(Price);
													}
													if (jObject
															.has("DiscountPrize")) {
														String DiscountPrice = jObject
																.optString(
																		"DiscountPrize")
																.toString();
														homeDealSubCatProd
																.setDiscountPrice_2(DiscountPrice);
													}
													if (jObject
															.has("Discount")) {
														String DiscountPerc = jObject
																.optString(
																		"Discount")
																.toString();
														homeDealSubCatProd
																.setDiscountPerc_2(DiscountPerc);

													}
													if (jObject
															.has("MainImageUrl")) {
														String ImageUrl = jObject
																.optString(
																		"MainImageUrl")
																.toString();
														homeDealSubCatProd
																.setImageUrl_2(ImageUrl);
													}
												}
											}
											// The model is added even when its second slot is
											// empty.
											subCatProdList
													.add(homeDealSubCatProd);

											j = j + 2;
										}

										// The list is built once, after every pair has been
										// parsed.
										loadList();
									} else {
										Log.v("After click on see more",
												responseStr);
										addBlankView();
									}
								} catch (JSONException e) {
									Log.e("Error", e.getMessage());
									e.printStackTrace();
									addBlankView();
								}
							}
						}
					}
				}).setActivityTaskId(hashCode())
				.setHttpHeaderParams(nameValuePairs);

		FeedManager.getInstance().executeRequest(
				feedIndicatorListData.build(), loginEntity);
	}

	/**
	 * Shows the "product not available" layout inside the same container.
	 */
	protected void addBlankView() {
		ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(
				mContext);
		ll_List.addView(prodNotAvail.getNewView(
				R.layout.product_not_available, ll_List));
	}
}
