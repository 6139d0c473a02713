/*
 * Sends one GET or POST per call and records the outcome in the caller's FeedResponse rather than
 * returning or throwing. Both public methods build the request and stop with UNKNOWN_ERROR when
 * the url cannot be parsed. Otherwise they hand the request to execute, which shares HttpHelper's
 * cookie store, so cookies from one response go out with later requests.
 */
package com.library.managers;

import android.text.TextUtils;
import android.util.Log;

import com.library.helpers.FeedResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/***
 * Sends the feed requests and fills the FeedResponse with the verbatim body and the status
 */
public class HttpManager {

	private static final String TAG = "HttpManager";
	/**
	 * These are milliseconds; a connect or read that exceeds them ends as SERVER_TIME_OUT.
	 */
	private static final int CONNECTION_TIMEOUT = 15000;
	private static final int SOCKET_TIMEOUT = 30000;

	public void executeGetRequest(String url, List<NameValuePair> headers, FeedResponse feedResponse) {
		HttpGet request;
		try {
			// Parses the trimmed url; a malformed one, e.g. with a space inside it, throws
			// IllegalArgumentException, since trim only removes spaces at the ends.
			request = new HttpGet(url.trim());
		} catch (IllegalArgumentException e) {
			setFailure(feedResponse, FeedResponse.UNKNOWN_ERROR, url, e);
			return;
		}
		if (headers != null) {
			for (NameValuePair header : headers) {
				// setHeader replaces an earlier header of the same name, so the later duplicate in
				// the list wins.
				request.setHeader(header.getName(), header.getValue());
			}
		}
		execute(request, feedResponse, FeedResponse.RESULT_OK);
	}

	public void executePostRequest(String url, FeedResponse feedResponse, StringEntity body) {
		HttpPost request;
		try {
			request = new HttpPost(url.trim());
		} catch (IllegalArgumentException e) {
			setFailure(feedResponse, FeedResponse.UNKNOWN_ERROR, url, e);
			return;
		}
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-type", "application/json");
		if (body != null) {
			request.setEntity(body);
		}
		// POST success is reported as POST_REQ_SUCCESS rather than RESULT_OK, so callers can tell
		// the two kinds apart.
		execute(request, feedResponse, FeedResponse.POST_REQ_SUCCESS);
	}

	private void execute(HttpRequestBase request, FeedResponse feedResponse, int successCode) {
		String url = request.getURI().toString();
		// A new client is made for each call and shut down in finally, so its connections are
		// released whatever the outcome.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), SOCKET_TIMEOUT);
			httpClient.setCookieStore(HttpHelper.COOKIE_STORE);
			HttpHelper.registerHttps(httpClient);

			HttpResponse response = httpClient.execute(request);
			int httpStatus = response.getStatusLine().getStatusCode();
			// UTF-8 applies only when the entity declares no charset of its own.
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.v(TAG, url + " : " + httpStatus);

			feedResponse.setHttpResponse(response);
			feedResponse.setResonseString(body);
			feedResponse.setNullEmptyStatus(TextUtils.isEmpty(body));
			// Any 2xx status is success; e.g. a 404 still stores its body but gets UNKNOWN_ERROR.
			if (httpStatus >= 200 && httpStatus < 300) {
				feedResponse.setSucessStatus(true);
				feedResponse.setStatusCode(successCode);
			} else {
				feedResponse.setSucessStatus(false);
				feedResponse.setStatusCode(FeedResponse.UNKNOWN_ERROR);
			}
		} catch (InterruptedIOException e) {
			// connect and read time-outs
			setFailure(feedResponse, FeedResponse.SERVER_TIME_OUT, url, e);
		} catch (UnknownHostException e) {
			// UnknownHostException and InterruptedIOException are IOException subclasses, so their
			// catches must come before the general one to keep their own codes.
			setFailure(feedResponse, FeedResponse.NEWORK_UNAVAILABLE, url, e);
		} catch (IOException e) {
			// connection refused, reset, protocol errors
			setFailure(feedResponse, FeedResponse.UNKNOWN_NETWORK_ERROR, url, e);
		} catch (RuntimeException e) {
			setFailure(feedResponse, FeedResponse.UNKNOWN_ERROR, url, e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void setFailure(FeedResponse feedResponse, int statusCode, String url, Exception e) {
		Log.e(TAG, url + " failed: " + e);
		feedResponse.setSucessStatus(false);
		// The response string and HttpResponse are left as they were.
		feedResponse.setNullEmptyStatus(true);
		feedResponse.setStatusCode(statusCode);
	}
}
