/*
 * Drives a mobile recharge screen. onCreateView binds the views, shows the stored balance and
 * starts two independent POST requests, one for circles and one for operators. Each response is
 * unescaped, trimmed, parsed into model lists and bound to a spinner. Choosing a spinner item
 * looks up the matching ID by name into strCircleID or strOperatorID. A tap on the recharge layout
 * checks the inputs and the balance held in RekoMartDataStore, then callRechargeAsync posts a JSON
 * body and writes the outcome into tvRechargeResult. A recharge can only go ahead once both lists
 * have loaded and each spinner has produced an ID.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.CircleModel;
import com.norrorex.gbsempowershopping.models.OperatorModel;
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
 * Implements View.OnClickListener, but the recharge tap is handled by an anonymous listener set in
 * initUIFirstTime, not by this class's onClick.
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener{

    private TextView tv_balAmount,tvRechargeResult;
    private EditText mobileNo,amount;
    private Spinner spnOperator,spnCircle;
    private Button btn_recharge;
    private LinearLayout ll_recharge;

    /**
     * strMobile and strAmount are read fresh from the EditTexts on every tap, while strCircle and
     * strOperator hold the display name last chosen in each spinner.
     */
    private String strMobile,strAmount,strCircle,strOperator;
    /**
     * Both IDs stay null until a spinner selection resolves them, and the tap handler treats null
     * as a missing detail.
     */
    private String strCircleID,strOperatorID;

    /**
     * listCircle holds the parsed models and circle holds their names in the same index order,
     * because circle backs the spinner adapter.
     */
    private ArrayList<CircleModel> listCircle = new ArrayList<>();
    private ArrayList<String> circle = new ArrayList<>();
    private ArrayAdapter<String> adapterCircle;

    /**
     * Mirrors the circle pair: the models live in listOperator and their names, in matching order,
     * in operator for the spinner.
     */
    private ArrayList<OperatorModel> listOperator = new ArrayList<>();
    private ArrayList<String> operator = new ArrayList<>();
    private ArrayAdapter<String> adapterOperator;
    /**
     * Holds the amount parsed on the last valid tap, used only for the balance comparison.
     */
    private double dbAmount = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.recharge, null);
        tv_balAmount = (TextView) rootView.findViewById(R.id.tv_value);
        mobileNo=(EditText)rootView.findViewById(R.id.et_phone);
        amount=(EditText)rootView.findViewById(R.id.et_amount);
        spnOperator=(Spinner)rootView.findViewById(R.id.et_operator);
        spnCircle=(Spinner)rootView.findViewById(R.id.et_circle);
        ll_recharge=(LinearLayout)rootView.findViewById(R.id.ll_rechargebtn);
        tvRechargeResult=(TextView)rootView.findViewById(R.id.tvRechargeResult);
        // The balance is shown exactly as stored, with no number formatting.
        tv_balAmount.setText("Balance Amount: "+ RekoMartDataStore.BALANCE_AMT);
        // The two requests run independently, so their responses may arrive in either order; each
        // one fills only its own spinner.
        getCircleData();
        getOperatorData();
        return rootView;
    }
    /**
     * Expects all six logged values to be non-null, which the tap handler checks before calling
     * this method.
     */
    protected void callRechargeAsync(){
        Log.v("Circle Id",strCircleID);
        Log.v("Mobile",strMobile);
        Log.v("Operator",strOperatorID);
        Log.v("Amount",strAmount);
        Log.v("Rtype", RekoMartDataStore.RECHARGE_TYPE);
        Log.v("USer ID ", RekoMartDataStore.USER_ID);
        // The endpoint is the shared base URL with "Recharge" appended.
        String FeedListDataUrl = GBSDataStore.URL + "Recharge";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These pairs go out as HTTP headers through setHttpHeaderParams, not in the body.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // The body is a flat JSON object such as
            // {"Circle":"5","Mobile":"...","Operator":"12","Amount":"100",...}; Amount is the
            // typed string, not dbAmount.
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("Circle").value(strCircleID)
                    .key("Mobile").value(strMobile)
                    .key("Operator").value(strOperatorID)
                    .key("Amount").value(strAmount)
                    .key("Rtype").value(RekoMartDataStore.RECHARGE_TYPE)
                    .key("UserID").value(RekoMartDataStore.USER_ID)
                    .key("LoginTypeID").value(4L)
                    .endObject();
            loginEntity = new StringEntity(wishlistAdd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response objResponse) {
                FeedResponse feedRepo = (FeedResponse)objResponse;

                // A failed or empty response returns here without touching tvRechargeResult, so
                // the user sees no change.
                if (!feedRepo.hasSucceeded() || (feedRepo.getResonseString()==null)) {
                    return;
                }
                try {
                    // Unescape the response and strip the two wrapper characters on each side of the JSON array
                    String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                    // Trimming example: a 10-character string keeps the characters at indexes 2 to
                    // 7, six in all; strings of four or fewer characters are parsed unchanged.
                    if(responseStr.length()>4){
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                    }
                    JSONArray results = new JSONArray(responseStr);
                    Log.v("Recharge done ", results.toString());
                    // Elements without "Result" are ignored. "FALSE" is tested first, so a value
                    // containing both words reads as a failure. A value with neither leaves the
                    // text as it was, and a later element overwrites an earlier one.
                    for (int j = 0; j < results.length(); j++) {
                        JSONObject jObject = results.getJSONObject(j);
                        if(jObject.has("Result")){
                            String Result = jObject.getString("Result");
                            if (Result.contains("FALSE")){
                                tvRechargeResult.setText("Transaction failed. Try after sometime.");
                            }
                            else if(Result.contains("SUCCESS")){
                                tvRechargeResult.setText("Recharge successfull.");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged, and the result text stays unchanged.
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedParams.FeedParam feed = feedIndicatorListData.build();
        // Unlike the circle request, this call passes an entity as the request body.
        FeedManager.getInstance().executeRequest(feed, loginEntity);
    }
    @Override
    protected void initUIFirstTime() {
        // Binds the tap handler to ll_recharge, which onCreateView must already have bound;
        // otherwise this line throws a NullPointerException.
        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMobile = mobileNo.getText().toString();
                strAmount= amount.getText().toString();
                // RECHARGE_TYPE and USER_ID are static fields of RekoMartDataStore, so they are
                // checked here along with the form fields.
                if(TextUtils.isEmpty(strMobile) || TextUtils.isEmpty(strAmount) || strCircleID==null ||
                        strOperatorID==null||RekoMartDataStore.RECHARGE_TYPE==null || RekoMartDataStore.USER_ID==null){
                    Toast.makeText((BaseActivity)mContext, "Please fill all the details to recharge.", Toast.LENGTH_SHORT).show();
                }else{

                    // The stored balance text is parsed on each tap, so it reflects whatever
                    // RekoMartDataStore holds at that moment.
                    Double bal_amt = Double.parseDouble(RekoMartDataStore.BALANCE_AMT);
                    Log.v("AMount",strAmount);
                    dbAmount = Double.parseDouble(strAmount);
                    // The comparison is inclusive: with a balance of 250.0, an amount of 250
                    // recharges while 250.01 shows the balance toast. The local balance is not
                    // lowered after a recharge.
                    if(dbAmount<=bal_amt){
                        callRechargeAsync();
                    }else if(dbAmount>bal_amt){
                        Toast.makeText((BaseActivity)mContext, "Not enough Balance available.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
    /**
     * Shows the drawer toggle and logo and blanks the title for this screen.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
        ((BaseActivity) mContext).getSupportActionBar().setIcon(R.drawable.logo);
        ((BaseActivity) mContext).getSupportActionBar().setTitle("");
    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    /**
     * Left empty; taps on the recharge layout never reach this method.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Posts to "Circle" with the JSON headers only; executeRequest receives no body entity.
     */
    private void getCircleData() {
        String FeedListDataUrl = GBSDataStore.URL+"Circle";
        String JsonString="";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response objResponse) {


                FeedResponse feedRepo = (FeedResponse)objResponse;

                if (!feedRepo.hasSucceeded() || (feedRepo.getResonseString()==null)) {
                    return;
                }
                try {
                    String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                    if(responseStr.length()>4){
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                    }
                    JSONArray results = new JSONArray(responseStr);
                    Log.v("Circle data", results.toString());
                    for (int j = 0; j < results.length(); j++) {
                        JSONObject jObject = results.getJSONObject(j);
                        // A missing "ID" or "CircleName" key leaves that model field unset, but
                        // the model is still added to the list.
                        CircleModel circleModel = new CircleModel();
                        if(jObject.has("ID")){
                            String ID = jObject.getString("ID");
                            circleModel.setId(ID);
                        }
                        if(jObject.has("CircleName")){
                            String CircleName = jObject.getString("CircleName");
                            circleModel.setCircleName(CircleName);
                        }
                        listCircle.add(circleModel);

                    }
                    // Runs only after the whole array has parsed; a JSONException midway leaves
                    // listCircle partly filled and the spinner unbound.
                    loadCircle();
                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedParams.FeedParam feed = feedIndicatorListData.build();
        FeedManager.getInstance().executeRequest(feed);

    }
    /**
     * Copies the names in list order so that spinner positions match listCircle indexes, then
     * attaches the adapter and the selection listener.
     */
    private void loadCircle(){
        for(int i=0;i<listCircle.size();i++){
            circle.add(listCircle.get(i).getCircleName());
        }
        adapterCircle= new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item,circle);
        spnCircle.setAdapter(adapterCircle);
        // Android spinners normally report their initial selection too, so strCircleID is usually
        // set to the first circle without any user action.
        spnCircle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCircle = spnCircle.getSelectedItem().toString();
                // Matches by name rather than by position: with duplicate names the last match
                // wins, and a name with no match keeps the previous ID.
                for(int j=0;j<listCircle.size();j++){
                    if(listCircle.get(j).getCircleName().equals(strCircle)){
                        strCircleID = listCircle.get(j).getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Sends the recharge type under the "Operator" key as the body, so the operator list depends
     * on RekoMartDataStore.RECHARGE_TYPE at the time the view is created.
     */
    private void getOperatorData() {
        String FeedListDataUrl = GBSDataStore.URL+"MobileOperator";
        String JsonString="";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            JSONStringer wishlistAdd = new JSONStringer()
                    .object()
                    .key("Operator").value(RekoMartDataStore.RECHARGE_TYPE)
                    .endObject();
            loginEntity = new StringEntity(wishlistAdd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response objResponse) {


                FeedResponse feedRepo = (FeedResponse)objResponse;

                // Unlike the circle request, a failure shows a toast here, and a literal "[]"
                // response is skipped, which leaves the operator spinner empty.
                if (feedRepo.hasSucceeded()) {
                    if(!feedRepo.getResonseString().equals("[]")){
                    try {
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        // Trims unconditionally: a response of "\"[{...}]\"" loses its outer two
                        // characters on each side before parsing.
                        responseStr = responseStr.substring(2, responseStr.length() - 2);
                        JSONArray results = new JSONArray(responseStr);
                        Log.v("Operator Type", results.toString());
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            OperatorModel operatorModel = new OperatorModel();
                            if(jObject.has("OperatorID")){
                                String ID = jObject.getString("OperatorID");
                                operatorModel.setId(ID);
                            }
                            if(jObject.has("OperatorName")){
                                String operatorName = jObject.getString("OperatorName");
                                operatorModel.setOperatorName(operatorName);
                            }
                            // The operator type is stored on the model but plays no part in the
                            // selection lookup.
                            if(jObject.has("Type")){
                                String Type = jObject.getString("Type");
                                operatorModel.setOperatorType(Type);
                            }
                            listOperator.add(operatorModel);
                        }
                        // Binds the spinner only after every element has parsed, just as the
                        // circle handler does.
                        loadOperator();
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();
                    }
                }}else{
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedParams.FeedParam feed = feedIndicatorListData.build();
        FeedManager.getInstance().executeRequest(feed, loginEntity);

    }
    /**
     * Same as loadCircle: names are copied in list order so spinner positions line up with
     * listOperator.
     */
    private void loadOperator(){
        for(int i=0;i<listOperator.size();i++){
            operator.add(listOperator.get(i).getOperatorName());
        }
        adapterOperator= new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item,operator);
        spnOperator.setAdapter(adapterOperator);
        spnOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner item is read back as its display name, so the ID lookup below works
                // by name and not by index.
                strOperator = spnOperator.getSelectedItem().toString();
                for(int j=0;j<listOperator.size();j++){
                    // With duplicate operator names the last match wins; no match leaves
                    // strOperatorID as it was.
                    if(listOperator.get(j).getOperatorName().equals(strOperator)){
                        strOperatorID = listOperator.get(j).getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
