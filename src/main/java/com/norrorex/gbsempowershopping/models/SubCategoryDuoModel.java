/*
 * Carries two products in one row, the second under the same field names with a _2 suffix. Each
 * product has an id, name, price, discount price, discount percentage, image URL, rating count and
 * runs, all stored as Strings. SearchPropertyModel's result lists hold these objects, so Gson
 * fills them by matching JSON keys to these field names. getId overrides BusinessObject's version
 * and returns this class's own id field.
 */
package com.norrorex.gbsempowershopping.models;

import com.library.basemodels.BusinessObject;

public class SubCategoryDuoModel extends BusinessObject {

    private static final long serialVersionUID = 1L;


    /**
     * The fields are public and have no SerializedName, so under Gson's default naming the JSON
     * keys must match exactly, including capitals such as ProductName.
     */
    public String id;


    public String ProductName;

    public String Price;

    /**
     * Price, DiscountPrice and DiscountPerc are stored independently as text, and none of them is
     * computed from the others here.
     */
    public String DiscountPrice;

    public String DiscountPerc;

    public String ImageUrl;

    public String RatingCount;
    public String Runs;

    public String getRuns() {
        return Runs;
    }

    public void setRuns(String runs) {
        Runs = runs;
    }

    /**
     * Runs_2 belongs to the second product, but its accessors sit beside the first product's Runs
     * accessors instead of with the other _2 members.
     */
    public String getRuns_2() {
        return Runs_2;
    }

    public void setRuns_2(String runs_2) {
        Runs_2 = runs_2;
    }

    /**
     * When a row holds only one product, every _2 field stays null, so views showing the second
     * slot have to check for that.
     */
    public String id_2;


    public String Runs_2;
    public String ProductName_2;

    public String Price_2;

    public String DiscountPrice_2;

    public String DiscountPerc_2;

    public String ImageUrl_2;

    public String RatingCount_2;

    public String getId_2() {
        return id_2;
    }

    public void setId_2(String id_2) {
        this.id_2 = id_2;
    }

    public String getProductName_2() {
        return ProductName_2;
    }

    public void setProductName_2(String productName_2) {
        ProductName_2 = productName_2;
    }

    public String getPrice_2() {
        return Price_2;
    }

    public void setPrice_2(String price_2) {
        Price_2 = price_2;
    }

    public String getDiscountPrice_2() {
        return DiscountPrice_2;
    }

    public void setDiscountPrice_2(String discountPrice_2) {
        DiscountPrice_2 = discountPrice_2;
    }

    public String getDiscountPerc_2() {
        return DiscountPerc_2;
    }

    public void setDiscountPerc_2(String discountPerc_2) {
        DiscountPerc_2 = discountPerc_2;
    }

    public String getImageUrl_2() {
        return ImageUrl_2;
    }

    public void setImageUrl_2(String imageUrl_2) {
        ImageUrl_2 = imageUrl_2;
    }

    public String getRatingCount_2() {
        return RatingCount_2;
    }

    public void setRatingCount_2(String ratingCount_2) {
        RatingCount_2 = ratingCount_2;
    }

    /**
     * Code handling the base type gets this row's first product id from this override, never id_2.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public String getDiscountPerc() {
        return DiscountPerc;
    }

    public void setDiscountPerc(String discountPerc) {
        DiscountPerc = discountPerc;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getRatingCount() {
        return RatingCount;
    }

    public void setRatingCount(String ratingCount) {
        RatingCount = ratingCount;
    }
}
