package com.library.managers;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

public class HttpHelper {

	/** The cookies of every request HttpManager sends */
	static final CookieStore COOKIE_STORE = new BasicCookieStore();

	/***
	 * Clears the shared cookies when clear is TRUE
	 * @param clear - Can be null
	 */
	public static void clearCookies(Boolean clear) {
		if (Boolean.TRUE.equals(clear)) {
			COOKIE_STORE.clear();
		}
	}
}
