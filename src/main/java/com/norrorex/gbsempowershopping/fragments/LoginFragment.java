/*
 * Signs a customer in: onClick requires both fields to be non-empty before callLogin posts the
 * user name, the password, GBSDataStore.RekoURL and the fixed role customer as JSON to the Login
 * endpoint, while the forgot-password text swaps in ForgotPwdFragment. On a reply entry whose
 * ISSUCCESS is TRUE, the user's ids and names go into the static RekoMartDataStore fields, which
 * other screens such as ChangePwdFragment read; three values are saved through
 * DeviceResourceManager, and the activity switches to HomeFragment. Otherwise the reply's MESSAGE
 * is shown in tvError.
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
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.utils.DeviceResourceManager;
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

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_userName, et_password;
    private Button btn_login;
    private TextView tv_forgotPwd, tvError;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.login_fragment, null);
        et_userName = (EditText) mView.findViewById(R.id.et_loginUserName);
        et_password = (EditText) mView.findViewById(R.id.et_loginPassword);
        btn_login = (Button) mView.findViewById(R.id.btn_login);
        tv_forgotPwd = (TextView) mView.findViewById(R.id.tv_forgotPwd);
        tvError = (TextView) mView.findViewById(R.id.loginTVError);

        btn_login.setOnClickListener(this);
        tv_forgotPwd.setOnClickListener(this);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
    }

    @Override
    public void optionMenuCreated(Menu menu) {
    }

    /**
     * The title is set through the host's support action bar, so the host must be a BaseActivity.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getSupportActionBar().setTitle("Login");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only emptiness is checked; whitespace-only input counts as filled and is sent as
                // it is.
                if (et_userName.getText().toString().length() > 0 && et_password.getText().toString().length() > 0) {
                    callLogin();
                } else {
                    tvError.setText("Please give your user name and password");
                }
                break;
            // Opens the recovery screen through the activity's changeFragment without checking any
            // field.
            case R.id.tv_forgotPwd:
                ((BaseActivity) mContext).changeFragment(new ForgotPwdFragment());
                break;
        }
    }

    private void callLogin() {
        final String FeedListDataUrl = GBSDataStore.URL + "Login";
        final String password = et_password.getText().toString();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // URL carries GBSDataStore.RekoURL and role is always customer; JSONStringer escapes
            // each value.
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("UserName").value(et_userName.getText().toString())
                    .key("Password").value(password)
                    .key("URL").value(GBSDataStore.RekoURL)
                    .key("role").value("customer").endObject();

            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FeedParams.PostParamBuilder feedIndicatorListData = (FeedParams.PostParamBuilder) new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // A failed request or a null body leaves the screen unchanged, with no message in
                // tvError.
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {
                        try {
                            String responseStr = feedRepo.getResonseString();
                            // This is the same unwrapping as in ChangePwdFragment: backslashes are
                            // removed, then two characters are cut from each end, e.g. ab[1]cd
                            // becomes [1], before the rest is parsed as a JSON array.
                            responseStr = responseStr.replaceAll("\\\\", "");
                            responseStr = responseStr.substring(2, responseStr.length() - 2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Login", results.toString());
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                // The comparison is case-sensitive, so only the exact string TRUE
                                // counts; a missing ISSUCCESS reads as empty and falls to the else
                                // branch.
                                if (jObject.optString("ISSUCCESS").equals("TRUE")) {
                                    // optString yields an empty string for a missing key, so these
                                    // static fields are overwritten even when the reply lacks
                                    // them.
                                    RekoMartDataStore.USER_ID = jObject.optString("UserId");
                                    RekoMartDataStore.USER_NAME = jObject.optString("UserName");
                                    RekoMartDataStore.USER_FULL_NAME = jObject.optString("FullName");
                                    RekoMartDataStore.MEMBER_ID = jObject.optString("MemberId");

                                    DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
                                    // Only the user id, the user name and LoginType are persisted;
                                    // the full name and member id live only in the static fields.
                                    deviceResourceManager.addToSharedPref("userId", RekoMartDataStore.USER_ID, false);
                                    deviceResourceManager.addToSharedPref("UserName", RekoMartDataStore.USER_NAME, false);
                                    deviceResourceManager.addToSharedPref("LoginType", jObject.optString("LoginType"), false);

                                    ((BaseActivity) mContext).changeFragment(new HomeFragment());
                                } else {
                                    // Runs for each failing entry; a later entry in the same array
                                    // can still overwrite this message or trigger the switch to
                                    // HomeFragment.
                                    tvError.setText(jObject.optString("MESSAGE"));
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
        // The request is tagged with this fragment's hash code as its task id, set through
        // setActivityTaskId above.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
}
