package com.norrorex.gbsempowershopping.helper;

public class GBSDataStore {
	
	public static String URL = "http://portal-one.example/Shop_Services/Service1.svc/json/";
	public static String GBSURL = "http://portal-one.example/";
	public static String RekoURL = "http://market-two.example";

}
