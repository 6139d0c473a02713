/*
 * Shows four exclusive products in a home tab: it inflates a layout with four slots (image, name,
 * discount label), then posts an empty JSON object to the "Exclusive" feed endpoint. The response
 * callback removes backslashes and two wrapping characters from each end of the body, then parses
 * it as a JSON array of ProductListModel objects collected in productArrayList. It then attaches
 * click listeners and fills the slots through setProducts. Tapping a slot image stores that slot's
 * product id in RekoMartDataStore.ProductId and opens a ProductDetailFragment carrying the id as
 * "CategoryId". The slot views, the list and the id fields are shared by inflation, the callback
 * and the click handlers.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.ProductDetailFragment;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.ProductListModel;
import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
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

public class HomeTabsGiftVoucher extends BaseView {
	/**
	 * Slot images, where list index 0 to 3 maps to One to Four; the same order holds for the name,
	 * discount and id fields below.
	 */
	private CrossFadeImageView cfiOne,cfiTwo,cfiThree,cfiFour;
	private TextView tvName1,tvName2,tvName3,tvName4,
					tvDiscPrice1,tvDiscPrice2,tvDiscPrice3,tvDiscPrice4;
	/**
	 * Id of the product shown in each slot, assigned by setProducts only when that item has an
	 * image URL, and read by the click listeners at the moment of the tap.
	 */
	private String prodIdOne,prodIdTwo,prodIdThree,prodIdFour;
    /**
     * Parsed products in response order; the first four fill the slots and any later ones are kept
     * but not displayed.
     */
    private ArrayList<ProductListModel> productArrayList=new ArrayList<ProductListModel>();
	private LinearLayout linear1,linear2,linear3,linear4;

	public HomeTabsGiftVoucher(Context context) {
		super(context);
	}

	/**
	 * Finds all twelve slot views before starting the request, because the response callback
	 * writes into these fields. The layout is inflated without attaching it to the parent, and the
	 * caller receives it with the slots still unfilled by this method.
	 */
	@Override
	public View getNewView(int layoutResId, ViewGroup parent) {
		View v = mInflater.inflate(layoutResId, parent, false);

		cfiOne = (CrossFadeImageView) v.findViewById(R.id.tabsHomeViewCfiImageFirst);
			
		cfiTwo = (CrossFadeImageView) v.findViewById(R.id.tabsHomeViewCfiImageSecond);
			
		cfiThree = (CrossFadeImageView) v.findViewById(R.id.tabsHomeViewCfiImageThird);

        cfiFour = (CrossFadeImageView) v.findViewById(R.id.tabsHomeViewCfiImageFourth);
		
		tvName1 = (TextView) v.findViewById(R.id.tabsHomeViewCfiTVNameFirst);
			
		tvName2 = (TextView) v.findViewById(R.id.tabsHomeViewCfiTVNameSecond);

		tvName3 = (TextView) v.findViewById(R.id.tabsHomeViewCfiTVNameThird);

        tvName4 = (TextView) v.findViewById(R.id.tabsHomeViewCfiTVNameFourth);
			
		tvDiscPrice1 = (TextView) v.findViewById(R.id.tabsHomeViewTVDiscountFirst);
			
		tvDiscPrice2 = (TextView) v.findViewById(R.id.tabsHomeViewTVDiscountSecond);

		tvDiscPrice3 = (TextView) v.findViewById(R.id.tabsHomeViewTVDiscountThird);

        tvDiscPrice4 = (TextView) v.findViewById(R.id.tabsHomeViewTVDiscountFourth);

        // Emptying the list here makes indexes 0 to 3 come from entries added after this inflation
        // rather than from an earlier one.
        productArrayList.clear();

        getListViewData();
		return v;
	}

	/**
	 * Each listener reads its prodId field when clicked, not when it is set, so ids assigned later
	 * by setProducts are used. Calling this again replaces the listener on each image rather than
	 * adding another.
	 */
	private void addCategoryView() {
		cfiOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id goes both into the shared static field and into the fragment arguments
				// under the "CategoryId" key.
				RekoMartDataStore.ProductId = prodIdOne;
                Bundle args = new Bundle();
                args.putString("CategoryId", prodIdOne);
				ProductDetailFragment itemFragment = new ProductDetailFragment();
                itemFragment.setArguments(args);
				((BaseActivity) mContext).changeFragment(itemFragment);
			}
		});
		
		cfiTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RekoMartDataStore.ProductId = prodIdTwo;
                Bundle args = new Bundle();
                args.putString("CategoryId", prodIdTwo);
				ProductDetailFragment itemFragment = new ProductDetailFragment();
                itemFragment.setArguments(args);
				((BaseActivity) mContext).changeFragment(itemFragment);
			}
		});

        cfiThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RekoMartDataStore.ProductId = prodIdThree;
                Bundle args = new Bundle();
                args.putString("CategoryId", prodIdThree);
                ProductDetailFragment itemFragment = new ProductDetailFragment();
                itemFragment.setArguments(args);
                ((BaseActivity) mContext).changeFragment(itemFragment);
            }
        });

        cfiFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RekoMartDataStore.ProductId = prodIdFour;
                Bundle args = new Bundle();
                args.putString("CategoryId", prodIdFour);
                ProductDetailFragment itemFragment = new ProductDetailFragment();
                itemFragment.setArguments(args);
                ((BaseActivity) mContext).changeFragment(itemFragment);
            }
        });
		
		}

    private void getListViewData()
    {
        // The endpoint is the shared base URL from GBSDataStore with "Exclusive" appended.
        String FeedListDataUrl=GBSDataStore.URL + "Exclusive";
        String JsonString = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These pairs are sent as HTTP headers through setHttpHeaderParams, declaring a JSON body
        // and a JSON reply.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity requestEntity = null;
        try {
            // The request body is the empty object "{}"; if building the entity fails,
            // requestEntity stays null and is still passed to executeRequest.
            JSONStringer LoginUser = new JSONStringer().object().endObject();
            requestEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringEntity JsonEntity = null;
        try
        {
            JsonEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedIndicatorResponses = (FeedResponse) response;
                // Parsing proceeds only for a successful response with a non-null body; otherwise
                // the list and slots are left as they were.
                if (feedIndicatorResponses.hasSucceeded() && feedIndicatorResponses.getResonseString() != null) {
                    try {
                        String responseStr = feedIndicatorResponses.getResonseString();
                        // Unescape the response and drop its two wrapping characters on each side
                        responseStr = responseStr.replaceAll("\\\\", "");
                        // Trimming runs only when more than four characters remain after
                        // unescaping, e.g. a 10-character body keeps the 6 characters at positions
                        // 2 to 7, while a body of 4 or fewer characters is parsed whole.
                        if(responseStr.length()>4) {
                            responseStr = responseStr.substring(2, responseStr.length()-2);
                        }

                        // A body that is not a JSON array throws JSONException, which the catch
                        // below logs, so no product is added and no slot is filled.
                        JSONArray results = new JSONArray(responseStr);
                        for (int j = 0; j< results.length();j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            ProductListModel productList = new ProductListModel();
                            // Each field is copied only when its key is present, so a missing key
                            // leaves that model property unset; setProducts falls back to
                            // "Product" or "0 %" for null names and prices.
                            if(jObject.has("ProductID")) {
                                String productId = jObject.getString("ProductID");
                                productList.setProductId(productId);
                            }
                            if(jObject.has("ProductName")) {
                                String ProductName = jObject.getString("ProductName");
                                productList.setProductName(ProductName);
                            }
                            if(jObject.has("Price")) {
                                String Price = jObject.getString("Price");
                                productList.setProductPrice(Price);
                            }

                            // "Wasprice" is stored as the discount price, and setProducts uses it
                            // as the base of the percentage.
                            if(jObject.has("Wasprice")) {
                                String WasPrice = jObject.getString("Wasprice");
                                productList.setProductDiscountPrice(WasPrice);
                            }

                            if(jObject.has("shortdescription")) {
                                String shortdescription = jObject.getString("shortdescription");
                                productList.setProductDescription(shortdescription);
                            }

                            if(jObject.has("ProductImage")) {
                                String ImageUrl = jObject.getString("ProductImage");
                                productList.setProductImageUrl(ImageUrl);
                            }

                            if(jObject.has("isomgp")) {
                                String isomgp = jObject.getString("isomgp");
                                productList.setProductIsomgp(isomgp);
                            }

                            // Items are appended in array order, and that order decides which slot
                            // each one lands in.
                            productArrayList.add(productList);

                            addCategoryView();
                        }

                        // Slots are filled once, after every item is parsed. A price that
                        // Double.parseDouble rejects throws NumberFormatException, which the catch
                        // below handles, leaving that slot's discount label and all later slots
                        // unfilled.
                        setProducts();

                    }
                    catch(JSONException | NumberFormatException e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });

        feedIndicatorListData.setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedParams.FeedParam feedIndicatorListDataParams = feedIndicatorListData.build();
        FeedManager.getInstance().executeRequest(feedIndicatorListDataParams, requestEntity);
    }

    /**
     * Only indexes 0 to 3 have a case, so extra products are skipped and, with fewer than four,
     * the remaining slots keep their previous contents.
     */
    protected void setProducts() {
        for(int i=0;i<productArrayList.size();i++) {
            switch(i) {
                case 0:
                    // Image and id are set together and only when an image URL exists, so a slot
                    // without an image keeps its previous id.
                    if(productArrayList.get(0).getProductImageUrl()!=null) {
                        cfiOne.bindImage(productArrayList.get(0).getProductImageUrl());
                        prodIdOne=productArrayList.get(0).getProductId();
                    }
                    if(productArrayList.get(0).getProductName()!=null) {
                        tvName1.setText(productArrayList.get(0).getProductName().replace("u0027","'").replace("u0026","&"));
                    } else {
                        tvName1.setText("Product");
                    }
                    if(productArrayList.get(0).getProductDiscountPrice()!=null && productArrayList.get(0).getProductPrice()!=null) {
                        double price = Double.parseDouble(productArrayList.get(0).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(0).getProductDiscountPrice());
                        // Percentage off relative to Wasprice, e.g. price 75 and Wasprice 100 give
                        // round(25 * 100 / 100) = 25; it is held as a double, so the label reads
                        // "25.0 %".
                        double percentage = Math.round((discPrice - price) * 100.0 / discPrice);
                        tvDiscPrice1.setText(String.valueOf(percentage) + " %");
                    } else {
                        // Shown when either price is missing, whether or not the other is present.
                        tvDiscPrice1.setText("0 %");
                    }
                    break;

                // Same steps as slot one, applied to the second product and the second set of
                // views.
                case 1:
                    if(productArrayList.get(1).getProductImageUrl()!=null) {
                        cfiTwo.bindImage(productArrayList.get(1).getProductImageUrl());
                        prodIdTwo=productArrayList.get(1).getProductId();
                    }
                    if(productArrayList.get(1).getProductName()!=null) {
                        tvName2.setText(productArrayList.get(1).getProductName().replace("u0027", "'").replace("u0026","&"));
                    } else {
                        tvName2.setText("Product");
                    }
                    // Both prices must be present, as in slot one, before parsing and computing
                    // the discount.
                    if(productArrayList.get(1).getProductDiscountPrice()!=null && productArrayList.get(1).getProductPrice()!=null) {
                        double price = Double.parseDouble(productArrayList.get(1).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(1).getProductDiscountPrice());
                        double percentage = Math.round((discPrice - price) * 100.0 / discPrice);
                        tvDiscPrice2.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice2.setText("0 %");
                    }
                    break;

                // Same steps as slot one, applied to the third product and the third set of views.
                case 2:
                    if(productArrayList.get(2).getProductImageUrl()!=null) {
                        cfiThree.bindImage(productArrayList.get(2).getProductImageUrl());
                        prodIdThree=productArrayList.get(2).getProductId();
                    }
                    if(productArrayList.get(2).getProductName()!=null) {
                        tvName3.setText(productArrayList.get(2).getProductName().replace("u0027","'").replace("u0026","&"));
                    } else {
                        tvName3.setText("Product");
                    }
                    // As in slot one, a non-numeric price here throws before the label is set.
                    if(productArrayList.get(2).getProductDiscountPrice()!=null && productArrayList.get(2).getProductPrice()!=null) {
                        double price = Double.parseDouble(productArrayList.get(2).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(2).getProductDiscountPrice());
                        double percentage = Math.round((discPrice - price) * 100.0 / discPrice);
                        tvDiscPrice3.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice3.setText("0 %");
                    }
                    break;

                // Same steps as slot one, applied to the fourth product, which is the last one
                // displayed.
                case 3:
                    if(productArrayList.get(3).getProductImageUrl()!=null) {
                        cfiFour.bindImage(productArrayList.get(3).getProductImageUrl());
                        prodIdFour=productArrayList.get(3).getProductId();
                    }
                    if(productArrayList.get(3).getProductName()!=null) {
                        tvName4.setText(productArrayList.get(3).getProductName().replace("u0027","'").replace("u0026","&"));
                    } else {
                        tvName4.setText("Product");
                    }
                    // Discount for the fourth slot, computed the same way as the earlier slots
                    // against the Wasprice value.
                    if(productArrayList.get(3).getProductDiscountPrice()!=null && productArrayList.get(3).getProductPrice()!=null) {
                        double price = Double.parseDouble(productArrayList.get(3).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(3).getProductDiscountPrice());
                        double percentage = Math.round((discPrice - price) * 100.0 / discPrice);
                        tvDiscPrice4.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice4.setText("0 %");
                    }
                    break;
            }
        }
    }
}
