/*
 * Sends a forgot-password request for the user name typed into a single text field and shows the
 * outcome in an error label. A button click checks only that the field is not empty, then builds a
 * JSON body and posts it through FeedManager. The reply arrives in a callback that strips
 * backslashes and two characters from each end, parses the rest as a JSON array and sets the label
 * from each object's ISSUCCESS flag.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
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

public class ForgotPwdFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_sendEmail;
    private Button btn_sendEmail;
    private TextView tvError;
    /**
     * Holds the ISSUCCESS value from the last parsed reply object; it is written in the callback
     * and read only there.
     */
    String ISSuccess;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so mView is built standalone and returned as
        // this fragment's view.
        mView = inflater.inflate(R.layout.forgotpwd_fragment, null);
        et_sendEmail = (EditText) mView
                .findViewById(R.id.et_sendEmail);
        btn_sendEmail = (Button) mView.findViewById(R.id.btn_sendEmail);
        tvError = (TextView) mView.findViewById(R.id.fpTVError);

        // The fragment itself handles the click, dispatched by view id in onClick.
        btn_sendEmail.setOnClickListener(this);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
    }

    @Override
    public void optionMenuCreated(Menu menu) {
    }

    @Override
    protected void setActionBar() {
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        // No menu item ids are handled, so every item falls through to the empty default.
        int id = item.getItemId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendEmail:
                // Only emptiness is checked: any non-empty text, even whitespace, is sent to the
                // server.
                if (et_sendEmail.getText().toString().length() > 0) {
                    callForgotPassword();
                } else {
                    tvError.setText("Please give your EmailId");
                }
                break;
        }
    }


    private void callForgotPassword() {
        final String FeedListDataUrl = GBSDataStore.URL + "Forgetpassword";
        String JsonString = "";

        // These are passed as HTTP header pairs through setHttpHeaderParams, not as form fields.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept",
                "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // The body has the form {"UserName": typed text, "URL": GBSDataStore.RekoURL, "role":
            // "customer"}.
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("UserName").value(et_sendEmail.getText().toString())
                    .key("URL").value(GBSDataStore.RekoURL)
                    .key("role").value("customer").endObject();

            // If building the body throws, loginEntity stays null and that null is what is handed
            // to executeRequest.
            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The activity task id is this fragment's hashCode, tying the request to this instance.
        FeedParams.PostParamBuilder feedIndicatorListData = (FeedParams.PostParamBuilder) new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // A failed request or null response string leaves the label unchanged.
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {
                        try {
                            String responseStr = feedRepo
                                    .getResonseString();
                            // The pattern matches one literal backslash, so escaped quotes such as
                            // \"A\" become "A".
                            responseStr = responseStr.replaceAll("\\\\",
                                    "");
                            // Drops two characters from each end, so a 10-character reply keeps
                            // indexes 2 through 7; a reply under four characters makes substring
                            // throw, and that exception is not a JSONException.
                            responseStr = responseStr.substring(2,
                                    responseStr.length() - 2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Forgot Password", results.toString());
                            // Every object that has ISSUCCESS overwrites the label, so with
                            // several matches the last one wins.
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                if (jObject.has("ISSUCCESS")) {
                                    ISSuccess = jObject.optString("ISSUCCESS").toString();

                                    // The comparison is case-sensitive, so "true" or "True" shows
                                    // the invalid-user-name message.
                                    if (ISSuccess.equals("TRUE")) {
                                        tvError
                                                .setText("Email Sent Successfully!!");
                                    } else {
                                        tvError
                                                .setText(" Please enter valid user name!");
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
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);
        // The request is built here and run with the JSON body, and the callback above receives
        // the response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);

    }
}
