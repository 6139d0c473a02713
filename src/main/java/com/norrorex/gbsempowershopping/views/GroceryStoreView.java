/*
 * Fetches the products of one category from the server and shows them as a list whose rows each
 * carry two products. The two-argument constructor stores the category id and immediately posts it
 * as searchTerm. getNewView separately inflates the layout and creates ll_List, the row adapter
 * and the param list that the response callback needs. The callback removes backslashes, adds a
 * slash after each ProductImages, trims two characters from each end and parses a JSON array. It
 * packs the products pairwise into SubCategoryDuoModel rows, and loadList shows them in a
 * MultiItemListView inside ll_List; a reply that is too short adds a not-available view instead.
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

/**
 * Shows the grocery store products in a list with two products per row.
 */
public class GroceryStoreView extends BaseView {

    private MultiItemListView mListView;
    private MultiItemRowAdapter mMultiItemRowAdapter;
    private AdapterParams mAdapterParam;
    private LinearLayout ll_List;
    /**
     * Every processed response appends to this list and nothing here clears it, so all parsed rows
     * stay for the life of the view.
     */
    private ArrayList<SubCategoryDuoModel> subCatProdList = new ArrayList<SubCategoryDuoModel>();
    private ArrayList<AdapterParams> mArrListAdapterParam;
    /**
     * Category id sent as searchTerm; it stays null when the one-argument constructor is used.
     */
    private String mCatId;

    /**
     * This constructor sends no request and leaves mCatId null.
     */
    public GroceryStoreView(Context mContext) {
        super(mContext);
    }

    public GroceryStoreView(Context mContext, String catId) {
        super(mContext);
        mCatId = catId;
        // The request starts before getNewView has run, but the callback uses ll_List,
        // mMultiItemRowAdapter and mArrListAdapterParam, which are created only in getNewView.
        // getNewView must therefore be called before the reply is processed.
        callProductList();

    }

    /**
     * Inflates the list container
     **/
    @Override
    public View getNewView(int layout, ViewGroup mContainer) {
        // Inflated with attachToParent false, so the returned view is not yet attached to
        // mContainer.
        View mMainView = mInflater.inflate(layout, mContainer, false);
        ll_List = (LinearLayout) mMainView.findViewById(R.id.search_property_map_ll);
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParam = new ArrayList<AdapterParams>();
        return mMainView;
    }

    /**
     * add the Home Products List on ListView
     */
    private void loadList() {
        // The params must be in mArrListAdapterParam before setAdapterParams hands that list to
        // the adapter.
        loadDataList();
        mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
        mListView = new MultiItemListView(mContext);
        mListView.setAdapter(mMultiItemRowAdapter);
        // Pull to refresh is off, so the list changes only when a new response is processed.
        mListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
        ll_List.addView(mListView.getPopulatedView());

    }


    /**
     * method to prepare the adapter params for the product list
     */
    private void loadDataList() {
        // Binds the row list to a HomeBuyProductView, which the adapter uses to draw each
        // two-product row.
        mAdapterParam = new AdapterParams(subCatProdList,
                new HomeBuyProductView(mContext));
        mArrListAdapterParam.add(mAdapterParam);
    }

    /**
     * Call the Grocery Products from the Server
     */

