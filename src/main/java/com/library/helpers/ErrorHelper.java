/*
 * Maps the status code of a failed feed response to a message for the user, with the generic retry
 * text for any code that has no case.
 */
package com.library.helpers;

/***
 * <div>Gives specific error message based on the feed status code - (Network error)</div>
 */
public class ErrorHelper {
    public static String getErrorMsg(FeedResponse feedResponse) {

        String errMsg = "Unable to process your request. Please try again later.";

        // Timeout and unknown network error share one text, unknown and parse errors repeat the
        // default, and only the no-connection code gets a message of its own.
        switch (feedResponse.getStatusCode()) {
            case FeedResponse.SERVER_TIME_OUT:
                errMsg = "Network error has occured. Please try later.";
                break;
            case FeedResponse.UNKNOWN_NETWORK_ERROR:
                errMsg = "Network error has occured. Please try later.";
                break;
            case FeedResponse.UNKNOWN_ERROR:
                errMsg = "Unable to process your request. Please try again later.";
                break;
            case FeedResponse.PARSING_FALIED:
                errMsg = "Unable to process your request. Please try again later.";
                break;
            case FeedResponse.NEWORK_UNAVAILABLE:
                errMsg = "No internet connection. Please try later.";
                break;

        }

        return errMsg;
    }
}
