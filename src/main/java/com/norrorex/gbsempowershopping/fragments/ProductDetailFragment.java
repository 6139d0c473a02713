/*
 * Shows the detail screen for the product whose id is in RekoMartDataStore.ProductId, fetching its
 * fields in the background and then letting the user buy it now or add it to the cart.
 * initUIFirstTime starts LoginAysnTask, whose doInBackground fills productDetailObj and the
 * RekoMartDataStore BUY_* statics from a caret-separated server reply. onPostExecute then builds
 * the detail view and attaches the two button listeners, so onClick can only run after a
 * successful load. Both buttons copy the size and colour chosen in RekoMartDataStore onto the same
 * productDetailObj before it goes to LocalDataStore's cart list. The action bar menu switches
 * between logged-in and logged-out items and routes to account screens or logs out.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.LocalDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.utils.Utility;
import com.norrorex.gbsempowershopping.views.ProductDetailView;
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
import org.json.JSONStringer;

/**********
 * <h1>DetailFragment</h1>
 * <p>
 * This class gives the all details of selected product
 */
public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag for the buy-now trace messages in onClick.
     */
    private String TAG = ProductDetailFragment.class.getSimpleName();
    private LinearLayout ll_AddCart;
    private LinearLayout ll_BuyNow, ll_Share;
    LinearLayout ll_nodata_view;
    LinearLayout ll_static_view;
    boolean showSearchView = false;
    /**
     * Single detail object filled by the background task and handed to the cart by both buttons.
     */
    private ProductDetail productDetailObj = new ProductDetail();
    private int productQty = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container; the view is kept in mView for initUIFirstTime to search.
        mView = inflater.inflate(R.layout.detail_fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        // These lookups must happen before the task runs, because onPostExecute adds the detail
        // view to ll_home_view and attaches listeners to both buttons.
        ll_home_view = (LinearLayout) mView.findViewById(R.id.ll_home_views_merging);
        ll_BuyNow = (LinearLayout) mView.findViewById(R.id.detail_llBuyNow);
        ll_AddCart = (LinearLayout) mView.findViewById(R.id.detail_llShopCart);

        // Starts the product fetch off the main thread; the screen stays without a detail view
        // until onPostExecute gets a non-null result.
        new LoginAysnTask().execute();

    }

    private void callProductSize() {
        // Posts to the GetProductSize endpoint of the base URL held in GBSDataStore.
        String FeedListDataUrl = GBSDataStore.URL + "GetProductSize";
        String JsonString = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {
            // Request body is a JSON object such as {"productId":"42"}, taking the id from
            // RekoMartDataStore.
            JSONStringer LoginUser = new JSONStringer().object().key("productId").value(RekoMartDataStore.ProductId).endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringEntity loginEntity1 = null;
        try {
            loginEntity1 = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Building post parameters, key and value pair

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {
                    String responseStr = null;
                    try {
                        // Strips every backslash from the reply, then drops two characters from
                        // each end before parsing the rest as a JSON array; a reply of length 12
                        // keeps the characters at indexes 2 to 9.
                        responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        Log.v("Product Size", responseStr);
                        if (null != responseStr && responseStr.length() > 2) {
                            responseStr = responseStr.substring(2, responseStr.length() - 2);
                            JSONArray results = new JSONArray(responseStr);
                            for (int j = 0; j < results.length(); j++) {
                                results.getJSONObject(j);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        // The request is sent with the JSON body built above and the Accept and Content-type
        // headers as header params.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }


    /**
     * Builds the product detail layout inside ll_home_view; it is called only from onPostExecute
     * after a successful fetch.
     */
    private void initHomeView() {
        ProductDetailView itemDetailInfoView = new ProductDetailView(mContext);
        view_home = itemDetailInfoView.getNewView(R.layout.item_details_view, ll_home_view);
        ll_home_view.addView(view_home);
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        // A non-null USER_ID counts as logged in: the login item shows the user's name and the
        // account items become visible; otherwise only login and cart are shown.
        if (RekoMartDataStore.USER_ID != null) {
            menu.findItem(R.id.action_login).setTitle(RekoMartDataStore.USER_NAME);
            menu.findItem(R.id.action_logout).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
            menu.findItem(R.id.action_myorders).setVisible(true);
            menu.findItem(R.id.action_myaccount).setVisible(true);
            menu.findItem(R.id.action_changepassword).setVisible(true);
        } else {
            menu.findItem(R.id.action_login).setVisible(true);
            menu.findItem(R.id.action_mycart).setVisible(true);
        }
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_login:
                // The same menu item opens login when logged out and the profile when logged in.
                if (RekoMartDataStore.USER_ID == null) {
                    LoginFragment subLoginFragment = new LoginFragment();
                    ((BaseActivity) mContext).changeFragment(subLoginFragment);
                } else {
                    ProfileFragment subProfileFragment = new ProfileFragment();
                    ((BaseActivity) mContext).changeFragment(subProfileFragment);
                }
                break;
            case R.id.action_myorders:
                MyOrderFragment orderFragment = new MyOrderFragment();
                ((BaseActivity) mContext).changeFragment(orderFragment);
                break;
            case R.id.action_changepassword:
                ChangePwdFragment changePwd = new ChangePwdFragment();
                ((BaseActivity) mContext).changeFragment(changePwd);
                break;
            case R.id.action_logout:
                // Clears the in-memory credentials first, so the three shared-preference writes
                // below store null under UserName, userId and Password.
                RekoMartDataStore.USER_ID = null;
                RekoMartDataStore.USER_NAME = null;
                RekoMartDataStore.PASSWORD = null;
                DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                deviceResourceManager.addToSharedPref("UserName", RekoMartDataStore.USER_NAME, false);
                deviceResourceManager.addToSharedPref("userId", RekoMartDataStore.USER_ID, false);
                deviceResourceManager.addToSharedPref("Password", RekoMartDataStore.PASSWORD, false);

                // After logout the user is sent back to the home screen.
                HomeFragment subHFragment = new HomeFragment();
                ((BaseActivity) mContext).changeFragment(subHFragment);
                break;
            case R.id.action_myaccount:
                ProfileFragment profile = new ProfileFragment();
                ((BaseActivity) mContext).changeFragment(profile);
                break;
            case R.id.action_mycart:
                ShoppingCartFragment cartFragment = new ShoppingCartFragment();
                ((BaseActivity) mContext).changeFragment(cartFragment);
                break;
        }

    }

    /**
     * Per-field copies of the server reply, set together with the matching RekoMartDataStore BUY_*
     * statics in doInBackground.
     */
    private String buyProductName, buyDescription, buyPv, buyQuantity, buyPrice, buyCategotyId, buyDiscount, buyConsumerType, buyBrand, buyCategory, buyDiscountPrize, buyMainImageUrl,
            buyProductId, buyIscod1, buyIscod, buyBrandId, buyShippingCost;


    // if button clicks,then go to next level of task
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_llBuyNow:
                // A size that is null, empty or the literal text "null" is stored as "0";
                // otherwise the selected size is kept.
                if (RekoMartDataStore.BUY_SIZE != null && !RekoMartDataStore.BUY_SIZE.equals("") && !RekoMartDataStore.BUY_SIZE.equals("null")) {
                    productDetailObj.setSize(RekoMartDataStore.BUY_SIZE);
                } else {
                    productDetailObj.setSize("0");
                }
                Log.e(TAG, "onClick: level 1 completed");
                if (RekoMartDataStore.BUY_COLOR != null && !RekoMartDataStore.BUY_COLOR.equals("") && !RekoMartDataStore.BUY_COLOR.equals("null")) {
                    productDetailObj.setColor(RekoMartDataStore.BUY_COLOR);
                } else {
                    productDetailObj.setColor("0");
                }
                Log.e(TAG, "onClick: level 2 completed");
                // The product goes into the local cart list before checkout starts.
                LocalDataStore.addToCartList(productDetailObj);
                // Clearing the shared selections means a later product starts with no size or
                // colour and falls back to "0" unless the user picks again.
                RekoMartDataStore.BUY_SIZE = null;
                RekoMartDataStore.BUY_COLOR = null;
                // Buy now continues straight to shipping address entry.
                BuyShippingAddressFragment shippingAddressFragment = new BuyShippingAddressFragment();
                ((BaseActivity) mContext).changeFragment(shippingAddressFragment);
                break;
            case R.id.detail_llShopCart:
                if (productDetailObj != null) {
                    // Add to cart shows a toast, applies the same size and colour rules as buy now
                    // and clears the selections, but stays on this screen.
                    Toast.makeText(mContext, "Item Added to Cart", Toast.LENGTH_LONG).show();
                    if (RekoMartDataStore.BUY_SIZE != null && !RekoMartDataStore.BUY_SIZE.equals("") && !RekoMartDataStore.BUY_SIZE.equals("null")) {
                        productDetailObj.setSize(RekoMartDataStore.BUY_SIZE);
                    } else {
                        productDetailObj.setSize("0");
                    }
                    if (RekoMartDataStore.BUY_COLOR != null && !RekoMartDataStore.BUY_COLOR.equals("") && !RekoMartDataStore.BUY_COLOR.equals("null")) {
                        productDetailObj.setColor(RekoMartDataStore.BUY_COLOR);
                    } else {
                        productDetailObj.setColor("0");
                    }
                    LocalDataStore.addToCartList(productDetailObj);
                    RekoMartDataStore.BUY_SIZE = null;
                    RekoMartDataStore.BUY_COLOR = null;
                }
                break;


        }
    }


    private LinearLayout ll_home_view;
    private View view_home;

    /**
     * Receives productDetailObj from the parsing loop in doInBackground.
     */
    ArrayList<ProductDetail> detailArralist = new ArrayList<>();

    // LoginAysnc class used to fetch the details of the selected product
    public class LoginAysnTask extends AsyncTask<String[], Integer, String[]> {

        @Override
        protected String[] doInBackground(String[]... params) {
            StringBuilder finalURL = new StringBuilder(GBSDataStore.URL + "GetProductdetails");
            String[] ss = null;
            try {
                // JSON String used to get the response from server
                JSONStringer LoginUser = new JSONStringer().object().key("ProductId")
                        .value(RekoMartDataStore.ProductId).key("URL").value(GBSDataStore.RekoURL).endObject();

                JSONArray results = Utility.returnJSONArray(LoginUser, finalURL.toString());
                Log.v("Detail fragment result", results.toString());

                // Takes the first array element (optString gives "" when it is absent), turns
                // backslashes into forward slashes, then splits on '^'.
                String responseStr = results.optString(0).replaceAll("\\\\", "/");
                String[] receivedData = responseStr.split("\\^");
                // At least 17 fields are required because indexes 0 to 16 are read below; an empty
                // element splits into 1 field and yields null, so no detail view or button
                // listeners are set up.
                if (receivedData.length < 17) {
                    return null;
                }
                ss = receivedData;

                Log.v("size", String.valueOf(receivedData.length));
                // splitting the data, got from server
                for (int i = 0; i < receivedData.length; i++) {
                    // Field order in the reply: name, brand id, quantity, price, discount,
                    // discount price, description, consumer type, category id, image URL, product
                    // id, two COD flags, PV, brand, category and shipping cost; "Shoe^7^..." gives
                    // the name "Shoe" and brand id "7".
                    buyProductName = RekoMartDataStore.BUY_PRODUCT_NAME = receivedData[0];
                    Log.v("detail product name", RekoMartDataStore.BUY_PRODUCT_NAME);

                    buyBrandId = RekoMartDataStore.BUY_BRAND_ID = receivedData[1];
                    buyQuantity = RekoMartDataStore.BUY_QUANTITY = receivedData[2];
                    buyPrice = RekoMartDataStore.BUY_PRICE = receivedData[3];
                    buyDiscount = RekoMartDataStore.BUY_DISCOUNT = receivedData[4];
                    buyDiscountPrize = RekoMartDataStore.BUY_DISCOUNT_PRIZE = receivedData[5];
                    buyDescription = RekoMartDataStore.BUY_DESCRIPTION = receivedData[6];
                    buyConsumerType = RekoMartDataStore.BUY_CONSUMER_TYPE = receivedData[7];
                    buyCategotyId = RekoMartDataStore.BUY_CATEGORY_ID = receivedData[8];
                    buyMainImageUrl = RekoMartDataStore.BUY_MAIN_IMAGE_URL = receivedData[9];
                    Log.v("image url detail", buyMainImageUrl.toString());
                    buyProductId = RekoMartDataStore.BUY_PRODUCT_ID = receivedData[10];
                    buyIscod1 = RekoMartDataStore.BUY_ISCOD1 = receivedData[11];
                    buyIscod = RekoMartDataStore.BUY_ISCOD = receivedData[12];
                    buyPv = RekoMartDataStore.BUY_PV = receivedData[13];
                    buyBrand = RekoMartDataStore.BUY_BRAND = receivedData[14];
                    buyCategory = RekoMartDataStore.BUY_CATEGORY = receivedData[15];
                    buyShippingCost = RekoMartDataStore.BUY_SHIPPING_COST = receivedData[16];
                    productDetailObj.setProductName(buyProductName);
                    productDetailObj.setProductStock(buyQuantity);
                    productDetailObj.setProductDiscPercentage(buyDiscount);
                    productDetailObj.setProductDiscPrice(buyDiscountPrize);
                    productDetailObj.setProductId(buyProductId);
                    productDetailObj.setProductPrice(buyPrice);
                    productDetailObj.setProductDescp(buyDescription);
                    // Quantity always starts at 1 whatever stock the reply reports.
                    productDetailObj.setProductQty(1);
                    productDetailObj.setProductImageUrl(buyMainImageUrl);
                    productDetailObj.setProductShippingCost(buyShippingCost);
                    detailArralist.add(productDetailObj);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                // A JSON failure returns null, which onPostExecute treats like a short reply.
                ss = null;
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            // Runs on the main thread, so it is where the view is built and the buttons are wired;
            // a null result leaves both buttons without a click listener.
            if (result != null) {
                initHomeView();
                ll_BuyNow.setOnClickListener(ProductDetailFragment.this);
                ll_AddCart.setOnClickListener(ProductDetailFragment.this);
            }
        }
    }


    double total;
    double price1;
    double totalPrice = 0;
    double price2 = 0, qty = 0;
}
