/*
 * Fetches URL content for GET and POST requests through a queued background task, optionally
 * parses the JSON into a BusinessObject by model class name, and hands a FeedResponse to the
 * request's OnDataProcessed callback. GET results are kept in static in-memory maps keyed by URL,
 * and optionally persisted through FeedDBHelper. A GET looks in memory first, then the database,
 * then the server, and falls back to any cached copy when the server call fails. Each request
 * registers its activity task id, and removeCallBacks drops that id so later completions for it
 * are not delivered. initDBHelper or checkSetCache must run before a GET that is to be cached,
 * otherwise the background task throws.
 */
package com.library.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.db.helper.FeedDBHelper;
import com.library.helpers.FeedParams.FeedParam;
import com.library.helpers.FeedParams.GetReqFeedParam;
import com.library.helpers.FeedParams.PostReqFeedParam;
import com.library.helpers.FeedParams.PutReqFeedParam;
import com.library.helpers.FeedResponse;
import com.library.helpers.TaskURLMap;
import com.library.managers.TaskManager.TaskListner;
import com.library.parsers.JSONParser;
import com.library.util.Serializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.entity.StringEntity;

public class FeedManager {

	/**
	 * hmpUrl timestamp has url and its creation date in hashmap
	 */
	private static Map<String, Object> hmpCache = new ConcurrentHashMap<String, Object>();
	/**
	 * Values are epoch milliseconds stored as decimal strings and read back with Long.parseLong in
	 * hasCachingTimeExpired. The sibling hmpCache holds either a parsed BusinessObject or the raw
	 * response String per URL, depending on whether the request named a model class.
	 */
	private static Map<String, String> hmpUrlTimeStamp = new ConcurrentHashMap<String, String>();

	private AppErrorListner mErrorListner;
	private FeedDBHelper mFeedDBHelper;
	/**
	 * Controls logging and also whether checkForMendatoryParams throws; checkSetCache overwrites
	 * it from the app's FLAG_DEBUGGABLE while the memory cache is empty.
	 */
	private Boolean mEnableDebugging = true;
	private String mDebugTag = "FeedManager";
	private static FeedManager mInstance = null;
	private HttpManager mHttpManager = new HttpManager();
	/**
	 * Holds one TaskURLMap per activity task id; an id still present here means its callbacks are
	 * still wanted.
	 */
	private ArrayList<TaskURLMap> arrListTaskUrlMap = new ArrayList<TaskURLMap>();

	/**
	 * Default lifetime in minutes (240 = 4 hours) for requests whose cacheTimeInMins is zero or
	 * negative; checkSetCache(context, globalCachingTime) replaces it.
	 */
	private int FEED_CACHED_TIME_THRESHOLD_MINS = 240;

	private FeedManager() {
		// private constructor prevents instantiation
	}

	public static FeedManager getInstance() {
		if (mInstance == null) {
			mInstance = new FeedManager();
		}

		return mInstance;
	}

	/**
	 * Acts only while the in-memory cache is empty, so once anything is cached the debug flag is
	 * not re-read; the DB helper itself is created at most once.
	 */
	public void checkSetCache(Context context) {

		if (hmpCache.size() == 0) {
			mEnableDebugging = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			initDBHelper(context);
		}
	}

	/**
	 * The threshold is replaced on every call, even when the cache is already filled and the rest
	 * of checkSetCache does nothing.
	 */
	public void checkSetCache(Context context, int globalCachingTime) {
		FEED_CACHED_TIME_THRESHOLD_MINS = globalCachingTime;
		checkSetCache(context);
	}

	public void initDBHelper(Context context) {
		if (mFeedDBHelper == null) {
			// Uses the application context rather than the passed one, so the helper is tied to
			// the application context and not to the caller's context.
			mFeedDBHelper = new FeedDBHelper(context.getApplicationContext());
		}
	}

	public void initDBHelper(Context context, AppErrorListner errorListner) {
		this.mErrorListner = errorListner;
		initDBHelper(context);
	}

