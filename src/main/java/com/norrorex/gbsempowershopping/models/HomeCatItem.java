/*
 * Carries one category record as four string fields that start null; CatID and CatName can be read
 * back, while SecId and HasSubCat only have setters.
 */
package com.norrorex.gbsempowershopping.models;

public class HomeCatItem {

	String CatID;

	String SecId;

	String CatName;

	String HasSubCat;

	public String getCatID() {
		return CatID;
	}

	public void setCatID(String catID) {
		this.CatID = catID;
	}

	public void setSecId(String secId) {
		this.SecId = secId;
	}

	public String getCatName() {
		return CatName;
	}

	public void setCatName(String catName) {
		this.CatName = catName;
	}

	public void setHasSubCat(String hasSubCat) {
		this.HasSubCat = hasSubCat;
	}

}
