package com.norrorex.gbsempowershopping.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrorex.gbsempowershopping.R;
import com.norrorex.gbsempowershopping.activities.BaseActivity;
import com.norrorex.gbsempowershopping.helper.GBSDataStore;
import com.norrorex.gbsempowershopping.helper.RekoMartDataStore;

public class OnlinePaymentFragment extends BaseFragment {
    private WebView webView;
    private ProgressBar progress_loader;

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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress_loader.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(GBSDataStore.GBSURL + "PayUMoney.aspx?OrderNo=" + RekoMartDataStore.ORDER_NO
                + "&Amount=" + RekoMartDataStore.FINAL_PAYABLE_AMOUNT);
    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getSupportActionBar().setTitle("Online Payment");
    }

    @Override
    public void optionMenuCreated(Menu menu) {
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {
    }
}
