/*
 * Holds a name, email and mobile number as three String fields, each passed through its getter and
 * setter unchanged and with no format checks.
 */
package com.norrorex.gbsempowershopping.models;

public class MyDirectModel {

	String myDirectName;

	String myDirectEmail;

	String myDirectMobileNo;

	public String getMyDirectName() {
		return myDirectName;
	}

	public void setMyDirectName(String myDirectName) {
		this.myDirectName = myDirectName;
	}

	public String getMyDirectEmail() {
		return myDirectEmail;
	}

	public void setMyDirectEmail(String myDirectEmail) {
		this.myDirectEmail = myDirectEmail;
	}

	public String getMyDirectMobileNo() {
		return myDirectMobileNo;
	}

	public void setMyDirectMobileNo(String myDirectMobileNo) {
		this.myDirectMobileNo = myDirectMobileNo;
	}

}
