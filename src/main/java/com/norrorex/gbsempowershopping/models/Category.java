/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.norrorex.gbsempowershopping.models;

public class Category {

}
