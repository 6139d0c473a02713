/*
 * Shows a member's date of birth, relationship status, employment and education, fetched from a
 * remote endpoint. onCreateView binds the four text views, starts a POST through FeedManager, and
 * makes the edit button swap in EditPersonalInfoFragment through the host BaseActivity. The
 * request callback cleans the response text, parses it as a JSON array and copies known keys into
 * the shared ProfileModel. loadData then writes each model value, or a prompt when it is empty,
 * into the views. This only works because the views are bound before the request starts.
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

public class PersonalInfoFragment extends BaseFragment {

	/**
	 * Assigned in onCreateView before callPersonalInfoAsync runs, so loadData in the callback can
	 * write to them.
	 */
	private TextView tvDOB,tvRelationshipStatus,tvEmployment,tvEducation;
	/**
	 * Set only by loadData, and only when the matching model value is non-empty.
	 */
	private String dob,relationShipStatus,employment,education;
	private Button edit;
	/**
	 * Filled from every array entry, so a later entry with the same key overwrites an earlier one.
	 */
	ProfileModel custObj = new ProfileModel();


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
            View view = inflater.inflate(R.layout.personalinfo_fragment,null);

        tvDOB = (TextView)view.findViewById(R.id.tvDOB);
        tvRelationshipStatus= (TextView)view.findViewById(R.id.tvRelationshipStatus);
        tvEmployment= (TextView)view.findViewById(R.id.tvEmployment);
        tvEducation= (TextView)view.findViewById(R.id.tvEducation);
        edit = (Button)view.findViewById(R.id.btnEditPersonalInfo);
        // Returns at once; the result arrives later through the OnDataProcessed callback.
        callPersonalInfoAsync();
        edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v1) {
				// A new edit fragment is made on each click. mContext must be a BaseActivity or
				// the cast fails.
				EditPersonalInfoFragment personalInfoFragment  = new EditPersonalInfoFragment();
				((BaseActivity) mContext).changeFragment(personalInfoFragment);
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

	
	protected void callPersonalInfoAsync(){

		String FeedListDataUrl = GBSDataStore.URL + "Getperinfo";
		String JsonString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// These pairs are sent as HTTP headers by setHttpHeaderParams, not in the body.
		nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
		nameValuePairs.add(new BasicNameValuePair("Content-type","application/json"));
		StringEntity loginEntity = null;

		try {
			// The body is one object, {"UserName": MEMBER_ID}. If building it fails, loginEntity
			// stays null and null is what gets sent.
			JSONStringer LoginUser = new JSONStringer()
					.object().key("UserName").value(RekoMartDataStore.MEMBER_ID)
					.endObject();
			loginEntity = new StringEntity(LoginUser.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		/* JSON string */
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(JsonString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
				FeedListDataUrl, new FeedManager.OnDataProcessed() {
			@Override
			public void onDataProcessed(Response response) {
				FeedResponse feedRepo = (FeedResponse) response;
				// On a failed request nothing happens, and the views keep their current text.
				if (feedRepo.hasSucceeded()) {

					// An exact "[]" means no records, so a toast is shown in place of parsing.
					if (!feedRepo.getResonseString().equals("[]")) {

						try {
							// Removing every backslash turns escaped quotes into plain ones. The
							// substring then drops two characters from each end. For a
							// 20-character string, indexes 2 to 17 are kept. The cleaned string
							// needs at least four characters or substring throws.
							String responseStr = feedRepo.getResonseString()
									.replaceAll("\\\\", "");
							responseStr = responseStr.substring(2,
									responseStr.length() - 2);
							JSONArray results = new JSONArray(responseStr);
							Log.v("Personal info fragment",results.toString());
							// Keys that are missing from an object leave the model's earlier value
							// in place.
							for (int j = 0; j < results.length(); j++) {
								JSONObject jObject = results.getJSONObject(j);

								if (jObject.has("DOB")) {
									String dob = jObject.getString("DOB");
                                    custObj.setCustDob(dob);

								}
								// The key is matched exactly as spelled here.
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
                                // Runs once after the whole array is read. If parsing throws, it
                                // is skipped and the views are left unchanged.
                                loadData();
						} catch (JSONException e) {

							Log.e("Error", e.getMessage());
							e.printStackTrace();
						}
					} else {
						Toast.makeText(mContext, "No data available",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// The fragment's hashCode serves as the task id that tags this request.
		feedIndicatorListData.setActivityTaskId(hashCode())
				.setHttpHeaderParams(nameValuePairs);

		// loginEntity is the request body.
		FeedManager.getInstance().executeRequest(
				feedIndicatorListData.build(), loginEntity);
	}

	/**
	 * For each field, an empty model value shows an "Enter your ..." prompt and any other value is
	 * shown as is.
	 */
	protected void loadData(){
		if(custObj.getCustDob().isEmpty()){
			tvDOB.setText("Enter your Date of Birth");
		}else
		{
			dob = custObj.getCustDob();
			tvDOB.setText(dob);
		}
		
		if(custObj.getCustRelationStatus().isEmpty()){
			tvRelationshipStatus.setText("Enter your Relationship Status");
		}else
		{
			relationShipStatus = custObj.getCustRelationStatus();
			tvRelationshipStatus.setText(relationShipStatus);
		}
		if(custObj.getCustEmployment().isEmpty()){
			tvEmployment.setText("Enter your Employment");
		}else
		{
			employment = custObj.getCustEmployment();
			tvEmployment.setText(employment);
		}
		
		if(custObj.getCustEducation().isEmpty()){
			tvEducation.setText("Enter your Education");
		}else
		{
			education = custObj.getCustEducation();
			tvEducation.setText(education);
		}
	}
}
