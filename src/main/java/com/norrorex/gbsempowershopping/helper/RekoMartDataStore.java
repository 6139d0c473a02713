/*
 * Holds market shop state as public static fields that carry registration input, the signed-in
 * user, the chosen product with its purchase details, and the delivery address between callers.
 * All fields except the two addresses start null, and each is a plain String, so amounts and
 * quantities must be parsed before any arithmetic.
 */
package com.norrorex.gbsempowershopping.helper;

public class RekoMartDataStore {

	public static String REGISTER_MOBILE_NO;
	public static String REGISTER_EMAIL_ID;
	public static String REGISTER_UESRNAME;
	public static String PASSWORD;
	public static String CONFIRM_PASSWORD;
	public static String REGISTER_FULLNAME;

	public static String REGISTER_PASSWORD;
	public static String REGISTER_OTP;
	public static String REGISTER_SELLER_ID;

	public static String USER_ID;
	public static String USER_NAME;
	public static String USER_FULL_NAME;
	public static String BALANCE_AMT;
	public static String USER_LOGGING_TYPE;
	public static String USER_PHOTO_URL;
	public static String MEMBER_ID;

	public static String CategoryID;
	public static String CATEGORY_NAME;
	public static String PRODUCT_NAME;

	public static String ID;

	public static String ORDER_ID;
	public static String BUY_PV;

	public static String BUY_PRODUCT_ID;
	public static String BUY_PRODUCT_NAME;
	/**
	 * Price, amount, discount and shipping values are text here, so no numeric range or format is
	 * enforced.
	 */
	public static String BUY_PRICE;

	public static String BUY_SIZE;
	public static String BUY_AMOUNT;
	public static String BUY_COLOR;
	public static String BUY_DISCOUNT;
	public static String BUY_BRAND;
	public static String BUY_CONSUMER_TYPE;
	public static String BUY_BRAND_ID;
	public static String BUY_DISCOUNT_PRIZE;
	public static String BUY_CATEGORY;
	public static String BUY_MAIN_IMAGE_URL;

	public static String BUY_DESCRIPTION;

	public static String BUY_SHIPPING_COST;
	public static String BUY_CATEGORY_ID;
	public static String BUY_QUANTITY;
	public static String ORDER_NO;

	public static String FINAL_PAYABLE_AMOUNT;

	public static String BUY_ISCOD;
	/**
	 * BUY_ISCOD and BUY_ISCOD1 are independent fields; setting one does not change the other.
	 */
	public static String BUY_ISCOD1;

	public static String HOMEDELIVERY_NAME;
	public static String HOMEDELIVERY_ADDRESS;
	public static String HOMEDELIVERY_PINCODE;
	public static String HOMEDELIVERY_CITY;
	public static String HOMEDELIVERY_STATE;
	public static String HOMEDELIVERY_MOBILE;
	public static String HOMEDELIVERY_LANDLINE;
	public static String DELIVERYTYPE;

	/**
	 * Distinct from BUY_PRODUCT_ID; each must be set on its own.
	 */
	public static String ProductId;

	public static String CITY_NAME;
	public static String STATE_NAME;
	public static String STATE_ID;

	/**
	 * Same address as GBSDataStore.RekoURL but held as a separate field, so changing one does not
	 * change the other.
	 */
	public static String RekomartURL = "http://market-two.example";

	public static String URL = "https://service.market-two.example/PDServices.svc/json/";

	public static String RECHARGE_TYPE;

}
