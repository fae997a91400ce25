/*
 * Shows the about screen with the app's version name and a back button, and sets up a
 * JavaScript-enabled WebView whose client passes http and https page loads to Alipay's H5 pay
 * interceptor. When Alipay takes over a URL it reports a return URL, which is loaded back on the
 * UI thread; when it does not, the URL is loaded normally. The WebView is destroyed and cleared in
 * onDestroy.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lanrerex.myshop.utils.MyUtil;

public class AboutActivity extends BaseActivity {


    private WebView mWebView;
    private ImageView back;
    private ImageView test;
    private TextView v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_about);
        back = (ImageView) findViewById(R.id.btn_back);
        test = (ImageView) findViewById(R.id.about_test_img);
        v = (TextView) findViewById(R.id.about_v);
        v.setText("V " + MyUtil.getAppVersionName(AboutActivity.this));
        back.setOnClickListener(this);
        test.setOnClickListener(this);
        // The WebView is created with the application context rather than the activity; onDestroy
        // destroys it and nulls the field before calling super.
        mWebView = new WebView(getApplicationContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;


        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL not starting with "http" is swallowed: returning true stops the WebView from
            // loading it.
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                return true;
            }

            final PayTask task = new PayTask(AboutActivity.this);
            // payInterceptorWithUrl decides whether Alipay handles this URL; the callback loads
            // the returned URL through runOnUiThread because WebView methods must run on the UI
            // thread.
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String url = result.getReturnUrl();
                    if (!TextUtils.isEmpty(url)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(url);
                            }
                        });
                    }
                }
            });

            /**
             * 判断是否成功拦截
             * 若成功拦截，则无需继续加载该URL；否则继续加载
             */
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            // true is returned on every path, so all loads happen only through the explicit
            // loadUrl calls here or in the callback.
            return true;
        }
    }

}
