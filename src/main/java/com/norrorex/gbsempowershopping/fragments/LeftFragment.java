/*
 * Builds the left navigation drawer as a stack of typed rows: a recharge block, a home block, then
 * a header row for each top-level category followed by a block of its child categories.
 * initUIFirstTime sets up the container and adapter, adds the recharge block and posts a request
 * to the MainCategories endpoint. The response callback parses categories into objectCategory and
 * calls loadItems, which appends the remaining rows and attaches a MultiItemListView to the
 * container. The parallel string lists are scratch space that loadItems fills for one parent and
 * clears after each block is built.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.constants.LeftCategoryMenuObject;
import com.norrorex.gbsempowershopping.constants.LeftMenuObject;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.models.LeftCategory;
import com.norrorex.gbsempowershopping.utils.ConstantFunction;
import com.norrorex.gbsempowershopping.views.LeftHomeMenuView;
import com.norrorex.gbsempowershopping.views.LeftMenuHeader;
import com.norrorex.gbsempowershopping.views.LeftRechargeView;
import com.norrorex.gbsempowershopping.views.LeftSecondCatView;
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

public class LeftFragment extends BaseFragment implements View.OnClickListener {

    private MultiItemListView mListView;
    private LinearLayout mListViewContainer;
    /**
     * Ordered row blocks handed to the adapter; each entry pairs a data value or list with the
     * view class that renders it, and list order is display order.
     */
    private ArrayList<AdapterParams> mArrListAdapterParam;
    private MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * CategoryName, CategoryId, CategoryParentId and CategoryHasSub are read index by index in
     * arrayToList, so they must always grow together.
     */
    private ArrayList<String> CategoryName;
    private ArrayList<String> CategoryId;
    private ArrayList<String> CategoryParentId;

    private ArrayList<String> headerCat;
    private ArrayList<String> CategoryList;

    private ArrayList<String> CategoryHasSub;
    private ArrayList<String> CategoryIconsList;

    /**
     * Every category parsed from every response accumulates here, top-level and child alike; a
     * parent id of 0 marks a top-level entry.
     */
    private ArrayList<LeftCategory> objectCategory = new ArrayList<LeftCategory>();
    /**
     * Scratch holder reassigned by each load method just before it is appended to
     * mArrListAdapterParam.
     */
    private AdapterParams mAdapterParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root's layout_ attributes in the XML are not
        // applied against the container.
        mView = inflater.inflate(R.layout.fragment_left, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {

        mListViewContainer = (LinearLayout) mView.findViewById(R.id.left_container);
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParam = new ArrayList<>();

        CategoryName = new ArrayList<>();
        CategoryId = new ArrayList<>();
        CategoryParentId = new ArrayList<>();

        // Only the request is started here; the home and category rows are added later by
        // loadItems from the response callback.
        callHomeCategoriesAsync();

        headerCat = new ArrayList<>();
        CategoryList = new ArrayList<>();

        CategoryHasSub = new ArrayList<>();
        CategoryIconsList = new ArrayList<>();
        // Recharge rows are appended here, ahead of whatever loadItems adds afterwards.
        loadRecharge();

    }

    /**
     * Appends the home block, then one header and one child block per top-level category, and
     * finally binds all blocks to a new list view. Example: categories A(id 1, parent 0), B(2,
     * parent 1), C(3, parent 1) and D(4, parent 0) give header A, block [B, C], header D, and an
     * empty block.
     */
    private void loadItems() {
        loadHomeSet();
        for (int i = 0; i < objectCategory.size(); i++) {

            Log.v("Header Category Id", String.valueOf(objectCategory.get(i).getId()));
            // Only top-level categories start a section; child entries are reached through the
            // inner scan below.
            if (objectCategory.get(i).getParentId() == 0) {
                String parentCat = String.valueOf(objectCategory.get(i).getId());
                headerCat.add(parentCat);

                loadHeader(objectCategory.get(i).getName());
                // Full rescan of objectCategory for each parent, so the work grows with the square
                // of the category count; ids are compared as strings.
                for (int j = 0; j < objectCategory.size(); j++) {
                    if (String.valueOf(objectCategory.get(j).getParentId()).equals(parentCat)) {
                        String leftCat = String.valueOf(objectCategory.get(j).getId());
                        CategoryId.add(String.valueOf(objectCategory.get(j).getId()));
                        CategoryParentId.add(String.valueOf(objectCategory.get(j).getParentId()));
                        CategoryHasSub.add(objectCategory.get(j).getHasSubCat());
                        CategoryList.add(objectCategory.get(j).getName());
                    }
                }
                // The block is built from the lists before they are cleared, so clearing here
                // readies them for the next parent.
                loadCategorySet();
                CategoryList.clear();
                CategoryId.clear();
                CategoryParentId.clear();
                CategoryIconsList.clear();
                CategoryHasSub.clear();
            }
        }

        // The adapter receives every block gathered so far, including the recharge block added in
        // initUIFirstTime.
        mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
        mListView = new MultiItemListView(mContext);
        mListView.setAdapter(mMultiItemRowAdapter);
        // Pull-to-refresh is switched off; the drawer content is fixed once built.
        mListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
        mListViewContainer.addView(mListView.getPopulatedView());

    }

    private void loadCategorySet() {
        mAdapterParam = new AdapterParams(arrayToList(CategoryList, CategoryId, CategoryParentId, CategoryHasSub), new LeftSecondCatView(mContext));
        mArrListAdapterParam.add(mAdapterParam);

    }

    /**
     * Builds one menu object per index from four parallel lists; the name list sets the count, so
     * the other lists must be at least as long.
     */
    private List<LeftCategoryMenuObject> arrayToList(ArrayList<String> categoryName, ArrayList<String> categoryId, ArrayList<String> categoryParentId, ArrayList<String> categoryHasSub) {
        List<LeftCategoryMenuObject> wordList = new ArrayList<LeftCategoryMenuObject>();

        for (int i = 0; i < categoryName.size(); i++) {
            LeftCategoryMenuObject lm = new LeftCategoryMenuObject(categoryName.get(i), categoryId.get(i), categoryParentId.get(i), categoryHasSub.get(i));
            wordList.add(lm);

        }
        return wordList;
    }

    private void loadHeader(String value) {
        mAdapterParam = new AdapterParams(value, new LeftMenuHeader(mContext));
        mArrListAdapterParam.add(mAdapterParam);

    }

    /**
     * Home entries come from two resource arrays whose items match up by index: labels and icons.
     */
    private void loadHomeSet() {
        // Get the icons array from the array resource
        TypedArray icons = getResources().obtainTypedArray(R.array.left_menu_home_set_icon);
        String[] mArray = mContext.getResources().getStringArray(R.array.left_menu_home_set);
        mAdapterParam = new AdapterParams(arrayToHomeList(mArray, icons), new LeftHomeMenuView(mContext));
        mArrListAdapterParam.add(mAdapterParam);

    }

    private void loadRecharge() {
        // Get the icons array from the array resource
        TypedArray icons = getResources().obtainTypedArray(R.array.left_menu_recharge_set_icon);
        String[] mArray = mContext.getResources().getStringArray(R.array.left_menu_recharge_set);
        mAdapterParam = new AdapterParams(arrayToHomeList(mArray, icons), new LeftRechargeView(mContext));
        mArrListAdapterParam.add(mAdapterParam);

    }

    /**
     * Creates one LeftMenuObject per label, taking the icon drawable at the same index, or no icon
     * when the icon array is null.
     */
    private List<LeftMenuObject> arrayToHomeList(String[] mArray, TypedArray icons) {
        List<LeftMenuObject> wordList = new ArrayList<LeftMenuObject>();

        for (int i = 0; i < mArray.length; i++) {
            LeftMenuObject lm = null;
            if (icons != null) {
                lm = new LeftMenuObject(mArray[i], icons.getDrawable(i));
            } else
                lm = new LeftMenuObject(mArray[i], null);
            wordList.add(lm);

        }
        return wordList;
    }


    @Override
    public void optionMenuCreated(Menu menu) {

    }

    /**
     * Assumes the hosting context is a BaseActivity and shows its drawer toggle indicator.
     */
    @Override
    protected void setActionBar() {

        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {

    }

    @Override
    public void onClick(View v) {
        // Any click on a view wired to this listener hides the soft keyboard for that view.
        ConstantFunction.hideSoftKeyboard(mContext, v);
    }

    /**
     * Posts to the base URL plus "MainCategories" and fills objectCategory from the reply before
     * building the rest of the menu.
     */
    private void callHomeCategoriesAsync() {
        Log.v("Inside MainCategories", "");

        String url = GBSDataStore.URL;

        String FeedListDataUrl = url + "MainCategories";

        String JsonString = "";
        final List<NameValuePair> nameValuePairs = new ArrayList<>();
        StringEntity loginEntity = null;

        // These pairs go to the request as HTTP headers through setHttpHeaderParams, not into the
        // body.
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        // The body is a JSON object {"URL": RekoURL}; if building it fails, loginEntity stays null
        // and is passed to the request as null.
        try {
            JSONStringer LoginUser =
                    new JSONStringer().object()
                            .key("URL").value(GBSDataStore.RekoURL)
                            .endObject();
            loginEntity = new StringEntity(LoginUser.toString());
        } catch (Exception e) {

            e.printStackTrace();
        }
        StringEntity inputEntity = null;
        try {
            inputEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The callback parses only when the request succeeded and returned a non-null body;
        // otherwise nothing is added and loadItems is not called.
        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepo = (FeedResponse) response;
                if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {
                    JSONArray results;
                    try {

                        // Removes every backslash, then turns the leftover u0026 and u0027 escape
                        // tails into their characters, since the backslash removal has already
                        // stripped their leading slashes.
                        String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "").replace("u0026", "&").replace("u0027", "'");
                        // Drops the first two and last two characters to leave the bare JSON array
                        // text; a reply shorter than four characters makes substring throw.
                        responseStr = responseStr.substring(2, responseStr.length() - 2);

                        results = new JSONArray(responseStr);

                        Log.v("Left Fragment", results.toString());

                        for (int j = 0; j < results.length(); j++) {

                            JSONObject jsonChildNode = results.getJSONObject(j);

                            LeftCategory mcatHeader = new LeftCategory();
                            String CategoryId = jsonChildNode.optString("CategoryId").toString();
                            Log.v("Category Id", CategoryId);
                            // optString yields an empty string for a missing key, and parseInt
                            // then throws NumberFormatException, which the JSONException catch
                            // below does not handle; the same applies to CategoryParentId.
                            mcatHeader.setId(Integer.parseInt(CategoryId));
                            String CatName = jsonChildNode.optString("CategoryName").toString();
                            Log.v("Category Name", CatName);
                            mcatHeader.setName(CatName);
                            String ParentCat = jsonChildNode.optString("CategoryParentId").toString();
                            Log.v("CategoryParentId", ParentCat);
                            mcatHeader.setParentId(Integer.parseInt(ParentCat));
                            String HasSub = jsonChildNode.optString("Subcategory").toString();
                            Log.v("HasSub", HasSub);
                            mcatHeader.setHasSubCat(HasSub);

                            // Duplicate detection depends on LeftCategory's equals method.
                            if (!objectCategory.contains(mcatHeader)) {

                                objectCategory.add(mcatHeader);
                            }

                        }

                        // Called once after the whole array is parsed, so sections are built from
                        // the complete category set.
                        loadItems();

                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        e.printStackTrace();

                    }

                }
            }
        }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);

        // The request carries the headers and the optional JSON body; the callback above runs
        // whenever FeedManager delivers the response.
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
}
