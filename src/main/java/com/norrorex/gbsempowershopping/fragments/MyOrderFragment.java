/*
 * Lists the orders of the user id held in RekoMartDataStore. initUIFirstTime posts a JSON body
 * with that id to the MyOrders url through FeedManager. The callback turns the reply into one row
 * per order inside ll_myorders, or into a single no-data row when the reply is an empty array.
 * Each run posts again and appends its rows.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.views.MyOrderNoDataView;
import com.norrorex.gbsempowershopping.views.MyOrderView;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MyOrderFragment extends BaseFragment {

    private LinearLayout ll_myorders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.myorder_fragment, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        ll_myorders = (LinearLayout) mView.findViewById(R.id.ll_myorders);
        callMyOrders();
    }

    private void callMyOrders() {
        String FeedListDataUrl = GBSDataStore.URL + "MyOrders";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These pairs go to setHttpHeaderParams below, asking for and declaring JSON.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // Builds the body {"UID": USER_ID}. If building it throws, the entity stays null and
            // executeRequest is still called with it.
            JSONStringer myOrders = new JSONStringer().object()
                    .key("UID").value(RekoMartDataStore.USER_ID).endObject();
            loginEntity = new StringEntity(myOrders.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Before build, the builder is tagged with this fragment's hash code as its activity task
        // id and given the header pairs.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response feedResponse) {
                // The reply is cast straight to FeedResponse, and nothing is drawn unless it
                // succeeded and has a body.
                FeedResponse feedRepo = (FeedResponse) feedResponse;
                if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {
                    // The raw reply is compared before any trimming, so only exactly "[]" shows
                    // the empty view.
                    if (feedRepo.getResonseString().equals("[]")) {
                        noOrderDataView();
                        return;
                    }
                    try {
                        String responseStr = feedRepo.getResonseString();
                        // Every backslash is dropped, then the first two and last two characters
                        // are cut, so a 12-character string keeps characters 2 to 9. What remains
                        // must parse as a JSON array; otherwise the JSONException is logged and no
                        // rows are added.
                        responseStr = responseStr.replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("My Orders", results.toString());
                        // One MyOrderView serves all the rows; each order gets its own view from
                        // getNewView, which is filled and then added.
                        MyOrderView orderView = new MyOrderView(mContext, getActivity());
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            // Each field is read with optString, which yields an empty string for
                            // a missing key, so such a row shows just its label, e.g. "Date: ".
                            View row = orderView.getNewView(R.layout.myorder_view, ll_myorders);
                            ((TextView) row.findViewById(R.id.tv_orderNo)).setText("Order No: " + jObject.optString("orderNo"));
                            ((TextView) row.findViewById(R.id.tv_orderDate)).setText("Date: " + jObject.optString("OrderDate"));
                            ((TextView) row.findViewById(R.id.tv_orderAmount)).setText("Amount: Rs. " + jObject.optString("totalAmount"));
                            ((TextView) row.findViewById(R.id.tv_orderStatus)).setText("Status: " + jObject.optString("orderStatus"));
                            ((TextView) row.findViewById(R.id.tv_orderPaymentMode)).setText("Payment: " + jObject.optString("PaymentMode"));
                            ll_myorders.addView(row);
                        }
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    private void noOrderDataView() {
        MyOrderNoDataView noData_view = new MyOrderNoDataView(mContext, getActivity());
        // Like the order rows, the empty-state view is appended to ll_myorders rather than
        // replacing what it holds.
        ll_myorders.addView(noData_view.getNewView(R.layout.myorder_nodata, ll_myorders));
    }

    /**
     * Runs from BaseFragment.onResume, and the cast expects the fragment to sit in a BaseActivity.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getSupportActionBar().setTitle("My Orders");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
    }

    @Override
    public void optionMenuCreated(Menu menu) {
    }
}
