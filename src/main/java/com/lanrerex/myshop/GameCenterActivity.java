/*
 * Shows a web page from the url intent extra in a WebView, with JavaScript, DOM storage, zooming
 * and an app cache under the files directory turned on. Links using the weixin, alipays, mailto or
 * tel schemes are handed to other apps through ACTION_VIEW, and other links load in the WebView.
 * The back key steps back through the WebView history before leaving, and onDestroy destroys the
 * WebView.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GameCenterActivity extends BaseActivity {
    private String url = null;
    private WebView mWebView;
    private FrameLayout title_layout;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_game_center);
        mWebView = (WebView) findViewById(R.id.content_wb);
        title_layout = findViewById(R.id.title_layout);
        back = findViewById(R.id.btn_back);
        url = getIntent().getStringExtra("url");
        // Without a url the screen shows a toast and finishes. The settings below still run,
        // because finish does not return from onCreate.
        if (url != null){
            mWebView.loadUrl(url);
        }else {
            showToast("游戏链接有误");
            finish();
        }
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The app cache goes in a jjGame folder under the app's internal files directory.
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "/jjGame");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        back.setOnClickListener(this);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("666666",url );
            try {
                // Returning true stops the WebView from loading the URL itself once another app
                // has been started for it.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") //跳入第三方app
                        || url.startsWith("mailto:") || url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    };
    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key goes back a page instead of closing the
        // activity.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy and drops the reference.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (webViewClient != null) {
            webViewClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }

    }
}
