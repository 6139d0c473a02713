/*
 * Serializable holder for a category list and a single category item, each null until its setter
 * runs or its public field is assigned; the constructor stores its first argument in
 * toParseString.
 */
package com.norrorex.gbsempowershopping.search;

import com.norrorex.gbsempowershopping.models.Category;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryObject implements Serializable {
    private static final long serialVersionUID = 1L;
    String toParseString = null;
    public ArrayList<Category> catList = null;
    /**
     * Kept apart from catList; nothing here ties this item to an entry of that list.
     */
    public Category catItem = null;

    public CategoryObject(String toParseString, String string) {
        this.toParseString = toParseString;
    }

    private void parseData(String toParseString) {
    }

    public ArrayList<Category> getCatList() {
        return catList;
    }

    public void setCatList(ArrayList<Category> catList) {
        this.catList = catList;
    }


    public Category getCatItem() {
        return catItem;
    }

    public void setCatItem(Category catItem) {
        this.catItem = catItem;
    }
}
