/*
 * Exercises the feed library against the test server. It covers FeedManager's POST and GET paths,
 * their main-thread callbacks, memory and database caching and the error listener. It also checks
 * GenericDBManger's per-type stores, CrossFadeImageView rebinding, a preference listener that
 * survives garbage collection, and ExclusiveThreadPoolExecutor running one runnable again. Each
 * feed test sends through the shared FeedManager singleton, which the @Before step binds to this
 * test's application. One listener collects the answers into two parallel lists, and await reads
 * them in arrival order.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.ExclusiveThreadPoolExecutor;
import com.library.db.helper.FeedDBHelper;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.norrorex.gbsempowershopping.ShopTestSupport;
import com.norrorex.gbsempowershopping.models.SearchPropertyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.entity.StringEntity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import shopserver.ShopServer;

public class FeedManagerTest extends ShopTestSupport {

	private static final String URL = "http://portal-one.example/Shop_Services/Service1.svc/json/";

	private final List<FeedResponse> mResponses = new ArrayList<FeedResponse>();
	/**
	 * Holds one entry per response, at the same index as in mResponses.
	 */
	private final List<Boolean> mOnMainThread = new ArrayList<Boolean>();

	private final FeedManager.OnDataProcessed mListener = new FeedManager.OnDataProcessed() {
		@Override
		public void onDataProcessed(Response response) {
			mOnMainThread.add(Looper.myLooper() == Looper.getMainLooper());
			mResponses.add((FeedResponse) response);
		}
	};

	@Before
	public void freshFeedManager() {
		// the singleton outlives each test's application: give it this test's database
		FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
		// The clear runs against this test's database, and the next init binds again, so requests
		// start from an emptied manager.
		FeedManager.getInstance().clearFeedManager();
		FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
	}

	private FeedResponse await(int count) {
		waitFor(count + " responses", () -> mResponses.size() >= count);
		// Returns the count-th response, so await(2) gives the second one to arrive.
		return mResponses.get(count - 1);
	}

	@Test
	public void postReachesTheServerAndAnswersOnTheMainThread() throws Exception {
		// Earlier requests are dropped so that entry 0 below is this POST.
		ShopServer.clearRequests();
		FeedManager.getInstance().executeRequest(new FeedParams.PostParamBuilder(URL + "MainCategories", mListener).build(),
				new StringEntity("{\"URL\":\"http://market-two.example\"}"));
		FeedResponse response = await(1);
		assertTrue(response.hasSucceeded());
		assertTrue(mOnMainThread.get(0));
		assertTrue(response.getResonseString(), response.getResonseString().contains("CategoryName"));
		// Index 1 of a recorded request holds its body, so this checks that the entity was sent
		// unchanged.
		assertTrue(ShopServer.requests().get(0)[1].contains("market-two.example"));
	}

	@Test
	public void getIsParsedCachedAndAnsweredFromTheCache() {
		// nanoTime makes the URL, which is the cache key, new on each run, so the first fetch
		// cannot be served from an earlier run's database.
		String url = "http://shop.example/bricks/mobileSearch.html?page=1&cached=" + System.nanoTime();
		FeedParams.GetParamBuilder builder = new FeedParams.GetParamBuilder(url, mListener)
				.setModelClassForJson(SearchPropertyModel.class);
		FeedManager.getInstance().executeRequest(builder.build());
		FeedResponse fromServer = await(1);
		assertTrue(fromServer.hasSucceeded());
		assertFalse(fromServer.isDataFromCache());
		assertTrue(fromServer.getBusinessObj() instanceof SearchPropertyModel);

		FeedManager.getInstance().executeRequest(builder.build());
		FeedResponse fromCache = await(2);
		assertTrue(fromCache.isDataFromCache());
		// The same instance, not an equal copy, shows the second answer came from the in-memory
		// cache.
		assertSame(fromServer.getBusinessObj(), fromCache.getBusinessObj());

		HashMap<String, Object> cache = new HashMap<String, Object>();
		HashMap<String, String> timeStamps = new HashMap<String, String>();
		// Reads the database directly to show the parsed object and a numeric timestamp were
		// stored under the URL.
		assertTrue(new FeedDBHelper(RuntimeEnvironment.getApplication()).getFeed(url, cache, timeStamps, true));
		assertTrue(cache.get(url) instanceof SearchPropertyModel);
		assertNotNull(Long.valueOf(timeStamps.get(url)));
	}

	@Test
	public void failingRequestReachesTheErrorPath() throws Exception {
		final List<FeedResponse> errors = new ArrayList<FeedResponse>();
		// This overload installs an error listener in place of the @Before one.
		FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication(), new FeedManager.AppErrorListner() {
			@Override
			public void onErrorListner(FeedResponse response) {
				errors.add(response);
			}
		});
		FeedManager.getInstance().executeRequest(new FeedParams.PostParamBuilder(URL + "NoSuchService", mListener).build(),
				new StringEntity("{}"));
		FeedResponse response = await(1);
		assertFalse(response.hasSucceeded());
		assertEquals(1, errors.size());
		// The error listener gets the very response object that the request listener got.
		assertSame(response, errors.get(0));
	}

	@Test
	public void genericObjectsAreKeptByObjectType() {
		String news = GenericDBManger.BusinessObjectType.NEWS.name();
		// One object is stored under NEWS; PHOTO's store must stay empty and NEWS's must hold
		// exactly one.
		GenericDBManger.getInstance(RuntimeEnvironment.getApplication(), news).insertObject(new BusinessObject());
		assertEquals(0, GenericDBManger.getInstance(RuntimeEnvironment.getApplication(),
				GenericDBManger.BusinessObjectType.PHOTO.name()).getAllObjects().size());
		assertEquals(1, GenericDBManger.getInstance(RuntimeEnvironment.getApplication(), news).getAllObjects().size());
	}

	@Test
	public void anImageViewBoundAgainWithoutUrlShowsNoImage() {
		CrossFadeImageView image = new CrossFadeImageView(RuntimeEnvironment.getApplication(), null);
		String url = "http://shop.example/ProductImages/p101.jpg";
		image.bindImage(url);
		waitForJobs();
		assertNotNull(image.getDrawable());
		// Binding an empty address clears the image at once, without waiting for jobs.
		image.bindImage("");
		assertNull(image.getDrawable());
		// Binding a URL and clearing it before its load finishes must still leave no image once
		// the load completes.
		image.bindImage(url);
		image.bindImage("");
		waitForJobs();
		assertNull(image.getDrawable());
	}

	@Test
	public void trackingOptOutIsAppliedAfterAGarbageCollection() {
		startApp();
		// SharedPreferences keeps its change listeners weakly, so collecting first checks that the
		// app's listener is still strongly held.
		System.gc();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("trackingPreference", true).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.equals("app opt out: true")));
	}

	@Test
	public void aRunnableRunsAgainOnceItsRunIsOver() {
		ExclusiveThreadPoolExecutor pool = new ExclusiveThreadPoolExecutor();
		AtomicInteger runs = new AtomicInteger();
		// The same Runnable instance is submitted on every loop, so each run must be over before
		// the next is accepted.
		Runnable job = runs::incrementAndGet;
		for (int i = 1; i <= 1000; i++) {
			pool.execute(job);
			// Waits up to 5 s for the i-th completion, then checks that exactly i runs took place,
			// neither skipped nor doubled.
			long end = System.currentTimeMillis() + 5000;
			while (pool.getCompletedTaskCount() < i && System.currentTimeMillis() < end) {
				Thread.yield();
			}
			assertEquals(i, runs.get());
		}
		pool.shutdown();
	}
}
