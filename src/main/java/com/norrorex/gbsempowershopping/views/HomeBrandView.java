/*
 * Shows up to seven brand logos on the home screen, loaded from the server. Building the view with
 * an activity and each call to getNewView both start parseData, which posts a request to the
 * GetHomePageBrand endpoint through the shared FeedManager. The callback cleans the reply text,
 * parses it into BrandModel objects, stores the whole list in the view's BrandObject, and loads
 * the first images into the image views. The image view fields and the brand object are shared
 * between inflation and the callback, so the callback fills whichever views getNewView has looked
 * up by the time the reply is handled.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.models.BrandModel;
import com.norrorex.gbsempowershopping.search.BrandObject;
import com.norrorex.gbsempowershopping.utils.ImageLoader;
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

public class HomeBrandView extends BaseView implements View.OnClickListener {

    private LinearLayout ll_brand, ll_more;
    BrandObject bObject;
    /**
     * Filled in this order from the start of the parsed brand list, so the first brand's image
     * goes to brand_tv_one.
     */
    ImageView brand_tv_one, brand_tv_two, brand_tv_three,
            brand_tv_four, brand_tv_five, brand_tv_six;
    ImageView brand_tv_seven;
    ImageView brand_tv_eight;
    boolean pressed = true;

    FragmentActivity activity;

    /**
     * Doesn't fetch anything itself; data is first requested when getNewView runs.
     */
    public HomeBrandView(Context context) {
        super(context);

    }

    /**
     * Keeps the activity and starts the brand request at once, before any views exist.
     */
    public HomeBrandView(Context context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
        parseData();
    }

    @Override
    public View getNewView(int layout, ViewGroup mContainer) {
        // The base class inflates the layout. The lookups below expect it to hold these ids; a
        // missing id gives null and the setOnClickListener calls then throw.
        View mMainView = super.getNewView(layout, mContainer);

        ll_brand = (LinearLayout) mMainView.findViewById(R.id.ll_brand_view);

        brand_tv_one = (ImageView) mMainView.findViewById(R.id.brand_tv_one);
        brand_tv_two = (ImageView) mMainView.findViewById(R.id.brand_tv_two);
        brand_tv_three = (ImageView) mMainView
                .findViewById(R.id.brand_tv_three);
        brand_tv_four = (ImageView) mMainView.findViewById(R.id.brand_tv_four);
        brand_tv_five = (ImageView) mMainView.findViewById(R.id.brand_tv_five);
        brand_tv_six = (ImageView) mMainView.findViewById(R.id.brand_tv_six);
        brand_tv_seven = (ImageView) mMainView
                .findViewById(R.id.brand_tv_seven);
        // Sent after the lookups, so a reply to this request has image views to fill, even if the
        // constructor already sent one.
        parseData();
        brand_tv_one.setOnClickListener(this);
        brand_tv_two.setOnClickListener(this);
        brand_tv_three.setOnClickListener(this);
        brand_tv_four.setOnClickListener(this);
        brand_tv_five.setOnClickListener(this);
        brand_tv_six.setOnClickListener(this);
        brand_tv_seven.setOnClickListener(this);

        return mMainView;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

        }
    }

    /**
     * method to parse the json data from the server to obtain the brand name
     * and its url
     */
    public void parseData() {
        // Created once and reused, so each later reply replaces the list inside the same object.
        if (bObject == null)
            bObject = new BrandObject();
        // The endpoint name is appended directly to the base URL held in GBSDataStore.URL.
        final String FeedListDataUrl = GBSDataStore.URL + "GetHomePageBrand";
        final String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These header pairs are attached to the request further down through setHttpHeaderParams.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type",
                "application/json"));
        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                // The cast expects FeedManager to hand back a FeedResponse. A failed reply or one
                // with no body is ignored, which leaves the earlier list and images unchanged.
                final FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {
                        try {
                            // The regex matches a single backslash, so every backslash is removed.
                            // This turns escaped quotes into plain quotes before parsing.
                            String responseStr = feedRepo.getResonseString()
                                    .replaceAll("\\\\", "");
                            Log.v("Brands View", responseStr);
                            // Removes two characters from each end. A 10-character reply keeps
                            // characters 2 to 7, so six remain. Replies of four characters or
                            // fewer are parsed unchanged.
                            if (responseStr.length() > 4) {
                                responseStr = responseStr.substring(2,
                                        responseStr.length() - 2);
                            }
                            ArrayList<BrandModel> brandList = new ArrayList<BrandModel>();

                            // The trimmed text must be a JSON array; anything else throws
                            // JSONException, which is caught below.
                            JSONArray results = new JSONArray(responseStr);
                            for (int j = 0; j < results.length(); j++) {

                                JSONObject jObject = results.getJSONObject(j);
                                BrandModel bModel = new BrandModel();
                                // Each key is copied only when present, so an absent key leaves
                                // that BrandModel field at its default.
                                if (jObject.has("BrandID")) {
                                    String BrandId = jObject.getString("BrandID");
                                    bModel.setBrandId(BrandId);
                                }
                                if (jObject.has("BrandName")) {
                                    String BrandName = jObject.getString("BrandName");
                                    bModel.setBrandName(BrandName);
                                }
                                if (jObject.has("BrandURL")) {
                                    String BrandUrl = jObject.getString("BrandURL");
                                    bModel.setBrandUrl(BrandUrl);
                                    Log.v("BrandUrl", BrandUrl);
                                }
                                if (jObject.has("BrandImage")) {
                                    String BrandImage = jObject.getString("BrandImage");
                                    bModel.setBrandImage(BrandImage);
                                }
                                if (jObject.has("IsActive")) {
                                    String IsActive = jObject.getString("IsActive");
                                    bModel.setBrandIsActive(IsActive);
                                }
                                if (jObject.has("Isomgp")) {
                                    String Isomgp = jObject.getString("Isomgp");
                                    bModel.setBrandIsomgp(Isomgp);
                                }
                                if (jObject.has("OMGPID")) {
                                    String OMGPID = jObject.getString("OMGPID");
                                    bModel.setBrandOMGPID(OMGPID);
                                }
                                if (jObject.has("OMGMID")) {
                                    String OMGPID = jObject.getString("OMGMID");
                                    bModel.setBrandOMGMID(OMGPID);
                                }
                                // Every array element becomes a model, even one that has none of
                                // the expected keys.
                                brandList.add(bModel);
                            }
                            // Runs only after the whole array parses. An exception partway through
                            // skips this step and keeps the previous list.
                            bObject.setBrandList(brandList);
                            ImageView[] brandViews = { brand_tv_one, brand_tv_two, brand_tv_three, brand_tv_four, brand_tv_five, brand_tv_six, brand_tv_seven };
                            // Stops at the shorter of the two lengths. Three brands fill views one
                            // to three and leave the rest as they were. Ten brands fill all seven
                            // views, while all ten stay in bObject.
                            for (int j = 0; j < brandList.size() && j < brandViews.length; j++) {
                                new ImageLoader(mContext).DisplayImage(brandList.get(j).getBrandImage(), brandViews[j]);
                            }

                        } catch (JSONException e) {
                            // The error is logged and the reply is dropped without a retry.
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();

                        }
                    }
                }
            }
        });
        feedIndicatorListData.setActivityTaskId(this.hashCode())
                .setHttpHeaderParams(nameValuePairs);

        // Building the request and handing it to the FeedManager singleton is what actually sends
        // it; the callback above runs when FeedManager delivers the response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
    }
}
