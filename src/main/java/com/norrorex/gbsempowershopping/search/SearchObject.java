/*
 * Base search object on RekoMartObject that holds an integer search type for subclasses and makes
 * clone public by delegating to the superclass clone.
 */
package com.norrorex.gbsempowershopping.search;

import android.content.Context;

import com.norrorex.gbsempowershopping.models.RekoMartObject;

public class SearchObject extends RekoMartObject implements Cloneable{
    private static final long serialVersionUID = 1L;
    
    protected int searchType;
    
    
    public SearchObject(Context context, int searchType) {
        this.searchType = searchType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
