/*
 * Shows a web page inside the fragment, taking the URL and the action bar title from the
 * fragment's arguments under "webUrl" and "title". Once the UI is set up, the WebView is
 * configured for JavaScript, DOM storage, zoom and wide viewports. A client hides the view while a
 * page loads, then reveals it and hides the loader when loading finishes. A back-home flag can be
 * set and read by the host.
 */
package com.norrorex.gbsempowershopping.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;

public class WebViewFragment extends BaseFragment {
    private android.webkit.WebView webView;
    private ProgressBar progress_loader;
    private String webUrl;
    private boolean mIsBackHome;
    private String title;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.web_views, null);
        return mView;
    }

    @Override
    protected void initUIFirstTime() {

        progress_loader = (ProgressBar) mView.findViewById(R.id.progress_loader);
        webView = (WebView) mView.findViewById(R.id.webView);
        // Arguments must be attached before this runs; without them getArguments() returns null
        // and this call throws.
        webUrl = getArguments().getString("webUrl");
        loadWebView();
    }

    public void setIsBackHome(boolean state){
        mIsBackHome = state;
    }
    public boolean getIsBackHome(){
        return mIsBackHome;
    }

    private void loadWebView() {

        webView.setBackgroundColor(Color.parseColor("#ffffff"));

        //configure the web settings
        WebSettings webSettings = webView.getSettings();

        // Only on HONEYCOMB (API 11) or later: the view is drawn with a software layer, and zoom
        // controls and smooth transitions are turned on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webSettings.setEnableSmoothTransition(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLightTouchEnabled(true);
            webSettings.setSupportZoom(true);
        }

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // hide webView until page is loaded.
                view.setVisibility(View.GONE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress_loader.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
        });
        // Any exception from loadUrl is printed and otherwise ignored.
        try {
                webView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void setActionBar() {
        // Read from the arguments each time the action bar is set, so a missing "title" key gives
        // a null title.
        title = getArguments().getString("title");
        ((BaseActivity)mContext).getSupportActionBar().setTitle(title);
        ((BaseActivity)mContext).getmDrawerToggle().setDrawerIndicatorEnabled(true);
    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
        int itemId = item.getItemId();

    }

    @Override
    public void onResume() {

        Bundle bundle = getArguments();

        super.onResume();
    }

}