    private void callProductList() {
        // The endpoint is the shared base URL from GBSDataStore with the method name appended.
        final String FeedListDataUrl = GBSDataStore.URL + "probycatid";
        final String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These JSON Accept and Content-type pairs are sent as HTTP headers through
        // setHttpHeaderParams below.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // The body pairs searchTerm with mCatId and URL with a fixed site address; if building
            // it or the entity throws, loginEntity stays null and is still passed to
            // executeRequest.
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("searchTerm").value(mCatId)
                    .key("URL").value("http://shop.example").endObject();
            loginEntity = new StringEntity(
                    LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Builds a POST whose callback parses the reply; the request is tagged with this view's
        // hashCode through setActivityTaskId.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl,
                new FeedManager.OnDataProcessed() {

                    @Override
                    public void onDataProcessed(Response response) {
                        final FeedResponse feedRepo = (FeedResponse) response;

                        // A failed request or a null body leaves the container untouched, and no
                        // not-available view is shown for either case.
                        if (feedRepo.hasSucceeded()) {
                            if (feedRepo.getResonseString() != null) {
                                try {
                                    // Backslashes are removed first; then every occurrence of
                                    // ProductImages anywhere in the text gains a trailing slash,
                                    // so "ProductImagesa.jpg" becomes "ProductImages/a.jpg".
                                    String responseStr = feedRepo.getResonseString()
                                            .replaceAll("\\\\", "")
                                            .replaceAll("ProductImages",
                                                    "ProductImages/");
                                    // A body of two characters or fewer adds the not-available
                                    // view. A longer body loses its first two and last two
                                    // characters, so a 10-character body keeps indices 2 to 7,
                                    // which must form a JSON array or a JSONException is thrown.
                                    if (responseStr.length() > 2 && responseStr != null) {
                                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                                        JSONArray results = new JSONArray(responseStr);
                                        Log.v("Grocery Store", String.valueOf(results.length()));
                                        // Each row model holds two consecutive products
                                        int i = 0;
                                        // j steps by 2 while j is below the length, so the row
                                        // count is half the product count rounded up. For example,
                                        // 5 products give rows (0,1), (2,3) and (4), and the last
                                        // row has only its first slot set. An empty array gives no
                                        // rows, yet loadList still runs.
                                        int j = 0;
                                        while (j < results.length()) {
                                            i = j;
                                            SubCategoryDuoModel homeDealSubCatProd = new SubCategoryDuoModel();
                                            Log.v("i", String.valueOf(i));
                                            // This check always passes, because i equals j and the
                                            // loop requires j to be below the length.
                                            if (i < results.length()) {
                                                JSONObject jObject = results
                                                        .getJSONObject(i);
                                                if (jObject != null) {
                                                    // Each field is set only when its key is present, so
                                                    // a missing key leaves that field unset by this
                                                    // code.
                                                    if (jObject.has("ProductId")) {
                                                        // optString returns the value as text, so a numeric
                                                        // ProductId such as 42 becomes "42".
                                                        String ProductID = jObject.optString("ProductId").toString();
                                                        homeDealSubCatProd.setId(ProductID);
                                                        Log.v("Product ID", ProductID);
                                                    }
                                                    if (jObject.has("ProductName")) {
                                                        String ProductName = jObject.optString("ProductName").toString();
                                                        homeDealSubCatProd.setProductName(ProductName);
                                                    }
                                                    if (jObject.has("Price")) {
                                                        String Price = jObject.optString("Price").toString();
                                                        homeDealSubCatProd.setPrice(Price);
                                                    }
                                                    // The keys DiscountPrize and DiscountPersent must
                                                    // match the response's spelling exactly, or these
                                                    // fields stay unset.
                                                    if (jObject.has("DiscountPrize")) {
                                                        String DiscountPrice = jObject.optString("DiscountPrize").toString();
                                                        homeDealSubCatProd.setDiscountPrice(DiscountPrice);
                                                    }
                                                    if (jObject.has("DiscountPersent")) {
                                                        String DiscountPerc = jObject.optString("DiscountPersent").toString();
                                                        homeDealSubCatProd.setDiscountPerc(DiscountPerc);
                                                    }
                                                    if (jObject.has("MainImageUrl")) {
                                                        String ImageUrl = jObject.optString("MainImageUrl").toString();
                                                        homeDealSubCatProd.setImageUrl(ImageUrl);
                                                    }
                                                }
                                            }
                                            // A partner at j + 1 exists only when j is not the
                                            // last index, so with an odd count the final row keeps
                                            // its second slot empty.
                                            i = j + 1;
                                            Log.v("i", String.valueOf(i));
                                            if (i < results.length()) {
                                                JSONObject jObject = results.getJSONObject(i);
                                                if (jObject != null) {
                                                    if (jObject.has("ProductId")) {
                                                        String ProductID = jObject.optString("ProductId").toString();
                                                        homeDealSubCatProd.setId_2(ProductID);
                                                        Log.v("Product ID", ProductID);
                                                    }
                                                    if (jObject.has("ProductName")) {
                                                        String ProductName = jObject.optString("ProductName").toString();

                                                        homeDealSubCatProd.setProductName_2(ProductName);
                                                    }
                                                    if (jObject.has("Price")) {
                                                        String Price = jObject.optString("Price").toString();
                                                        homeDealSubCatProd.setPrice_2(Price);
                                                    }
                                                    if (jObject.has("DiscountPrize")) {
                                                        String DiscountPrice = jObject.optString("DiscountPrize").toString();
                                                        homeDealSubCatProd.setDiscountPrice_2(DiscountPrice);
                                                    }
                                                    if (jObject.has("DiscountPersent")) {
                                                        String DiscountPerc = jObject.optString("DiscountPersent").toString();
                                                        homeDealSubCatProd.setDiscountPerc_2(DiscountPerc);
                                                    }
                                                    if (jObject.has("MainImageUrl")) {
                                                        String ImageUrl = jObject.optString("MainImageUrl").toString();
                                                        homeDealSubCatProd.setImageUrl_2(ImageUrl);
                                                    }
                                                }
                                            }
                                            // Added on every pass, so each row holds at least its
                                            // first product.
                                            subCatProdList.add(homeDealSubCatProd);
                                            j += 2;
                                        }
                                        // Runs once per successful parse, building a new list view
                                        // and appending it to ll_List.
                                        loadList();
                                    } else {
                                        addBlankView();
                                    }
                                } catch (JSONException e) {
                                    // A parse failure only logs here; no not-available view is
                                    // added, so ll_List keeps whatever it already shows.
                                    Log.e("Error", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }).setActivityTaskId(this.hashCode())
                .setHttpHeaderParams(nameValuePairs);

        // Hands the built params and the JSON body to the shared FeedManager, which delivers the
        // reply to onDataProcessed above.
        FeedManager.getInstance().executeRequest(
                feedIndicatorListData.build(), loginEntity);
    }

    protected void addBlankView() {
        // Appends a not-available view inflated against ll_List; views already in ll_List are
        // kept.
        ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(mContext);
        ll_List.addView(prodNotAvail.getNewView(R.layout.product_not_available, ll_List));
    }


}
