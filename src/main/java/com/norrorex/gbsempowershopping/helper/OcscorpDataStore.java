/*
 * Keeps process-wide state as public static fields: service base addresses, signed-in user
 * details, and filter values for the genealogy, incentive, account summary, ePIN, payout and
 * recharge screens. Nothing is final or synchronized, so the last value written is what every
 * later reader sees, and unset fields read as null.
 */
package com.norrorex.gbsempowershopping.helper;

import java.util.ArrayList;

public class OcscorpDataStore {

	public static String AppID;
	public static String TagNO;
	public static String AppName;
	public static String BALANCE_AMT;
	public static String ID_USERID;
	public static String ID_PASSWORD;
	public static String ID_NAME;
	public static String ID_MSG;
	public static String JUST1000MURL = "http://network-three.example";
	public static String oscoprpPDURL = "https://global-four.example/pdServices/PDServices.svc/json/";
	public static String URLForImg = "http://global-four.example";

	/**
	 * Same host as oscoprpPDURL but a different service path.
	 */
	public static String URL = "https://global-four.example/mainservice/Service1.svc/json/";
	public static String RechargeURL = "https://tech-five.example/recharge_service/Service1.svc/json/";

	/**
	 * Created at class load, so it starts empty rather than null; it is a plain ArrayList with no
	 * locking.
	 */
	public static ArrayList<Integer> sentInboxMessageTag = new ArrayList<Integer>();

	/*
	 * Genealogy Tree
	 */

	public static String GENEOLOGY_LEVEL;

	public static String GENEOLOGY_FROMDATE;

	public static String GENEOLOGY_TODATE;

	public static String GENEOLOGY_SIDE;

	public static String GENEOLOGY_SELECTION;

	/*
	 * Binary Incentive
	 */
	public static String binaryincentiveFromDate;
	public static String binaryincentiveToDate;

	/*
	 * Account summary
	 */

	public static String AccSumTODATE;

	public static String AccSumFROMDATE;

	public static String AccSumSELECTION;

	/*
	 * Reg ePIN
	 */
	public static String regPinNo;
	public static String TotalPins;
	public static String regPinValue;

	public static String regSponsorName;
	public static String regSponsorId;

	/*
	 * Payout
	 */
	public static String TotalPayable;
	public static String PAYOUT_NO;
	/*
	 * E - Pin Summary
	 */
	public static String E_PIN_STATUS;
	public static String E_PIN_FROM_DATE;
	public static String E_PIN_TO_DATE;
	public static String E_PIN_USED_STATUS;
	public static String E_PIN_PACKAGEWISE;

	/*
	 * Recharge
	 */

	public static String RECHARGE_TYPE;

	/**
	 * Boxed Boolean starting true; if it is set to null, unboxing it in a condition throws
	 * NullPointerException.
	 */
	public static Boolean FROM_IMAGEDISPLAY_ACTIVITY = true;

	public static String regPinSerial;
	public static String regPinType;

}
