/*
 * Holds one codeless coupon as seven String fields whose getters and setters copy values in and
 * out unchanged.
 */
package com.norrorex.gbsempowershopping.models;

public class CodelessCouponModel {

	String ID;
	/**
	 * Active state is text, not a boolean, so checking it means comparing strings.
	 */
	String IsActive;
	String LandingPage;
	String MainImage;
	String Offer;
	String ValidityText;
	/**
	 * Spelled CoupanCode, and getCoupanCode and setCoupanCode follow that spelling, so code using
	 * the accessors must match it.
	 */
	String CoupanCode;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getOffer() {
		return Offer;
	}

	public void setOffer(String offer) {
		this.Offer = offer;
	}

	public String getLandingPage() {
		return LandingPage;
	}

	public void setLandingPage(String landingPage) {
		this.LandingPage = landingPage;
	}

	public String getValidityText() {
		return ValidityText;
	}

	public void setValidityText(String validityText) {
		this.ValidityText = validityText;
	}

	public String getMainImage() {
		return MainImage;
	}

	public void setMainImage(String mainImage) {
		this.MainImage = mainImage;
	}

	public String getCoupanCode() {
		return CoupanCode;
	}

	public void setCoupanCode(String coupanCode) {
		this.CoupanCode = coupanCode;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		this.IsActive = isActive;
	}

}
