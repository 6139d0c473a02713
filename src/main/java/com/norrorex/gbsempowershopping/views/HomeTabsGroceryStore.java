/*
 * Builds a home-screen block of four product slots. getNewView inflates the layout, binds the
 * image and text views, and then sends a POST request whose JSON body carries a search term of "0"
 * and the stored base URL. When the response callback runs, it removes escaping and wrapping
 * characters and parses a JSON array into ProductListModel entries in productArrayList. It then
 * attaches click listeners and calls setProducts, which fills the first four slots by list
 * position. Each image click stores that slot's product id in RekoMartDataStore.ProductId and
 * opens a ProductDetailFragment through the host, so the context must be a BaseActivity.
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

/**
 * This is a custom view to forming a component to show multi tabs
 *
 */
public class HomeTabsGroceryStore extends BaseView {
    /**
     * Products parsed from the response, in the order the server sent them. Positions 0 to 3 drive
     * the four slots; any later entries are kept in the list but not shown.
     */
    private ArrayList<ProductListModel> productArrayList = new ArrayList<ProductListModel>();
    /**
     * Slot n uses the fields ending in 1 to 4, or One to Four for the images. Only setProducts
     * writes the names, discount labels and images.
     */
    private TextView tvName1, tvName2, tvName3, tvName4,
            tvDiscPrice1, tvDiscPrice2, tvDiscPrice3, tvDiscPrice4,
            tvPrice1, tvPrice2, tvPrice3, tvPrice4;
    private CrossFadeImageView cfiOne, cfiTwo, cfiThree, cfiFour;
    private LinearLayout linear1, linear2, linear3, linear4;
    /**
     * Product ids of the four slots, written by setProducts. The click listeners read these fields
     * when clicked, not when attached, so they see values that setProducts writes after
     * addCategoryView has run.
     */
    private String prodIdOne, prodIdTwo, prodIdThree, prodIdFour;

    public HomeTabsGroceryStore(Context context) {
        super(context);
    }

