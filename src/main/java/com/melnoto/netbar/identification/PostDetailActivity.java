/*
 * Shows a single Post in a WebView. Callers start it through open, which packs the Post into the
 * intent, and onCreate reads it back and picks a display mode. A post without a url is shown as
 * title, time and HTML content taken from the Post itself; a post with a url loads that page
 * instead. initWebView runs before either load, so the settings and clients apply from the first
 * page. While a page loads, the WebView is hidden, and it reappears when loading ends.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarolix.base.TActivity;
import com.drarolix.lfutils.TitleBuilder;
import com.melnoto.netbar.identification.model.Post;

public class PostDetailActivity extends TActivity {

    /**
     * Extra key shared by open and onCreate; the Post arrives only if both use it.
     */
    private static final String KEY_POST = "post";

    private Group mPureTextGroup;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private WebView mWebView;

    private Post mPost;

    /**
     * The Post travels as a Parcelable extra and is read back with getParcelableExtra in onCreate.
     */
    public static void open(Context context, Post post) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_POST, post);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        new TitleBuilder(this)
                .setBack()
                .setLeftTextOrImgListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title bar's back button only finishes, returning to the caller.
                        finish();
                    }
                });

        mPureTextGroup = findViewById(R.id.pure_text_group);
        mTitleTv = findViewById(R.id.title_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mContentTv = findViewById(R.id.content_tv);
        mWebView = findViewById(R.id.content_wv);

        // The branch below dereferences mPost, so the activity must be started through open or
        // with the same extra.
        mPost = getIntent().getParcelableExtra(KEY_POST);

        initWebView();

        if (TextUtils.isEmpty(mPost.getUrl())) {
            mPureTextGroup.setVisibility(View.VISIBLE);
            mTitleTv.setText(mPost.getTitle());
            mTimeTv.setText(mPost.getCreateTime());
            // With a null base URL the content loads as about:blank, so relative links and images
            // in it have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, mPost.getContent(), "text/html","utf-8", null);
        } else {
            mWebView.loadUrl(mPost.getUrl());
        }

        mTitleTv.setFocusable(true);
        mTitleTv.setFocusableInTouchMode(true);
        mTitleTv.requestFocus();
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // A wide viewport together with overview mode scales the page to fit the screen width.
        webSetting.setUseWideViewPort(true);
        // Text zoom 200 draws text at twice its normal size. The default font size of 20 applies
        // where the page sets none.
        webSetting.setTextZoom(200);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSetting.setAppCacheEnabled(true);//开启 application Cache功能

        webSetting.setDefaultFontSize(20);

        // Mixed content mode exists only from API 21. Here it lets HTTP resources load inside
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // features for Lollipop
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true tells the system the
                // app handled it, so no browser opens.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hiding at start and showing at finish keeps a half-drawn page off screen.
                // INVISIBLE keeps the view's layout space, so the screen does not jump.
                super.onPageStarted(view, url, favicon);
                // 加载开始
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 加载结束
                mWebView.setVisibility(View.VISIBLE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // 当WebView加载之网页进度发生变化
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
