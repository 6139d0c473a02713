/*
 * Holds one customer's profile and referral details as fifteen private String fields, each reached
 * only through its own getter and setter with no checks or conversion. Dates, mobile number and
 * the total, previous and todays values are all text, so sorting by date or summing counts needs
 * parsing first.
 */
package com.norrorex.gbsempowershopping.models;

public class CustomerModel {

	private String CustId;
	private String CustUserName; // Login Name
	private String CustFirstName; // First Name
	private String CustFullName; // Full Name
	private String CustCreateDate;// when they have registered
	/**
	 * Kept apart from CustCreateDate; nothing in this class derives one from the other, so both
	 * must be set separately.
	 */
	private String CustDisplayDate;
	private String CustMobileNo;
	private String CustEmailId;
	private String CustPDPID;
	private String CustURL;
	/**
	 * CustReferredName and CustReferredBy are independent fields, and setting one does not fill
	 * the other.
	 */
	private String CustReferredName;
	private String CustReferredBy;
	/**
	 * These three lowercase fields are the only ones whose setters need this., because their
	 * parameters share the field names exactly; the other parameters differ from their fields in
	 * the case of the first letter, so a bare assignment reaches the field.
	 */
	private String total;
	private String previous;
	private String todays;

	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getCustUserName() {
		return CustUserName;
	}

	public void setCustUserName(String custUserName) {
		CustUserName = custUserName;
	}

	public String getCustFirstName() {
		return CustFirstName;
	}

	public void setCustFirstName(String custFirstName) {
		CustFirstName = custFirstName;
	}

	public String getCustFullName() {
		return CustFullName;
	}

	public void setCustFullName(String custFullName) {
		CustFullName = custFullName;
	}

	public String getCustCreateDate() {
		return CustCreateDate;
	}

	public void setCustCreateDate(String custCreateDate) {
		CustCreateDate = custCreateDate;
	}

	public String getCustDisplayDate() {
		return CustDisplayDate;
	}

	public void setCustDisplayDate(String custDisplayDate) {
		CustDisplayDate = custDisplayDate;
	}

	public String getCustMobileNo() {
		return CustMobileNo;
	}

	public void setCustMobileNo(String custMobileNo) {
		CustMobileNo = custMobileNo;
	}

	public String getCustEmailId() {
		return CustEmailId;
	}

	public void setCustEmailId(String custEmailId) {
		CustEmailId = custEmailId;
	}

	public String getCustPDPID() {
		return CustPDPID;
	}

	public void setCustPDPID(String custPDPID) {
		CustPDPID = custPDPID;
	}

	public String getCustURL() {
		return CustURL;
	}

	public void setCustURL(String custURL) {
		CustURL = custURL;
	}

	public String getCustReferredName() {
		return CustReferredName;
	}

	public void setCustReferredName(String custReferredName) {
		CustReferredName = custReferredName;
	}

	public String getCustReferredBy() {
		return CustReferredBy;
	}

	public void setCustReferredBy(String custReferredBy) {
		CustReferredBy = custReferredBy;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPrevious() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public String getTodays() {
		return todays;
	}

	public void setTodays(String todays) {
		this.todays = todays;
	}

}