	/**
	 * Nulling the singleton makes the next getInstance build a fresh manager; the static maps and
	 * database rows are cleared for everyone.
	 */
	public void clearFeedManager() {
		mInstance = null;
		arrListTaskUrlMap.clear();
		hmpCache.clear();
		hmpUrlTimeStamp.clear();
		mFeedDBHelper.clearData();
	}

	public void setDebugingEnable(Boolean enableDebugging,
			String strTagForDebugging) {
		this.mEnableDebugging = enableDebugging;
		this.mDebugTag = strTagForDebugging;
	}

	/**
	 * Dispatches on the runtime type: POST goes out with no body entity, and a FeedParam of any
	 * other subtype causes no action.
	 */
	public void executeRequest(FeedParam feedParam) {
		if (feedParam instanceof GetReqFeedParam) {
			executeGetRequest((GetReqFeedParam) feedParam);
		} else if (feedParam instanceof PostReqFeedParam) {
			executePostRequest((PostReqFeedParam) feedParam, null);
		} else if (feedParam instanceof PutReqFeedParam) {
			executePutRequest((PutReqFeedParam) feedParam);
		}
	}

	/**
	 * Same dispatch, but paramEntity is passed only to POST; GET and PUT ignore it.
	 */
	public void executeRequest(FeedParam feedParam, StringEntity paramEntity) {
		if (feedParam instanceof GetReqFeedParam) {
			executeGetRequest((GetReqFeedParam) feedParam);
		} else if (feedParam instanceof PostReqFeedParam) {
			executePostRequest((PostReqFeedParam) feedParam, paramEntity);
		} else if (feedParam instanceof PutReqFeedParam) {
			executePutRequest((PutReqFeedParam) feedParam);
		}
	}

	/**
	 * Scans the whole list and keeps the last matching index; addTaskUrlMapping keeps at most one
	 * entry per id, so one removal is enough. Queued work still runs and caches, but its callbacks
	 * are skipped.
	 */
	public void removeCallBacks(int activityHashId) {
		int indexToBeremoved = -1;
		for (TaskURLMap taskUrlMap : arrListTaskUrlMap) {
			if (taskUrlMap.getTaskId() == activityHashId) {
				indexToBeremoved = arrListTaskUrlMap.indexOf(taskUrlMap);
			}
		}

		if (indexToBeremoved != -1) {
			arrListTaskUrlMap.remove(indexToBeremoved);
		}
	}

