/*
 * Holds four String values, FeatureId, ProductId, MobImageUrl and IsActive, each copied in and out
 * unchanged by its getter and setter; IsActive is text, so testing it means comparing strings.
 */
package com.norrorex.gbsempowershopping.models;

public class HomeImageOnlyModel {

	String FeatureId;

	String ProductId;

	String MobImageUrl;

	String IsActive;

	public String getFeatureId() {
		return FeatureId;
	}

	public void setFeatureId(String featureId) {
		this.FeatureId = featureId;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		this.ProductId = productId;
	}

	public String getMobImageUrl() {
		return MobImageUrl;
	}

	public void setMobImageUrl(String mobImageUrl) {
		this.MobImageUrl = mobImageUrl;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		this.IsActive = isActive;
	}

}
