/*
 * Holds the outcome of one feed request for a caller to inspect: the raw response text, the HTTP
 * response, the parsed business object, flags for success, empty body and cache origin, and a
 * status code. The object is mutable, with setters filling it and getters reading it back. Until
 * it is filled, it reads as not succeeded, null or empty, status -1 and not from cache.
 */
package com.library.helpers;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;

import org.apache.http.HttpResponse;

public class FeedResponse extends Response {

    private static final long serialVersionUID = 1L;

    /** ACCEPTED RESPONSE STATUS CODES */
    public static final int RESULT_OK = 1;
    /**
     * Success codes are small positive values, so a caller can tell them apart from the negative
     * error codes by sign alone.
     */
    public static final int RESULT_CREATED = 2;
    public static final int PUT_REQ_SUCCESS = 3;
    public static final int POST_REQ_SUCCESS = 4;
    /** Error status codes.  Negative values only. */
    public static final int USER_CANCELLED = -1101;
    /**
     * Error codes fall into groups: -1000s for request and network problems, -1100s for
     * cancellation and the callback handler, -1200s for parsing.
     */
    public static final int FEED_URL_NULL_EMPTY = -1001;

    public static final int NEWORK_UNAVAILABLE = -1002;
    public static final int SERVER_TIME_OUT = -1003;
    public static final int UNKNOWN_ERROR = -1004;
    public static final int UNKNOWN_NETWORK_ERROR = -1005;
    public static final int PARSING_FALIED = -1201;
    public static final int CALL_BACK_HANDLER = -1102;
    /** Final Output server response */
    private String responseString;
    /** Actual HTTP response */
    private HttpResponse httpResponse;
    /** Converted POJO model class using responseString object */
    private BusinessObject businessObj;
    /** Specify req has succeeded */
    private Boolean hasSucceed = false;
    /** Specify whether the response is null or empty */
    private Boolean isNullEmpty = true;
    /** Specify feed  error status code */
    private int feedStatusCode = -1;
    /** Data found from cache */
    private Boolean isDataFromCache = false;

    //Getter & setters
    public Boolean hasSucceeded() {
        return hasSucceed;
    }

    /**
     * The flags are Boolean objects, so passing null here makes hasSucceeded return null, and
     * unboxing that in a condition throws NullPointerException.
     */
    public void setSucessStatus(Boolean hasSucceed) {
        this.hasSucceed = hasSucceed;
    }

    public Boolean issNullEmpty() {
        return isNullEmpty;
    }

    public void setNullEmptyStatus(Boolean isNullEmpty) {
        this.isNullEmpty = isNullEmpty;
    }

    public int getStatusCode() {
        return feedStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.feedStatusCode = statusCode;
    }

    public String getResonseString() {
        return responseString;
    }

    public void setResonseString(String resonseString) {
        this.responseString = resonseString;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    public BusinessObject getBusinessObj() {
        return businessObj;
    }

    public void setBusinessObj(BusinessObject businessObj) {
        this.businessObj = businessObj;
    }

    public Boolean isDataFromCache() {
        return isDataFromCache;
    }

    public void setDataFromCache(Boolean isDataFromCache) {
        this.isDataFromCache = isDataFromCache;
    }

}
