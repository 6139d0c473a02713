package com.library.helpers;

/***
 * <div>Gives specific error message based on the feed status code - (Network error)</div>
 */
public class ErrorHelper {
    public static String getErrorMsg(FeedResponse feedResponse) {

        String errMsg = "Unable to process your request. Please try again later.";

        switch (feedResponse.getStatusCode()) {
            case -1003:
                errMsg = "Network error has occured. Please try later.";
                break;
            case -1005:
                errMsg = "Network error has occured. Please try later.";
                break;
            case -1004:
                errMsg = "Unable to process your request. Please try again later.";
                break;
            case -1201:
                errMsg = "Unable to process your request. Please try again later.";
                break;
            case -1002:
                errMsg = "No internet connection. Please try later.";
                break;

        }

        return errMsg;
    }
}
