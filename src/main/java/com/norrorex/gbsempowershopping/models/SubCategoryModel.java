/*
 * Exposes a sub-category item's id, rating, image URL, name, runs, percentage, price and
 * discounted price as strings, through getters only. Since the class has no setters, every field
 * reads null unless same-package code assigns it directly.
 */
package com.norrorex.gbsempowershopping.models;

public class SubCategoryModel {

	String Id;

	String Rating;

	String ImageURL;

	String Name;

	String Runs;

	String Percentage;

	String Price;

	String DiscPrice;

	public String getId() {
		return Id;
	}

	public String getRating() {
		return Rating;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public String getName() {
		return Name;
	}

	public String getRuns() {
		return Runs;
	}

	public String getPercentage() {
		return Percentage;
	}

	public String getPrice() {
		return Price;
	}

	public String getDiscPrice() {
		return DiscPrice;
	}

}
