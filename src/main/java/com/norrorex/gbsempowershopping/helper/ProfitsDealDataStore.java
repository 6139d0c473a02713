/*
 * Holds deal-shop state as public static fields: service addresses, the buy-now product, the
 * category choice, registration form input and the signed-in user.
 */
package com.norrorex.gbsempowershopping.helper;

public class ProfitsDealDataStore {

	public static String STATIC_URL = "https://deals-six.example";
	public static String URL = "https://global-four.example/pdServices/PDServices.svc/json/";
	/**
	 * Unlike OcscorpDataStore.RechargeURL on the same host, this stops at the service path without
	 * the json/ segment.
	 */
	public static String RechargeURL = "https://tech-five.example/recharge_service/Service1.svc/";

	public static String BUYNOW_PRODUCTID;
	public static String BUYNOW_PRODUCT_NAME;
	public static String BUYNOW_PRODUCT_PRICE;

	public static Boolean middleActivityBool = false;

	public static String CATEGORY_ID;

	public static String CATEGORY_NAME;

	public static String REGISTER_MOBILE_NO;

	public static String REGISTER_EMAIL_ID;

	public static String REGISTER_UESRNAME;

	/**
	 * Separate from REGISTER_PASSWORD, so writing one leaves the other unchanged.
	 */
	public static String PASSWORD;

	public static String CONFIRM_PASSWORD;

	public static String REGISTER_FULLNAME;

	public static String REGISTER_REFERRAL_ID;

	public static String REGISTER_OTP;

	public static String REGISTER_PASSWORD;

	public static String USER_ID;

	public static String USER_NAME;

	public static String USER_FULL_NAME;

	public static String BALANCE_AMT;

	public static String USER_LOGGING_TYPE;

	public static String USER_PHOTO_URL;

	/**
	 * Boxed flag starting false, like NONE; assigning null to it would make unboxing throw.
	 */
	public static Boolean ONLINE_PAYMENT = false;

	public static Boolean NONE = false;

	public static String PRODUCT_ID;

	public static String RECHARGE_TYPE;

}
