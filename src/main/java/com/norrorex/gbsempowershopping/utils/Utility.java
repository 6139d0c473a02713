package com.norrorex.gbsempowershopping.utils;

import android.app.Application;
import android.util.Log;

import com.library.managers.HttpHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Every method here is static and uses no application state.
 */
public class Utility extends Application {

	/**
	 * Posts the JSON data to the service url.
	 * 
	 * @param JsonString
	 *            used to get all the items from DataObject
	 * @param url
	 *            used to get service Url.
	 * @return an empty json object; the response is not parsed.
	 */
	public static JSONObject returnJSONObject(JSONStringer JsonString,
			String url) {
		JSONObject results = new JSONObject();

		try {
			Log.v("Utility - inside webservice call ", "JSON OBJECT");
			// The request runs on the calling thread. On the main thread, Android throws
			// NetworkOnMainThreadException, which the catch below only logs.
			HttpPost request = new HttpPost(url);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			StringEntity entity = new StringEntity(JsonString.toString());
			request.setEntity(entity);

			Log.v("data :::::", JsonString.toString());

			DefaultHttpClient httpClient1 = new DefaultHttpClient();
			HttpHelper.registerHttps(httpClient1);

			HttpResponse response = httpClient1.execute(request);
			HttpEntity resEntity = response.getEntity();

		} catch (Exception e) {
			Log.v("message", e.toString());
		}

		return results;
	}

	/**
	 * Utility function working with JSON Array Object *
	 * 
	 * @param JsonString
	 *            use to get all items from DataObject in the format of JSON
	 *            Array.
	 * @param url
	 *            service Url.
	 * @return json array object.
	 */
	public static JSONArray returnJSONArray(JSONStringer JsonString, String url) {
		// Any failure returns an empty array, whether it is a network error, a non-JSON body or a
		// JSON object instead of an array. That result looks the same as a genuinely empty one.
		JSONArray results = new JSONArray();
		try {

			Log.v("Utility - inside webservice call ", "JSON ARRAYS");
			HttpPost request = new HttpPost(url.trim());
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			StringEntity entity = new StringEntity(JsonString.toString());
			request.setEntity(entity);
			Log.v("data", JsonString.toString());
			DefaultHttpClient httpClient1 = new DefaultHttpClient();
			HttpHelper.registerHttps(httpClient1);
			HttpResponse response = httpClient1.execute(request);
			// The status code is only logged. An error response body is still parsed as the
			// result.
			Log.v("response code", "" + response.getStatusLine().getStatusCode());
			String jsonText = EntityUtils.toString(response.getEntity(), "UTF-8");
			results = new JSONArray(jsonText);
			Log.v("results", results.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Get Local Ip address of device.
	 * 
	 * @return first non-loopback address, or null.
	 */

	public static String getLocalIpAddress() {
		// Returns the first non-loopback address in enumeration order, which may be an IPv6
		// address. Returns null when there is none or when the lookup fails.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("IP Address", ex.toString());
		}
		return null;
	}

}
