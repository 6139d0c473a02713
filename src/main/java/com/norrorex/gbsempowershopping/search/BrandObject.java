/*
 * Serializable holder whose one list of BrandModel entries is reachable both as the public
 * brandList field and through a getter and setter on the same reference.
 */
package com.norrorex.gbsempowershopping.search;

import com.norrorex.gbsempowershopping.models.BrandModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandObject implements Serializable {
    private static final long serialVersionUID = 1L;
    BrandObject bObject;
    String toParseString = null;
    /**
     * Starts null, so getBrandModelList returns null until a list is set.
     */
    public ArrayList<BrandModel> brandList = null;

    public ArrayList<BrandModel> getBrandModelList() {
        return brandList;
    }

    public void setBrandList(ArrayList<BrandModel> brandList) {
        this.brandList = brandList;
    }
}
