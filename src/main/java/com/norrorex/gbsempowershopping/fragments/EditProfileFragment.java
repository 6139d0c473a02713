/*
 * Shows a profile form with name, email and mobile number fields, with the email field disabled.
 * Once the views are bound, profileDataViewAsync posts the stored user name to the CustomerDetails
 * service and walks the returned records. The submit button goes through onClick to enterDetails,
 * which reads the three fields. Only when none is empty does it call callEditProfile, which posts
 * the user name, mobile number and email to EditCustomerProfile. Separate helpers check email,
 * name and phone formats with regular expressions.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private EditText et_name;
    private EditText et_email;
    private EditText et_mobileNo;

    private Button btn_submit;
    /**
     * enterDetails and checkIsEmpty set this to whether all three fields held text at their last
     * check.
     */
    private boolean isNotEmpty = false;
    /**
     * enterDetails captures these field values. callEditProfile sends emailId and mobileNo from
     * here, so they must be read before the request body is built.
     */
    String emailId;
    String mobileNo;
    String name;
    /**
     * These hold the results of the most recent validateName and validatePhone calls.
     */
    private boolean isNameValid;
    private boolean isPhoneValid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mView is not declared in this class. initUIFirstTime looks up every view inside it, so
        // it depends on this inflation having happened first.
        mView = inflater.inflate(R.layout.edit_profile, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        // Binds the form views from mView, which onCreateView must already have inflated.
        et_name = (EditText) mView.findViewById(R.id.et_name);
        et_email = (EditText) mView.findViewById(R.id.et_emailId);
        et_mobileNo = (EditText) mView.findViewById(R.id.et_mobileNo);

        // The email field cannot be edited on this screen, but enterDetails still reads its text
        // and callEditProfile sends it.
        et_email.setEnabled(false);
        // The load request starts before the submit button is wired, and its reply is handled
        // asynchronously.
        profileDataViewAsync();

        btn_submit = (Button) mView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

    }



    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void setActionBar() {
    }

    @Override
    public void actionBarItemClickEvent(MenuItem menu) {

    }

    /**
     * Posts {"UserName": USER_NAME} as JSON to the CustomerDetails endpoint, with JSON Accept and
     * Content-type headers.
     */
    private void profileDataViewAsync() {

        String FeedListDataUrl = "https://api.example/Services.svc/json/CustomerDetails";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json")); //Setting content type of json data
        // Stays null if building the JSON or the entity throws; executeRequest is then called with
        // a null body.
        StringEntity rewardEntity = null;
        try {
            JSONStringer RewardList = new JSONStringer()
                    .object()
                    .key("UserName").value(RekoMartDataStore.USER_NAME)
                    .endObject();
            rewardEntity = new StringEntity(RewardList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException sne) {
            sne.printStackTrace();
        }


        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;

                // The body must also be non-null, because the replaceAll below would throw on a
                // null string.
                if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {


                    try {

                        // Strips all backslashes, then the first two and last two characters; a
                        // 12-character body keeps indexes 2 through 9. Because the handler catches
                        // any Exception, a too-short body or invalid JSON is only printed, not
                        // rethrown.
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);

                        JSONArray results = new JSONArray(responseStr);

                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);

                            // Each key is checked with has before it is read. optString returns
                            // the value as text, numbers included, instead of throwing on a type
                            // mismatch.
                            if (jObject.has("FIRSTNAME")) {
                                jObject.optString("FIRSTNAME").toString();
                            }
                            if (jObject.has("MIDDLENAME")) {
                                jObject.optString("MIDDLENAME").toString();
                            }

                            if (jObject.has("LASTNAME")) {
                                jObject.optString("LASTNAME").toString();
                            }
                            if (jObject.has("State")) {
                                jObject.optString("State").toString();
                            }

                            if (jObject.has("CITY")) {
                                jObject.optString("CITY").toString();
                            }

                            if (jObject.has("MOBILENUMBER")) {
                                jObject.optString("MOBILENUMBER").toString();
                            }

                            if (jObject.has("EMAILID")) {
                                jObject.optString("EMAILID").toString();
                            }

                            if (jObject.has("Pincode")) {
                                jObject.optString("Pincode").toString();
                            }

                            if (jObject.has("DOB")) {
                                jObject.optString("DOB").toString();
                            }

                            if (jObject.has("ADDRESS")) {
                                jObject.optString("ADDRESS").toString();
                            }

                            if (jObject.has("BankName")) {
                                jObject.optString("BankName").toString();
                            }

                            if (jObject.has("IFSCCODE")) {
                                jObject.optString("IFSCCODE").toString();
                            }

                            if (jObject.has("AccountNo")) {
                                jObject.optString("AccountNo").toString();
                            }

                            if (jObject.has("PDPID")) {
                                jObject.optString("PDPID").toString();
                            }

                            if (jObject.has("PanNo")) {
                                jObject.optString("PanNo").toString();
                            }

                            if (jObject.has("ISACTIVE")) {
                                jObject.optString("ISACTIVE").toString();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), rewardEntity);
    }

    /**
     * Reads all three fields, including the disabled email field, and proceeds only when each has
     * at least one character. Whitespace counts, so a single space passes.
     */
    public void enterDetails() {
        name = et_name.getText().toString();
        emailId = et_email.getText().toString();
        mobileNo = et_mobileNo.getText().toString();
        if (et_name.getText().length() > 0
                && et_email.getText().length() > 0
                && et_mobileNo.getText().length() > 0) {
            isNotEmpty = true;

            // Reached only when all three fields are non-empty; otherwise nothing is sent and no
            // message appears.
            callEditProfile();

        } else
            isNotEmpty = false;
    }

    /**
     * Posts {"UserName","MobileNo","EmailId"} to EditCustomerProfile. The user name comes from
     * RekoMartDataStore.USER_NAME, while the other two come from the values enterDetails captured.
     */
    private void callEditProfile() {
        String FeedListDataUrl = "https://api.example/Services.svc/json/EditCustomerProfile";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json")); //Setting content type of json data
        StringEntity rewardEntity = null;
        try {
            JSONStringer RewardList = new JSONStringer()
                    .object()
                    .key("UserName").value(RekoMartDataStore.USER_NAME)
                    .key("MobileNo").value(mobileNo)
                    .key("EmailId").value(emailId)
                    .endObject();
            rewardEntity = new StringEntity(RewardList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException sne) {
            sne.printStackTrace();
        }


        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;

                if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {


                    try {
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                        responseStr = responseStr.substring(2, responseStr.length() - 2);

                        JSONArray results = new JSONArray(responseStr);

                        for (int j = 0; j < results.length(); j++) {
                            JSONObject jObject = results.getJSONObject(j);
                            if(jObject.has("ISSUCCESS")){
                                // equals is case-sensitive, so only the exact string "TRUE" reads
                                // PDPUSERID; "true" or "True" take the else branch that reads
                                // MESSAGE.
                                if ((jObject.getString("ISSUCCESS").equals("TRUE"))) {
                                    if (jObject.has("PDPUSERID")) {
                                        jObject.getString("PDPUSERID");
                                    }
                                }
                                else{
                                    if (jObject.has("MESSAGE")) {
                                        jObject.getString("MESSAGE");
                                    }
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), rewardEntity);
    }

    // validate your email address format
    public static boolean validateEmail(String email) {

        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns true only for one or more letters or spaces, and also stores the result in
     * isNameValid. "Ann Lee" passes, while "Ann2" and "" fail.
     */
    private boolean validateName(String username) {
        isNameValid = false;
        String expression = "[a-zA-Z ]+";
        CharSequence inputStr = username;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isNameValid = true;
        } else {
            isNameValid = false;
        }
        return isNameValid;
    }

    /**
     * Requires exactly ten digits and nothing else, and stores the result in isPhoneValid.
     * "9876543210" passes, but eleven digits or a leading plus fail; CASE_INSENSITIVE has no
     * effect on digits.
     */
    public boolean validatePhone(String _mobileNo) {
        isPhoneValid = false;
        String expression = "[0-9]{10}";
        CharSequence inputStr = _mobileNo;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isPhoneValid = true;
        } else {
            isPhoneValid = false;
        }
        return isPhoneValid;
    }

    /**
     * method for checking whether given email is valid or not
     *
     * @param email email to be checked
     * @return boolean value
     */
    public static boolean isEmailValid(String email) {

        boolean isValid = false;

        // Uses the same expression and flag as validateEmail, so the two methods return the same
        // result for every input.
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Tests the same condition as enterDetails, but only updates and returns isNotEmpty without
     * sending anything.
     */
    private boolean checkIsEmpty() {
        if (et_name.getText().length() > 0 && et_email.getText().length() > 0 && et_mobileNo.getText().length() > 0) {
            isNotEmpty = true;
        } else
            isNotEmpty = false;
        return isNotEmpty;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the submit button triggers enterDetails; any other id falls
        // to default and does nothing.
        switch (v.getId()) {

            case R.id.btn_submit:
                enterDetails();
                break;

            default:
                break;
        }
    }

}
