/*
 * Displays the page named by the "url" extra in a WebView and puts each page's title into the
 * title bar. onCreate builds titleBuilder before the WebView is set up, because the chrome
 * client's title callback writes into it. initWebView runs before loadUrl, so the first page
 * already gets its settings and clients.
 */
package com.drarolix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarolix.base.TActivity;
import com.drarolix.lfutils.TitleBuilder;
import com.melnoto.netbar.identification.R;

/**
 * Shows the web page of the "url" extra under the title bar; with "share" true the title's right
 * text "分享" shares the page's address.
 */
public class AppWebViewActivity extends TActivity {

    private WebView mWebView;
    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_webview);
        // url is final so the share listener can capture it. The listener shares this starting
        // address, even after the user has followed links to other pages.
        final String url = getIntent().getStringExtra("url");
        titleBuilder = new TitleBuilder(this).setBack();
        // Without the extra (default false), no right text or listener is set on the title bar.
        if (getIntent().getBooleanExtra("share", false)) {
            titleBuilder.setRightText("分享").setRightTextOrImgListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(send, "分享"));
                }
            });
        }
        mWebView = (WebView) findViewById(R.id.app_webview);
        initWebView();
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // A wide viewport combined with overview mode scales a page laid out for a wider screen
        // down to the view's width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        // WebView keeps DOM storage off by default, and pages that use localStorage need it.
        webSetting.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 WebView blocks http content inside https pages by default; this lets
            // such content load.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps each followed link in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received page title replaces the middle title text.
                titleBuilder.setMiddleTitleText(title);
            }
        });
    }
}
