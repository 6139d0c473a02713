/*
 * Builds the data-card recharge screen. On inflation it reads the user's details from shared
 * preferences and starts two server requests: one fills listOperator for the operator
 * auto-complete field, and the other sets bal_amt to the customer's balance. The recharge button
 * matches the typed operator name against listOperator, checks the inputs and compares the amount
 * with bal_amt, then asks for confirmation and posts the recharge with callSecondService. Every
 * response is parsed the same way: backslashes are removed, two characters are cut from each end,
 * and the rest is read as a JSON array. Subclasses can change the request type, operator endpoint,
 * number check and bill fields through the protected members.
 */
package com.norrorex.gbsempowershopping.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.models.CircleModel;
import com.norrorex.gbsempowershopping.models.OperatorModel;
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

public class DataCardView extends BaseView {
    private LinearLayout proceedToRecharge;
    protected EditText etMobileNo, etAmount;
    private AutoCompleteTextView spnCircle, spnOperator;
    private TextView  tvRechargeResult;
    private ProgressDialog pdialog;
    /**
     * Operator and circle data are kept twice: as model objects, and as plain name lists that feed
     * the adapters.
     */
    private ArrayList<CircleModel> listCircle = new ArrayList<CircleModel>();
    private ArrayList<String> circle = new ArrayList<String>();
    private ArrayList<OperatorModel> listOperator = new ArrayList<OperatorModel>();
    private ArrayList<String> operator = new ArrayList<String>();
    private ArrayAdapter<String> adapterOperator, adapterCircle;
    private String strMobile, strAmount, strCircle, strCircleID, strOperator, strOperatorID,strPPNCode, ipaddress,Is_Franchise;
    /**
     * bal_amt stays 0.0 until the balance response arrives, so until then any positive amount
     * fails the balance check in the click handler.
     */
    private double dbAmount = 0.0, bal_amt = 0.0;
    private String rechargeResult, position_1, position_2, position_3, position_4, position_5, position_6,rechargeTxid,userId,strStatus,Loging_type = null,userName,transactionID;
    /**
     * Subclasses can replace these defaults: strRechargeType is sent as Rtype in the recharge
     * body, and strOperatorMethod is appended to GBSDataStore.URL to fetch operators.
     */
    protected String strRechargeType = "DATACARDRecharge", strOperatorMethod = "Datacard_ospl";
    private EditText etPpnCode;
    private TextView tvBalAmt;
    public DataCardView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout, binds the widgets, reads the user values and starts both lookups. It
     * then attaches the click handler that validates the form and starts the confirm-then-pay
     * flow.
     */
    @Override
    public View getNewView(int layoutId, ViewGroup parent) {
        View view = mInflater.inflate(layoutId, parent, false);

        proceedToRecharge = (LinearLayout) view.findViewById(R.id.ll_Rechargemobile);
        etMobileNo = (EditText) view.findViewById(R.id.et_Rechargemobileno);
        etAmount = (EditText) view.findViewById(R.id.et_Rechargeamount);
        spnOperator = (AutoCompleteTextView) view.findViewById(R.id.spn_operator);
        tvRechargeResult = (TextView) view.findViewById(R.id.tvRechargeResult);
        // One progress dialog is created per inflated view and reused for each payment, so
        // callSecondService's callback can dismiss it.
        pdialog = new ProgressDialog((BaseActivity)mContext);
        DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
        Is_Franchise = deviceResourceManager.getDataFromSharedPref("ISFRANCHISE",true);
        userId = deviceResourceManager.getDataFromSharedPref("userId","",false);
        userName = deviceResourceManager.getDataFromSharedPref("UserName","",false);
        etMobileNo.setHint("Datacard Number");
        // Both requests start before the user can act, and their callbacks fill listOperator and
        // bal_amt whenever they arrive. The click handler reads whatever values are present at the
        // moment of the click.
        getOperatorData();
        callCustBalAmt();
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        proceedToRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMobile = etMobileNo.getText().toString();
                strAmount = etAmount.getText().toString();
                strOperator = spnOperator.getText().toString();
                // The ID is reset on every click so a match from an earlier click or from
                // loadOperator cannot pass validation once the text no longer matches.
                strOperatorID = null;


                // The match is an exact, case-sensitive string comparison, and the loop does not
                // stop early, so if two operators share a name the later one's ID is used. If
                // nothing matches, the ID stays null and the error dialog is shown.
                for(int j=0;j<listOperator.size(); j++) {

                    if(listOperator.get(j).getOperatorName().equals(strOperator)){
                        strOperatorID = listOperator.get(j).getId();
                        Log.v("Btn Operator ID",strOperatorID);
                    }
                }
                // The null checks on strRechargeType and userId matter when a subclass or
                // preference value leaves them null. Empty text fields or an unmatched operator
                // name all lead to the same message.
                if (TextUtils.isEmpty(strMobile) || TextUtils.isEmpty(strAmount) || strOperatorID == null || strRechargeType == null || userId == null) {

                    AlertDialog alertDialog1 = new AlertDialog.Builder((BaseActivity) mContext).create();
                    alertDialog1.setTitle("Error: Unable to proceed!");
                    alertDialog1.setMessage("Please fill all the details to recharge.");
                    alertDialog1.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.show();

                } else {
                    // The number check comes before the amount is parsed. The amount field is
                    // numeric-only and was already checked for emptiness, so parseDouble receives
                    // digits here.
                    if(isProperNumber(strMobile)){
                        dbAmount = Double.parseDouble(strAmount);
                        // Worked example: with bal_amt 500.0, an amount of 500 passes and 500.5 is
                        // rejected. An amount of 0 passes even while the balance has not loaded
                        // yet.
                        if (dbAmount <= bal_amt) {
                            AlertDialog alertDialog1 = new AlertDialog.Builder((BaseActivity) mContext).create();
                            alertDialog1.setTitle("CONFIRM: BILL PAYMENT");
                            alertDialog1.setMessage("Are you sure?");

                            // Only the YES button sends the payment. It shows a non-cancellable
                            // progress dialog first, so the user cannot start a second request
                            // while this one is running.
                            alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pdialog.setMessage("Payment in process.");
                                            pdialog.setCancelable(false);
                                            pdialog.setCanceledOnTouchOutside(false);
                                            pdialog.show();
                                            callSecondService();
                                        }
                                    });

                            // An empty handler is enough here, because the button press alone
                            // closes the dialog.
                            alertDialog1.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                            alertDialog1.show();
                        } else {
                            AlertDialog alertDialog1 = new AlertDialog.Builder((BaseActivity) mContext).create();
                            alertDialog1.setTitle("Error: Unable to proceed!");
                            alertDialog1.setMessage("Not enough Balance available.");
                            // BUTTON3 is the older constant for the neutral button, the same slot
                            // used by the first error dialog.
                            alertDialog1.setButton(AlertDialog.BUTTON3, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog1.show();
                        }
                    } else {
                        AlertDialog alertDialog1 = new AlertDialog.Builder((BaseActivity) mContext).create();
                        alertDialog1.setTitle("Error: Unable to proceed!");
                        alertDialog1.setMessage("Please give proper number.");
                        alertDialog1.setButton(AlertDialog.BUTTON3, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog1.show();
                    }

                }
            }
        });

        return view;
    }

    /**
     * This check counts characters only, not digits: "9876543210" passes and "+919876543210" (13
     * characters) fails. Subclasses can override it for other number formats.
     */
    protected boolean isProperNumber(String number) {
        return number.length() == 10;
    }

    /**
     * The default body is an empty JSON object, "{}". getOperatorData posts whatever this returns,
     * so subclasses can add request fields.
     */
    protected JSONStringer getOperatorParams() throws JSONException {
        return new JSONStringer().object().endObject();
    }

    /**
     * This returns "" for every key, so the bill-payment fields in the recharge body are empty
     * strings unless a subclass supplies values.
     */
    protected String getBillField(String key) {
        return "";
    }

    /**
     * Posts to the operator endpoint and rebuilds listOperator from the reply. It then calls
     * loadOperator so the auto-complete field offers the new names.
     */
    protected void getOperatorData() {
        String FeedListDataUrl = GBSDataStore.URL + strOperatorMethod;
        String JsonString = "";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // If building the body fails, the exception is only printed and loginEntity stays
            // null; that null is still passed to executeRequest.
            JSONStringer wishlistAdd = getOperatorParams();
            loginEntity = new StringEntity(wishlistAdd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response feedResponse) {
                FeedResponse feedRepo = (FeedResponse) feedResponse;
                if (feedRepo.hasSucceeded()) {
                    JSONArray results = null;

                    // A reply of exactly "[]" is skipped, which leaves listOperator and the
                    // adapter unchanged.
                    if (!feedRepo.getResonseString().equals("[]")) {
                        try {
                            String data = feedRepo.getResonseString();
                            // Backslashes are removed before the substring. Then the first two and
                            // last two characters are dropped. For example, the 10-character text
                            // ab[{...}]cd leaves only [{...}]. Text shorter than four characters
                            // makes substring throw, and this catch only handles JSONException.
                            String replace = data.replaceAll("\\\\", "");
                            results = new JSONArray(replace.substring(2, replace.length() - 2));
                            Log.v("Operator Type", results.toString());

                            // The list is cleared only after the JSON has parsed, so a malformed
                            // reply keeps the previous operators.
                            listOperator.clear();

                            for (int j = 0; j < results.length(); j++) {

                                JSONObject jObject = results.getJSONObject(j);
                                OperatorModel operatorModel = new OperatorModel();

                                // Each key is optional. A missing OperatorCode or OperatorName
                                // leaves that model field at its default, and such an entry cannot
                                // be matched by name later.
                                if (jObject.has("OperatorCode")){
                                    String ID = jObject.getString("OperatorCode");
                                    operatorModel.setId(ID);
                                }
                                if (jObject.has("OperatorName")) {
                                    String operatorName = jObject.getString("OperatorName");
                                    operatorModel.setOperatorName(operatorName);
                                }
                                if (jObject.has("Type")) {
                                    String Type = jObject.getString("Type");
                                    operatorModel.setOperatorType(Type);
                                }
                                //Add your values in your `ArrayList` as below:

                                listOperator.add(operatorModel);

                            }
                            // loadOperator runs only after the whole array has been read
                            // successfully.
                            loadOperator();
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }


                } else {
                    // This toast covers failed requests only. Parse errors are just logged.
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();

                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * Rebuilds the auto-complete adapter from listOperator. It also resolves strOperatorID for any
     * text already typed in the field.
     */
    private void loadOperator() {
        // This message appears only when a non-empty reply parsed into zero entries, since an
        // exact "[]" reply never reaches this method.
        if (listOperator.isEmpty()) {
            tvRechargeResult.setText("Please select Recharge type.");

        } else {
            // A new name list is built on each call, which keeps the adapter's items in the same
            // order as listOperator.
            operator = new ArrayList<String>();
            for (int i = 0; i < listOperator.size(); i++) {
                operator.add(listOperator.get(i).getOperatorName());

            }

            adapterOperator = new ArrayAdapter<String>((BaseActivity) mContext, android.R.layout.select_dialog_singlechoice,
                    operator);
            adapterOperator.notifyDataSetChanged();
            // With a threshold of 1, suggestions appear after the first typed character.
            spnOperator.setThreshold(1);
            spnOperator.setAdapter(adapterOperator);

            // If the user typed an operator name before the list arrived, this resolves its ID
            // right away. The click handler still repeats the lookup itself.
            strOperator = spnOperator.getText().toString();

            for (int j = 0; j < listOperator.size(); j++) {
                if (listOperator.get(j).getOperatorName().equals(strOperator)) {
                    strOperatorID = listOperator.get(j).getId();
                    Log.v("Operator ID", strOperatorID);
                }
            }
        }
    }

    /**
     * Posts the recharge request. It shows the outcome in tvRechargeResult and records strStatus
     * and rechargeTxid from the comma-separated Result string.
     */
    private void callSecondService() {
        String FeedListDataUrl = GBSDataStore.URL + "Recharge";
        String JsonString = "";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;

        try {
            // Circle is always sent as "". Amount goes out as the parsed double and
            // CustomerBalance as the last loaded balance. Mobile is read again from the field
            // rather than taken from strMobile.
            JSONStringer LoginUser = new JSONStringer().object().key("UserID").value(userId).key("Amount").value(dbAmount)
                    .key("OperatorId").value(strOperatorID).key("accountno").value(getBillField("accountno")).key("Circle").value("")
                    .key("Rtype").value(strRechargeType)
                    .key("BillingUnit").value(getBillField("BillingUnit")).key("ProcessingUnit").value(getBillField("ProcessingUnit")).key("CycleNumber").value(getBillField("CycleNumber"))
                    .key("InsuranceDob").value(getBillField("InsuranceDob")).key("Gasserviceno").value(getBillField("Gasserviceno")).key("InsurancePolicyNo").value(getBillField("InsurancePolicyNo"))
                    .key("CustomerBalance").value(bal_amt).key("Mobile").value(etMobileNo.getText().toString()).endObject();

            loginEntity = new StringEntity(LoginUser.toString());
            Log.e("Second Service", LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response feedResponse) {
                FeedResponse feedRepo = (FeedResponse) feedResponse;
                Log.e("Second Service", String.valueOf(feedRepo.getStatusCode()));
                // The progress dialog is dismissed before the success check, so it also closes
                // when the request fails, and in that case no message is shown.
                pdialog.dismiss();
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {

                        try {

                            DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                            JSONArray results = null;
                            String data = feedRepo.getResonseString();
                            String replace = data.replaceAll("\\\\", "");
                            // This uses the same cleanup as the operator and balance replies. With
                            // a null response string this whole block is skipped.
                            results = new JSONArray(replace.substring(2, replace.length() - 2));
                            Log.v("Second Service", results.toString());
                            for (int j = 0; j < results.length(); j++) {

                                JSONObject jObject = results.getJSONObject(j);

                                if (jObject.has("Result")) {
                                    pdialog.dismiss();
                                    rechargeResult = jObject.getString("Result");
                                    // The minimum field count depends on the first field. Worked
                                    // example: "0,1,Done,TX9" has 4 parts but starts with "0," so
                                    // it needs 6 and is rejected. "2,0,Failed,x" has 4 parts and
                                    // is accepted.
                                    if (rechargeResult.equals("You Have Insufficient Amount To Rechage") || rechargeResult.split(",").length < (rechargeResult.startsWith("0,") ? 6 : 4)) {
                                        pdialog.dismiss();
                                        proceedToRecharge.setBackgroundColor(getResources().getColor(R.color.red_line));
                                        tvRechargeResult.setText("Please try again later.");
                                    } else {

                                        // Now Split the result with ","
                                        String[] arrayString = rechargeResult.split(",");
                                        Log.v("size", String.valueOf(arrayString.length));
                                        // Each pass assigns the same fixed indices, so the result
                                        // is the same as one pass. The length check above
                                        // guarantees these indices exist.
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
                                        // Worked example: "0,1,Success,TX123,a,b" gives status
                                        // TRUE, transaction ID "TX123" and shows "Success". Any
                                        // other first or second field shows the third field as the
                                        // message.
                                        if (position_1.equals("0") && position_2.equals("1")) {

                                            strStatus = "TRUE";
                                            rechargeTxid = position_4;
                                            tvRechargeResult.setText(position_3);
                                        } else {

                                            // A failed recharge stores "0" as its transaction ID,
                                            // so rechargeTxid always has a value after a parsed
                                            // result.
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
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * Fetches the customer's balance and stores it in bal_amt, which the click handler compares
     * with the requested amount.
     */
    private void callCustBalAmt() {
        String FeedListDataUrl = GBSDataStore.URL + "GetEWClientBalanceDetails_CallFromShop";
        String JsonString = "";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;

        try {
            // The balance is looked up by the stored user name, sent as PayCustID, not by userId.
            JSONStringer LoginUser = new JSONStringer().object().key("PayCustID").value(userName).endObject();

            loginEntity = new StringEntity(LoginUser.toString());
            Log.e("Cust bal params ", LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response feedResponse) {
                FeedResponse feedRepo = (FeedResponse) feedResponse;
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {


                        try {

                            DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                            JSONArray results = null;
                            String data = feedRepo.getResonseString();
                            String replace = data.replaceAll("\\\\", "");
                            // As in the other callbacks, too short a reply throws from substring,
                            // which the JSONException catch does not handle.
                            results = new JSONArray(replace.substring(2, replace.length() - 2));
                            for (int j = 0; j < results.length(); j++) {

                                JSONObject jObject = results.getJSONObject(j);

                                if (jObject.has("BALANCE_AMOUNT")) {
                                    String BALANCE = jObject.getString("BALANCE_AMOUNT");
                                    // If several objects contain BALANCE_AMOUNT, the last one
                                    // wins. A non-numeric value throws NumberFormatException,
                                    // which this catch does not handle, and bal_amt keeps its
                                    // previous value.
                                    bal_amt = Double.parseDouble(BALANCE);
                                }

                            }

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
}
