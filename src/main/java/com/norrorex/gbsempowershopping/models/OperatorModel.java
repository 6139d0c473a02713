/*
 * Holds three String fields, Id, OperatorType and OperatorName, whose getters and setters store
 * and return them unchanged; the type is free text, not an enum.
 */
package com.norrorex.gbsempowershopping.models;

public class OperatorModel {

	String Id;

	String OperatorType;

	String OperatorName;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getOperatorType() {
		return OperatorType;
	}

	public void setOperatorType(String operatorType) {
		this.OperatorType = operatorType;
	}

	public String getOperatorName() {
		return OperatorName;
	}

	public void setOperatorName(String operatorName) {
		this.OperatorName = operatorName;
	}

}
