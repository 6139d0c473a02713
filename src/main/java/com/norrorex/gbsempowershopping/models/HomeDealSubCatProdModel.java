/*
 * Adds nothing of its own; it inherits SubCategoryDuoModel's fields and accessors under another
 * type name.
 */
package com.norrorex.gbsempowershopping.models;

public class HomeDealSubCatProdModel extends SubCategoryDuoModel {

}
