/*
 * Shows a recharge screen with four tabs (mobile, DTH, data card and bills) and the wallet balance
 * fetched from the server. initUIFirstTime looks up the tab views, reads the user's details from
 * shared preferences and starts the balance request. It then wires the tabs and opens the mobile
 * tab. Each tab click marks its own underline and replaces the content of ll_recharge with a newly
 * inflated view. The balance arrives later through a FeedManager callback, which writes into
 * tvBalAmt, so tvBalAmt must be found before callCustBalAmt runs.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.models.CircleModel;
import com.norrorex.gbsempowershopping.models.OperatorModel;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.norrorex.gbsempowershopping.views.BillsView;
import com.norrorex.gbsempowershopping.views.DTHView;
import com.norrorex.gbsempowershopping.views.DataCardView;
import com.norrorex.gbsempowershopping.views.MobileView;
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

public class RechargeFragmentNew extends BaseFragment implements View.OnClickListener{

    private ArrayList<CircleModel> listCircle = new ArrayList<CircleModel>();
    private ArrayList<String> circle = new ArrayList<String>();

    private ArrayList<OperatorModel> listOperator = new ArrayList<OperatorModel>();
    private ArrayList<String> operator = new ArrayList<String>();

    private ArrayAdapter<String> adapterCircle;
    private ArrayAdapter<String> adapterOperator;

    private AutoCompleteTextView spnCircle;
    private AutoCompleteTextView spnOperator;
    private TextView tvRechargeResult;
    private TextView tvBalAmt;

    private String strMobile, strAmount, strCircle, strOperator;
    private String strCircleID, strOperatorID;

    /**
     * Set in initUIFirstTime from shared preferences; of these, only userName is sent in the
     * balance request.
     */
    private String Loging_type = null;
    private String userId = null;
    private String userName = null;

    LinearLayout ll_recharge;
    TextView tb_mobile, tb_datacard, tb_dth, tb_bills;
    View tb_line_mobile, tb_line_dth, tb_line_dataCard, tb_line_bills;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in mView because initUIFirstTime looks up all of its views from this inflated
        // layout.
        mView = inflater.inflate(R.layout.recharge_new, null);

        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        // These lookups come before callCustBalAmt because its callback writes into tvBalAmt; if
        // it were still null, setText would throw.
        ll_recharge = (LinearLayout) mView.findViewById(R.id.ll_recharge);
        tb_mobile = (TextView) mView.findViewById(R.id.tb_mobile);
        tvBalAmt = (TextView) mView.findViewById(R.id.rechargeBalanceAmt);
        tb_dth = (TextView)  mView.findViewById(R.id.tb_dth);
        tb_datacard = (TextView) mView.findViewById(R.id.tb_datacard);
        tb_bills = (TextView) mView.findViewById(R.id.tb_bills);

        tb_line_mobile = mView.findViewById(R.id.tb_line_mobile);
        tb_line_dth = mView.findViewById(R.id.tb_line_dth);
        tb_line_dataCard = mView.findViewById(R.id.tb_line_datacard);
        tb_line_bills = mView.findViewById(R.id.tb_line_bills);

        DeviceResourceManager mDeviceResourceManager = new DeviceResourceManager(mContext);
        // Keys "userId" and "UserName" default to an empty string when absent, so the balance
        // request may send an empty PayCustID.
        userId = mDeviceResourceManager.getDataFromSharedPref("userId","", false);
        userName = mDeviceResourceManager.getDataFromSharedPref("UserName","", false);
        Loging_type = mDeviceResourceManager.getDataFromSharedPref("LoginType",true);

        // Only starts the request; the balance text is filled in asynchronously when
        // onDataProcessed runs.
        callCustBalAmt();

        tb_mobile.setOnClickListener(this);
        tb_dth.setOnClickListener(this);
        tb_datacard.setOnClickListener(this);
        tb_bills.setOnClickListener(this);

        // The screen always opens on the mobile tab.
        initTabView();
    }

    private void initTabView() {
        addMobileRechargeView();
    }

    /**
     * Every tab method follows one pattern: show only its own underline, hide the other three,
     * then clear ll_recharge and add a freshly inflated view. Anything typed into the previous
     * tab's view is discarded on each switch.
     */
    private void addMobileRechargeView() {
        tb_line_mobile.setVisibility(View.VISIBLE);
        tb_line_dth.setVisibility(View.INVISIBLE);
        tb_line_dataCard.setVisibility(View.INVISIBLE);
        tb_line_bills.setVisibility(View.INVISIBLE);

        // A new MobileView is built on every click, including a repeat click on the tab that is
        // already open.
        MobileView mobile = new MobileView(mContext);
        ll_recharge.removeAllViews();
        ll_recharge.addView(mobile.getNewView(R.layout.mobile, ll_recharge));
    }

    private void addDthRechargeView() {
        tb_line_mobile.setVisibility(View.INVISIBLE);
        tb_line_dth.setVisibility(View.VISIBLE);
        tb_line_dataCard.setVisibility(View.INVISIBLE);
        tb_line_bills.setVisibility(View.INVISIBLE);

        DTHView mobile = new DTHView(mContext);
        ll_recharge.removeAllViews();
        ll_recharge.addView(mobile.getNewView(R.layout.dth_view, ll_recharge));
    }

    private void addDataCardRechargeView() {
        tb_line_mobile.setVisibility(View.INVISIBLE);
        tb_line_dth.setVisibility(View.INVISIBLE);
        tb_line_dataCard.setVisibility(View.VISIBLE);
        tb_line_bills.setVisibility(View.INVISIBLE);

        DataCardView mobile = new DataCardView(mContext);
        ll_recharge.removeAllViews();
        // The data card tab inflates the same dth_view layout as the DTH tab, but binds it through
        // DataCardView.
        ll_recharge.addView(mobile.getNewView(R.layout.dth_view, ll_recharge));
    }

    private void addBillsRechargeView() {
        tb_line_mobile.setVisibility(View.INVISIBLE);
        tb_line_dth.setVisibility(View.INVISIBLE);
        tb_line_dataCard.setVisibility(View.INVISIBLE);
        tb_line_bills.setVisibility(View.VISIBLE);

        ll_recharge.removeAllViews();

        BillsView mobile = new BillsView(mContext);
        ll_recharge.removeAllViews();
        ll_recharge.addView(mobile.getNewView(R.layout.bills, ll_recharge));
    }

    @Override
    public void onClick(View v) {
        // Only the four tab TextViews registered in initUIFirstTime reach this listener; any other
        // id falls through the switch and changes nothing.
        switch (v.getId()){
            case R.id.tb_mobile:
                addMobileRechargeView();
                break;
            case R.id.tb_dth:
                addDthRechargeView();
                break;
            case R.id.tb_datacard:
                addDataCardRechargeView();
                break;
            case R.id.tb_bills:
                addBillsRechargeView();
                break;

        }
    }

    //Call to get Customer Balance
    private void callCustBalAmt() {
        // POST target is the shared base URL plus the balance endpoint name.
        String FeedListDataUrl = GBSDataStore.URL + "GetEWClientBalanceDetails_CallFromShop";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Both headers declare a JSON exchange; they are attached to the request through
        // setHttpHeaderParams below.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type","application/json"));

        StringEntity loginEntity = null;

        try {
            // Builds the body {"PayCustID": userName}. If building or encoding fails, the
            // exception is only printed, loginEntity stays null, and the request is still sent
            // with it.
            JSONStringer LoginUser =
                    new JSONStringer()
                            .object()
                            .key("PayCustID")
                            .value(userName)
                            .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
            Log.e("Loginentity", LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            StringEntity registerEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The anonymous OnDataProcessed is the only place the balance reaches the screen; it runs
        // when FeedManager delivers the response.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl,new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                Log.e("Statuscode", String.valueOf(feedRepo.getStatusCode()));
                // Both a failed request and a null body show the same "No Balance available."
                // text; a JSON parse error only logs and leaves tvBalAmt unchanged.
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString()!=null) {
                        try {
                            DeviceResourceManager mDeviceResourceManager = new DeviceResourceManager(mContext);
                            // The regex "\\\\" matches one literal backslash, so every backslash
                            // is removed, unescaping quotes inside a JSON payload sent as a
                            // string.
                            String responseStr= feedRepo.getResonseString().replaceAll("\\\\","");
                            // Drops two characters from each end of the body; for a 30-character
                            // body, indices 2 to 27 (26 characters) remain, and these must parse
                            // as a JSON array. The body must be at least four characters long
                            // here, or substring throws.
                            String results1 = responseStr.substring(2, responseStr.length()-2);
                            JSONArray results = new JSONArray(results1);

                            Log.v("Cust Balance", results.toString());

                            // Each element with BALANCE_AMOUNT overwrites the text, so if several
                            // carry it, the last one shown wins; elements without it are skipped.
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                if (jObject.has("BALANCE_AMOUNT")) {
                                    String BALANCE = jObject.getString("BALANCE_AMOUNT");
                                    tvBalAmt.setText("You have Rs." + BALANCE + " in your wallet.");
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }else {
                        tvBalAmt.setText("No Balance available.");
                    }
                }else {
                    tvBalAmt.setText("No Balance available.");
                }
            }
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        // Sends the POST with loginEntity as its body; the builder carries the URL, callback,
        // headers and this fragment's hashCode as the task id.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),loginEntity);
    }
    //End Call

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getSupportActionBar().setTitle("NorroRex");
    }

    @Override
    public void optionMenuCreated(Menu menu) {
        // findItem returns null if the inflated menu lacks action_logout, so setVisible depends on
        // that item existing.
        MenuItem mMenuItemLogout = menu.findItem(R.id.action_logout);
        mMenuItemLogout.setVisible(true);
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }
}
