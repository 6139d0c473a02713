/*
 * Fetches the member's wallet transactions from the server and lists them, one inflated row per
 * transaction. When the UI is set up, the container is looked up and a POST is sent with a JSON
 * body naming the member id. The callback strips backslashes, unwraps the response text, parses a
 * JSON array into WalletModel objects appended to arrayWallet, then builds one row per collected
 * entry into the container. Parsing and row building happen only when the request succeeds with a
 * non-null response string.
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

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.WalletModel;
import com.norrorex.gbsempowershopping.views.WalletView;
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

public class WalletFragment extends BaseFragment {

    /**
     * Parsed transactions in response order; entries are only appended here, never cleared, and
     * initHomeView renders the whole list.
     */
    private ArrayList<WalletModel> arrayWallet = new ArrayList<WalletModel>();

    private LinearLayout ll_view;

    View view_home, view_cat, view_recom;

    private String Loging_type, userId;

    private LinearLayout ll_wallet_view;

    public WalletFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.wallet, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        // Looked up before the request is sent, because the response handler adds rows to this
        // container.
        ll_view = (LinearLayout) mView
                .findViewById(R.id.walletViewMerge);
        callCustomerWalletList();

    }

    /**
     * Uses a single WalletView to inflate one row per collected transaction and appends the rows
     * to the container in list order; with an empty list nothing is added.
     */
    private void initHomeView() {
        WalletView walletPdpView = new WalletView(mContext, getActivity());

        for (int i = 0; i < arrayWallet.size(); i++) {

            ll_view.addView(walletPdpView.getNewView(R.layout.wallet_view, ll_wallet_view, arrayWallet.get(i)));
        }

    }

    @Override
    protected void setActionBar() {
        ((BaseActivity)mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity)mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity)mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }
    private void callCustomerWalletList() {

        // Endpoint is the shared base URL with "Wallet" appended.
        String FeedListDataUrl = GBSDataStore.URL + "Wallet";
        String JsonString = "";

        // Passed to the request as HTTP header params, asking for and declaring JSON.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept",
                "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type",
                "application/json"));

        StringEntity loginEntity = null;

        try {

            // Body is a one-key JSON object whose UserName holds the member id; if building it
            // fails, the stack trace is printed and the request still goes out with a null body.
            JSONStringer LoginUser = new JSONStringer().object().key("UserName")
                    .value(RekoMartDataStore.MEMBER_ID).endObject();
            loginEntity = new StringEntity(LoginUser.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                String responseStr;
                final FeedResponse feedRepo = (FeedResponse) response;

                if (feedRepo.hasSucceeded()
                        && feedRepo.getResonseString() != null) {

                    try {

                        // The regex matches one literal backslash, so every backslash is removed
                        // from the text before it is unwrapped and parsed.
                        responseStr = feedRepo.getResonseString().replaceAll(
                                "\\\\", "");
                        Log.v("Wallet Fragment", responseStr);

                        // Responses of two characters or fewer are ignored, and no rows are built.
                        // For a 12-character string the substring keeps indices 2 through 9, that
                        // is 8 characters, which must form a JSON array or a JSONException is
                        // thrown.
                        if (responseStr.length() > 2 && responseStr != null) {
                            // Strip the two wrapping characters on each side of the JSON array
                            responseStr = responseStr.substring(2,
                                    responseStr.length() - 2);
                            JSONArray results = new JSONArray(
                                    responseStr);
                            for (int i = 0; i < results.length(); i++) {

                                WalletModel walletModel = new WalletModel();

                                JSONObject jObject = results.getJSONObject(i);

                                // Each field is copied only when its key is present, so a missing
                                // key leaves that model field unset; optString returns the value
                                // as text whatever its JSON type.
                                if (jObject.has("DEBIT")) {
                                    String debit = jObject
                                            .optString("DEBIT").toString();
                                     walletModel.setWalletDebit(debit);
                                    Log.v("debit",debit);

                                }

                                if (jObject.has("CREDIT")) {
                                    String credit = jObject
                                            .optString("CREDIT").toString();
                                    walletModel.setWalletCredit(credit);
                                    Log.v("credit",credit);

                                }

                               if (jObject.has("TRANSACTION_DATE")) {
                                    String displayDate = jObject
                                            .optString("TRANSACTION_DATE").toString();
                                   walletModel.setWalletDate(displayDate);

                                }

                                if (jObject.has("TRANSACTION_REMARKS")) {
                                    String transactionRemarks = jObject
                                            .optString("TRANSACTION_REMARKS").toString();
                                    walletModel.setWalletDescription(transactionRemarks);

                                }

                                // Every array element yields a model, even one with none of the
                                // four keys.
                                arrayWallet.add(walletModel);
                            }

                            // Rows are built only after the whole array is parsed; a JSONException
                            // midway skips this call, leaving the entries already parsed in
                            // arrayWallet without rows.
                            initHomeView();

                        }
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }

                }
            }
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(
                nameValuePairs);

        // execute the request
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),
                loginEntity);
    }
}
