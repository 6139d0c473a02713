/*
 * Lets the user pick a recharge type from a radio group and shows the wallet balance fetched from
 * the server. The balance request starts in initUIFirstTime. Its callback displays the balance in
 * tvBalAmt and also stores it in RekoMartDataStore.BALANCE_AMT. Tapping rechargeBtnLL copies the
 * checked radio button's text into RekoMartDataStore.RECHARGE_TYPE and swaps in a
 * RechargeFragment, which can read those shared static values. A separate onClick maps individual
 * button ids to fixed type labels, reading the chk fields.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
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

public class RechargeTypeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the radio button found at the last proceed tap; its visible text becomes the recharge
     * type.
     */
    private RadioButton rbtn;
    private RadioGroup radioGrp;
    /**
     * onClick reads the checked state of these buttons, so each must be assigned before a click
     * with its id arrives.
     */
    private RadioButton chkPrepaid, chkDth, chkDataCard, chkPostPaid;
    private RadioButton chkElectricityBill, chkGasBill, chkInsuranceBill, chkLandlineAndBroadband;
    private LinearLayout rechargeBtnAll;
    private TextView tvBalAmt;
    private String Loging_type = null;
    private String userId = null;
    View view;
    View view_customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Declared final so the proceed listener below can look up the checked button in this same
        // layout.
        final View rootView = inflater.inflate(R.layout.recharge_type, null);

        radioGrp = (RadioGroup) rootView.findViewById(R.id.radioRechargeType);
        tvBalAmt = (TextView) rootView.findViewById(R.id.rechargeBalanceAmt);

        rechargeBtnAll = (LinearLayout) rootView.findViewById(R.id.rechargeBtnLL);
        rechargeBtnAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A button must be checked before proceeding: with none checked, the id is -1,
                // findViewById returns null, and getText throws.
                int selectedId = radioGrp.getCheckedRadioButtonId();
                rbtn = (RadioButton) rootView.findViewById(selectedId);
                // The button's label is used as the type, so renaming a label in the layout
                // changes the value passed on to the next screen.
                RekoMartDataStore.RECHARGE_TYPE = rbtn.getText().toString();
                Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                // The type must be stored before changing fragments so the new fragment can read
                // it from RekoMartDataStore.
                RechargeFragment recharge = new RechargeFragment();
                ((BaseActivity) mContext).changeFragment(recharge);

            }
        });

        return rootView;
    }

    @Override
    protected void initUIFirstTime() {
        // Only starts the request; tvBalAmt is filled in asynchronously by the callback.
        callCustBalAmt();
    }

    //Call to get Customer Balance
    private void callCustBalAmt() {
        // Uses the "CUSTBAL" endpoint on the shared base URL, unlike the recharge screen, which
        // asks a different endpoint.
        String FeedListDataUrl = GBSDataStore.URL + "CUSTBAL";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            // Builds the body {"UserName": RekoMartDataStore.USER_ID}. On failure, the exception
            // is printed and the request is still sent with a null entity.
            JSONStringer LoginUser =
                    new JSONStringer()
                            .object()
                            .key("UserName")
                            .value(RekoMartDataStore.USER_ID)
                            .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            StringEntity registerEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // Unlike the other balance screen, a failed request or null body sets no fallback
                // text, so tvBalAmt keeps whatever the layout shows.
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {
                        try {
                            DeviceResourceManager mDeviceResourceManager = new DeviceResourceManager(mContext);
                            // Removes every backslash, then cuts two characters off each end, the
                            // same unwrapping the recharge screen uses; the remainder must be a
                            // JSON array.
                            String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                            String results1 = responseStr.substring(2, responseStr.length() - 2);
                            JSONArray results = new JSONArray(results1);

                            Log.v("Balance", results.toString());

                            // Every element carrying BALANCE_AMOUNT overwrites both the cached
                            // value and the text, so the last such element wins.
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                if (jObject.has("BALANCE_AMOUNT")) {
                                    String balanceAmt = jObject.getString("BALANCE_AMOUNT");
                                    Log.v("textview show balance", balanceAmt.toString());

                                    // Caches the balance as the raw string from the server, so
                                    // other screens can read it without repeating the request.
                                    RekoMartDataStore.BALANCE_AMT = balanceAmt;
                                    tvBalAmt.setText("You have Rs." + balanceAmt + " in your wallet.");
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        // Sends the POST with the JSON body; the task id is this fragment's hashCode.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
    //End Call

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    /**
     * Switches the action bar to drawer mode and shows the logo icon with an empty title.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    /**
     * Each case stores a fixed label, which can differ from the button's own text, when its button
     * is checked and an empty string when it is not. The most recent click therefore decides
     * RECHARGE_TYPE.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rechargeCBPrepaid:
                if (chkPrepaid.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "Prepaid Mobile";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBDth:
                if (chkDth.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "DTH";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBDataCard:
                if (chkDataCard.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "Data card";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBPostPaid:
                if (chkPostPaid.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "PostPaid Mobile";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBElectricityBill:
                if (chkElectricityBill.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "Electricity Bills";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBGas:
                if (chkGasBill.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "GAS";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBInsurance:
                if (chkInsuranceBill.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "Insurance Bills";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;

            case R.id.rechargeCBLandLine:
                if (chkLandlineAndBroadband.isChecked()) {
                    RekoMartDataStore.RECHARGE_TYPE = "LandLine&Broadband";
                    Log.v("Recharge type", RekoMartDataStore.RECHARGE_TYPE);
                } else {
                    RekoMartDataStore.RECHARGE_TYPE = "";
                }
                break;
            // Ids not listed leave RECHARGE_TYPE unchanged.
            default:
                break;
        }
    }
}
