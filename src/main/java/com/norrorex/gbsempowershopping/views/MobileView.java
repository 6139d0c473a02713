/*
 * Drives a mobile recharge and bill payment screen: it inflates the form, then calls a remote
 * service that returns the user's wallet balance and keeps it in bal_amt. Choosing prepaid or
 * postpaid fetches that type's operator list into listOperator and feeds it to the operator
 * suggestion field. The proceed button turns the typed operator name back into an operator id,
 * checks the number length and the balance, asks for confirmation, and posts the recharge request.
 * Every network call goes through FeedManager with a JSON body and answers in a callback that
 * strips backslashes and two characters from each end before parsing a JSON array.
 */
package com.norrorex.gbsempowershopping.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.CircleModel;
import com.norrorex.gbsempowershopping.models.OperatorModel;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A BaseView whose getNewView builds the recharge form and wires its listeners; the private
 * request methods share state through the fields below, so the order of user actions and server
 * replies decides what those fields hold when the recharge is posted.
 */
public class MobileView extends BaseView {
    private EditText etMobileNo,etAmount,etAccNo;
    private AutoCompleteTextView spnOperator,spnCircle;
    private LinearLayout proceedToRecharge;
    private RadioButton   rbtnPrepaid,rbtnPostpaid;
    private ProgressDialog pdialog;
    /**
     * userId and userName come from shared preferences in getNewView; userName is the customer id
     * in the balance request and userId is the UserID of the recharge request.
     */
    private String userId,userName,ipaddress;
    private RadioGroup rg_MobileType;
    private ArrayAdapter<String> adapterOperator;
    private ArrayAdapter<String> adapterCircle;
    private TableRow trAccountNo;
    private TextView tvAccNo;

    private TextView tvRechargeResult;

    private ArrayList<CircleModel> listCircle = new ArrayList<>();
    private ArrayList<String> circle = new ArrayList<>();
    /**
     * Filled by whichever operator request answered last, read by loadOperator to build
     * suggestions and by the proceed handler to map the typed name to an id.
     */
    private ArrayList<OperatorModel> listOperator = new ArrayList<>();
    private ArrayList<String> operator;
    /**
     * strRechargeType stays null until a radio button is checked, which blocks the proceed button;
     * it holds "PostPaid" or "Recharge" and is sent as Rtype.
     */
    private String strMobile,strAmount,strOperator,strCircle,strRechargeType;
    private String strOperatorID,strCircleID,strPPNCode;

    /**
     * bal_amt stays 0.0 until the balance reply arrives, so any positive amount entered before
     * then fails the balance check.
     */
    private double dbAmount = 0.0,bal_amt=0.0;

    private String Is_Franchise, Loging_type = null, transactionID;
    private String rechargeTxid, strStatus;
    /**
     * Hold the comma separated fields of the last recharge result; position_5 and position_6 are
     * only filled when the result starts with "0,".
     */
    private String position_1,position_2,position_3,position_4,position_5,position_6;

    private String rechargeResult;

    public MobileView(Context context) {
        super(context);
    }

    @Override
    public View getNewView(int layoutId, ViewGroup parent) {
        // Builds the view, starts the balance request and attaches listeners for the mobile
        // number, the recharge type and the proceed button, returning the inflated view.
        View view = mInflater.inflate(layoutId, parent, false);

        proceedToRecharge = (LinearLayout) view.findViewById(R.id.ll_Rechargemobile);
        rg_MobileType = (RadioGroup) view.findViewById(R.id.rg_mobileType);
        rbtnPrepaid = (RadioButton) view.findViewById(R.id.rbtn_prepaid);
        rbtnPostpaid = (RadioButton) view.findViewById(R.id.rbtn_postpaid);
        etAccNo = (EditText) view.findViewById(R.id.et_AccountNo);
        etMobileNo = (EditText) view.findViewById(R.id.et_Rechargemobileno);
        etAmount = (EditText) view.findViewById(R.id.et_Rechargeamount);
        spnOperator = (AutoCompleteTextView) view.findViewById(R.id.spn_operator);
        tvRechargeResult=(TextView) view.findViewById(R.id.tvRechargeResult);

        // One progress dialog is reused for every recharge; it is shown on confirmation and
        // dismissed by the recharge callback.
        pdialog = new ProgressDialog((BaseActivity)mContext);

        DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
        // Missing preference keys fall back to the empty string, so userId is empty rather than
        // null when the user id was never stored.
        userId = deviceResourceManager.getDataFromSharedPref("userId", "", false);
        userName = deviceResourceManager.getDataFromSharedPref("UserName", "", false);
        Is_Franchise = deviceResourceManager.getDataFromSharedPref("ISFRANCHISE", true);
        // Asynchronous: the balance only lands in bal_amt when the reply is processed, possibly
        // after the user has already pressed proceed.
        callCustBalAmt();
        // Asks for an IPv4 address; getIPAddress returns "" when it finds none.
        ipaddress = getIPAddress(true);
        etMobileNo.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);

        etMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Moves focus to the operator field as soon as the tenth digit is typed, matching
               // the ten digit length that the proceed handler requires.
               if(etMobileNo.getText().toString().length()==10){
                   spnOperator.requestFocus();
               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rg_MobileType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cleared first so that if neither button reports checked, no stale type remains
                // and the proceed check rejects the form.
                strRechargeType = null;
                if(rbtnPostpaid.isChecked()){
                    rbtnPrepaid.setChecked(false);
                    strRechargeType = "PostPaid";
                    // The type is assigned before the fetch because getPostpaidOperatorData sends
                    // strRechargeType in its body.
                    getPostpaidOperatorData();
                }else if(rbtnPrepaid.isChecked()){
                    rbtnPostpaid.setChecked(false);
                    strRechargeType = "Recharge";
                    getPrepaidOperatorData();
                }
            }
        });

        proceedToRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strMobile = etMobileNo.getText().toString();
                strAmount = etAmount.getText().toString();
                strOperator = spnOperator.getText().toString();
                // Reset so a name typed after an earlier match cannot reuse that match's id.
                strOperatorID = null;

                // Exact, case sensitive name match with no break, so when names repeat the last
                // matching operator's id wins, and text that matches no name leaves the id null.
                for (int j = 0; j < listOperator.size(); j++) {
                    if (listOperator.get(j).getOperatorName().equals(strOperator)) {
                        strOperatorID = listOperator.get(j).getId();
                        Log.v("Btn Operator ID", strOperatorID);
                    }
                }

                // Any empty field, an unknown operator or no recharge type shows one generic error
                // and sends nothing.
                if (TextUtils.isEmpty(strMobile) || TextUtils.isEmpty(strAmount) || strOperatorID == null || strRechargeType == null || userId == null){
                    AlertDialog alertDialog = new AlertDialog.Builder((BaseActivity)mContext).create();
                    alertDialog.setTitle("Error: Unable to proceed!");
                    alertDialog.setMessage("Please fill all the details to recharge.");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else{
                    // Only exactly ten characters pass; nine or eleven digits get the "proper
                    // number" error.
                    if(strMobile.length()==10)
                    {
                        dbAmount = Double.parseDouble(strAmount);
                        // The amount may equal the balance: with bal_amt 500.0, an amount of 500
                        // proceeds and 501 shows the balance error.
                        if(dbAmount <= bal_amt){
                            AlertDialog alertDialog = new AlertDialog.Builder((BaseActivity)mContext).create();
                            alertDialog.setTitle("CONFIRM: BILL PAYMENT");
                            alertDialog.setMessage("Are you sure?");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog cannot be cancelled by back or outside touch, so
                                    // it stays until the recharge callback dismisses it.
                                    pdialog.setMessage("Payment in process.");
                                    pdialog.setCancelable(false);
                                    pdialog.setCanceledOnTouchOutside(false);
                                    pdialog.show();
                                    callSecondService();
                                }
                            });
                            // The NO button has an empty handler; the alert closes on the button
                            // press itself and nothing is sent.
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.show();
                        }else{
                            AlertDialog alertDialog = new AlertDialog.Builder((BaseActivity)mContext).create();
                            alertDialog.setTitle("Error: Unable to proceed!");
                            alertDialog.setMessage("Not enough Balance available.");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }else{
                        AlertDialog alertDialog = new AlertDialog.Builder((BaseActivity)mContext).create();
                        alertDialog.setTitle("Error: Unable to proceed!");
                        alertDialog.setMessage("Please give proper number.");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }

                }
            }
        });

        return view;
    }

    /**
     * Posts the recharge request from the values captured by the proceed handler (strOperatorID,
     * dbAmount, strRechargeType, bal_amt) plus the live mobile and account number fields, and
     * shows the server's outcome in tvRechargeResult.
     */
    private void callSecondService() {
        String FeedListDataUrl = GBSDataStore.URL+"Recharge";

        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These pairs are passed as HTTP headers through setHttpHeaderParams below, not as body
        // fields.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser;
            // The postpaid branch tests the operator name for three substrings; in the code shown
            // here every branch builds an object with the same keys and values, leaving Circle and
            // the billing, insurance and gas keys empty.
            if(strRechargeType.equals("PostPaid")){
                if(strOperator.contains("Cellone") || strOperator.contains("MTNL") || strOperator.contains("BSNL")) {
                    LoginUser = new JSONStringer()
                            .object()
                            .key("UserID").value(userId)
                            .key("Amount").value(dbAmount)
                            .key("OperatorId").value(strOperatorID)
                            .key("accountno").value(etAccNo.getText().toString())
                            .key("Circle").value("")
                            .key("Rtype").value(strRechargeType)
                            .key("BillingUnit").value("")
                            .key("ProcessingUnit").value("")
                            .key("CycleNumber").value("")
                            .key("InsuranceDob").value("")
                            .key("Gasserviceno").value("")
                            .key("InsurancePolicyNo").value("")
                            .key("CustomerBalance").value(bal_amt)
                            .key("Mobile").value(etMobileNo.getText().toString())
                            .endObject();
                }else{
                    LoginUser = new JSONStringer()
                            .object()
                            .key("UserID").value(userId)
                            .key("Amount").value(dbAmount)
                            .key("OperatorId").value(strOperatorID)
                            .key("accountno").value(etAccNo.getText().toString())
                            .key("Circle").value("")
                            .key("Rtype").value(strRechargeType)
                            .key("BillingUnit").value("")
                            .key("ProcessingUnit").value("")
                            .key("CycleNumber").value("")
                            .key("InsuranceDob").value("")
                            .key("Gasserviceno").value("")
                            .key("InsurancePolicyNo").value("")
                            .key("CustomerBalance").value(bal_amt)
                            .key("Mobile").value(etMobileNo.getText().toString())
                            .endObject();
                }
            }else{
                LoginUser = new JSONStringer()
                        .object()
                        .key("UserID").value(userId)
                        .key("Amount").value(dbAmount)
                        .key("OperatorId").value(strOperatorID)
                        .key("accountno").value(etAccNo.getText().toString())
                        .key("Circle").value("")
                        .key("Rtype").value(strRechargeType)
                        .key("BillingUnit").value("")
                        .key("ProcessingUnit").value("")
                        .key("CycleNumber").value("")
                        .key("InsuranceDob").value("")
                        .key("Gasserviceno").value("")
                        .key("InsurancePolicyNo").value("")
                        .key("CustomerBalance").value(bal_amt)
                        .key("Mobile").value(etMobileNo.getText().toString())
                        .endObject();
            }

            // If building the JSON or the entity throws, the exception is only printed and
            // loginEntity stays null when the request is executed.
            loginEntity = new StringEntity(LoginUser.toString());
            Log.e("Second Service", LoginUser.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.PostParamBuilder(
                FeedListDataUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        // Runs when the request completes; the cast assumes FeedManager hands back
                        // a FeedResponse.
                        FeedResponse feedRepo = (FeedResponse) response;
                        Log.e("Second Service", String.valueOf(feedRepo.getStatusCode()));
                        // Dismissed before anything is checked, so the progress dialog closes on
                        // failure as well as success.
                        pdialog.dismiss();
                        if (feedRepo.hasSucceeded() && (null != (feedRepo
                                .getResonseString()))) {

                            try {
                                DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                                // strip escape backslashes and the two wrapper characters on each side
                                String responseStr = feedRepo.getResonseString();
                                // Removes every backslash, then drops the first two and last two
                                // characters, leaving the JSON array text; a 10 character reply
                                // keeps characters 2 through 7.
                                responseStr = responseStr.replaceAll("\\\\","");
                                responseStr = responseStr.substring(2,responseStr.length()-2);
                                // A reply that is not a JSON array after trimming lands in the
                                // JSONException handler and only logs, leaving the result text
                                // unchanged.
                                JSONArray results = new JSONArray(responseStr);
                                Log.v("Second Service",results.toString());
                                // Only objects with a Result key are acted on; if several have
                                // one, the last processed sets the visible text.
                                for (int j = 0; j < results.length(); j++) {
                                    JSONObject jObject = results.getJSONObject(j);

                                    if (jObject.has("Result")) {
                                        pdialog.dismiss();
                                        rechargeResult = jObject.getString("Result");
                                        // Results starting with "0," need at least six comma
                                        // fields and others at least four, matching the indexes
                                        // read below; "0,1,done,77" has four fields and is treated
                                        // as a failure, while "2,0,failed,x" passes on to parsing.
                                        if(rechargeResult.equals("You Have Insufficient Amount To Rechage") || rechargeResult.split(",").length < (rechargeResult.startsWith("0,") ? 6 : 4)){
                                            pdialog.dismiss();
                                            proceedToRecharge.setBackgroundColor(getResources().getColor(R.color.red_line));
                                            tvRechargeResult.setText("Please try again later.");

                                        }else {

                                            // String.split drops trailing empty fields, so
                                            // "0,1,msg,tx,," yields four entries and would already
                                            // have failed the length check above.
                                            String[] arrayString = rechargeResult.split(",");

                                            Log.v("size", String.valueOf(arrayString.length));

                                            // Each pass assigns the same array slots, so the
                                            // fields hold the same values whether the loop runs
                                            // once or many times.
                                            for (int i = 0; i < arrayString.length; i++) {

                                                position_1 = arrayString[0];

                                                Log.v("position_1", position_1);

                                                if (position_1.equals("0")) {

                                                    position_2 = arrayString[1];
                                                    position_3 = arrayString[2];
                                                    position_4 = arrayString[3];
                                                    position_5 = arrayString[4];
                                                    position_6 = arrayString[5];

                                                } else {

                                                    position_2 = arrayString[1];
                                                    position_3 = arrayString[2];
                                                    position_4 = arrayString[3];

                                                }
                                            }

                                            // Success needs a first field of "0" and a second of
                                            // "1"; the transaction id is then the fourth field, so
                                            // "0,1,Recharged,TX9,a,b" sets rechargeTxid to "TX9"
                                            // and shows "Recharged".
                                            if (position_1.equals("0") && position_2.equals("1")) {
                                                strStatus = "TRUE";
                                                rechargeTxid = position_4;
                                                tvRechargeResult.setText(position_3);

                                            } else {
                                                // Any other combination records status "False" and
                                                // id "0" but still shows the server's third field as
                                                // the message.
                                                strStatus = "False";
                                                rechargeTxid = "0";
                                                tvRechargeResult.setText(position_3);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("Error", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                });
        feedParamBuilder.setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedParamBuilder.build(), loginEntity);
    }

    /**
     * Turns listOperator into suggestion strings for the operator field; it is only called from
     * the two operator callbacks after the list is rebuilt.
     */
    private void loadOperator() {
        // An empty list leaves the old adapter in place and shows a prompt in the result text
        // instead.
        if (listOperator.isEmpty()){
            tvRechargeResult.setText("Please select Recharge type.");
        }else {

            operator = new ArrayList<>();

            for (int i = 0; i <listOperator.size() ; i++) {
                operator.add(listOperator.get(i).getOperatorName());
            }

            // Suggestions keep listOperator's order, so index i of the adapter matches
            // listOperator index i.
            adapterOperator = new ArrayAdapter<>((BaseActivity) mContext, android.R.layout.select_dialog_singlechoice, operator);
            adapterOperator.notifyDataSetChanged();

            // Suggestions appear after one typed character.
            spnOperator.setThreshold(1);
            spnOperator.setAdapter(adapterOperator);

            // Reads whatever text the field already holds, so the id lookup below only matches if
            // the user had typed a full operator name before the list loaded.
            strOperator = spnOperator.getText().toString();

            spnOperator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Account number visibility only changes for postpaid; for prepaid the field
                    // keeps whatever visibility it last had.
                    if (strRechargeType.equals("PostPaid")) {
                        // When visible, the account number is posted as accountno; the field's
                        // text is sent whatever its visibility.
                        if (spnOperator.getText().toString().contains("Cellone") || spnOperator.getText().toString().contains("MTNL") || spnOperator.getText().toString().contains("BSNL")) {
                            etAccNo.setVisibility(View.VISIBLE);
                        } else {
                            etAccNo.setVisibility(View.GONE);
                        }
                    }
                }
            });


            for (int j = 0; j < listOperator.size(); j++) {
                if (listOperator.get(j).getOperatorName().equals(strOperator)) {
                    strOperatorID = listOperator.get(j).getId();
                    Log.v("Operator ID", strOperatorID);
                }
            }
        }
    }

    /**
     * Requests the prepaid operator list and, on a usable reply, replaces listOperator and
     * refreshes the suggestions.
     */
    private void getPrepaidOperatorData() {
        String FeedListDataUrl = GBSDataStore.URL+"PrepaidMobileOperator_ospl";

        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        JSONStringer wishlistAdd = null;
        try {
            loginEntity = new StringEntity(wishlistAdd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.PostParamBuilder(
                FeedListDataUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        FeedResponse feedRepo = (FeedResponse) response;
                        Log.v("Prepaid", String.valueOf(feedRepo.getStatusCode()));
                        // A failed request shows a toast; a successful reply of exactly "[]" is
                        // skipped before trimming and leaves the previous operator list in place.
                        if (feedRepo.hasSucceeded()) {
                            if (!feedRepo.getResonseString().equals("[]")) {
                                try {
                                    String responseStr = feedRepo.getResonseString();
                                    responseStr = responseStr.replaceAll("\\\\", "");
                                    // Needs at least four characters after removing backslashes; a
                                    // shorter reply makes substring throw
                                    // StringIndexOutOfBoundsException, which the JSONException
                                    // handler does not catch.
                                    responseStr = responseStr.substring(2, responseStr.length() - 2);
                                    JSONArray results = new JSONArray(responseStr);
                                    Log.v("Operator Type", results.toString());
                                    // Cleared only after parsing succeeds, so a malformed reply
                                    // keeps the previous list.
                                    listOperator.clear();
                                    for (int j = 0; j < results.length(); j++) {
                                        JSONObject jObject = results.getJSONObject(j);
                                        OperatorModel operatorModel = new OperatorModel();

                                        // Missing keys leave that model's id or name unset, and
                                        // the model is still added, so a name lookup can later hit
                                        // an operator without an id.
                                        if (jObject.has("OperatorCode")) {
                                            String ID = jObject.getString("OperatorCode");
                                            operatorModel.setId(ID);
                                        }
                                        if (jObject.has("OperatorName")) {
                                            String operatorName = jObject.getString("OperatorName");
                                            operatorModel.setOperatorName(operatorName);
                                        }
                                        listOperator.add(operatorModel);
                                    }

                                    loadOperator();

                                } catch (JSONException e) {
                                    Log.e("Error", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        } else
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
        feedParamBuilder.setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedParamBuilder.build(), loginEntity);
    }


    /**
     * Requests the postpaid operator list, sending the current recharge type in the body, and
     * rebuilds listOperator on a usable reply like the prepaid request.
     */
    private void getPostpaidOperatorData() {
        String FeedListDataUrl = GBSDataStore.URL+"POSTPAIDBILLOPERATOR_ospl";

        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {
            // strRechargeType is "PostPaid" here because the radio listener assigns it just before
            // calling this method.
            JSONStringer wishlistAdd = new JSONStringer()
                    .object().key("Type").value(strRechargeType)
                    .endObject();

            loginEntity = new StringEntity(wishlistAdd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.PostParamBuilder(
                FeedListDataUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        FeedResponse feedRepo = (FeedResponse) response;
                        if (feedRepo.hasSucceeded()) {
                            if (!feedRepo.getResonseString().equals("[]")) {
                                try {
                                    String responseStr = feedRepo.getResonseString();
                                    responseStr = responseStr.replaceAll("\\\\", "");
                                    responseStr = responseStr.substring(2, responseStr.length() - 2);
                                    JSONArray results = new JSONArray(responseStr);
                                    Log.v("Operator Type", results.toString());
                                    listOperator.clear();
                                    for (int j = 0; j < results.length(); j++) {
                                        JSONObject jObject = results.getJSONObject(j);
                                        OperatorModel operatorModel = new OperatorModel();

                                        if (jObject.has("OperatorCode")) {
                                            String ID = jObject.getString("OperatorCode");
                                            operatorModel.setId(ID);
                                        }
                                        if (jObject.has("OperatorName")) {
                                            String operatorName = jObject.getString("OperatorName");
                                            operatorModel.setOperatorName(operatorName);
                                        }
                                        listOperator.add(operatorModel);
                                    }

                                    loadOperator();

                                } catch (JSONException e) {
                                    Log.e("Error", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        } else
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
        feedParamBuilder.setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedParamBuilder.build(), loginEntity);
    }

    /**
     * Fetches the wallet balance for userName and stores it in bal_amt, which the proceed handler
     * compares against the entered amount.
     */
    private void callCustBalAmt() {
        String FeedListDataUrl = GBSDataStore.URL+"GetEWClientBalanceDetails_CallFromShop";

        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("PayCustID").value(userName)
                    .endObject();

            loginEntity = new StringEntity(LoginUser.toString());
            Log.e("Cust bal params ", LoginUser.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.PostParamBuilder(
                FeedListDataUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        FeedResponse feedRepo = (FeedResponse) response;
                        // On failure or an empty body, bal_amt keeps its previous value, which is
                        // 0.0 until the first good reply.
                        if (feedRepo.hasSucceeded() && (null != (feedRepo
                                .getResonseString()))) {
                            try {
                                DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                                String responseStr = feedRepo.getResonseString();
                                responseStr = responseStr.replaceAll("\\\\","");
                                responseStr = responseStr.substring(2,responseStr.length()-2);
                                JSONArray results = new JSONArray(responseStr);
                                for (int j = 0; j < results.length(); j++) {
                                    JSONObject jObject = results.getJSONObject(j);
                                    // If several objects carry BALANCE_AMOUNT, the last one parsed
                                    // sets the balance.
                                    if (jObject.has("BALANCE_AMOUNT")) {
                                        String BALANCE = jObject.getString("BALANCE_AMOUNT");
                                        // Double.parseDouble throws NumberFormatException on
                                        // non-numeric text, which the JSONException handler does
                                        // not catch.
                                        bal_amt = Double.parseDouble(BALANCE);
                                    }
                                }

                            } catch (JSONException e) {
                                Log.e("Error", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                });
        feedParamBuilder.setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedParamBuilder.build(), loginEntity);
    }

    /**
     * Walks the network interfaces in the order the system lists them and returns the first
     * non-loopback address of the requested family as upper-case text.
     */
    public static String getIPAddress(boolean useIPv4) {
        String sAddr;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    // Loopback addresses are skipped for both families.
                    if (!addr.isLoopbackAddress()) {
                        sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        // With useIPv4 true, IPv6 addresses are passed over; with it false, IPv4
                        // addresses are passed over.
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // drop the IPv6 zone suffix
                                int delim = sAddr.indexOf('%');
                                // An address without a percent sign is returned whole; otherwise
                                // only the text before the first percent sign is kept.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        // Reached when no address matches or when listing the interfaces throws, so callers get an
        // empty string rather than null.
        return "";
    }



}
