/*
 * Shows the address of the customer identified by RekoMartDataStore.MEMBER_ID and opens an editing
 * screen on request. When the view is created it posts three JSON requests through FeedManager:
 * the state list, the city list for the stored state id, and the customer's address. Each reply
 * callback unwraps the reply the same way, by removing backslashes and cutting two characters from
 * each end before parsing a JSON array. The address callback fills the shared custObj model and
 * then calls loadData, which copies each field to its TextView or shows a prompt when the field is
 * empty.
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

public class AddressFragment extends BaseFragment
{

    /**
     * Display targets written by loadData; they are bound in onCreateView before any request is
     * started.
     */
    private TextView tvAddress,tvState,tvCity,tvLocality;
    private TextView tvPincode;
    /**
     * Values last shown by loadData; they are written only there and keep their old value when a
     * field comes back empty.
     */
    private String address;
    private String state;
    private String city;
    private String pincode;
    private String locality;

    /**
     * Customer model shared with the address callback; each element of the reply overwrites its
     * fields, so with several elements the last one carrying a given key wins.
     */
    ProfileModel custObj=new ProfileModel();
    private Button btnEdit;

    /**
     * Filled in reply order by the state and city callbacks; each reply appends, so repeated calls
     * add entries rather than replacing earlier ones.
     */
    private ArrayList<ProfileModel> listStates=new ArrayList<ProfileModel>();
    private ArrayList<ProfileModel> listCities=new ArrayList<ProfileModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View view= inflater.inflate(R.layout.address_fragment,null);
        tvPincode=(TextView) view.findViewById(R.id.tvPincode);
        tvAddress=(TextView) view.findViewById(R.id.tvAddress);
        tvState=(TextView) view.findViewById(R.id.tvState);
        tvCity=(TextView) view.findViewById(R.id.tvCity);
        tvLocality=(TextView) view.findViewById(R.id.tvLocality);
        // The three requests are started one after another; the state and city lists are filled
        // independently, and only the address reply drives the display.
        getStates();
        getCities();
        btnEdit = (Button) view.findViewById(R.id.btnEdit);
        // Started after the TextViews are found so that loadData, run from the reply callback,
        // does not meet unset fields.
        callUserAddressAsync();

        btnEdit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Replaces this screen with the edit form through the hosting activity; mContext
                // must be a BaseActivity or the cast throws ClassCastException.
                EditAddressFragment addressFragment = new EditAddressFragment() ;
                ((BaseActivity) mContext).changeFragment(addressFragment);
            }
        });
        return view;
    }

    /**
     * No first-time setup is done here because onCreateView binds the views and starts the
     * requests itself.
     */
    @Override
    protected void initUIFirstTime()
    {

    }

    @Override
    public void optionMenuCreated(Menu menu)
    {

    }

    @Override
    protected void setActionBar()
    {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item)
    {

    }

    protected void getStates()
    {
        // Posts to the State endpoint with JSON Accept and Content-type headers; loginEntity stays
        // null, so no body object is passed.
        String FeedListDataUrl=GBSDataStore.URL+"State";
        String JsonString="";
        List<NameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type","application/json"));
        StringEntity loginEntity = null;
        try
        {

            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // Failed replies and a literal "[]" reply are dropped without notice; other replies are
        // unwrapped and parsed into listStates. The request is tagged with this fragment's hash
        // code.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed()
        {

            @Override
            public void onDataProcessed(final Response response)
            {

                FeedResponse feedRepo=(FeedResponse) response;

                if(feedRepo.hasSucceeded())
                {

                    if(feedRepo.getResonseString().equals("[]"))
                    {

                    }
                    else
                    {

                        try
                        {

                            // Every backslash is removed, then two characters are cut from each
                            // end; for a 10-character string, substring(2, 8) keeps indices 2 to
                            // 7. A string shorter than four characters makes substring throw,
                            // which the JSONException handler does not catch.
                            String responseStr=feedRepo.getResonseString().replaceAll("\\\\", "");
                            responseStr=responseStr.substring(2, responseStr.length()-2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("States",results.toString());
                            //Storing fetched state information to list

                            for(int j=0;j<results.length();j++){

                                JSONObject jObject=results.getJSONObject(j);
                                ProfileModel stateObj=new ProfileModel();

                                // Each key is optional; a missing key leaves that property of the
                                // new model unset, and the model is still added.
                                if (jObject.has("CountryId"))
                                {
                                    String countryId=jObject.getString("CountryId");
                                    stateObj.setCountryId(countryId);
                                }
                                if (jObject.has("StateId"))
                                {
                                    String stateId=jObject.getString("StateId");
                                    stateObj.setStateId(stateId);
                                }
                                if (jObject.has("StateName"))
                                {
                                    String stateName=jObject.getString("StateName");
                                    stateObj.setStateName(stateName);
                                    Log.v("state name111",stateName.toString());
                                }

                                listStates.add(stateObj);
                            }

                        } catch (JSONException e) {
                            // A parse error ends the loop, so entries added before it stay in
                            // listStates.
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }

                }


            }
        }).setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),loginEntity);
    }

    protected void getCities()
    {
        String FeedListDataUrl=GBSDataStore.URL+"City";
        String JsonString="";
        List<NameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type","application/json"));
        StringEntity loginEntity = null;
        try {

            // Body is {"StateId": stored state id}; if building it fails, loginEntity stays null
            // and the request is still sent.
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("StateId").value(RekoMartDataStore.STATE_ID)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        }catch (Exception  e) {
            e.printStackTrace();
        }
        try
        {

            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed()
        {

            @Override
            public void onDataProcessed(final Response response)
            {

                FeedResponse feedRepo=(FeedResponse) response;

                if(feedRepo.hasSucceeded())
                {

                    // Unlike the state callback, an empty "[]" reply here shows a toast.
                    if(feedRepo.getResonseString().equals("[]"))
                    {
                        Toast.makeText(mContext, "No data available", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        try {

                            // Same unwrapping as in getStates: backslashes removed, two characters
                            // cut from each end.
                            String responseStr=feedRepo.getResonseString().replaceAll("\\\\", "");
                            responseStr=responseStr.substring(2, responseStr.length()-2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Cities",results.toString());
                            //Storing fetched city information to list

                            for(int j=0;j<results.length();j++){

                                JSONObject jObject=results.getJSONObject(j);
                                ProfileModel cityObj=new ProfileModel();

                                if (jObject.has("CityName"))
                                {
                                    String cityName=jObject.getString("CityName");
                                    cityObj.setCityName(cityName);
                                }
                                if (jObject.has("CityId"))
                                {
                                    String cityId=jObject.getString("CityId");
                                    cityObj.setCityId(cityId);
                                }
                                listCities.add(cityObj);
                            }

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                }

            }
        }).setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),loginEntity);
    }

    protected void callUserAddressAsync() {

        String FeedListDataUrl=GBSDataStore.URL+"Getcustaddress";
        String JsonString="";
        List<NameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type","application/json"));
        StringEntity loginEntity = null;
        try {

            // Body is {"UserName": stored member id}; as in getCities, a failure here leaves
            // loginEntity null but the request is still sent.
            JSONStringer LoginUser = new JSONStringer()
                    .object()
                    .key("UserName").value(RekoMartDataStore.MEMBER_ID)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        }catch (Exception  e) {
            e.printStackTrace();
        }
        try
        {

            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed()
        {

            @Override
            public void onDataProcessed(final Response response)
            {

                FeedResponse feedRepo=(FeedResponse) response;

                if(feedRepo.hasSucceeded() )
                {

                    // The "[]" check runs on the raw reply, before backslashes and the outer
                    // characters are removed.
                    if(feedRepo.getResonseString().equals("[]"))
                    {

                        Toast.makeText(mContext, "No data available", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        try
                        {

                            String responseStr=feedRepo.getResonseString().replaceAll("\\\\", "");
                            responseStr=responseStr.substring(2, responseStr.length()-2);
                            JSONArray results = new JSONArray(responseStr);
                            Log.v("Address fragment",results.toString());
                            //Storing fetched address fields in the customer model

                            for(int j=0;j<results.length();j++){

                                // Keys in this reply are upper-case, unlike the state and city
                                // replies.
                                JSONObject jObject=results.getJSONObject(j);

                                if (jObject.has("STATE"))
                                {
                                    String state=jObject.getString("STATE");
                                    custObj.setState(state);
                                    Log.v("state11",state.toString());
                                }

                                if (jObject.has("CITY"))
                                {
                                    String city=jObject.getString("CITY");
                                    custObj.setCity(city);
                                    Log.v("city11",city.toString());
                                }

                                if (jObject.has("ADDRESS1"))
                                {
                                    String address=jObject.getString("ADDRESS1");
                                    custObj.setAddress(address);
                                }
                                if (jObject.has("ZIP"))
                                {
                                    String pincode=jObject.getString("ZIP");
                                    custObj.setPincode(pincode);
                                }
                                if (jObject.has("LOCALITY"))
                                {
                                    String locality=jObject.getString("LOCALITY");
                                    custObj.setLocality(locality);
                                }

                            }
                            // Runs once after the whole array is read; a JSONException skips it,
                            // leaving the TextViews as they were.
                            loadData();
                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }

                    }

                }

            }
        }).setActivityTaskId(hashCode())
                .setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(),loginEntity);

    }

    protected void loadData()
    {

        // Each of the five fields follows one pattern: an empty model value shows an input prompt,
        // otherwise the value is kept in the matching String field and displayed.
        if(custObj.getPincode().isEmpty())
        {

            tvPincode.setText("Enter your pincode");
        }
        else
        {
            pincode=custObj.getPincode();

            tvPincode.setText(pincode);
        }
        if(custObj.getAddress().isEmpty())
        {
            tvAddress.setText("Enter your address");
        }
        else
        {
            address=custObj.getAddress();
            tvAddress.setText(address);
        }
        if(custObj.getState().isEmpty())
        {
            tvState.setText("Enter your state");
        }
        else
        {
            state=custObj.getState();
            tvState.setText(state);
        }
        if(custObj.getCity().isEmpty())
        {
            tvCity.setText("Enter your city");
        }
        else
        {
            city= custObj.getCity();
            tvCity.setText(city);
        }
        if(custObj.getLocality().isEmpty())
        {

            tvLocality.setText("Enter your Locality");
        }
        else
        {

            locality=custObj.getLocality();
            tvLocality.setText(locality);
        }
    }
}
