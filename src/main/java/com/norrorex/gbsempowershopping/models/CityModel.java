/*
 * Holds a city's name and id as plain strings; both start null until their setters run.
 */
package com.norrorex.gbsempowershopping.models;

public class CityModel {

	String CityName;

	String CityId;

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		this.CityName = cityName;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		this.CityId = cityId;
	}

}
