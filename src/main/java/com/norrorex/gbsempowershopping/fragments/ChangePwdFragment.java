/*
 * Lets a logged-in user change the password: onClick checks the three fields, and only when the
 * old and new passwords are filled and the new one matches the confirmation does
 * callChangePassword post a JSON body to the ChangePassword endpoint through FeedManager. The
 * callback parses the reply and writes its outcome into tvError, the same text view that shows the
 * validation messages.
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

public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_oldPwd, et_newPwd, et_confirmPwd;
    private Button btn_changePwd;
    private TextView tvError;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.changepwd_fragment, null);
        et_oldPwd = (EditText) mView.findViewById(R.id.et_oldPwd);
        et_newPwd = (EditText) mView.findViewById(R.id.et_newPwd);
        et_confirmPwd = (EditText) mView.findViewById(R.id.et_confirmPwd);
        btn_changePwd = (Button) mView.findViewById(R.id.btn_changePwd);
        tvError = (TextView) mView.findViewById(R.id.cpTVError);

        btn_changePwd.setOnClickListener(this);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
    }

    @Override
    public void optionMenuCreated(Menu menu) {
    }

    /**
     * Requires the host activity to be a BaseActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getSupportActionBar().setTitle("Change Password");
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_changePwd:
                String newPwd = et_newPwd.getText().toString();
                // Confirm is not checked for emptiness on its own: an empty confirm with a filled
                // new password fails the equality test below and shows the mismatch message.
                if (et_oldPwd.getText().toString().length() == 0 || newPwd.length() == 0) {
                    tvError.setText("Please fill all the fields");
                } else if (!newPwd.equals(et_confirmPwd.getText().toString())) {
                    tvError.setText("New password and confirm password do not match");
                } else {
                    callChangePassword();
                }
                break;
        }
    }

    private void callChangePassword() {
        final String FeedListDataUrl = GBSDataStore.URL + "ChangePassword";
        final String newPwd = et_newPwd.getText().toString();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            // UserName comes from RekoMartDataStore.USER_NAME, which LoginFragment sets from a
            // successful login reply; JSONStringer quotes and escapes each value.
            JSONStringer changePwd = new JSONStringer().object()
                    .key("UserName").value(RekoMartDataStore.USER_NAME)
                    .key("OldPassword").value(et_oldPwd.getText().toString())
                    .key("NewPassword").value(newPwd).endObject();

            loginEntity = new StringEntity(changePwd.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FeedParams.PostParamBuilder feedIndicatorListData = (FeedParams.PostParamBuilder) new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                // When the request fails or the body is null, the callback changes nothing on
                // screen.
                if (feedRepo.hasSucceeded()) {
                    if (feedRepo.getResonseString() != null) {
                        try {
                            String responseStr = feedRepo.getResonseString();
                            // Every backslash is stripped, then two characters are dropped from
                            // each end, e.g. a body ab[1]cd becomes [1]; what remains must parse
                            // as a JSON array, or the JSONException is only logged.
                            responseStr = responseStr.replaceAll("\\\\", "");
                            responseStr = responseStr.substring(2, responseStr.length() - 2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Change Password", results.toString());
                            // Each object overwrites tvError, so with several entries the last
                            // one's outcome is what shows; an ISSUCCESS other than TRUE, including
                            // a missing one, shows MESSAGE, which optString turns into an empty
                            // string when absent.
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                if (jObject.optString("ISSUCCESS").equals("TRUE")) {
                                    tvError.setText("Password Changed Successfully!!");
                                } else {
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
        // build() turns the builder into the params FeedManager sends; the task id set just above
        // is this fragment's hash code.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
}
