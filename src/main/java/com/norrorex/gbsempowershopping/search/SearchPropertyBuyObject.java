/*
 * Keeps one shared buy-search object in a static field and builds its mobile search URL. The
 * getInstance overloads either reuse that object, replace it with a given one, or rebuild it from
 * scratch, and whichever call ran last decides what later callers get. getSearchUrl appends the
 * normal-results search type to a fixed base address and returns the result.
 */
package com.norrorex.gbsempowershopping.search;

import android.content.Context;

public class SearchPropertyBuyObject extends SearchObject implements
        Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every getInstance overload: each one reads or reassigns it, so a reset or a
     * replacement is seen by all later callers.
     */
    private static SearchPropertyBuyObject mSearchPropertyBuyObject;
    
    Context mContext;
    
    private static String cg = "B";
    
    /**
     * The private constructor forces creation through getInstance and always registers the
     * normal-results search type with the superclass.
     */
    private SearchPropertyBuyObject(Context context) {
        super(context, SearchManager.SearchType.Normal_Results.getValue());
        mContext = context;
    }
    
    /**
     * Built lazily on first use, so the context from that first call is the one kept, and contexts
     * passed on later calls are ignored.
     */
    public static SearchPropertyBuyObject getInstance(Context context) {
        if (mSearchPropertyBuyObject == null) {
            mSearchPropertyBuyObject = new SearchPropertyBuyObject(context);
        }
        return mSearchPropertyBuyObject;
    }
    
    /**
     * A non-null object passed in becomes the shared instance as it is, while null falls back to
     * the lazy getInstance above.
     */
    public static SearchPropertyBuyObject getInstance(Context context, SearchPropertyBuyObject mBuyObject) {
        if(mBuyObject != null) {
            mSearchPropertyBuyObject = mBuyObject;    
        }
        else {         
            mSearchPropertyBuyObject = getInstance(context);
        }
            
            return mSearchPropertyBuyObject;
        }
    
    public static SearchPropertyBuyObject getInstance(Context context,
            Boolean resetObject) {
        // True always builds a fresh object with this context and drops the previous one; a null
        // Boolean throws NullPointerException when unboxed here.
        if (resetObject) {
            mSearchPropertyBuyObject = null;
            mSearchPropertyBuyObject = new SearchPropertyBuyObject(context);

        } else {
            mSearchPropertyBuyObject = getInstance(context);
        }
        return mSearchPropertyBuyObject;
    }
    public static String getCg() {
        return cg;
    }
    public String getSearchUrl(Context context, boolean saveSearchModel) {
        // The page parameter carries a literal <page> token that this method leaves in place.
        String WEBURL = "http://203.0.113.10/bricks/mobileSearch.html?campCode=android&page=<page>&resultPerPage=20&";      

        String url = "" + WEBURL;


        url = url.concat("searchType=" + SearchManager.SearchType.Normal_Results.getValue() + "&");


        // Removes the trailing '&' left by the last concat, so "...&searchType=X&" becomes
        // "...&searchType=X".
        url = url.substring(0, url.length() - 1);

        if (saveSearchModel) {


            try {
                SearchPropertyBuyObject searchPropertyBuyClone = (SearchPropertyBuyObject) mSearchPropertyBuyObject
                        .clone();

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        return url;
    }
}
