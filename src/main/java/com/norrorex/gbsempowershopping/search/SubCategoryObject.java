/*
 * Serializable holder for a list of SubCategoryDuoModel results, reachable both as the public
 * resultList field and through its getter and setter.
 */
package com.norrorex.gbsempowershopping.search;

import com.norrorex.gbsempowershopping.models.SubCategoryDuoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryObject implements Serializable {
    private static final long serialVersionUID = 1L;
    SubCategoryObject bObject;
    String toParseString = null;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show here.
     */
    public ArrayList<SubCategoryDuoModel> resultList = null;

    public ArrayList<SubCategoryDuoModel> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<SubCategoryDuoModel> resultList) {
        this.resultList = resultList;
    }

}
