/*
 * Shows and edits a customer's date of birth, relationship status, employment and education. When
 * the view is built it posts the member id to the Getperinfo endpoint. Its asynchronous callback
 * copies the returned values into custObj, and loadData then puts them into the four EditText
 * fields or shows hints for blank ones. Pressing the save control copies the field text into the
 * dob, relationShipStatus, employment and education strings, posts them with the member id to
 * custinfo, and closes the drawer. When the reply's Column1 value is "true", loadEditData shows a
 * toast and pops this fragment off the back stack.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;
import com.norrorex.gbsempowershopping.models.ProfileModel;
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

public class EditPersonalInfoFragment extends BaseFragment {
    private EditText etDOB;
    private EditText etRelationshipStatus;
    private EditText etEmployment;
    private EditText etEducation;
    /**
     * These four strings hold the values loadData copied from the server or onClick read from the
     * fields. profileEditDataViewAsync serialises these strings, not the EditTexts, so they must
     * be set before it runs.
     */
    private String dob;
    private String relationShipStatus;
    private String employment;
    private String education;
    private TextView btnSaveChanges;

    /**
     * Both request callbacks share this object. The load callback fills the four customer values
     * and the save callback fills the success flag; loadData and loadEditData read them
     * afterwards.
     */
    ProfileModel custObj =new ProfileModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so layout parameters that container would
        // supply are not applied to the root view.
        final View view = inflater.inflate(R.layout.edit_personalinfo_fragment,null);
        etDOB = (EditText) view.findViewById(R.id.etDOB);
        etRelationshipStatus = (EditText) view.findViewById(R.id.etRelationshipStatus);
        etEmployment = (EditText) view.findViewById(R.id.etEmployment);
        etEducation = (EditText) view.findViewById(R.id.etEducation);
        // The load starts before the click listener is attached. Its reply arrives later through
        // the callback, so the fields stay empty until loadData runs.
        callPersonalInfoAsync();
        btnSaveChanges= (TextView) view.findViewById(R.id.btnSaveChanges);
        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current field text into the shared strings that the request
                // serialises, then starts the save. The drawer is closed at once, without waiting
                // for the reply.
                dob = etDOB.getText().toString();
                relationShipStatus = etRelationshipStatus.getText().toString();
                employment = etEmployment.getText().toString();
                education = etEducation.getText().toString();
                profileEditDataViewAsync();
                ((BaseActivity)mContext).closeDrawer();
            }
        });
        return view;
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

    }
    /**
     * Saves the edited values by posting a JSON object with keys DOB, RelationStatus, Employement,
     * Education and UID to the custinfo endpoint. On a reply it records any Column1 value in
     * custObj and calls loadEditData.
     */
    protected void profileEditDataViewAsync() {

        String FeedListDataUrl = GBSDataStore.URL + "custinfo";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These pairs go through setHttpHeaderParams below, so they are sent as HTTP headers
        // marking both the request and the expected reply as JSON.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        // Stays null if building the JSON or the entity throws; executeRequest below still runs
        // with that null body.
        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("DOB").value(dob)
                    .key("RelationStatus").value(relationShipStatus)
                    .key("Employement").value(employment)
                    .key("Education").value(education)
                    .key("UID").value(RekoMartDataStore.MEMBER_ID).endObject();
            loginEntity = new StringEntity(LoginUser.toString());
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
                // A failed request is dropped without any message; only a successful response is
                // parsed.
                if (feedRepo.hasSucceeded()) {

                    // The check runs on the raw body before any stripping, so only a body that is
                    // exactly "[]" counts as empty and shows the toast.
                    if (!feedRepo.getResonseString().equals("[]")) {
                        try {
                            // Removes every backslash, then drops the first two and last two
                            // characters. A 10-character body keeps indexes 2 to 7 (six
                            // characters), which are parsed as a JSON array. A body shorter than
                            // four characters makes substring throw
                            // StringIndexOutOfBoundsException, which the JSONException handler
                            // does not catch.
                            String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                            responseStr = responseStr.substring(2, responseStr.length() - 2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Personal info fragment", results.toString());
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                // Only objects carrying Column1 update the flag; with several such
                                // objects, the last one's value is kept.
                                if (jObject.has("Column1")) {
                                    String isSuccess = jObject.getString("Column1");
                                    custObj.setIsSuccess(isSuccess);
                                }
                            }
                            // Runs after the loop even when no object had Column1; custObj then
                            // keeps whatever success value it held before.
                            loadEditData();

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(mContext,"No data available",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        // Sends the POST with the JSON entity as its body; the callback above runs when
        // FeedManager delivers the response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);

    }
    /**
     * Acts only on the exact lowercase string "true"; any other value leaves the screen open with
     * no message. popBackStackImmediate removes this fragment right away and returns to the
     * previous back-stack entry.
     */
    protected void loadEditData(){
        if(custObj.getIsSuccess().equals("true")){
            Toast.makeText(getActivity(),"Profile updated successfully.",Toast.LENGTH_LONG).show();
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Loads the current personal info by posting {"UserName": MEMBER_ID} to Getperinfo. It copies
     * DOB, Employement, Education and RelationStatus from each returned object into custObj, then
     * calls loadData.
     */
    protected void callPersonalInfoAsync() {

        String FeedListDataUrl = GBSDataStore.URL+"Getperinfo";
        String JsonString = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));
        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("UserName").value(RekoMartDataStore.MEMBER_ID)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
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
                if (feedRepo.hasSucceeded()) {

                    if (!feedRepo.getResonseString().equals("[]")) {
                        try {
                            String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "");
                            responseStr = responseStr.substring(2, responseStr.length() - 2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Personal info fragment", results.toString());
                            // When the array holds several objects, later objects overwrite
                            // earlier values key by key. A key missing from a later object leaves
                            // the earlier value in place.
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                if (jObject.has("DOB")) {
                                    // This local dob hides the field of the same name, so the
                                    // value reaches only custObj here; the field is set later in
                                    // loadData.
                                    String dob = jObject.getString("DOB");
                                    custObj.setCustDob(dob);
                                }
                                if (jObject.has("Employement")) {
                                    String employment = jObject.getString("Employement");
                                    custObj.setCustEmployment(employment);
                                }
                                if (jObject.has("Education")) {
                                    String education = jObject.getString("Education");
                                    custObj.setCustEducation(education);
                                }
                                if (jObject.has("RelationStatus")) {
                                    String relationStatus = jObject.getString("RelationStatus");
                                    custObj.setCustRelationStatus(relationStatus);
                                }

                            }
                            loadData();

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(mContext,"No data available",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);

    }
    /**
     * For each of the four values, an empty server value leaves the field blank with a hint.
     * Otherwise the value is stored in the matching field string and shown in its EditText.
     */
    protected void loadData(){
        if(custObj.getCustDob().isEmpty()){
            etDOB.setHint("Enter your Date of Birth");
        }else{
            dob = custObj.getCustDob();
            etDOB.setText(dob);
        }
        if(custObj.getCustRelationStatus().isEmpty()){
            etRelationshipStatus.setHint("Enter your Relationship Status");
        }else{
            relationShipStatus = custObj.getCustRelationStatus();
            etRelationshipStatus.setText(relationShipStatus);
        }
        if(custObj.getCustEmployment().isEmpty()){
            etEmployment.setHint("Enter your Employment");
        }else{
            employment = custObj.getCustEmployment();
            etEmployment.setText(employment);
        }
        if(custObj.getCustEducation().isEmpty()){
            etEducation.setHint("Enter your Education");
        }else{
            education = custObj.getCustEducation();
            etEducation.setText(education);
        }
    }
}
