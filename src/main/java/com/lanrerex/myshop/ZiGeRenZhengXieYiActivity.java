/*
 * Opens one fixed page in a WebView and tracks its loading with a progress bar. The bar shows when
 * a page starts, takes its value from the chrome client's percentage and hides when the page
 * finishes. The hardware back key walks the WebView history, while the top-bar button finishes the
 * screen directly. The WebView is destroyed when the activity is.
 */
package com.lanrerex.myshop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows the franchisee agreement that ZiGeRenZhengThreeActivity asks the user to accept, a fixed remote page.
 */
public class ZiGeRenZhengXieYiActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_xieyi);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        mWebView = findViewById(R.id.zgrz_xieyi_webview);
        mProgressBar = findViewById(R.id.zgrz_xieyi_progress);
        // Visibility is handled here and the bar's value in the chrome client, so the bar needs
        // both clients.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The percentage goes from 0 to 100 during each load.
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.loadUrl("https://docs.shop.example/jmsxy.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history and only closes the screen when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources; nothing may call it after this.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // This finishes the screen even if the agreement page has history that the back
                // key would walk first.
                finish();
                break;
        }
    }
}
