/*
 * Shows the products of one category as a list with two products per row. The constructor that
 * takes a category name posts that name as JSON to the ProductbyCategory endpoint through
 * FeedManager. The response callback cleans the text, parses a JSON array and packs consecutive
 * pairs of products into ProductListModel rows in subCatProdList. It then builds a
 * MultiItemListView that renders them with ProductItemView, or shows a BlankView for an empty
 * reply. getNewView must have run before the response arrives, since it creates the container,
 * adapter and parameter list that the callback uses.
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
import com.norrorex.gbsempowershopping.models.ProductListModel;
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

public class CategoryItemView extends BaseView {

	/**
	 * Holds one AdapterParams per loadList call; the adapter receives this whole list.
	 */
	private ArrayList<AdapterParams> mArrListAdapterParam;
	private AdapterParams mAdapterParam;
	private MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * Filled by the response callback and shared by reference with the AdapterParams built in
     * loadDataList.
     */
    private ArrayList<ProductListModel> subCatProdList=new ArrayList<ProductListModel>();
	private MultiItemListView mListView;
    /**
     * The customListViewLL container that receives either the built list or the blank view.
     */
    private LinearLayout ll_List;
	
	public CategoryItemView(Context mContext) {
		super(mContext);
	}
	
	/**
	 * Starts the request at construction, so the view does not need a separate call to fetch its
	 * data.
	 */
	public CategoryItemView(Context mContext, String catName) {
		super(mContext);
		callProductList(catName);
	}

	@Override
	public View getNewView(int layoutId, ViewGroup parent) {
		// Inflated without attaching to parent; the caller adds the returned view itself.
		View view = mInflater.inflate(layoutId, parent, false);
		ll_List=(LinearLayout)view.findViewById(R.id.customListViewLL);
		mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
		mArrListAdapterParam = new ArrayList<AdapterParams>();
		return view;
	}
	
	
	/**
	 * Runs only after rows have been added to subCatProdList. Each call appends one more
	 * AdapterParams and adds one more list view to ll_List.
	 */
	private void loadList() {

		loadDataList();

		mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);

		mListView = new MultiItemListView(mContext);

		mListView.setAdapter(mMultiItemRowAdapter);
		// Pull-to-refresh is turned off, so the list is not reloaded by dragging.
		mListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
		ll_List.addView(mListView.getPopulatedView());
	}
	
	private void loadDataList() {

		// Pairs the row data with ProductItemView, which the adapter uses to draw each row.
		mAdapterParam = new AdapterParams(subCatProdList,
				new ProductItemView(mContext));
		mArrListAdapterParam.add(mAdapterParam);
	}
	
	
	private void callProductList(String catName) {
		String FeedListDataUrl = GBSDataStore.URL
				+ "ProductbyCategory";
		String JsonString = "";

		// These pairs are passed as HTTP headers through setHttpHeaderParams, not as form fields.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs
				.add(new BasicNameValuePair("Content-type", "application/json"));
		StringEntity loginEntity = null;

		try {
			// Produces a body such as {"categoryName":"Shoes"}. If building it throws, loginEntity
			// stays null and is passed to executeRequest as is.
			JSONStringer LoginUser = new JSONStringer().object().key("categoryName").value(catName).endObject();

			loginEntity = new StringEntity(LoginUser.toString());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			new StringEntity(JsonString);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {

					@Override
					public void onDataProcessed(Response response) {
						
						
						// The cast assumes FeedManager hands back a FeedResponse. If the request
						// fails or the text is null, nothing is added to the layout.
						FeedResponse feedRepo = (FeedResponse) response;
						if (feedRepo.hasSucceeded()) {
							if (feedRepo.getResonseString() != null) {
								try {

									String responseStr = feedRepo.getResonseString();

									// Removes every backslash, which turns escaped quotes such as
									// \" into plain quotes so the text can be parsed as JSON.
									responseStr = responseStr.replaceAll("\\\\",
											"");

									if (responseStr.length() > 2
											&& responseStr != null) {
										// Strip the two wrapping characters on each side of the array
										responseStr = responseStr.substring(2,
												responseStr.length() - 2);
										
										// Throws JSONException if the trimmed text is not an
										// array. That is caught below, and no list is built.
										JSONArray results = new JSONArray(
												responseStr);
										
										
										
										// Each row model holds two consecutive products
										for (int i = 0, j=0; j < results.length();j++,j++) {
											
											// j moves two entries per pass and i follows it. With
											// 5 results the passes read entries (0,1), (2,3) and
											// (4), which makes 3 rows, and the last row fills only
											// its first-slot fields.
											i=j;
											ProductListModel productList=new ProductListModel();
											if (i < results.length()) {
												JSONObject jObject = results
														.getJSONObject(i);
												if (jObject != null) {
													
													// Each field is copied only when its key is present,
													// so a missing key leaves that model property at its
													// default.
													if (jObject.has("ProductId")) {
														String ProductId = jObject
																.optString(
																		"ProductId")
																.toString();
														productList.setProductId(ProductId);
													}
													
													if (jObject.has("ProductName")) {
														
														// After the backslashes are stripped, unicode
														// escapes remain as bare text like u0026. These
														// replacements turn two of them back into the
														// characters they stand for.
														String ProductName = jObject
																.optString(
																		"ProductName")
																.replace("u0027s",
																		"'s").replace("u0026", "&")
																.toString();
														productList.setProductName(ProductName);
													}
													if (jObject.has("Price")) {
														String Price = jObject
																.optString(
																		"Price")
																.toString();
														productList.setProductPrice(Price);
														
													}
													if (jObject.has("DiscountPrize")) {
														String DiscountPrize = jObject
																.optString(
																		"DiscountPrize")
																.toString();
														productList.setProductDiscountPrice(DiscountPrize);
														
													}

													if (jObject
															.has("shortdescription")) {
														String shortdescription = jObject
																.optString(
																		"shortdescription")
																.toString();
														
														
														productList.setProductDescription(shortdescription);
														
													}
													if (jObject.has("image")) {
														String URL = jObject
																.optString(
																		"image")
																.toString();
														
														productList.setProductImageUrl(URL);
														
													}
													if (jObject.has("Imagelarge")) {
														String Imagelarge = jObject
																.optString(
																		"Imagelarge")
																.toString();
														
														
														productList.setBrandImageURL(Imagelarge);
														
														}
											    	}
												}
												
												// Advances to the partner entry of the pair. The
												// bounds check below skips it when the array has an
												// odd length.
												i++;
										if (i < results.length()) {
											JSONObject jObject = results
													.getJSONObject(i);

											if (jObject != null) {

												
												if (jObject.has("ProductId")) {
													String ProductId = jObject
															.optString(
																	"ProductId")
															.toString();
													// The _2 setters fill the second product slot of the
													// same row model.
													productList.setProductId_2(ProductId);
												}

												if (jObject.has("ProductName")) {
													String ProductName = jObject
															.optString(
																	"ProductName")
															.toString();
													productList.setProductName_2(ProductName);
												}
												if (jObject.has("Price")) {
													String Price = jObject
															.optString(
																	"Price")
															.toString();
													productList.setProductPrice_2(Price);
													
												}
												if (jObject.has("DiscountPrize")) {
													String DiscountPrize = jObject
															.optString(
																	"DiscountPrize")
															.toString();
													productList.setProductDiscountPrice_2(DiscountPrize);
													
												}

											

												if (jObject
														.has("shortdescription")) {
													String shortdescription = jObject
															.optString(
																	"shortdescription")
															.toString();
													
													
													productList.setProductDescription_2(shortdescription);
													
												}
												if (jObject.has("image")) {
													String URL = jObject
															.optString(
																	"image")
															.toString();
													
													productList.setProductImageUrl_2(URL);
													
												}
												if (jObject.has("Imagelarge")) {
													String Imagelarge = jObject
															.optString(
																	"Imagelarge")
															.toString();
													
													
													productList.setBrandImageURL_2(Imagelarge);
													
													}
												
											}
									  }
										
										// Each row is added even when only its first slot was
										// filled.
										subCatProdList.add(productList);
									  }
										// Called once after the whole array has been parsed, so
										// the list is built with every row at once.
										loadList();

									}
									else{
										// Reached when the trimmed-to-be text has 2 characters or
										// fewer, meaning there is no array content to parse.
										addBlankView();
									}

								} catch (JSONException e) {
									// Rows parsed before the error stay in subCatProdList, but
									// loadList is not called for them.
									Log.e("Error", e.getMessage());
									e.printStackTrace();
								}

							}

						}

					}

				}).setActivityTaskId(this.hashCode()).setHttpHeaderParams(
				nameValuePairs);

		// setActivityTaskId tags the request with this view's hashCode.
		FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),
				loginEntity);
	}
	
	/**
	 * Inflates blank_view with ll_List as parent and appends it to ll_List. This relies on
	 * getNewView having set ll_List.
	 */
	protected void addBlankView() {
			BlankView prodNotAvail=new BlankView(mContext);
			ll_List.addView(prodNotAvail.getNewView(R.layout.blank_view,
					ll_List));
		
	}
	
}
