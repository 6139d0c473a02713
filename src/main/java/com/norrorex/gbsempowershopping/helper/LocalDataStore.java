/*
 * Holds two static lists shared by all callers: cart items (ProductDetail) and recent items
 * (SubCategoryModel). Both start null, so the getters return null until an add or set call, and
 * the add methods create the list on first use.
 */
package com.norrorex.gbsempowershopping.helper;

import com.norrorex.gbsempowershopping.models.ProductDetail;
import com.norrorex.gbsempowershopping.models.RekoMartObject;
import com.norrorex.gbsempowershopping.models.SubCategoryModel;

import java.util.ArrayList;

public class LocalDataStore extends RekoMartObject {

	private static ArrayList<SubCategoryModel> recentDataList = null;
	private static ArrayList<ProductDetail> cartList = null;

	public static ArrayList<ProductDetail> getCartList() {
		return cartList;
	}

	public static void setCartList(ArrayList<ProductDetail> cartList) {
		LocalDataStore.cartList = cartList;
	}

	/**
	 * Skips the item when contains finds an equal one, so adding the same item twice leaves a
	 * single entry.
	 */
	public static void addToCartList(ProductDetail cartDataItem) {
		if (cartList == null)
			cartList = new ArrayList<ProductDetail>();

		if (!cartList.contains(cartDataItem))
			cartList.add(cartDataItem);
	}

	/**
	 * Expects cartList to be set already; product IDs decide whether remove is called, and
	 * remove(Object) then deletes the first element equal to cartDataItem.
	 */
	public static void removeFromCartList(ProductDetail cartDataItem) {
		for (int i = 0; i < cartList.size(); i++) {

			if (cartList.get(i).getProductId()
					.equals(cartDataItem.getProductId())) {
				cartList.remove(cartDataItem);
			}
		}
	}

	/**
	 * Body matches removeFromCartList step for step.
	 */
	public static void editCartQty(ProductDetail cartDataItem) {
		for (int i = 0; i < cartList.size(); i++) {

			if (cartList.get(i).getProductId()
					.equals(cartDataItem.getProductId())) {
				cartList.remove(cartDataItem);
			}
		}
	}

	public static ArrayList<SubCategoryModel> getRecentDataList() {
		return recentDataList;
	}

	public static void setRecentDataList(
			ArrayList<SubCategoryModel> recentDataList) {
		LocalDataStore.recentDataList = recentDataList;
	}

	public static void addRecentDataItem(SubCategoryModel recentDataItem) {
		if (recentDataList == null)
			recentDataList = new ArrayList<SubCategoryModel>();

		if (!recentDataList.contains(recentDataItem))
			recentDataList.add(recentDataItem);
	}
}
