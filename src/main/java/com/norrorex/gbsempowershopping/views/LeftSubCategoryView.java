/*
 * Builds a vertical list of category rows. getNewView inflates the layout, binds the ll_hview
 * container, then posts a request for the categories under RekoMartDataStore.CategoryID. The
 * callback parses the returned array into catItemList, and addBottomView turns each item into a
 * LeftSubCatView that fetches and shows its own products. The container is bound before the
 * request starts, so the callback can add rows or the not-available placeholder to it.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.HomeCatItem;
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

public class LeftSubCategoryView extends BaseView implements View.OnClickListener{

    // Local Variables

    private LinearLayout ll_HSList;
    FragmentActivity activity;
    /**
     * Categories parsed from the response, in server order; rows are added in that same order.
     */
    ArrayList<HomeCatItem> catItemList = new ArrayList<HomeCatItem>();

    public LeftSubCategoryView(Context context) {
        super(context);

    }

    public LeftSubCategoryView(Context context, FragmentActivity activity) {
        super(context);
        this.activity=activity;
    }

    /**
     * Inflates through super.getNewView, then starts the fetch. Each call issues a new request
     * that appends to the same catItemList.
     */
    @Override
    public View getNewView(int resId, ViewGroup rootView) {
        View rootview = super.getNewView(resId, rootView);

        ll_HSList = (LinearLayout) rootview.findViewById(R.id.ll_hview);

        callHomeDealCategories(); // Get Cat or subcat by APi call

        return rootview;
    }

    /**
     * Adds one row per category, with the name as the title and the id as the product search term.
     * Each LeftSubCatView posts its request in its constructor, and its getNewView is called at
     * once, so its views exist before that response arrives. An empty list adds nothing.
     */
    private void addBottomView() {
        for(int i=0;i< catItemList.size();i++) {
            HomeCatItem catItem = catItemList.get(i);
            String catName = catItem.getCatName();
            String catId = catItem.getCatID();

            LeftSubCatView homeSubCatView = new LeftSubCatView(mContext, catName, catId);
            ll_HSList.addView(homeSubCatView.getNewView(R.layout.new_subcat_view, ll_HSList));
        }
    }

    /**
     * Posts {"CategoryId": RekoMartDataStore.CategoryID} to GBSDataStore.URL + "CatandSub". The
     * static field is read at call time, so it must already hold the wanted category when
     * getNewView runs.
     */
    private void callHomeDealCategories() {
        Log.v("Inside CatandSub","");
        String FeedListDataUrl =  GBSDataStore.URL + "CatandSub";
        String JsonString = "";
        List<NameValuePair> headers = new ArrayList<NameValuePair>(2);
        headers.add(new BasicNameValuePair("Accept", "application/json"));
        headers.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("CategoryId")
                    .value(RekoMartDataStore.CategoryID)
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

        //Fetch categories and subcategories.........................................
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // No rows or placeholder are added when the request fails or the body is null.
                if (feedRepo.hasSucceeded()) {
                    if(feedRepo!=null && feedRepo.getResonseString()!=null) {
                        try {
                            String newjsondata = feedRepo.getResonseString().replaceAll("\\\\", "");

                                // Bodies of two characters or fewer count as empty and get the
                                // placeholder.
                                if (newjsondata.length() > 2 && newjsondata!=null) {

                                    // Two characters are trimmed from each end only above four
                                    // characters, so a 3- or 4-character body is parsed untrimmed.
                                    if (newjsondata.length() > 4) {
                                        String str = newjsondata.substring(2, newjsondata.length() - 2);
                                        newjsondata=str;
                                    }

                                    Log.v("Get home section",newjsondata);
                                    JSONArray jArray= new JSONArray(newjsondata);

                                    for (int j = 0; j < jArray.length(); j++) {

                                        JSONObject jObject = jArray.getJSONObject(j);
                                        HomeCatItem catItem = new HomeCatItem();

                                        if(jObject.has("categoryId")) {
                                            String catID = jObject.getString("categoryId");
                                            catItem.setCatID(catID);

                                            Log.v("Cat id", catID.toString());
                                        }

                                        if(jObject.has("categoryName")) {
                                            String catName = jObject.getString("categoryName").replace("u0027s","'s").replace("u0027S","'s").replace("u0026","&");

                                            catItem.setCatName(catName);
                                            Log.v("Cat name", catName.toString());
                                        }

                                        if (jObject.has("Subexists")) {
                                            // Subexists is kept as its raw string value.
                                            String HasSubCat = jObject.getString("Subexists");
                                            catItem.setHasSubCat(HasSubCat);
                                        }

                                        catItemList.add(catItem);

                                    }
                                }// Empty response: show the "not available" placeholder
                                else {
                                    addBlankView();
                                }
                                // Runs on both the parsed and the empty path; with an empty list
                                // it adds nothing, so only the placeholder shows.
                                addBottomView();

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                            addBlankView();
                        }
                    }
                }
            }
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(headers);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
    /**
     * Adds a ProductNotAvailableView, inflated from product_not_available, into ll_HSList.
     */
    protected void addBlankView()
    {
        ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(mContext);
        ll_HSList.addView(prodNotAvail.getNewView(R.layout.product_not_available, ll_HSList));
    }

}// End
