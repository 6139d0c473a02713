/*
 * Plain holder for one best-offer entry, with each String field read and written only through its
 * own getter and setter and no checks or conversion. Price, DiscPrice and DiscPercentage are
 * stored as text too, so callers must parse them before any arithmetic.
 */
package com.norrorex.gbsempowershopping.models;

public class BestOfferModel {

	/**
	 * Fields are package-private, so classes in this package can assign them directly and skip the
	 * setters.
	 */
	String CouponId;

	String CouponUrl;

	String ImageUrl;

	String Name;

	String Price;

	String DiscPrice;

	String DiscPercentage;

	String ProductId;

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		this.CouponId = couponId;
	}

	public String getCouponUrl() {
		return CouponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.CouponUrl = couponUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getDiscPrice() {
		return DiscPrice;
	}

	public void setDiscPrice(String discPrice) {
		this.DiscPrice = discPrice;
	}

	public String getDiscPercentage() {
		return DiscPercentage;
	}

	public void setDiscPercentage(String discPercentage) {
		this.DiscPercentage = discPercentage;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		this.ProductId = productId;
	}

}
