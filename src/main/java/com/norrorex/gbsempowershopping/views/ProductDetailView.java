/*
 * Builds a product detail screen from a layout and fills it from several server calls keyed by the
 * product id held in RekoMartDataStore. getNewView binds the views, then starts three independent
 * requests: a stock query that sets the availability label and the color spinner, a size query
 * that fills the size spinner, and a background task that fetches the product record before
 * loadData shows the shared price and image values. The pincode button posts the entered code and
 * shows the value returned under the COD key, while the description strip toggles HTML text.
 * Spinner selections write the chosen size id and color into RekoMartDataStore for other code to
 * read.
 */
package com.norrorex.gbsempowershopping.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.ImageModels;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.models.RatingReviewModel;
import com.norrorex.gbsempowershopping.models.SizeModel;
import com.norrorex.gbsempowershopping.models.StockModel;
import com.norrorex.gbsempowershopping.models.SubCategoryModel;
import com.norrorex.gbsempowershopping.utils.Utility;
import com.horizontallistview.CustomHScrollView;
import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.util.PinchZoomUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ProductDetailView extends BaseView {

	private TextView name,  price, discPercentage,
	discPrice, reviewCount, runs, tv_seller,
	tv_review_name_one, tv_review_name_two,
	tv_review_comment_one, tv_review_comment_two;
	private CrossFadeImageView item_detail_image;
	private CrossFadeImageView crossfade_seller;
	private ImageView iv_exp_review, iv_exp_desp, iv_exp_seller;
	private LinearLayout ll_review_expand, ll_review_one, ll_review_two, 
	ll_review, ll_desp_expand,ll_seller_expand, ll_seller,
	ll_brandImage, ll_size, ll_color, ll_pincode;
	private RatingBar ratingBar, ratingReviewOne, ratingReviewTwo, addRating;
	private TextView ratingCount;
	private View viewMore,viewTwo;	
	private CustomHScrollView items_scroll;
	private TextView tvAvail, shippingCost, tvCheckInStock, tv_desc, codAvailableTV;
	private RelativeLayout rlReviewSeeMore;
	private Button btnReviewSeeMore, item_stackcondition;
	private EditText item_pincode_et;
	private CustomHScrollView item_images;
	private ArrayList<RatingReviewModel> subRatingReview = new ArrayList<RatingReviewModel>();
	/**
	 * Filled by LoginAysnTask from the caret-separated detail record. loadData does not read these
	 * fields; it reads the RekoMartDataStore values instead.
	 */
	private String buyProductId, buyProductName, buyCategory, buyBrand, buyPv, buyDiscount, buyPrice,
	buyDiscountPrize, buyDescription, buyQuantity, buyMainImageUrl, buyShippingCost,
	buyConsumerType, buyCategotyId, buyBrandId, buyIscod1, buyIscod;
	private ArrayList<ImageModels> subImageBanner = new ArrayList<ImageModels>();
	/**
	 * Filled in the same pass as the buy fields, with quantity fixed at 1.
	 */
	private ProductDetail productDetailObj = new ProductDetail();
	private PinchZoomUtils pinch = new PinchZoomUtils(mContext);
	private ArrayList<String> photoList = new ArrayList<String>();
	private boolean duplicate = false;
	final SubCategoryModel subCatModelForRecent= new SubCategoryModel();
	boolean isPressed = false;
	ArrayList<ProductDetail> detailArralist=null;
	private String userNameService, userCommentService, userRatingService;
	public String success,result;
	AlertDialog.Builder builder;
	private Dialog ratingDialog;
	/**
	 * Labels shown in spnSize, built from productSizeList. Zero-balance entries are left out, so
	 * spinner positions do not line up with productSizeList, and a selection is matched back by
	 * its size text instead.
	 */
	private ArrayList<String> productSize = new ArrayList<String>();
	private ArrayList<SizeModel> productSizeList = new ArrayList<SizeModel>();
	private Spinner spnColor, spnSize;
	/**
	 * Color names shown in spnColor after de-duplication. As with sizes, a selection is matched
	 * back to arrayStock by name, not by position.
	 */
	private ArrayList<String> productColor = new ArrayList<String>();
	private ArrayList<SizeModel> productColorList = new ArrayList<SizeModel>();
	private ArrayAdapter<String> adapterProductSize, adapterProductColor;
	/**
	 * Grows with each stock response and is never cleared here, so a second checkInStock call
	 * would append to the earlier entries.
	 */
	private ArrayList<StockModel> arrayStock = new ArrayList<StockModel>();

	public ProductDetailView(Context context) {
		super(context);
	}

	@Override
	public View getNewView(int layoutId, ViewGroup parent) {
		// Every view is looked up before any request starts, because the response callbacks write
		// to tvCheckInStock, ll_size, spnSize, spnColor and codAvailableTV. The three requests run
		// independently and may finish in any order.
		View view = mInflater.inflate(layoutId, parent, false); 
		name = (TextView) view.findViewById(R.id.item_name);
		ratingBar = (RatingBar) view.findViewById(R.id.MyRating);
		ratingCount = (TextView) view.findViewById(R.id.item_rating);
		item_detail_image = (CrossFadeImageView) view.findViewById(R.id.item_detail_image);
		discPercentage = (TextView) view.findViewById(R.id.item_disc_percentage);
		price = (TextView) view.findViewById(R.id.item_price_strike);
		discPrice = (TextView) view.findViewById(R.id.item_price_discount);
		tvAvail =(TextView) view.findViewById(R.id.item_stock_avail);
		shippingCost=(TextView) view.findViewById(R.id.item_shipping_cost);
		ll_pincode = (LinearLayout) view.findViewById(R.id.ll_pincode);
		item_pincode_et = (EditText) view.findViewById(R.id.item_pincode_et);
		item_stackcondition =(Button) view.findViewById(R.id.item_pincheck);
		codAvailableTV = (TextView) view.findViewById(R.id.check_cod_tv);
		tvCheckInStock = (TextView) view.findViewById(R.id.check_inStock);
		// Details Description Expansion
		ll_desp_expand = (LinearLayout) view.findViewById(R.id.strip_desp);
		iv_exp_desp = (ImageView) view.findViewById(R.id.item_desp_expand);
		tv_desc = (TextView) view.findViewById(R.id.item_desc_data);
		ll_size = (LinearLayout) view.findViewById(R.id.ll_size);
		ll_color = (LinearLayout) view.findViewById(R.id.ll_color);
		spnColor = (Spinner) view.findViewById(R.id.spn_color);
		spnSize = (Spinner) view.findViewById(R.id.spn_size);
		// The COD label starts visible. The pincode click hides it on a bad length and shows it
		// again on an accepted one.
		codAvailableTV.setVisibility(View.VISIBLE);
		checkInStock();
		callProductSize();
		new LoginAysnTask().execute();
		item_stackcondition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only 5 or 6 characters pass: a length of 4 is rejected, 5 and 6 are sent, and 7
				// is rejected. The characters themselves are not checked here.
				if(item_pincode_et.getText().length()>4 && item_pincode_et.getText().length()<=6) {
					checkPincodeValidity();
					codAvailableTV.setVisibility(View.VISIBLE);
				} else {
					codAvailableTV.setVisibility(View.GONE);
					Toast.makeText(mContext, "Please enter valid Pincode.", Toast.LENGTH_LONG).show();					
				}
			}
		});
		ll_desp_expand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is re-read from RekoMartDataStore.BUY_DESCRIPTION and parsed as HTML on
				// each expand. A view left INVISIBLE matches neither branch, so a click then
				// changes nothing.
				if (tv_desc.getVisibility() == View.GONE) {
					tv_desc.setVisibility(View.VISIBLE);
					tv_desc.setText(Html.fromHtml(RekoMartDataStore.BUY_DESCRIPTION));
					iv_exp_desp.setImageResource(R.drawable.expandicon_2);
				} else if (tv_desc.getVisibility() == View.VISIBLE) {
					tv_desc.setVisibility(View.GONE);
					iv_exp_desp.setImageResource(R.drawable.expandicon_1);
				}
			}
		});
		// Details Description Expansion ends
		return view;
	}
	
	// Product Size Details 
	private void callProductSize() {
		// Posts {"productId": id}. The key starts lower-case here but upper-case for the stock and
		// detail endpoints, so keep the casing each endpoint uses.
		StringBuilder finalURL = new StringBuilder();
		finalURL.append(GBSDataStore.URL);
		finalURL.append("GetProductSize");
		final String FeedListDataUrl = finalURL.toString();
		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept",
				"application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		// loginEntity is the body actually sent. If building it throws, it stays null and is
		// passed on as null.
		StringEntity loginEntity = null;
		try {
			JSONStringer LoginUser = new JSONStringer().object().key("productId")
					.value(RekoMartDataStore.ProductId)
					.endObject();
			loginEntity = new StringEntity(LoginUser.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {
			@Override
			/**
			 * onDataProcessed Callback,when get response from server.
			 */
			public void onDataProcessed(Response response) {
				String responseStr = null;
				JSONObject jObject;
				JSONArray results;
				final FeedResponse feedRepo = (FeedResponse) response;
				if (feedRepo.hasSucceeded()) {
					if (feedRepo.getResonseString() != null) {
						try {
							// Removes every backslash so that escaped quotes in the returned text
							// become plain JSON before parsing.
							responseStr = feedRepo.getResonseString().replaceAll("\\\\","");
							Log.v("Product Size", responseStr);
							
							// When the text is longer than 2 characters, two characters are cut
							// from each end and the rest must parse as a JSON array; for example
							// xx[{...}]xx becomes [{...}]. A shorter response does nothing, and
							// the spinner is not rebuilt.
							if (responseStr.length() > 2 && responseStr != null) {
								responseStr = responseStr.substring(2,responseStr.length() - 2);
								results = new JSONArray(responseStr);

								for (int j = 0; j < results.length(); j++) {
									jObject = results.getJSONObject(j);
									SizeModel catItem = new SizeModel();
									// Only objects that carry a msg key are used. The value
									// "False" hides the size row and adds nothing; any other value
									// parses the size fields. A missing key leaves that model
									// field unset.
									if (jObject.has("msg")) {
										String msg = jObject.getString("msg");
										catItem.getMsg();
										if (msg.equals("False")) {
											ll_size.setVisibility(View.GONE);
										} else {
											// Parsing Product Size
											if (jObject.has("UID")) {
												String UID = jObject.getString("UID");
												catItem.setUID(UID);
											}
											if (jObject.has("Id")) {
												String Id = jObject.getString("Id");
												catItem.setId(Id);
											}
											if (jObject.has("ProdId")) {
												String ProdId = jObject.getString("ProdId");
												catItem.setProdId(ProdId);
											}
											if (jObject.has("StockIn")) {
												String StockIn = jObject.getString("StockIn");
												catItem.setStockIn(StockIn);
											}
											if (jObject.has("StockOut")) {
												String StockOut = jObject.getString("StockOut");
												catItem.setStockOut(StockOut);
											}
											if (jObject.has("size")) {
												String size = jObject.getString("size");
												catItem.setSize(size);
											}
											if (jObject.has("Color")) {
												String Color = jObject.getString("Color");
												catItem.setColor(Color);
											}
											if (jObject.has("BalanceStock")) {
												String BalanceStock = jObject.getString("BalanceStock");
												catItem.setBalanceStock(BalanceStock);
											}
											productSizeList.add(catItem);											
										}
									}
								}
								// Runs once after all objects are parsed, even when none were
								// added, which leaves the spinner with an empty adapter.
								loadProductSize();
							}
							} catch (JSONException e) {
								Log.e("Error", e.getMessage());
								e.printStackTrace();
							}
						}
					}
					
				}

					// Declared inside the response callback. It keeps the sizes whose BalanceStock
					// text is not exactly "0". For example, S with balance 0 and M with balance 3
					// show only M.
					private void loadProductSize() {
						productSize.clear();
						for (int i = 0; i < productSizeList.size(); i++) {
							if (!(productSizeList.get(i).getBalanceStock().equals("0"))) {
								productSize.add(productSizeList.get(i).getSize());
							}
						}
						adapterProductSize = new ArrayAdapter<String>((BaseActivity) mContext,android.R.layout.simple_spinner_dropdown_item,
								productSize);
						spnSize.setAdapter(adapterProductSize);
						adapterProductSize.notifyDataSetChanged();
						spnSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// Scans every parsed entry by size text. If two entries share a
								// size, the Id of the last match is what remains in BUY_SIZE.
								String strSize = spnSize.getSelectedItem().toString();
								for (int j = 0; j < productSizeList.size(); j++) {
									if (productSizeList.get(j).getSize().equals(strSize)) {
										RekoMartDataStore.BUY_SIZE = productSizeList.get(j).getId();
										Log.v("Product Size ID", RekoMartDataStore.BUY_SIZE);
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
					}
				});
				// Tags the request with this view's hash code and the JSON headers, then
				// FeedManager sends it with loginEntity as the body.
				feedIndicatorListData.setActivityTaskId(this.hashCode())
				.setHttpHeaderParams(nameValuePairs);
				FeedManager.getInstance().executeRequest(
						feedIndicatorListData.build(), loginEntity);
			}
	// Checks whether the product is in stock or not
	private void checkInStock() {
		// Posts {"ProductId": id} to the stock endpoint. Each returned object becomes a StockModel
		// appended to arrayStock.
		StringBuilder finalURL = new StringBuilder();
		finalURL.append(GBSDataStore.URL);
		finalURL.append("stock");
		final String FeedListDataUrl = finalURL.toString();
		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept",
				"application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		StringEntity loginEntity = null;
		try {
			JSONStringer LoginUser = new JSONStringer().object().key("ProductId")
					.value(RekoMartDataStore.ProductId)
					.endObject();
			loginEntity = new StringEntity(LoginUser.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {
			@Override
			/**
			 * onDataProcessed Callback,when get response from server.
			 */
			public void onDataProcessed(Response response) {
				String responseStr = null;
				JSONObject jObject;
				JSONArray results;
				final FeedResponse feedRepo = (FeedResponse) response;
				if (feedRepo.hasSucceeded()) {
					if (feedRepo.getResonseString() != null) {
						try {
							responseStr = feedRepo.getResonseString().replaceAll("\\\\","");
							Log.v("In stock", responseStr);
							
							// Uses the same unwrapping as the size call: two characters are cut
							// from each end of a response longer than 2. A shorter one goes to
							// noView, which does nothing, so the label keeps its layout text.
							if (responseStr.length() > 2 && responseStr != null) {
								responseStr = responseStr.substring(2,responseStr.length() - 2);
								results = new JSONArray(responseStr);

								for (int j = 0; j < results.length(); j++) {
									jObject = results.getJSONObject(j);
									StockModel catItem = new StockModel();
									if (jObject.has("ProdId")) {
										String ProdId = jObject.getString("ProdId");
										catItem.setProdId(ProdId);
									}
									if (jObject.has("Price")) {
										String Price = jObject.getString("Price");
										catItem.setPrice(Price);
									}
									if (jObject.has("StockIn")) {
										String StockIn = jObject.getString("StockIn");
										catItem.setStockIn(StockIn);
									}
									if (jObject.has("StockOut")) {
										String StockOut = jObject.getString("StockOut");
										catItem.setStockOut(StockOut);
									}
									if (jObject.has("ProductName")) {
										String ProductName = jObject.getString("ProductName");
										catItem.setProductName(ProductName);
									}
									if (jObject.has("VID")) {
										String VID = jObject.getString("VID");
										catItem.setVID(VID);
									}
									if (jObject.has("VENDORUSERID")) {
										String VENDORUSERID = jObject.getString("VENDORUSERID");
										catItem.setVENDORUSERID(VENDORUSERID);
									}
									if (jObject.has("VendorName")) {
										String VendorName = jObject.getString("VendorName");
										catItem.setVendorName(VendorName);
									}
									if (jObject.has("colorName")) {
										String colorName = jObject.getString("colorName");
										catItem.setColorName(colorName);
									}
									if (jObject.has("sizeName")) {
										String sizeName = jObject.getString("sizeName");
										catItem.setSizeName(sizeName);
									}
									if (jObject.has("IsApproved")) {
										String IsApproved = jObject.getString("IsApproved");
										catItem.setIsApproved(IsApproved);
									}
									if (jObject.has("SDate")) {
										String SDate = jObject.getString("SDate");
										catItem.setSDate(SDate);
									}
									if (jObject.has("color")) {
										String color = jObject.getString("color");
										catItem.setColor(color);
									}
									if (jObject.has("size")) {
										String size = jObject.getString("size");
										catItem.setSize(size);
									}
									if (jObject.has("DisplayDate")) {
										String DisplayDate = jObject.getString("DisplayDate");
										catItem.setDisplayDate(DisplayDate);
									}
									if (jObject.has("AvailableStock")) {
										String AvailableStock = jObject.getString("AvailableStock");
										catItem.setAvailableStock(AvailableStock);
									}
									arrayStock.add(catItem);
									// Called after each appended entry, so the label and the color
									// spinner are rebuilt once per entry. The final state reflects
									// the whole list.
									loadStock();
								}
							} else {
								noView();
							}
							} catch (JSONException e) {
								Log.e("Error", e.getMessage());
								e.printStackTrace();
							}
						}
					}
				}
				});
				feedIndicatorListData.setActivityTaskId(this.hashCode())
				.setHttpHeaderParams(nameValuePairs);
				FeedManager.getInstance().executeRequest(
						feedIndicatorListData.build(), loginEntity);
			}

	/**
	 * Scans in list order. The first entry with AvailableStock above zero sets "In Stock", builds
	 * the color list and stops. If no entry qualifies, the last write is "Out of Stock". Each
	 * value up to the first positive one must parse as an integer. For example, stocks "0" then
	 * "4" write Out then In. An empty list leaves the label untouched.
	 */
	protected void loadStock() {
		// Displays the status whether the product is in stock or not
		for (int i = 0; i < arrayStock.size(); i++) {
			if (Integer.valueOf(arrayStock.get(i).getAvailableStock()) > 0) {
				tvCheckInStock.setText("In Stock");
				tvCheckInStock.setTextColor(Color.parseColor("#05c000"));
				loadColor();
				break;
			} else {
				tvCheckInStock.setText("Out of Stock");
				tvCheckInStock.setTextColor(Color.parseColor("#e83632"));
			}
		}
		
	}

	/**
	 * Collects the color name of every entry whose AvailableStock is not the text "0". Duplicates
	 * are removed while keeping first-seen order, so Red, Blue, Red becomes Red, Blue. The
	 * de-duplication runs inside the loop, but the result is the same as doing it once at the end.
	 */
	private void loadColor() {
		productColor.clear();
		// Availble colors
		for (int i = 0; i < arrayStock.size(); i++) {
			if (!(arrayStock.get(i).getAvailableStock().equals("0"))) {
				productColor.add(arrayStock.get(i).getColorName());
				}
			LinkedHashSet<String> lhs = new LinkedHashSet<String>();
			lhs.addAll(productColor);
			productColor.clear();
			productColor.addAll(lhs);
			}
		adapterProductColor = new ArrayAdapter<String>((BaseActivity) mContext,android.R.layout.simple_spinner_dropdown_item,
				productColor);
		spnColor.setAdapter(adapterProductColor);
		adapterProductColor.notifyDataSetChanged();
		spnColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Matches the selected name against arrayStock. The color field of the last
				// matching entry is what remains in BUY_COLOR.
				String strSize = spnColor.getSelectedItem().toString();
				for (int j = 0; j < arrayStock.size(); j++) {
					if (arrayStock.get(j).getColorName().equals(strSize)) {
						RekoMartDataStore.BUY_COLOR = arrayStock.get(j).getColor();
						Log.v("Product Color ID", RekoMartDataStore.BUY_COLOR);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Posts the entered pincode with a fixed UID of "1". The product id is only logged, not sent.
	 */
	protected void checkPincodeValidity() {
		StringBuilder finalURL = new StringBuilder();
		finalURL.append(GBSDataStore.URL);
		finalURL.append("Checkpin");
		final String FeedListDataUrl = finalURL.toString();
		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Accept",
				"application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type",
				"application/json"));
		StringEntity loginEntity = null;
		try {
			JSONStringer LoginUser = new JSONStringer().object().key("Pincode")
					.value(item_pincode_et.getText().toString()).key("UID")
					.value("1")
					.endObject();
			Log.v("ProductID", RekoMartDataStore.ProductId);
			loginEntity = new StringEntity(LoginUser.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {
			@Override
			/**
			 * onDataProcessed Callback,when get response from server.
			 */
			public void onDataProcessed(Response response) {
				String responseStr = null;
				JSONObject jObject;
				JSONArray results;
				final FeedResponse feedRepo = (FeedResponse) response;
				if (feedRepo.hasSucceeded()) {
					if (feedRepo.getResonseString() != null) {
						try {
							responseStr = feedRepo.getResonseString().replaceAll("\\\\","");
							Log.v("PinCode", responseStr);
							
							if (responseStr.length() > 2 && responseStr != null) {
								responseStr = responseStr.substring(2,responseStr.length() - 2);
								results = new JSONArray(responseStr);

								for (int j = 0; j < results.length(); j++) {
									jObject = results.getJSONObject(j);

									// Each object with a COD key overwrites the label, so the last
									// one is what stays shown, exactly as returned.
									if (jObject.has("COD")) {
										String Result = jObject.optString("COD").toString();
										Log.v("Result", Result);
										codAvailableTV.setText(Result);
									}

								}

							} else {

								// An empty or short reply leaves the previous COD text in place.
								noView();
							}

						} catch (JSONException e) {
							Log.e("Error", e.getMessage());
							e.printStackTrace();
						}

					}
				}
			}
		});

		feedIndicatorListData.setActivityTaskId(this.hashCode())
		.setHttpHeaderParams(nameValuePairs);

		FeedManager.getInstance().executeRequest(
				feedIndicatorListData.build(), loginEntity);
	}
	
	/**
	 * The item count is the list size, since the minimum of the size with itself is the size.
	 * getCompatibleView receives either a recycled view or null, and it inflates a new item only
	 * when given null.
	 */
	private void addPopularScroll(final ArrayList<SubCategoryModel> arrayList) {
		items_scroll.setViewRecycleListner(Math.min(arrayList.size(),arrayList.size()), new CustomHScrollView.ViewRecycleListner() {

			@Override
			public View getCompatibleView(final int position,View propertyScroll, ViewGroup parent) {

				if (propertyScroll == null) {
					propertyScroll = mInflater.inflate(R.layout.homedeal_subcat_item, items_scroll, false);
				}

				// Rating
				if (!TextUtils.isEmpty(arrayList.get(position).getRating())) {
					RatingBar mRatingBar = (RatingBar) propertyScroll
							.findViewById(R.id.MyRating);
					// A rating that fails to parse is ignored, and the bar keeps its current
					// value.
					try {
						mRatingBar.setRating((float) Double.parseDouble(arrayList.get(position)
								.getRating()));
					} catch (Exception e) {
					}
				}

				// Photos
				CrossFadeImageView iv_popular_localities_image = (CrossFadeImageView) propertyScroll
						.findViewById(R.id.iv_item_image);
				if (arrayList.get(position).getImageURL() != null) {
					iv_popular_localities_image.bindImage(arrayList.get(
							position).getImageURL().toString());
					iv_popular_localities_image
					.setScaleType(ImageView.ScaleType.FIT_XY);
				}

				// Name
				TextView tv_name = (TextView) propertyScroll
						.findViewById(R.id.tv_item_name);
				if (!TextUtils.isEmpty(arrayList.get(position).getName())) {
					String str = arrayList.get(position).getName();
					tv_name.setText(str);
				}

				// Runs
				if (!TextUtils.isEmpty(arrayList.get(position).getRuns())) {
					String str_runs = arrayList.get(position).getRuns();
				}

				// Price
				TextView tv_disc_price_rate = (TextView) propertyScroll
						.findViewById(R.id.tv_item_disc_price);
				TextView tv_disc_per = (TextView) propertyScroll
						.findViewById(R.id.tv_item_disc_per);
				TextView tv_price_rate = (TextView) propertyScroll
						.findViewById(R.id.tv_item_price);

				if (!TextUtils.isEmpty(arrayList.get(position)
						.getPercentage())) {

					String disc_percentage = arrayList.get(position)
							.getPercentage();

					// The comparison is on text, so only exactly "0.0" takes the no-discount path,
					// which hides the percent and discounted-price views and shows the plain
					// price; "0" goes to the discount path. For example, percentage "20", price
					// "500" and discount price "400" show "20% OFF", a struck "Rs.500" and
					// "Rs.400".
					if (disc_percentage.equals("0.0")) {
						tv_disc_per.setVisibility(View.INVISIBLE);
						tv_disc_price_rate.setVisibility(View.INVISIBLE);
						if (!TextUtils.isEmpty(arrayList.get(position)
								.getPrice())) {
							String flat_price = arrayList.get(position)
									.getPrice();
							tv_price_rate.setText("Rs." + flat_price);
						} else {
							tv_price_rate.setVisibility(View.INVISIBLE);
						}
					} else {

						tv_disc_per.setText(disc_percentage + "% OFF");

						if (!TextUtils.isEmpty(arrayList.get(position)
								.getPrice())) {
							String flat_price = arrayList.get(position)
									.getPrice();
							tv_price_rate.setText("Rs." + flat_price);
							tv_price_rate.setPaintFlags(tv_price_rate
									.getPaintFlags()
									| Paint.STRIKE_THRU_TEXT_FLAG);
							if (!TextUtils.isEmpty(arrayList.get(position)
									.getDiscPrice())) {
								String disc_price = arrayList.get(position)
										.getDiscPrice();
								tv_disc_price_rate.setText("Rs." + disc_price);
							}
						}

						else {
							tv_price_rate.setVisibility(View.INVISIBLE);
							if (!TextUtils.isEmpty(arrayList.get(position)
									.getDiscPrice())) {
								String disc_price = arrayList.get(position)
										.getDiscPrice();
								tv_disc_price_rate.setText("Rs." + disc_price);
							}
						}

					}
				} else {
					tv_disc_per.setVisibility(View.INVISIBLE);
				}

				propertyScroll.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("LongLogTag")
					@Override
					public void onClick(View arg0) {
						// Stores the tapped id in RekoMartDataStore before opening the fragment,
						// because the requests in this class read RekoMartDataStore.ProductId
						// rather than an argument. The bundle carries the same id under "Product
						// Id".
						RekoMartDataStore.ProductId = arrayList.get(position).getId();
						Bundle bundle = new Bundle();
						bundle.putString("Product Id", RekoMartDataStore.ProductId);
						Log.v("Home Deal Sub Cat View Product Id", RekoMartDataStore.ProductId);
						ProductDetailFragment itemDetailFragment = new ProductDetailFragment();
						itemDetailFragment.setArguments(bundle);
						((BaseActivity) mContext).changeFragment(itemDetailFragment);
					}
				});

				return propertyScroll;

			}
		});
	}

	/**
	 * When the flag is false, it removes repeats from the shared recent list in place through a
	 * LinkedHashSet, keeping the first occurrence and its order. Equality follows
	 * SubCategoryModel's equals and hashCode. When the flag is true, the list is left as is.
	 */
	private void duplicateProduct(boolean duplicate) {
		Log.v("ArrayList boolean size", String.valueOf(LocalDataStore.getRecentDataList().size()));
		if (!duplicate) {
			LinkedHashSet<SubCategoryModel> hs = new LinkedHashSet<SubCategoryModel>();
			hs.addAll((LocalDataStore.getRecentDataList()));
			LocalDataStore.getRecentDataList().clear();
			LocalDataStore.getRecentDataList().addAll(hs);
		}
	}

	/**
	 * Fills the shared view fields from RekoMartDataStore. The list price is struck through next
	 * to the discounted price, and the main image is bound only when its URL is non-null.
	 */
	protected void loadData() { // for common view data
		String product_name = RekoMartDataStore.BUY_PRODUCT_NAME;
		name.setText(product_name);
		price.setText("Rs. " + RekoMartDataStore.BUY_PRICE);
		price.setPaintFlags(price.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		discPrice.setText("Rs. " + RekoMartDataStore.BUY_DISCOUNT_PRIZE);
		String discPer = RekoMartDataStore.BUY_DISCOUNT;
		discPercentage.setText(discPer + "%");
		shippingCost.setText("Rs. "+ RekoMartDataStore.BUY_SHIPPING_COST);
		if (RekoMartDataStore.BUY_MAIN_IMAGE_URL!= null) {
			item_detail_image.bindImage(RekoMartDataStore.BUY_MAIN_IMAGE_URL.toString());
		}
	}

	private void noView() {

	}

	/**
	 * Runs the detail request in doInBackground off the UI thread, then calls loadData from
	 * onPostExecute on the UI thread, where touching views is allowed.
	 */
	public class LoginAysnTask extends AsyncTask<String[], Integer, String[]> {

		@Override
		protected String[] doInBackground(String[]... params) {
			JSONArray detailsArray;
			final StringBuilder finalURL = new StringBuilder();
			finalURL.append(GBSDataStore.URL);
			finalURL.append("GetProductdetails");

			try {
				// The body carries the product id under ProductId and GBSDataStore.RekoURL under
				// URL.
				JSONStringer LoginUser = new JSONStringer().object().key("ProductId")
						.value(RekoMartDataStore.ProductId)
						.key("URL").value(GBSDataStore.RekoURL)
						.endObject();
				detailsArray = Utility
						.returnJSONArray(LoginUser, finalURL.toString());
				Log.v("Detail view result", detailsArray.toString());
				// Takes the first array element as a string, turns each backslash into a forward
				// slash and splits on caret, so "a\b^c" gives the parts "a/b" and "c".
				String[] details = detailsArray.optString(0).replaceAll("\\\\", "/")
						.split("\\^");
				// The loop body returns on its first pass, so it runs at most once. Indexes up to
				// 16 are read, so the record needs at least 17 caret-separated parts.
				for (int i = 0; i < details.length; i++) {
						buyProductName = details[0];
						buyPrice = details[3];
						buyDiscount = details[4];
						buyDiscountPrize = details[5];
						buyDescription = details[6];
						buyMainImageUrl = details[9];
						buyProductId = details[10];
						buyShippingCost = details[16];
						productDetailObj.setProductName(buyProductName);
						productDetailObj.setProductDiscPercentage(buyDiscount);
						productDetailObj.setProductDiscPrice(buyDiscountPrize);
						productDetailObj.setProductId(buyProductId);
						productDetailObj.setProductPrice(buyPrice);
						productDetailObj.setProductDescp(buyDescription);
						productDetailObj.setProductQty(1);
						productDetailObj.setProductImageUrl(buyMainImageUrl);
						productDetailObj.setProductShippingCost(buyShippingCost);
					return details;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached when parsing throws a JSONException. onPostExecute still runs with a null
			// result.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Runs whatever the task returned, including null, since loadData reads only
			// RekoMartDataStore.
			loadData();
		}
	}

}
