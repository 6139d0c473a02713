/*
 * Holds one category entry: an int id, a name, an int parent id and a has-subcategory flag kept as
 * a string. Unset int fields read as 0, and unset strings read as null.
 */
package com.norrorex.gbsempowershopping.models;

public class LeftCategory {

	int Id;

	String Name;

	int ParentId;

	String HasSubCat;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		this.ParentId = parentId;
	}

	public String getHasSubCat() {
		return HasSubCat;
	}

	public void setHasSubCat(String hasSubCat) {
		this.HasSubCat = hasSubCat;
	}

}
