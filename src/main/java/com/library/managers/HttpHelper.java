package com.library.managers;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HttpManager builds a new client per request; the static store is what carries cookies from one
 * request to the next.
 */
public class HttpHelper {

	/** The cookies of every request HttpManager sends */
	static final CookieStore COOKIE_STORE = new BasicCookieStore();

	/***
	 * Clears the shared cookies when clear is TRUE
	 * @param clear - Can be null
	 */
	public static void clearCookies(Boolean clear) {
		// Null and FALSE both leave the cookies as they are.
		if (Boolean.TRUE.equals(clear)) {
			COOKIE_STORE.clear();
		}
	}

	/***
	 * Lets the client open https through the platform's SSLSocketFactory (default trust and host name checks),
	 * registered in the form both it and httpclient's take
	 */
	public static void registerHttps(DefaultHttpClient client) {
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	}
}
