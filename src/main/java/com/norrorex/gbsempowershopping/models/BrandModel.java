/*
 * Holds one brand record as eight String fields, each with a plain getter and setter and no
 * validation. Extends RekoMartObject, so it can be passed wherever that type is expected.
 */
package com.norrorex.gbsempowershopping.models;

public class BrandModel extends RekoMartObject {

	/**
	 * If instances are serialized, Java checks this id on reading, and changing it rejects data
	 * written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	private String BrandId;

	private String BrandName;

	private String BrandUrl;

	private String BrandImage;

	/**
	 * Flag kept as a String, so it is compared as text rather than as a boolean.
	 */
	private String BrandIsActive;

	private String BrandIsomgp;

	private String BrandOMGPID;

	private String BrandOMGMID;

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		this.BrandId = brandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		this.BrandName = brandName;
	}

	public String getBrandUrl() {
		return BrandUrl;
	}

	public void setBrandUrl(String brandUrl) {
		this.BrandUrl = brandUrl;
	}

	public String getBrandImage() {
		return BrandImage;
	}

	public void setBrandImage(String brandImage) {
		this.BrandImage = brandImage;
	}

	public String getBrandIsActive() {
		return BrandIsActive;
	}

	public void setBrandIsActive(String brandIsActive) {
		this.BrandIsActive = brandIsActive;
	}

	public String getBrandIsomgp() {
		return BrandIsomgp;
	}

	public void setBrandIsomgp(String brandIsomgp) {
		this.BrandIsomgp = brandIsomgp;
	}

	public String getBrandOMGPID() {
		return BrandOMGPID;
	}

	public void setBrandOMGPID(String brandOMGPID) {
		this.BrandOMGPID = brandOMGPID;
	}

	public String getBrandOMGMID() {
		return BrandOMGMID;
	}

	public void setBrandOMGMID(String brandOMGMID) {
		this.BrandOMGMID = brandOMGMID;
	}

}
