/*
 * Shows a banner carousel that advances on its own. getNewView inflates a ViewPager and circle
 * indicator and posts to the MainBanner endpoint with the same JSON body as the home sections. The
 * callback cleans and trims the response, rewrites relative banner image paths to absolute
 * addresses and parses Banner objects. When at least one banner arrives, it sets an
 * ImageSlideAdapter, binds the indicator and starts a Handler loop built by runnable(). A detach
 * listener cancels pending ticks, and stopSliding halts the loop at its next tick.
 */
package com.norrorex.gbsempowershopping.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.adapters.ImageSlideAdapter;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.models.Banner;
import com.norrorex.gbsempowershopping.utils.CirclePageIndicator;
import com.norrorex.gbsempowershopping.utils.PageIndicator;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class HomeImageBannerView extends BaseView {

    /**
     * Assigned a CirclePageIndicator from the layout, but bound to the pager only after banners
     * are parsed.
     */
    PageIndicator mIndicator;
    AlertDialog alertDialog;
    String message;
    TextView imgNameTxt;
    private ViewPager mViewPager;
    /**
     * Stays null until a non-empty banner list arrives and runnable() creates it, which is why the
     * detach listener checks for null.
     */
    private Handler handler;

    /**
     * The field is static but the constructor writes it, so all instances share the delay most
     * recently passed in; the 15000 ms default holds only until the first construction.
     */
    private static long ANIM_VIEWPAGER_DELAY = 15000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;


    /**
     * Read on each tick; when true, run() neither advances nor re-posts, ending the loop.
     */
    boolean stopSliding = false;

    private Runnable animateViewPager;
    /**
     * A new list is built on each successful response.
     */
    private ArrayList<Banner> bannerList;
    FragmentActivity activity;

    public HomeImageBannerView(Context context, FragmentActivity activity, int ANIM_VIEWPAGER_DELAY, String catName) {
        super(context);
        this.activity = activity;
        this.ANIM_VIEWPAGER_DELAY = ANIM_VIEWPAGER_DELAY;
    }

    @Override
    public View getNewView(int resourceId, ViewGroup root) {

        // Inflates with attachToRoot false instead of using BaseView's getNewView, so the caller
        // must add the returned view.
        View rootView = mInflater.inflate(resourceId, root, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        callImageBannerAsync();

        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Removing the pending runnable stops ticks against a detached pager; nothing posts it
        // again on reattach, so the carousel stays still after being re-shown.
        mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (handler != null)
                    handler.removeCallbacks(animateViewPager);
            }
        });

        return rootView;
    }


    /**
     * Creates the handler and a self-reposting runnable but does not post it; the caller posts the
     * first tick. With size 3 the pages go 0, 1, 2, 0, and the jump back to 0 omits the
     * smooth-scroll flag that forward steps pass.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    }
                    else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    // Each tick schedules the next, reading the shared delay each time.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };

    }

    private void callImageBannerAsync() {
        final String FeedListDataUrl = GBSDataStore.URL + "MainBanner";
        String JsonString = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Accept", "application/json"));
        nameValuePairs.add(new BasicNameValuePair("Content-type", "application/json"));

        StringEntity loginEntity = null;
        try {

            JSONStringer LoginUser = new JSONStringer().object()
                    .key("URL").value(GBSDataStore.RekoURL)
                    .endObject();
            loginEntity = new StringEntity(LoginUser.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringEntity feedEntity = null;
        try {
            feedEntity = new StringEntity(JsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(FeedListDataUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response resultResponse) {

                        FeedResponse feedRepo = (FeedResponse) resultResponse;

                        if (feedRepo.hasSucceeded() && feedRepo.getResonseString() != null) {

                            try {


                               // Backslashes are removed first, then every "~/BannerImages" prefix
                               // in the text is replaced with an absolute image base address.
                               String responseStr = feedRepo.getResonseString().replaceAll("\\\\", "").replaceAll("~/BannerImages", "http://shop.example/BannerImages/");

                                // Same trim rule as the home sections: only strings longer than 4
                                // characters lose two characters at each end.
                                if (responseStr.length() > 4)
                                    responseStr = responseStr.substring(2, responseStr.length() - 2);

                                JSONArray results = new JSONArray(responseStr);
                                Log.v("Banner",results.toString());
                                Banner banner;

                                bannerList = new ArrayList<>();


                                for (int j = 0; j < results.length(); j++) {
                                    JSONObject jObject = results.getJSONObject(j);
                                    banner = new Banner();


                                    if (jObject.has("Id")) {
                                        String bannerId = jObject.getString("Id");
                                        banner.setBannerID(bannerId);

                                    }

                                    if (jObject.has("MainImageUrl")) {
                                        String bannerImage = jObject.getString("MainImageUrl");
                                        banner.setBannerImage(bannerImage);
                                    }
                                    if (jObject.has("IsActive")) {
                                        String IsActive = jObject.getString("IsActive");
                                        // The IsActive value is stored in the banner's
                                        // category-name field.
                                        banner.setCatName(IsActive);
                                    }
                                    bannerList.add(banner);

                                }

                                // With no banners, no adapter, indicator binding or handler is set
                                // up, so the pager stays empty.
                                if (bannerList != null && bannerList.size() != 0) {

                                    mViewPager.setAdapter(new ImageSlideAdapter(activity, bannerList,mContext));

                                    mIndicator.setViewPager(mViewPager);


                                    // This must come before postDelayed, because it creates both
                                    // handler and animateViewPager.
                                    runnable(bannerList.size());

                                    // The first advance happens one full delay after the banners
                                    // are shown.
                                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                                }

                            } catch (JSONException e) {
                                // A parse failure leaves the pager empty with no fallback view,
                                // unlike the home-section list.
                                Log.e("Error", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }).setActivityTaskId(hashCode()).setHttpHeaderParams(nameValuePairs);
        FeedManager.getInstance().executeRequest(feedIndicatorListData.build(), loginEntity);
    }
}
