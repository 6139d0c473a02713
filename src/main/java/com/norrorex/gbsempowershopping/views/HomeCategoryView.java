/*
 * Builds the home screen's list of section rows from a server response. getNewView inflates the
 * layout and finds the row container. It then posts to the GetHomeSection endpoint with a JSON
 * body holding GBSDataStore.RekoURL. The response callback cleans the text and parses it as a JSON
 * array of HomeCatItem entries kept in catItemList. It then appends one HomeSubCatView per entry
 * to the container, or a "product not available" view when the response is too short or fails to
 * parse.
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

public class HomeCategoryView extends BaseView implements View.OnClickListener {

    /**
     * Container that the response callback adds rows and blank views to, so it must be assigned
     * before the request is sent.
     */
    private LinearLayout ll_HSList;
    /**
     * Written by the callback and read by addBottomView; it is never cleared, so a second request
     * on the same instance appends to the earlier entries.
     */
    ArrayList<HomeCatItem> catItemList = new ArrayList<HomeCatItem>();
    /**
     * Only the two-argument constructor sets this; the one-argument constructor leaves it null.
     */
    FragmentActivity activity;

    public HomeCategoryView(Context context) {
        super(context);
    }

    public HomeCategoryView(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * The container is looked up before callHomeDealCategories runs, because the callback adds
     * views to it.
     */
    public View getNewView(int resourceId, ViewGroup root) {

        View rootView = super.getNewView(resourceId, root);
        ll_HSList = (LinearLayout) rootView.findViewById(R.id.ll_hview);
        callHomeDealCategories();
        return rootView;
    }

    /**
     * Rows are added in response order; an item whose object lacked "Name" or "ID" passes null for
     * that value.
     */
    private void addBottomView() {

        for (int i = 0; i < catItemList.size(); i++) {
            HomeCatItem catItem = catItemList.get(i);
            String catName = catItem.getCatName();
            String catId = catItem.getCatID();

            HomeSubCatView homeSubCatView = new HomeSubCatView(mContext, catName, catId);
            ll_HSList.addView(homeSubCatView.getNewView(R.layout.new_subcat_view, ll_HSList));
      
              }
    }

    /**
     * Sends a POST with JSON Accept and Content-type headers and the body {"URL": RekoURL}; the
     * callback does all parsing and view building.
     */
    private void callHomeDealCategories() {
        final String FeedListDataUrl = GBSDataStore.URL + "GetHomeSection";
        String JsonString = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {

            // If building the body throws, the exception is only printed and the request is still
            // executed with loginEntity left null.
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("URL").value(GBSDataStore.RekoURL)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringEntity feedEntity = null;
        try {
            feedEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response resultResponse) {

                        FeedResponse feedRepo = (FeedResponse) resultResponse;

                        // A failed response or a null response string adds nothing, not even the
                        // blank view.
                        if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {

                            try {


                                String responseStr = feedRepo.getResonseString();
                                // Every backslash is removed, so escaped quotes inside the text
                                // become plain quotes before parsing.
                                responseStr = responseStr.replaceAll("\\\\", "");
                                // A cleaned string of 0 to 2 characters counts as empty and gets
                                // the blank view.
                                if (responseStr.length() > 2 && responseStr != null) {
                                    // strip the leading and trailing two characters around the array

                                    if (responseStr.length() > 4)
                                        responseStr = responseStr.substring(2, responseStr.length() - 2);

                                    Log.v("Home section Hearder", responseStr);
                                    JSONArray results = new JSONArray(responseStr);
                                    HomeCatItem catItem;
                                    for (int j = 0; j < results.length(); j++) {
                                        JSONObject jObject = results.getJSONObject(j);
                                        catItem = new HomeCatItem();

                                        if (jObject.has("ID")) {
                                            String catID = jObject.getString("ID");
                                            catItem.setCatID(catID);
                                            // Each item with an ID overwrites this shared static,
                                            // so after the loop it holds the last such item's ID.
                                            RekoMartDataStore.CategoryID = catID;
                                            Log.v("Cat id", catID.toString());
                                        }

                                        if (jObject.has("sectionID")) {
                                            String secId = jObject.getString("sectionID");
                                            catItem.setSecId(secId);

                                            Log.v("Cat id", secId.toString());
                                        }

                                        if (jObject.has("Name")) {
                                            String catName = jObject.getString("Name");
                                            catItem.setCatName(catName);
                                            Log.v("Cat name", catName.toString());
                                        }
                                        // Items are kept even when none of the three keys is
                                        // present.
                                        catItemList.add(catItem);
                                    }
                                } else {
                                    addBlankView();
                                }
                                // This runs on both branches, so after a blank view it still adds
                                // rows for anything already in catItemList.
                                addBottomView();
                            } catch (JSONException e) {
                                Log.e("Error", e.getMessage());
                                e.printStackTrace();
                                // Items parsed before the bad element stay in catItemList, but no
                                // rows are added here; only the blank view appears.
                                addBlankView();
                            }

                        }


                    }


                }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        // The request is tagged with this view's hashCode as its task id; the callback above
        // handles its response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * Uses the product_not_available layout in the same container, reached from both the
     * short-response path and the parse-error path.
     */
    protected void addBlankView() {

        ProductNotAvailableView prodNotAvail = new ProductNotAvailableView(mContext);
        ll_HSList.addView(prodNotAvail.getNewView(R.layout.product_not_available, ll_HSList));

    }
}
