/*
 * Holds the shared closeAll flag, initially false, and the area validation messages.
 */
package com.norrorex.gbsempowershopping.constants;

public class Constants {

	public static boolean closeAll = false;

	public static final String WRONG_AREA = "Max area should be greater than min area";
	public static final String INVALID_AREA = "Please enter a valid area";

}