    @Override
    public View getNewView(int viewLayoutId, ViewGroup rootViewGroup) {
        // The view is inflated without attaching it to rootViewGroup, so the caller adds the
        // returned view itself.
        View view = mInflater.inflate(viewLayoutId, rootViewGroup, false);
        cfiOne = (CrossFadeImageView) view.findViewById(R.id.tabsHomeViewCfiImageFirst);
        cfiTwo = (CrossFadeImageView) view.findViewById(R.id.tabsHomeViewCfiImageSecond);
        cfiThree = (CrossFadeImageView) view.findViewById(R.id.tabsHomeViewCfiImageThird);
        cfiFour = (CrossFadeImageView) view.findViewById(R.id.tabsHomeViewCfiImageFourth);
        tvName1 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVNameFirst);
        tvName2 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVNameSecond);
        tvName3 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVNameThird);
        tvName4 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVNameFourth);
        tvPrice1 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVPriceFirst);
        tvPrice2 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVPriceSecond);
        tvPrice3 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVPriceThird);
        tvPrice4 = (TextView) view.findViewById(R.id.tabsHomeViewCfiTVPriceThird);
        tvDiscPrice1 = (TextView) view.findViewById(R.id.tabsHomeViewTVDiscountFirst);
        tvDiscPrice2 = (TextView) view.findViewById(R.id.tabsHomeViewTVDiscountSecond);
        tvDiscPrice3 = (TextView) view.findViewById(R.id.tabsHomeViewTVDiscountThird);
        tvDiscPrice4 = (TextView) view.findViewById(R.id.tabsHomeViewTVDiscountFourth);

        // Empties the list so that a second inflation starts with no products instead of adding to
        // the old ones. The slots are filled only when the feed callback runs, not before this
        // method returns.
        productArrayList.clear();

        getListViewData();

        return view;
    }


    /**
     * To view the single product details
     */
    private void addCategoryView() {

        // All four listeners follow the same steps. Each publishes the slot's id in the shared
        // static RekoMartDataStore.ProductId, passes the same id in the fragment arguments, and
        // asks the host activity to swap in a product detail screen.
        cfiOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RekoMartDataStore.ProductId = prodIdOne;
                Bundle args = new Bundle();
                // The id goes under the "CategoryId" key here, while LeftBuyProductView opens the
                // same fragment with a "ProductId" key. The static ProductId carries the id in
                // both cases.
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

    /**
     * Get Product details
     */
    private void getListViewData() {
        // Endpoint for the POST. The body actually sent is loginEntity, built further down.
        String FeedListDataUrl = "http://shop-backend.example/ShopServices/Service1.svc/json/probycatid";
        String JsonString = "";
        // Callback that FeedManager invokes with the response. If the request failed or the body
        // is null, nothing is parsed and the four slots stay as inflated.
        FeedManager.OnDataProcessed processor = new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response data) {
                FeedResponse feedRepo = (FeedResponse) data;
                if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {
                    JSONArray results;
                    JSONObject jObject;
                    try {
                        // Removes every backslash from the body, then cuts two characters from
                        // each end of any body longer than four characters. For example, a
                        // 10-character body keeps characters 2 to 7, six characters in all. If the
                        // result is not a JSON array, new JSONArray throws and the whole response
                        // is dropped.
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        Log.v("grocery store", responseStr);
                        // Bodies of four characters or fewer are parsed unchanged.
                        if (responseStr.length() > 4) {
                            responseStr = responseStr.substring(2, responseStr.length() - 2);
                        }
                        results = new JSONArray(responseStr);
                        // Each array element becomes one model. A missing key leaves that field at
                        // whatever a new ProductListModel starts with.
                        for (int j = 0; j < results.length(); j++) {
                            jObject = results.getJSONObject(j);
                            ProductListModel productList = new ProductListModel();
                            // Both "ProductID" and "ProductId" are read. If an element has both,
                            // the "ProductId" value wins because it is set later.
                            if (jObject.has("ProductID")) {
                                String productId = jObject.getString("ProductID");
                                productList.setProductId(productId);
                            }
                            if (jObject.has("ProductName")) {
                                String ProductName = jObject.getString("ProductName");
                                productList.setProductName(ProductName);
                            }
                            if (jObject.has("Price")) {
                                String Price = jObject.getString("Price");
                                productList.setProductPrice(Price);
                            }
                            if (jObject.has("CategoryId")) {
                                String categoryId = jObject.getString("CategoryId");
                                productList.setCategoryId(categoryId);
                            }
                            if (jObject.has("MainImageUrl")) {
                                String ImageUrl = jObject.getString("MainImageUrl");
                                productList.setProductImageUrl(ImageUrl);
                            }
                            if (jObject.has("ProductId")) {
                                String productId = jObject.getString("ProductId");
                                productList.setProductId(productId);
                            }
                            if (jObject.has("Discount")) {
                                String discount = jObject.getString("Discount");
                                productList.setProductDiscountPercentage(discount);
                            }
                            // "DiscountPrize" holds the discounted price, which setProducts turns
                            // into a percentage together with "Price".
                            if (jObject.has("DiscountPrize")) {
                                String discountPrize = jObject.getString("DiscountPrize");
                                productList.setProductDiscountPrice(discountPrize);
                            }

                            productArrayList.add(productList);
                            addCategoryView();
                        }
                        // The slots are filled once, after the whole array has been parsed.
                        setProducts();

                    } catch (JSONException | NumberFormatException e1) {
                        Log.e("Error", e1.getMessage());
                        e1.printStackTrace();
                    }
                }
            }
        };
        // These pairs are sent as HTTP headers through setHttpHeaderParams, not as form fields.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // The request body is {"searchTerm":"0","URL":<GBSDataStore.RekoURL>}. If building it
            // throws, loginEntity stays null and is still passed to executeRequest.
            JSONStringer LoginUser = new JSONStringer()
                    .object().key("searchTerm").value("0")
                    .key("URL").value(GBSDataStore.RekoURL)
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

        // The request is tagged with this object's hashCode as its activity task id, and the
        // header pairs above are attached.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, processor)
                .setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }


    /**
     * set the product details
     */
    protected void setProducts() {
        // Walks the list but acts only on indices 0 to 3, each case writing its matching slot.
        // With more than four products the extras fall to default and are ignored; with fewer, the
        // remaining slots keep their inflated content.
        for (int i = 0; i < productArrayList.size(); i++) {
            switch (i) {
                case 0:
                    // The slot's product id is recorded only when an image URL is present. A
                    // product without an image therefore leaves the id from before, which is null
                    // on the first load, and a click then opens the detail screen with that id.
                    if (productArrayList.get(0).getProductImageUrl() != null) {
                        cfiOne.bindImage(productArrayList.get(0).getProductImageUrl());
                        prodIdOne = productArrayList.get(0).getProductId();
                    }
                    if (productArrayList.get(0).getProductName() != null) {
                        tvName1.setText(productArrayList.get(0).getProductName()
                                .replace("u0027", "'")
                                .replace("u0026", "&"));
                    } else {
                        tvName1.setText("Product");
                    }
                    // The discount percentage is derived from the price and the discounted price.
                    // For example, price 200 and discounted 150 gives (200-150)*100/200 = 25.
                    // Math.round returns a long that is stored back into a double, so the label
                    // reads "25.0 %". If either value is missing, the label shows "0 %".
                    if (productArrayList.get(0).getProductDiscountPrice() != null && productArrayList.get(0).getProductPrice() != null) {
                        double price = Double.parseDouble(productArrayList.get(0).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(0).getProductDiscountPrice());
                        double percentage = (price-discPrice)*100/price;
                        percentage = Math.round(percentage);
                        tvDiscPrice1.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice1.setText("0 %");
                    }
                    break;
                // Cases 1, 2 and 3 repeat the steps of case 0 for the second, third and fourth
                // slot, each reading its own list index.
                case 1:
                    if (productArrayList.get(1).getProductImageUrl() != null) {
                        cfiTwo.bindImage(productArrayList.get(1).getProductImageUrl());
                        prodIdTwo = productArrayList.get(1).getProductId();
                    }
                    if (productArrayList.get(1).getProductName() != null) {
                        tvName2.setText(productArrayList.get(1).getProductName()
                                .replace("u0027", "'")
                                .replace("u0026", "&"));
                    } else {
                        tvName2.setText("Product");
                    }
                    if (productArrayList.get(1).getProductDiscountPrice() != null && productArrayList.get(1).getProductPrice() != null) {
                        double price = Double.parseDouble(productArrayList.get(1).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(1).getProductDiscountPrice());
                        double percentage = (price-discPrice)*100/price;
                        percentage = Math.round(percentage);
                        tvDiscPrice2.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice2.setText("0 %");
                    }
                    break;
                case 2:
                    if (productArrayList.get(2).getProductImageUrl() != null) {
                        cfiThree.bindImage(productArrayList.get(2).getProductImageUrl());
                        prodIdThree = productArrayList.get(2).getProductId();
                    }
                    if (productArrayList.get(2).getProductName() != null) {
                        tvName3.setText(productArrayList.get(2).getProductName()
                                .replace("u0027", "'")
                                .replace("u0026", "&"));
                    } else {
                        tvName3.setText("Product");
                    }
                    if (productArrayList.get(2).getProductDiscountPrice() != null && productArrayList.get(2).getProductPrice() != null) {
                        double price = Double.parseDouble(productArrayList.get(2).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(2).getProductDiscountPrice());
                        double percentage = (price-discPrice)*100/price;
                        percentage = Math.round(percentage);
                        tvDiscPrice3.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice3.setText("0 %");
                    }
                    break;
                case 3:
                    if (productArrayList.get(3).getProductImageUrl() != null) {
                        cfiFour.bindImage(productArrayList.get(3).getProductImageUrl());
                        prodIdFour = productArrayList.get(3).getProductId();
                    }
                    if (productArrayList.get(3).getProductName() != null) {
                        tvName4.setText(productArrayList.get(3).getProductName()
                                .replace("u0027", "'")
                                .replace("u0026", "&"));
                    } else {
                        tvName4.setText("Product");
                    }
                    if (productArrayList.get(3).getProductDiscountPrice() != null && productArrayList.get(3).getProductPrice() != null) {
                        double price = Double.parseDouble(productArrayList.get(3).getProductPrice());
                        double discPrice = Double.parseDouble(productArrayList.get(3).getProductDiscountPrice());
                        double percentage = (price-discPrice)*100/price;
                        percentage = Math.round(percentage);
                        tvDiscPrice4.setText(String.valueOf(percentage) + " %");
                    } else {
                        tvDiscPrice4.setText("0 %");
                    }
                    break;

                default:
                    break;
            }
        }

    }


}