	protected void executeGetRequest(final GetReqFeedParam getFeedParam) {
		checkForMendatoryParams(getFeedParam);

		final String url = getFeedParam.url;
		final FeedResponse feedResponse = new FeedResponse();

		// The server path is taken when a refresh is forced, the stored timestamp is past the
		// threshold, or memory has no entry. The memory lookup is evaluated last, so it fills
		// feedResponse only when the first two conditions are false.
		if (getFeedParam.isToBeRefresh
				|| hasCachingTimeExpired(getFeedParam)
				|| !hasDataFoundInLocalCache(url, feedResponse,
						getFeedParam.modelClassName != null)) {// fetch
																// from
																// server

			final int activtyTaskId = getFeedParam.activityTaskId;
			// Registered before queuing so hasCallbackRemoved finds the id when the task
			// completes.
			addTaskUrlMapping(activtyTaskId, url);
			TaskListner eventHandler = new TaskManager.TaskListner() {

				public void onBackGroundTaskCompleted() {
					Boolean callBacksHasBeenRemoved = hasCallbackRemoved(activtyTaskId);

					if (!callBacksHasBeenRemoved) {
						if (feedResponse.hasSucceeded()) {
						} else {

							// On failure, unless a refresh was forced, any memory entry is
							// delivered even if expired. For example, an entry fetched 5 h ago
							// with a 240 min threshold is returned with success and dataFromCache
							// set when the server call fails.
							if (!getFeedParam.isToBeRefresh
									&& hasDataFoundInLocalCache(url,
											feedResponse,
											getFeedParam.modelClassName != null)) {// if
																					// failed
								if (mEnableDebugging) {
									Log.i(mDebugTag,
											url
													+ " Refresh false,caching time expired,server failed,from cache.");
								}
								getFeedParam.onDataProcessed
										.onDataProcessed(feedResponse);
								// Returning here prevents the second delivery at the end of this
								// method.
								return;

							} else {
								// notify error listener.
								if (mErrorListner != null) {
									// The error listener runs before the request's own callback,
									// which still receives the failed response.
									mErrorListner.onErrorListner(feedResponse);
								}
								if (mEnableDebugging) {
									Log.i(mDebugTag, url + " FAILURE.");
								}
							}
						}
						getFeedParam.onDataProcessed
								.onDataProcessed(feedResponse);
					}
				}

				public void doBackGroundTask() {

					// first check in db
					HttpHelper.clearCookies(getFeedParam.isToClearCookies);
					// The database is consulted only when no refresh is forced. The code relies on
					// a hit leaving the entry in hmpCache, which hasDataFoundInDB reads right
					// away. Expiry is checked after that lookup, so it sees any timestamp the
					// lookup stored.
					if (getFeedParam.isToBeRefresh
							|| !hasDataFoundInDB(url, feedResponse,
									getFeedParam.modelClassName != null)
							|| hasCachingTimeExpired(getFeedParam)) {// hit to
																		// server

						mHttpManager.executeGetRequest(url,
								getFeedParam.httpHeaderParams, feedResponse);

						// Resets the flag in case a database hit had set it before the expiry
						// check sent the request to the server.
						feedResponse.setDataFromCache(false);

						if (feedResponse.hasSucceeded()) {
							if (mEnableDebugging) {
								Log.i(mDebugTag, url + " From Server");
							}

							if (getFeedParam.modelClassName != null) {// if
																		// parsing
																		// is
																		// required
								BusinessObject outObject = JSONParser
										.getBusinessObject(
												feedResponse.getResonseString(),
												getFeedParam.modelClassName);

								if (outObject == null) {
									// parsing failed
									if (mEnableDebugging) {
										Log.e(mDebugTag, url
												+ " PARSING :  failed for Url : ");
									}
									// Turning a parse failure into a failed response lets
									// onBackGroundTaskCompleted fall back to a cached copy.
									feedResponse.setSucessStatus(false);
									feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
								} else {
									// parsing success
									// caching
									hmpUrlTimeStamp.put(url, String
											.valueOf(new Date().getTime()));
									String serializedObject = Serializer
											.serialize(outObject);
									if (getFeedParam.isToBeCached) {
										if (mFeedDBHelper == null) {
											throw new NullPointerException(
													"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
										}

										// A null serialization skips the database write, but the
										// object is still kept in memory below.
										if (serializedObject != null) {
											mFeedDBHelper
													.insertFeed(
															url,
															Serializer
																	.serialize(outObject),
															false);
										}
									}

									feedResponse.setBusinessObj(outObject);
									// Stored in memory regardless of isToBeCached, so later GETs
									// within the threshold reuse it without a server call.
									hmpCache.put(url, outObject);
								}

							} else {// respnse is not to be parsed.

								String strResponse = feedResponse
										.getResonseString();

								// An empty raw body is treated as a failure, just like a failed
								// parse.
								if (TextUtils.isEmpty(strResponse)) {

									// parsing failed
									if (mEnableDebugging) {
										Log.e(mDebugTag,
												url
														+ " MODEL NAME Not Passed: failed for Url : ");
									}
									feedResponse.setSucessStatus(false);
									feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
								}

								else {

									// caching
									hmpUrlTimeStamp.put(url, String
											.valueOf(new Date().getTime()));
									if (getFeedParam.isToBeCached) {
										if (mFeedDBHelper == null) {
											throw new NullPointerException(
													"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
										}
										mFeedDBHelper.insertFeed(url,
												strResponse, false);
									}
									hmpCache.put(url, strResponse);

								}
							}
						}

					}// if already fetched from db
					else {
						// Database hit that has not expired; feedResponse was already filled by
						// hasDataFoundInDB.
						if (mEnableDebugging) {
							Log.i(mDebugTag, url + " From DB");
						}
					}

				}
			};
			TaskManager.getInstanse().queueJob(eventHandler);
		} // if has data in local cache
		else {
			if (mEnableDebugging) {
				Log.i(mDebugTag, url
						+ " CACHE : Refresh false,caching time not expired,from cache.");
			}

			// A memory hit is delivered on the calling thread before this method returns, unlike
			// the queued path.
			getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
		}

	}

	protected void executePutRequest(PutReqFeedParam putFeedParam) {
	}

	/**
	 * POST never reads or writes either cache; it always calls the server and applies the same
	 * parse rules as GET.
	 */
	protected void executePostRequest(final PostReqFeedParam postFeedParam,
			final StringEntity paramEntity) {
		checkForMendatoryParams(postFeedParam);
		final String url = postFeedParam.url;
		final FeedResponse feedResponse = new FeedResponse();

		final int activtyTaskId = postFeedParam.activityTaskId;
		addTaskUrlMapping(activtyTaskId, url);

		TaskListner eventHandler = new TaskManager.TaskListner() {

			public void onBackGroundTaskCompleted() {

				Boolean callBacksHasBeenRemoved = hasCallbackRemoved(activtyTaskId);

				if (!callBacksHasBeenRemoved) {
					if (feedResponse.hasSucceeded()) {
						// send server call success.
						if (mEnableDebugging) {
							Log.i(mDebugTag, url + " SERVER: success.");
						}
					} else {

						if (mErrorListner != null) {
							mErrorListner.onErrorListner(feedResponse);
						}
						if (mEnableDebugging) {
							Log.i(mDebugTag, url + " FAILURE.");
						}
					}
					// Delivered on both success and failure, as long as the task id is still
					// tracked.
					postFeedParam.onDataProcessed.onDataProcessed(feedResponse);
				}
			}

			public void doBackGroundTask() {
				if (mEnableDebugging) {
					Log.i(mDebugTag, url + " SERVER call");
				}
				HttpHelper.clearCookies(postFeedParam.isToClearCookies);

				{// hit to server
					mHttpManager.executePostRequest(url, feedResponse,
							paramEntity);

					if (feedResponse.hasSucceeded()) {

						if (postFeedParam.modelClassName != null) {// if parsing
																	// is required
							BusinessObject outObject = JSONParser
									.getBusinessObject(
											feedResponse.getResonseString(),
											postFeedParam.modelClassName);

							if (outObject == null) {
								// parsing failed
								if (mEnableDebugging) {
									Log.e(mDebugTag, url
											+ " PARSING :  failed for Url : ");
								}
								feedResponse.setSucessStatus(false);
								feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
							} else {
								feedResponse.setBusinessObj(outObject);
							}

						} else {// respnse is not to be parsed.

							String strResponse = feedResponse
									.getResonseString();

							if (TextUtils.isEmpty(strResponse)) {

								// parsing failed
								if (mEnableDebugging) {
									Log.e(mDebugTag,
											url
													+ " MODEL NAME Not Passed: failed for Url : ");
								}
								feedResponse.setSucessStatus(false);
								feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
							}
						}
					}
				}

			}
		};
		TaskManager.getInstanse().queueJob(eventHandler);

	}

	/**
	 * Missing URL or callback throws only while debugging is enabled; otherwise the request
	 * proceeds with the invalid values.
	 */
	private void checkForMendatoryParams(FeedParam feedParam) {

		String url = feedParam.url;
		OnDataProcessed onDataProcessed = feedParam.onDataProcessed;

		if (url == null || url.length() == 0) {
			if (mEnableDebugging) {
				throw new NullPointerException("URL is null or url length is 0.");
			}
		}

		if (onDataProcessed == null) {
			if (mEnableDebugging) {
				throw new NullPointerException(
						"Callbackhandler can't be null.");
			}
		}

	}

	/**
	 * An id of -1 is never tracked and always gets false, so its callbacks are delivered. For
	 * example, if id 42 is registered this returns false, and after removeCallBacks(42) it returns
	 * true.
	 */
	private Boolean hasCallbackRemoved(int currentTaskId) {
		Boolean callbackRemoved = false;
		if (currentTaskId != -1) {
			callbackRemoved = true;
			if (currentTaskId != -1) {
				for (TaskURLMap taskUrlMap : arrListTaskUrlMap) {
					if (taskUrlMap.getTaskId() == currentTaskId) {
						callbackRemoved = false;
						break;
					}
				}
			}
		}
		return callbackRemoved;
	}

	/**
	 * Ignores -1; appends the URL to the existing entry for the id (duplicates kept) or creates a
	 * new entry.
	 */
	private void addTaskUrlMapping(int currentTaskId, String url) {
		if (currentTaskId != -1) {
			Boolean mappingExist = false;
			for (TaskURLMap taskUrlMap : arrListTaskUrlMap) {
				if (taskUrlMap.getTaskId() == currentTaskId) {
					taskUrlMap.getArrLstUrl().add(url);
					mappingExist = true;
					break;
				}
			}

			if (!mappingExist) {
				TaskURLMap taskUrlMap = new TaskURLMap();
				taskUrlMap.setTaskId(currentTaskId);
				taskUrlMap.getArrLstUrl().add(url);
				arrListTaskUrlMap.add(taskUrlMap);
			}
		}
	}

	// ///DB CACHING
	private Boolean hasDataFoundInLocalCache(String url,
			FeedResponse feedResponse, Boolean isMapping) {

		// isMapping must match what was cached for the URL: true casts the entry to
		// BusinessObject, and false uses its toString. A String entry read with true throws
		// ClassCastException.
		if (hmpCache.containsKey(url)) {
			feedResponse.setSucessStatus(true);
			feedResponse.setDataFromCache(true);
			if (isMapping) {
				feedResponse.setBusinessObj((BusinessObject) hmpCache.get(url));
			} else {
				feedResponse.setResonseString(hmpCache.get(url).toString());
			}
			return true;
		}
		return false;
	}

	private Boolean hasCachingTimeExpired(GetReqFeedParam getFeedParam) {

		Boolean hasCachinTimeExpired = false;
		String url = getFeedParam.url;
		// Example: a threshold of 240 min allows 14400 s, so an entry 14401 s old is expired and
		// one 14400 s old is not. A URL with no timestamp never counts as expired.
		int cacheThresholdTimeInMins = getFeedParam.cacheTimeInMins > 0 ? getFeedParam.cacheTimeInMins
				: FEED_CACHED_TIME_THRESHOLD_MINS;
		if (hmpUrlTimeStamp.containsKey(url)) {
			long millisThen = Long.parseLong(hmpUrlTimeStamp.get(url));
			long millisNow = new Date().getTime();

			long cachedingTime = (millisNow - millisThen) / 1000;
			int iCachedingTime = (int) cachedingTime;
			if (iCachedingTime > cacheThresholdTimeInMins * 60) {
				hasCachinTimeExpired = true;

				if (mEnableDebugging)
					Log.i(mDebugTag, url + "CACHE:Expired");
			}
		}
		return hasCachinTimeExpired;
	}

	private Boolean hasDataFoundInDB(String url, FeedResponse feedResponse,
			Boolean isModel) {

		Boolean dataFoundFromDB = false;

		// Passes the static maps so a hit from the database is loaded into memory and reused by
		// later GETs.
		if (mFeedDBHelper.getFeed(url, hmpCache, hmpUrlTimeStamp, isModel)) {
			feedResponse.setSucessStatus(true);
			feedResponse.setDataFromCache(true);
			if (isModel) {
				feedResponse.setBusinessObj((BusinessObject) hmpCache.get(url));
			} else {
				feedResponse.setResonseString(hmpCache.get(url).toString());
			}
			dataFoundFromDB = true;
		}
		return dataFoundFromDB;
	}

	/**
	 * On data processed listner. Notified when result completes.
	 */
	public interface OnDataProcessed {
		/**
		 * Receives the FeedResponse for every GET and POST whose task id is still tracked, whether
		 * it succeeded or failed.
		 */
		public void onDataProcessed(Response response);

	}

	/**
	 * Application error listener. Notified when there is an network issue like
	 * invalid or missing response from server.
	 */
	public interface AppErrorListner {
		/**
		 * Invoked only for failures, before OnDataProcessed, and only when a listener was supplied
		 * through initDBHelper(context, errorListner).
		 */
		public void onErrorListner(FeedResponse response);
	}// end interface

}
