/*
 * Holds a state id and name as strings with getters and setters, plus a country id that can be set
 * but not read back here.
 */
package com.norrorex.gbsempowershopping.models;

public class StateModel {

	String CountryId;

	String StateId;

	String StateName;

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

}
