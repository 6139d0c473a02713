/*
 * Holds a customer's profile and address details as strings: birth date, employment, education,
 * relationship status, address, pincode, locality, state and city ids and names, and a success
 * flag. Every field starts as the empty string rather than null, so a getter returns "" for
 * anything never set, and callers can concatenate or compare without null checks.
 */
package com.norrorex.gbsempowershopping.models;

public class ProfileModel {

	String CustDob = "";

	String CustEmployment = "";

	String CustEducation = "";

	String CustRelationStatus = "";

	/**
	 * The success flag is a string, not a boolean, so any check on it is a text comparison.
	 */
	String IsSuccess = "";

	/**
	 * State and City are separate fields from the StateId/StateName and CityId/CityName pairs;
	 * nothing here keeps the two sets in step, so setting one leaves the other unchanged.
	 */
	String State = "";

	String City = "";

	String Address = "";

	String Pincode = "";

	String Locality = "";

	String CountryId = "";

	String StateId = "";

	String StateName = "";

	String CityName = "";

	String CityId = "";

	public String getCustDob() {
		return CustDob;
	}

	/**
	 * Setters store whatever they are given, so passing null replaces the empty default and the
	 * getter then returns null.
	 */
	public void setCustDob(String custDob) {
		this.CustDob = custDob;
	}

	public String getCustEmployment() {
		return CustEmployment;
	}

	public void setCustEmployment(String custEmployment) {
		this.CustEmployment = custEmployment;
	}

	public String getCustEducation() {
		return CustEducation;
	}

	public void setCustEducation(String custEducation) {
		this.CustEducation = custEducation;
	}

	public String getCustRelationStatus() {
		return CustRelationStatus;
	}

	public void setCustRelationStatus(String custRelationStatus) {
		this.CustRelationStatus = custRelationStatus;
	}

	public String getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.IsSuccess = isSuccess;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getPincode() {
		return Pincode;
	}

	public void setPincode(String pincode) {
		this.Pincode = pincode;
	}

	public String getLocality() {
		return Locality;
	}

	public void setLocality(String locality) {
		this.Locality = locality;
	}

	public void setCountryId(String countryId) {
		this.CountryId = countryId;
	}

	public String getStateId() {
		return StateId;
	}

	public void setStateId(String stateId) {
		this.StateId = stateId;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		this.StateName = stateName;
	}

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
