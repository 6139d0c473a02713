/*
 * Process-wide singleton that builds search request URLs and holds the current list of
 * sub-category search items. getInstance creates it once and keeps the application context of the
 * context it was given, which later feeds SharedPreferences and the search-object lookup. Normal
 * searches hand URL building to the SearchPropertyBuyObject singleton, while notification lookups
 * build a fixed first-page URL from the search type's numeric code and an id.
 */
package com.norrorex.gbsempowershopping.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrorex.gbsempowershopping.models.SubCategoryDuoModel;

import java.util.ArrayList;

public class SearchManager {

    /**
     * Each constant carries the number sent as the searchType URL parameter: 30 for normal, 25 for
     * special.
     */
    public static enum SearchType {
        Normal_Results(30),
        Special_Results(25);

        private final int value;

        private SearchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static SearchManager mInstance;
    private Context mContext;
    private ArrayList<SubCategoryDuoModel> searchItemList = new ArrayList<>();

    private SearchManager(Context context) {

        mContext = context.getApplicationContext();
    }

    public ArrayList<SubCategoryDuoModel> getSearchItemList() {
        return searchItemList;
    }

    public void setSearchItemList(ArrayList<SubCategoryDuoModel> searchItemList) {
        this.searchItemList = searchItemList;
    }

    /**
     * Only the first call's context is used; later calls return that instance and ignore their
     * argument.
     */
    public static SearchManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SearchManager(context);
        }

        return mInstance;
    }

    /**
     * Any type other than Normal_Results returns the empty string.
     */
    public String getSearchUrl(SearchType mSearchType, boolean saveSearchModel) {
        String url = "";
        // for normal search option
        if (mSearchType == SearchType.Normal_Results) {

            SearchObject mSearchObject = SearchPropertyBuyObject.getInstance(mContext);
            url = ((SearchPropertyBuyObject) mSearchObject).getSearchUrl(mContext, saveSearchModel);

        }

        return url;
    }

    public String getNotifMulltiPropUrl(SearchType mSearchType, String query) {
        // The page placeholder becomes 0, so this always asks for page 0 with 20 results; for
        // example Normal_Results with query 42 ends in resultPerPage=20&searchType=30&pid=42.
        String WEBURL = "http://203.0.113.10/bricks/mobileSearch.html?campCode=android&page=<page>&resultPerPage=20&"
                .replace("<page>", "0");

        String url = "" + WEBURL;

        url = url.concat("searchType=" + mSearchType.getValue());
        url = url.concat("&pid=" + query);


        return url;
    }

    public void setFirstUser(Boolean first_user) {
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("first_user_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("first_user_key", first_user);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

}
