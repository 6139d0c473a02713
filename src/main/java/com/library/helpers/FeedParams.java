package com.library.helpers;

import com.library.managers.FeedManager;

import java.util.List;

import org.apache.http.NameValuePair;

/*****
 * <b>Feed/Web-Service - Request parameters - Params</b>
 */
public class FeedParams {

    /**
     * setActivityTaskId is not overridden here, so the base no-op applies and Put requests never
     * carry a task id.
     */
    public static class PutParamBuilder extends FeedParamBuilder {

        /**
         * build returns this same object, so setters called after build still change the built
         * params.
         */
        PutReqFeedParam paramPutReq = new PutReqFeedParam();

        public PutParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessd) {
            this.paramPutReq.url = url;
            this.paramPutReq.onDataProcessed = onDataProcessd;
        }

        @Override
        public FeedParam build() {
            return paramPutReq;
        }

        /**
         * Returns FeedParamBuilder, so further chained calls only see the base methods.
         */
        public FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderValues) {
            this.paramPutReq.httpHeaderParams = httpHeaderValues;
            return this;
        }

        public FeedParamBuilder setHttpBodyParams(List<NameValuePair> httpBodyValues) {
            this.paramPutReq.httpBodyParams = httpBodyValues;
            return this;
        }
    }

    /***
     * Create Post Param using {@link PostReqFeedParam}
     *
     *
     */
    public static class PostParamBuilder extends FeedParamBuilder {

        PostReqFeedParam paramPostReq = new PostReqFeedParam();

        public PostParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessd) {
            this.paramPostReq.url = url;
            this.paramPostReq.onDataProcessed = onDataProcessd;
        }

        @Override
        public FeedParam build() {
            return paramPostReq;
        }

        public FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderValues) {
            this.paramPostReq.httpHeaderParams = httpHeaderValues;
            return this;
        }

        public FeedParamBuilder setHttpBodyParams(List<NameValuePair> httpBodyValues) {
            this.paramPostReq.httpBodyParams = httpBodyValues;
            return this;
        }

        /**
         * Returns PostParamBuilder, unlike the header and body setters, so it must be chained
         * before them to keep the Post methods.
         */
        public PostParamBuilder setModelClassForJson(Class<?> className) {
            this.paramPostReq.modelClassName = className;
            return this;
        }

        public PostParamBuilder setActivityTaskId(int activityTaskId) {
            this.paramPostReq.activityTaskId = activityTaskId;
            return this;
        }

        /***
         * Sets whether cookies are to be cleared for this request
         * @param isToClearCookies - Can be passed as null
         * @return - the current object
         */
        public PostParamBuilder isToClearCookies(Boolean isToClearCookies) {
            // A null replaces the default false, so readers of isToClearCookies must handle null.
            this.paramPostReq.isToClearCookies = isToClearCookies;
            return this;
        }
    }


    /***
     * <h3>Create Get Request Param</h3>
     * <b>Mandatory Parameters</b> <br />
     * <i>url - Request URL <br />
     * onDataProcessd - Callback interface.
     * </i>
     *
     */

    public static class GetParamBuilder extends FeedParamBuilder {
        private GetReqFeedParam paramGetReq;

        public GetParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessd) {
            paramGetReq = new GetReqFeedParam();
            this.paramGetReq.url = url;
            this.paramGetReq.onDataProcessed = onDataProcessd;
        }

        @Override
        public GetReqFeedParam build() {
            return paramGetReq;
        }

        public GetParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderValues) {
            this.paramGetReq.httpHeaderParams = httpHeaderValues;
            return this;
        }

        public GetParamBuilder setModelClassForJson(Class<?> className) {
            this.paramGetReq.modelClassName = className;
            return this;
        }

        /***
         * Set the activity task ID of this request.
         * @param activityTaskId -- activity task id
         * @return --  return the current object
         */
        public GetParamBuilder setActivityTaskId(int activityTaskId) {
            this.paramGetReq.activityTaskId = activityTaskId;
            return this;
        }

        /**
         * As with the other Boolean flags here, null replaces the field default.
         */
        public GetParamBuilder isToBeRefreshed(Boolean isToBeRefresh) {
            this.paramGetReq.isToBeRefresh = isToBeRefresh;
            return this;
        }

        public GetParamBuilder isToBeCached(Boolean isToBeCached) {
            this.paramGetReq.isToBeCached = isToBeCached;
            return this;
        }

        /***
         * Sets whether cookies are to be cleared for this request
         * @param isToClearCookies - Can be passed as null
         * @return - the current object
         */
        public GetParamBuilder isToClearCookies(Boolean isToClearCookies) {
            this.paramGetReq.isToClearCookies = isToClearCookies;
            return this;
        }

        /***
         * Sets the caching time of the feed.
         * @param cachingTimeInMins - time in minutes
         * @return - the current object
         */
        public GetParamBuilder setCachingTimeInMins(int cachingTimeInMins) {
            // Left at -1 when never called.
            this.paramGetReq.cacheTimeInMins = cachingTimeInMins;
            return this;
        }

        /***
         * Sets the callback for updated data found for this request
         * @param onUpdatedDataFound -- OnDataProcessed callback
         * @return - the current object
         */
        public GetParamBuilder setUpdatedDataListner(FeedManager.OnDataProcessed onUpdatedDataFound) {
            // Optional; stays null unless set.
            this.paramGetReq.onUpdatedDataFound = onUpdatedDataFound;
            return this;
        }
    }

    /***
     * Feed PARAM class declaration
     *
     */
    public static abstract class FeedParam {
        /**
         * Set only through the builder constructors; both are null if callers pass null.
         */
        public String url;
        public FeedManager.OnDataProcessed onDataProcessed;
    }

    public static class PutReqFeedParam extends FeedParam {
        public List<NameValuePair> httpHeaderParams;
        public List<NameValuePair> httpBodyParams;
    }

    public static class PostReqFeedParam extends FeedParam {
        public List<NameValuePair> httpHeaderParams;
        public List<NameValuePair> httpBodyParams;
        public Class<?> modelClassName;
        /**
         * -1 means no task id was set.
         */
        public int activityTaskId = -1;
        public Boolean isToClearCookies = false;
    }

    public static class GetReqFeedParam extends FeedParam {
        public List<NameValuePair> httpHeaderParams;
        public Class<?> modelClassName;
        public int activityTaskId = -1;
        public Boolean isToBeRefresh = false;
        /**
         * Caching is on by default, while refresh and cookie clearing are off.
         */
        public Boolean isToBeCached = true;
        public Boolean isToClearCookies = false;
        /**
         * -1 means no caching time was given.
         */
        public int cacheTimeInMins = -1;
        public FeedManager.OnDataProcessed onUpdatedDataFound;
    }

    public static abstract class FeedParamBuilder {

        public abstract FeedParam build();

        public abstract FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderValues);

        /** Put requests carry no task id: overridden by the Get and Post builders */
        public FeedParamBuilder setActivityTaskId(int activityTaskId) {
            return this;
        }
    }

}
