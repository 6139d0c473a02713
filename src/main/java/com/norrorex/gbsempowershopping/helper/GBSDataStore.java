/*
 * Holds the shop service base addresses as public static, non-final, reassignable strings.
 */
package com.norrorex.gbsempowershopping.helper;

public class GBSDataStore {
	
	public static String URL = "https://portal-one.example/Shop_Services/Service1.svc/json/";
	public static String GBSURL = "https://portal-one.example/";
	public static String RekoURL = "http://market-two.example";

}
