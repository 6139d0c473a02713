/*
 * Shows a search bar whose text box suggests product names as the user types and opens a search on
 * submit. getNewView inflates the layout and wires three listeners on the AutoCompleteTextView.
 * Every text change calls getSearchPrediction, which posts the current text as JSON through
 * FeedManager. Its callback parses the returned names into listData and sets them as the dropdown
 * adapter. An IME search, go or done action, or a tap on a suggestion, swaps in a SearchFragment
 * holding the query and hides the keyboard. getNewView must run first because it assigns
 * et_item_search, and the context must be a BaseActivity since the listeners cast it.
 */
package com.norrorex.gbsempowershopping.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.fragments.SearchFragment;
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

@SuppressWarnings("ResourceType")
public class SearchBarView extends BaseItemView {
    //------------------------------------------------------
    // Constructors
    //------------------------------------------------------

    /**
     * The constructor.
     *
     * @param context The context in which the Views are running.
     */
    public SearchBarView(Context context) {
        super(context);
        // The listeners below cast this context to BaseActivity for fragment changes and the input
        // method service, so it must be an activity of that type.
        mContext = context;
    }

    //------------------------------------------------------
    // Members
    //------------------------------------------------------

    ArrayList<String> listData = null;
    AutoCompleteTextView et_item_search;

    LinearLayout itemSearchLT;

    //------------------------------------------------------
    // Override View methods
    //------------------------------------------------------

    @Override
    public View getNewView(int layoutId, ViewGroup parent) {
        View view = mInflater.inflate(layoutId, parent, false);

        et_item_search = (AutoCompleteTextView) view.findViewById(R.id.et_item_search);
        itemSearchLT = (LinearLayout) view.findViewById(R.id.itemSearchLT);
        // Forces the search container visible regardless of the layout's default visibility.
        itemSearchLT.setVisibility(View.VISIBLE);

        et_item_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String SearchQuery=et_item_search.getText().toString();

                boolean bHandled = false;
                // Only these three action ids are consumed; any other action returns false so the
                // editor's default handling still applies.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_GO) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {

                    // Explicitly change fragments
                    if (!SearchQuery.equals("")) {

                        SearchFragment SearchFrgmnt = new SearchFragment();
                        SearchFrgmnt.setSearchQuery(SearchQuery);
                        ((BaseActivity) mContext).changeFragment(SearchFrgmnt);
                    }

                    // Hide Soft Keyboard
                    InputMethodManager imm = (InputMethodManager) ((BaseActivity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_item_search.getWindowToken(), 0);

                    bHandled = true;
                }
                return bHandled;
            }
        });

        // A threshold of 1 lets the suggestion dropdown open after a single typed character.
        et_item_search.setThreshold(1);

        et_item_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including the text replacement when a suggestion is
                // picked, so each keystroke sends a new autofill request.
                getSearchPrediction();
            }
        });

        et_item_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView has already replaced the text with the chosen suggestion
                // before this listener runs, so the query is the picked product name.
                String SearchQuery=et_item_search.getText().toString();
                if (!SearchQuery.equals("")) {

                    SearchFragment SearchFrgmnt = new SearchFragment();
                    SearchFrgmnt.setSearchQuery(SearchQuery);
                    ((BaseActivity) mContext).changeFragment(SearchFrgmnt);
                }

                // Hide Soft Keyboard
                InputMethodManager imm = (InputMethodManager) ((BaseActivity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_item_search.getWindowToken(), 0);

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Builds a POST whose body is {"ProductName": current text}, attaches header pairs and a
     * callback, and hands it to FeedManager; suggestions update only when the callback runs.
     */
    private void getSearchPrediction(){
        String FeedListDataUrl = "http://api.example/services/HomePageService.svc/json/HomePageAutoFill";
        String JsonString = "";
        listData=null;
        listData = new ArrayList<String>();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // These pairs are passed to setHttpHeaderParams below, so they travel as HTTP headers, not
        // form fields.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("ProductName", "" + et_item_search.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        try {
            StringEntity FeedEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringEntity SearchEntity = null;
        try {
            // If building the JSON or the entity throws, SearchEntity stays null and that null is
            // what executeRequest receives.
            JSONStringer SearchObject = (new JSONStringer()).object().key("ProductName").value("" + et_item_search.getText().toString()).endObject();
            SearchEntity = new StringEntity(SearchObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response feedRepo) {
                FeedResponse feedResponse = (FeedResponse)feedRepo;
                // A failed response, or one with a null string, leaves the current adapter and its
                // suggestions untouched.
                if(feedResponse.hasSucceeded()){
                    if(feedResponse.getResonseString() != null){
                        listData = new ArrayList<String>();
                        try {
                            // Backslashes are removed, then a string longer than 4 characters
                            // loses its first two and last two characters; a 10-character string
                            // keeps indices 2 to 7, while 4 or fewer characters are parsed
                            // unchanged.
                            String ResString=feedResponse.getResonseString().replaceAll("\\\\", "");
                            if( ResString.length() > 4){
                                ResString = ResString.substring(2, ResString.length() - 2);
                            }

                            JSONArray res = new JSONArray(ResString);
                            for (int i = 0; i < res.length(); i++) {
                                JSONObject jObject = res.getJSONObject(i);

                                // Array entries without a ProductName key are skipped rather than
                                // added as blanks.
                                if (jObject.has("ProductName")) {
                                    String prodName = jObject.getString("ProductName");
                                    if (prodName != null) {
                                        listData.add(prodName);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }

                        // An empty result does not replace the adapter, so the previous
                        // suggestions stay in the dropdown.
                        if(listData.size()>0){
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, listData);
                            et_item_search.setAdapter(adapter);

                        }

                    }
                }
            }
        }).setActivityTaskId(this.hashCode()).setHttpHeaderParams(nameValuePairs);

        // The shared FeedManager runs the request; the onDataProcessed callback above receives its
        // response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), SearchEntity);
    }

}
