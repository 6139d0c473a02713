/*
 * Builds a product list tab: when its view is created it posts a JSON search request, parses the
 * JSON array reply into row models that each hold two products, and then places either a list of
 * those rows or a not-available view inside the inflated layout. getNewView must run first,
 * because it inflates the container, creates the adapter and parameter list that the callback
 * later fills, and starts the request. The view is returned before any data arrives, and the list
 * appears only when the callback runs loadList. If the request fails, the reply is null or the
 * JSON cannot be parsed, the container stays empty.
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

public class TabItemView extends BaseView {

	private MultiItemListView mListView;
	private MultiItemRowAdapter mMultiItemRowAdapter;
	private ArrayList<AdapterParams> mArrListAdapterParam;
	/**
	 * Rows built by the response callback. The same list object is handed to the adapter in
	 * loadDataList, so rows must be added before loadList runs.
	 */
	private ArrayList<SubCategoryDuoModel> subCatProdList = new ArrayList<SubCategoryDuoModel>();
	private AdapterParams mAdapterParam;
	private LinearLayout ll_List;

	private String catProductId, catCategotyId, catCategory, catProductName,
			catDescription, catPrice, catQuantity, catBrand, catBrandId,
			catMainImageUrl, catConsumerType, catPv, catShippingCost,
			catIscod, catIscod1, catCount, catDiscount, catDiscountPrize;

	public TabItemView(Context mContext) {
		super(mContext);
	}

	@Override
	public View getNewView(int resId, ViewGroup parent) {
		View view = mInflater.inflate(resId, parent, false);
		// Container that later receives either the list or the not-available view. Both callbacks
		// use it without a null check, so the given layout must contain this id.
		ll_List = (LinearLayout) view
				.findViewById(R.id.search_property_map_ll);

		mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
		mArrListAdapterParam = new ArrayList<AdapterParams>();

		// Starts the asynchronous request, so the view returned here is still empty.
		callProductList();
		return view;
	}

	/**
	 * Each call creates a new list view and appends it to the container, so a second successful
	 * response would add a second list.
	 */
	private void loadList() {
		loadDataList();
		mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
		mListView = new MultiItemListView(mContext);
		mListView.setAdapter(mMultiItemRowAdapter);
		// Pull to refresh is turned off, so the only load is the one started from getNewView.
		mListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
		ll_List.addView(mListView.getPopulatedView());
	}

	/**
	 * Registers one adapter entry that pairs the whole row list with a TabPhotoItemView as the
	 * view for its rows.
	 */
	private void loadDataList() {
		mAdapterParam = new AdapterParams(subCatProdList,
				new TabPhotoItemView(mContext));
		mArrListAdapterParam.add(mAdapterParam);
	}

	public void loadData() {
	}

	private void callProductList() {
		String FeedListDataUrl = GBSDataStore.URL + "probycatid";

		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		StringEntity loginEntity = null;
		try {
			// The request body is {"searchTerm":"0","URL":RekoURL}. If building it throws,
			// loginEntity stays null and the request is still sent with it.
			JSONStringer LoginUser = new JSONStringer()
					.object()
					.key("searchTerm")
					.value("0")
					.key("URL")
					.value(GBSDataStore.RekoURL)
					.endObject();
			loginEntity = new StringEntity(LoginUser.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			StringEntity se = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// POST to the probycatid endpoint with JSON Accept and Content-type headers. The callback
		// below does all of the parsing and view building.
		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {

					@Override
					public void onDataProcessed(Response response) {
						FeedResponse feedRepo = (FeedResponse) response;
						if (feedRepo.hasSucceeded()
								&& feedRepo.getResonseString() != null) {
							SubCategoryDuoModel homeDealSubCatProd;

							try {
								// replaceAll takes a regex, so "\\\\" matches a single backslash
								// and every backslash is removed. Each "ProductImages" then gets a
								// trailing slash.
								String responseStr = feedRepo.getResonseString()
										.replaceAll("\\\\", "")
										.replaceAll("ProductImages",
												"ProductImages/");
								Log.v("Tab grocery", responseStr);

								// A reply of two characters or fewer shows the not-available view.
								// Otherwise two characters are cut from each end before JSON
								// parsing; for a 10-character reply, substring(2, 8) keeps
								// characters 2 through 7.
								if (responseStr.length() > 2
										&& responseStr != null) {
									responseStr = responseStr.substring(2,
											responseStr.length() - 2);
									JSONArray results = new JSONArray(
											responseStr);
									Log.v("First tab click",
											String.valueOf(results.length()));

									int i =0;
									int j = 0;
									// each row model holds two consecutive products
									for (i=0,j=0; i <= results.length(); j+=2) {
										i = j;

										homeDealSubCatProd = new SubCategoryDuoModel();

										Log.v("i", String.valueOf(i));
										// Only a row whose first index is in range is added. A
										// model made for an out-of-range index is dropped.
										if (i < results.length()) {
											JSONObject jObject = results
													.getJSONObject(i);

											if (jObject != null) {
												// Each field is copied only when its key is present,
												// so a missing key leaves that field of the model
												// unset.
												if (jObject
														.has("ProductId")) {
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
															.optString("Price")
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

												if (jObject.has("Discount")) {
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

											// Moves to the second product of the pair. The next
											// pass resets i from j.
											i++;
											Log.v("i", String.valueOf(i));
											// When the result count is odd, the last row has only
											// its first product set.
											if (i < results.length()) {
												jObject = results
														.getJSONObject(i);

												if (jObject != null) {

													if (jObject
															.has("ProductId")) {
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
														Log.v("grocery image1",
																homeDealSubCatProd
																		.getImageUrl()
																		.toString());
													}

													if (jObject
															.has("Price")) {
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
														Log.v("Discount %",
																homeDealSubCatProd
																		.getDiscountPerc_2()
																		.toString());
													}

													if (jObject
															.has("MainImageUrl")) {
														String ImageUrl = jObject
																.optString(
																		"MainImageUrl")
																.toString();
														homeDealSubCatProd
																.setImageUrl_2(ImageUrl);
														Log.v("grocery image1",
																homeDealSubCatProd
																		.getImageUrl_2()
																		.toString());
													}
												}
											}

											subCatProdList
													.add(homeDealSubCatProd);
										}
									}
									// Runs once, after all rows are built, so the adapter sees the
									// full list.
									loadList();
								} else {
									addBlankView();
								}

							} catch (JSONException e) {
								// If parsing fails after some rows were added, those rows stay in
								// subCatProdList but loadList is skipped, so nothing is shown.
								Log.e("Error", e.getMessage());
								e.printStackTrace();
							}
						}
					}
				}).setActivityTaskId(hashCode()).setHttpHeaderParams(
				nameValuePairs);
		// loginEntity becomes the request body. The view's hashCode was passed to the builder
		// above as the activity task id.
		FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),
				loginEntity);
	}

	/**
	 * Inflates the not-available layout into the same container used for the list. It is called
	 * when the reply has two characters or fewer.
	 */
	protected void addBlankView() {
		ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(
				mContext);
		ll_List.addView(prodNotAvail.getNewView(
				R.layout.product_not_available, ll_List));
	}
}
