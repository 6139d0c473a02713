/*
 * Holds two coupons side by side in one object: the unsuffixed fields describe the first and the
 * _2 fields the second. Each getter and setter reads or writes only its own field, so filling one
 * slot never touches the other, and a slot that is never set stays null. Fields are
 * package-private, so code in this package can also assign them directly.
 */
package com.norrorex.gbsempowershopping.models;

public class CouponItemModel {

	String CouponOffer;
	String CouponLandingPage;
	/**
	 * Spelled COuponValidity, and getCOuponValidity and setCOuponValidity match that spelling.
	 */
	String COuponValidity;

	public String getCouponOffer() {
		return CouponOffer;
	}

	public void setCouponOffer(String couponOffer) {
		this.CouponOffer = couponOffer;
	}

	public String getCouponLandingPage() {
		return CouponLandingPage;
	}

	public void setCouponLandingPage(String couponLandingPage) {
		this.CouponLandingPage = couponLandingPage;
	}

	public String getCOuponValidity() {
		return COuponValidity;
	}

	public void setCOuponValidity(String cOuponValidity) {
		this.COuponValidity = cOuponValidity;
	}

	public String getCouponOffer_2() {
		return CouponOffer_2;
	}

	public void setCouponOffer_2(String couponOffer_2) {
		this.CouponOffer_2 = couponOffer_2;
	}

	public String getCouponLandingPage_2() {
		return CouponLandingPage_2;
	}

	public void setCouponLandingPage_2(String couponLandingPage_2) {
		this.CouponLandingPage_2 = couponLandingPage_2;
	}

	public String getCOuponValidity_2() {
		return COuponValidity_2;
	}

	public void setCOuponValidity_2(String cOuponValidity_2) {
		this.COuponValidity_2 = cOuponValidity_2;
	}

	/**
	 * Second-slot fields are declared after the accessors that use them, which Java allows because
	 * field order does not affect access from methods.
	 */
	String CouponOffer_2;
	String CouponLandingPage_2;
	String COuponValidity_2;

	/**
	 * The id, image URL and code fields also come in a _2 pair, mirroring the offer, landing page
	 * and validity trio above.
	 */
	String CouponId;

	String CouponImageUrl;

	String CouponCode;

	String CouponId_2;

	String CouponImageUrl_2;

	String CouponCode_2;

	public String getCouponId() {
		return CouponId;
	}

	public void setCouponId(String couponId) {
		this.CouponId = couponId;
	}

	public String getCouponImageUrl() {
		return CouponImageUrl;
	}

	public void setCouponImageUrl(String couponImageUrl) {
		this.CouponImageUrl = couponImageUrl;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		this.CouponCode = couponCode;
	}

	public String getCouponId_2() {
		return CouponId_2;
	}

	public void setCouponId_2(String couponId_2) {
		this.CouponId_2 = couponId_2;
	}

	public String getCouponImageUrl_2() {
		return CouponImageUrl_2;
	}

	public void setCouponImageUrl_2(String couponImageUrl_2) {
		this.CouponImageUrl_2 = couponImageUrl_2;
	}

	public String getCouponCode_2() {
		return CouponCode_2;
	}

	public void setCouponCode_2(String couponCode_2) {
		this.CouponCode_2 = couponCode_2;
	}

}
