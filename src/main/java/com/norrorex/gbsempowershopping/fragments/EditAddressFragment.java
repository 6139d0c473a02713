/*
 * Lets the signed-in member view and change their postal address. Creating the view starts two
 * requests: one fetches the state list into the state spinner, and one fetches the saved address
 * into custObj and the text fields. Picking a state stores its id and name in RekoMartDataStore
 * and requests that state's cities, which refill the city spinner; picking a city records its id.
 * Because the address and the lists can arrive in either order, selectSaved runs after each list
 * loads and again after the address loads. Saving posts the field text with the chosen state and
 * city ids, and a "true" reply pops the fragment off the back stack.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class EditAddressFragment extends BaseFragment  implements  View.OnClickListener{

    private EditText etPincode,etAddress,etLocality;
    private Spinner spnState,spnCity;
    private TextView btnSaveChanges;
    private String pincode,address,state,city,locality;
    /**
     * Filled by callUserAddressAsync with the saved state, city, address, pincode and locality,
     * and later by EditUserAddressAsync with the save result; loadStates, loadCities, loadData and
     * loadEditData read it.
     */
    ProfileModel custObj=new ProfileModel();
    /**
     * Parsed server rows. Names are copied in order into states and cities, and the spinner
     * listeners map a chosen name back to its id by searching these lists.
     */
    private ArrayList<ProfileModel> listStates = new ArrayList<ProfileModel>();
    private ArrayList<ProfileModel> listCities = new ArrayList<ProfileModel>();
    /**
     * Backing lists for the spinner adapters; selectSaved finds saved names in them by exact
     * string match.
     */
    private ArrayList<String> states = new ArrayList<String>();
    private ArrayList<String> cities = new ArrayList<String>();
    private ArrayAdapter<String> adapterState, adapterCity;
    /**
     * Ids of the current state and city choices, set only by the spinner listeners and sent on
     * save; they stay null until a chosen name matches an entry.
     */
    private  String strStateId,strCityId,strStateName;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.edit_address_fragment,null);
        etPincode=(EditText)view.findViewById(R.id.etPincode);
        etAddress=(EditText)view.findViewById(R.id.etAddress);
        spnState=(Spinner)view.findViewById(R.id.etState);
        spnCity=(Spinner)view.findViewById(R.id.etCity);
        etLocality=(EditText)view.findViewById(R.id.etLocality);
        // Both requests start here, before the save button is wired; neither waits for the other.
        getStates();
        callUserAddressAsync();
        btnSaveChanges=(TextView)view.findViewById(R.id.btnSaveChanges);
        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns null while a spinner has no adapter or an empty one, for
                // example before the states arrive or after a state returns no cities; the
                // toString calls below and in EditUserAddressAsync would throw on null.
                if (spnState.getSelectedItem()==null || spnCity.getSelectedItem()==null) {
                    Toast.makeText(mContext, "Please select your state and city.", Toast.LENGTH_SHORT).show();
                    return;
                }
                pincode=etPincode.getText().toString();
                address=etAddress.getText().toString();
                state=spnState.getSelectedItem().toString();
                city=spnCity.getSelectedItem().toString();
                locality=etLocality.getText().toString();
                EditUserAddressAsync();
            }
        });
        return view;
    }


    /**
     * BaseFragment hooks left empty: this screen adds no menu items, action bar handling or
     * first-time setup of its own.
     */
    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    @Override
    protected void setActionBar() {

    }

    @Override
    protected void initUIFirstTime() {

    }

    /**
     * POSTs to the "State" endpoint with JSON headers, passing null as the entity. The callback
     * turns each array element into a ProfileModel in listStates and then calls loadStates once.
     */
    protected void getStates() {
        final String FeedListDataUrl = GBSDataStore.URL+"State";
        String JsonString="";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // These pairs are applied as HTTP headers through setHttpHeaderParams when the request is
        // built below.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded()) {
                    // An exact "[]" body skips all parsing, so the state spinner keeps no adapter
                    // and the save guard keeps rejecting.
                    if (!feedRepo.getResonseString().equals("[]")  ) {
                        JSONArray results = null;
                        try {
                            // Remove escape characters and the two wrapping characters on each side
                            String responseStr = feedRepo.getResonseString().replaceAll(
                                    "\\\\", "");
                            // The regex "\\\\" matches a single backslash, so every backslash is
                            // removed, including any inside values. The text must be at least four
                            // characters long, or substring throws
                            // StringIndexOutOfBoundsException; a 10-character string keeps indexes
                            // 2 to 7, six characters.
                            responseStr = responseStr.substring(2,
                                    responseStr.length() - 2);
                            results = new JSONArray(responseStr);
                            Log.v("States", results.toString());

                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                ProfileModel stateObj = new ProfileModel();

                                // Each key is optional; a missing key leaves that setter uncalled.
                                // getString also returns numeric ids in string form.
                                if (jObject.has("CountryId")) {
                                    String countryId = jObject.getString("CountryId");
                                    stateObj.setCountryId(countryId);
                                }
                                if (jObject.has("StateId")) {
                                    String stateId = jObject.getString("StateId");
                                    stateObj.setStateId(stateId);
                                }
                                if (jObject.has("StateName")) {
                                    String stateName = jObject.getString("StateName");
                                    stateObj.setStateName(stateName);
                                    Log.v("state name111",stateName.toString());
                                }
                                // Every element is added, whichever keys it had, so list order
                                // matches the server's array order.
                                listStates.add(stateObj);
                            }

                            loadStates();

                        } catch (JSONException e) {
                            // A parse failure leaves any states added before the bad element in
                            // listStates and skips loadStates, so the spinner stays unset.
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                }

            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);

        final FeedManager feedmanager = FeedManager.getInstance();
        feedmanager.executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * POSTs {"StateId": STATE_ID} to the "City" endpoint. The state listener sets
     * RekoMartDataStore.STATE_ID just before calling this, so the body always names the state that
     * was just picked; with STATE_ID "5" the body is {"StateId":"5"}.
     */
    protected void getCities() {
        final String FeedListDataUrl = GBSDataStore.URL+"City";
        String JsonString="";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;

        try {
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("StateId").value(RekoMartDataStore.STATE_ID)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded()) {
                    if (!feedRepo.getResonseString().equals("[]")  ) {
                        JSONArray results = null;
                        try {
                            String responseStr = feedRepo.getResonseString().replaceAll(
                                    "\\\\", "");
                            responseStr = responseStr.substring(2,
                                    responseStr.length() - 2);
                            results = new JSONArray(responseStr);
                            Log.v("Cities", results.toString());

                            // Replace the cities of the previously selected state
                            listCities.clear();
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);
                                ProfileModel cityObj = new ProfileModel();
                                if (jObject.has("CityName")) {
                                    String cityName = jObject.getString("CityName");
                                    cityObj.setCityName(cityName);
                                }
                                if (jObject.has("CityId")) {
                                    String cityId = jObject.getString("CityId");
                                    cityObj.setCityId(cityId);
                                }
                                listCities.add(cityObj);
                            }

                            loadCities();

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // An empty reply clears the city spinner, so a city from the previously
                        // chosen state cannot be saved with the new state; the save guard then
                        // reports the missing city.
                        listCities.clear();
                        loadCities();
                        Toast.makeText(mContext, "No data available", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);

        final FeedManager feedmanager = FeedManager.getInstance();
        feedmanager.executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * Appends the state names, installs a fresh adapter, preselects the saved state and then
     * attaches the listener. Android reports the spinner's initial selection to onItemSelected
     * after layout, so cities load for the first or preselected state without a tap.
     */
    protected void loadStates(){

        for (int i= 0;i<listStates.size();i++){
            states.add(listStates.get(i).getStateName());
        }
        adapterState=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, states);
        spnState.setAdapter(adapterState);
        // Takes effect only if the address has already arrived; otherwise loadData makes this
        // selection later.
        selectSaved(spnState, states, custObj.getState());
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                state=spnState.getSelectedItem().toString();
                Log.v("onselection stete Text",state);
                // The id is found by comparing display names. The loop does not stop at a match,
                // so duplicate names each trigger getCities and the last match's id is kept.
                for (int j= 0;j<listStates.size();j++) {
                    if (listStates.get(j).getStateName().equals(state)) {
                        strStateId="";
                        strStateId = listStates.get(j).getStateId();
                        strStateName=listStates.get(j).getStateName();
                        // Shared static fields: getCities reads STATE_ID for its request body
                        // right after this assignment.
                        RekoMartDataStore.STATE_ID=strStateId;
                        RekoMartDataStore.STATE_NAME=strStateName;
                        getCities();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Clears and rebuilds the city names for the newly chosen state; selectSaved chooses the saved
     * city only if it appears in this state's list.
     */
    protected void loadCities(){
        cities.clear();
        for (int i= 0;i<listCities.size();i++){
            cities.add(listCities.get(i).getCityName());
        }
        adapterCity=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, cities);
        spnCity.setAdapter(adapterCity);
        selectSaved(spnCity, cities, custObj.getCity());
        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                city=spnCity.getSelectedItem().toString();
                for (int j= 0;j<listCities.size();j++) {
                    if (listCities.get(j).getCityName().equals(city)) {
                        // Kept so EditUserAddressAsync can send the city id instead of its name.
                        strCityId = listCities.get(j).getCityId();
                        RekoMartDataStore.CITY_NAME=city;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * POSTs {"UserName": MEMBER_ID} to the "Getcustaddress" endpoint and copies the reply into
     * custObj before calling loadData.
     */
    protected void callUserAddressAsync() {
        final String FeedListDataUrl = GBSDataStore.URL+"Getcustaddress";
        String JsonString="";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("UserName").value(RekoMartDataStore.MEMBER_ID)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded()) {
                    if (!feedRepo.getResonseString().equals("[]")  ) {
                        JSONArray results = null;
                        try {
                            String responseStr = feedRepo.getResonseString().replaceAll(
                                    "\\\\", "");
                            responseStr = responseStr.substring(2,
                                    responseStr.length() - 2);
                            results = new JSONArray(responseStr);
                            Log.v("Address fragment", results.toString());

                            // Each row overwrites custObj's fields, so when several rows are
                            // returned, the last row holding a key supplies its value.
                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);

                                if (jObject.has("STATE")) {
                                    String state = jObject.getString("STATE");
                                    custObj.setState(state);
                                }
                                if (jObject.has("CITY")) {
                                    String city = jObject.getString("CITY");
                                    custObj.setCity(city);
                                }
                                if (jObject.has("ADDRESS1")) {
                                    String address = jObject.getString("ADDRESS1");
                                    custObj.setAddress(address);
                                }
                                if (jObject.has("ZIP")) {
                                    String pincode = jObject.getString("ZIP");
                                    custObj.setPincode(pincode);
                                }
                                if (jObject.has("LOCALITY"))
                                {
                                    String locality = jObject.getString("LOCALITY");
                                    custObj.setLocality(locality);
                                }

                            }

                            loadData();

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // With no saved address, the fields keep their layout defaults and the
                        // spinners keep whatever they already show.
                        Toast.makeText(mContext, "No data available", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);

        final FeedManager feedmanager = FeedManager.getInstance();
        feedmanager.executeRequest(feedIndicatorListData.build(), loginEntity);
    }

    /**
     * Each text field shows the saved value, or stays empty when the value is null or the literal
     * text "null". org.json's getString returns "null" for a JSON null, so {"ZIP": null} leaves
     * etPincode blank.
     */
    protected void loadData(){

        if (custObj.getPincode()!=null){
            if(!custObj.getPincode().equals("null")) {
                etPincode.setText(custObj.getPincode());
            }else {
                etPincode.setText("");
            }
        }else {
            etPincode.setText("");
        }
        if (custObj.getAddress()!=null) {
            if (!custObj.getAddress().equals("null")) {
                etAddress.setText(custObj.getAddress());
            } else {
                etAddress.setText("");
            }
        }else {
            etAddress.setText("");
        }
        if (custObj.getLocality()!=null) {
            if (!custObj.getLocality().equals("null")) {
                etLocality.setText(custObj.getLocality());
            }else {
                etLocality.setText("");
            }
        }else {
            etLocality.setText("");
        }
        // Covers the case where a list arrived before the address: the earlier selectSaved call
        // found no saved name then, and this one does.
        selectSaved(spnState, states, custObj.getState());
        selectSaved(spnCity, cities, custObj.getCity());
    }

    // the saved state or city, once both its list and the address have come, whichever came last
    private static void selectSaved(Spinner spinner, List<String> names, String saved) {
        // Selects the first exact match. For names ["A","B","C"] and saved "B", the spinner moves
        // to index 1. A name not in the list, including one whose list has not loaded yet, changes
        // nothing.
        if (names.contains(saved)) {
            spinner.setSelection(names.indexOf(saved));
        }
    }

    /**
     * Posts the form to the "Instcustaddress" endpoint. Locality goes under ADDRESS2, and State
     * and CITY carry ids rather than names; for example {"Pincode":"560001","ADDRESS1":"12 Main
     * Rd","ADDRESS2":"Hill","State":"5","CITY":"40","UID":"m1"}.
     */
    protected void  EditUserAddressAsync(){
        final String FeedListDataUrl = GBSDataStore.URL+"Instcustaddress";
        String JsonString="";
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        pincode=etPincode.getText().toString();
        address=etAddress.getText().toString();
        // Requires both spinners to have a selection; the save button's guard ensures this before
        // calling.
        state=spnState.getSelectedItem().toString();
        city=spnCity.getSelectedItem().toString();
        locality=etLocality.getText().toString();

        StringEntity loginEntity = null;
        try {
            JSONStringer LoginUser = new JSONStringer().object()
                    .key("Pincode").value(etPincode.getText().toString())
                    .key("ADDRESS1").value(etAddress.getText().toString())
                    .key("ADDRESS2").value(etLocality.getText().toString())
                    .key("State").value(strStateId)
                    .key("CITY").value(strCityId)
                    .key("UID").value(RekoMartDataStore.MEMBER_ID)
                    .endObject();

            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(
                FeedListDataUrl, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded()) {
                    if (!feedRepo.getResonseString().equals("[]")  ) {
                        JSONArray results = null;
                        try {
                            String responseStr = feedRepo.getResonseString().replaceAll(
                                    "\\\\", "");
                            responseStr = responseStr.substring(2,
                                    responseStr.length() - 2);
                            results = new JSONArray(responseStr);
                            Log.v("Edit user Address", results.toString());

                            for (int j = 0; j < results.length(); j++) {
                                JSONObject jObject = results.getJSONObject(j);

                                // The save result comes back as the text of Column1; with several
                                // rows, the last one wins.
                                if (jObject.has("Column1")) {
                                    String isSuccess = jObject.getString("Column1");
                                    custObj.setIsSuccess(isSuccess);
                                }

                            }

                            loadEditData();

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "No data available", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);

        final FeedManager feedmanager = FeedManager.getInstance();
        feedmanager.executeRequest(feedIndicatorListData.build(), loginEntity);

    }

    protected void loadEditData(){
        // Only the exact string "true" shows the toast and leaves the screen; any other value
        // keeps the user on the form with no message.
        if (custObj.getIsSuccess().equals("true")) {
            Toast.makeText(getActivity(), "Profile updated successfully.", Toast.LENGTH_LONG).show();
            // Pops the back stack synchronously, returning to the screen that opened this
            // fragment.
            getFragmentManager().popBackStackImmediate();
        }
    }
}
