/*
 * Shows one hosted agreement page in a WebView, chosen by the int extra agree: 1 loads the user
 * agreement URL, 2 the privacy URL, and any other value shows a toast and finishes. The WebView
 * runs JavaScript and exposes this activity to pages as the object android. The page client shows
 * the progress bar when a load starts and hides it when it finishes. The chrome client feeds the
 * bar its progress and turns script alerts into native dialogs. Back walks the web history before
 * leaving the screen.
 */
package com.lanrerex.myshop;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * webview: 用户协议, 隐私协议 ,直接load 线上地址,无本地协议模版
 */
public class AgreeWebViewActivity extends BaseActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private ImageView back;
	private TextView title;
	private int agree = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewForStatusBar(R.layout.activity_agree_webview);
		title = findViewById(R.id.title_agree);
		title.setText(getIntent().getStringExtra("title"));
		agree = getIntent().getIntExtra("agree",0);
		mWebView = (WebView) findViewById(R.id.content_wb);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		back = findViewById(R.id.btn_back);
		if (agree == 1) {
			mWebView.loadUrl("https://docs.shop.example/yhxy.html");
		} else if (agree == 2) {
			mWebView.loadUrl("https://docs.shop.example/yinsi.html");
		} else {
			showToast("暂时无法查看");
		    // finish() only schedules the close, so the rest of onCreate still runs.
		    finish();
		}

		//设置Web视图
		mWebView.addJavascriptInterface(this, "android");
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(webViewClient);



		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 on, a secure page may load plain-HTTP subresources instead of having
			// them blocked.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		back.setOnClickListener(this);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

	};

	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(message).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();

						}
					});
			builder.setCancelable(false);
			builder.create().show();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mProgressBar != null) {
				mProgressBar.setProgress(newProgress);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The WebView is destroyed, and it and both clients are nulled, so their references are
		// dropped before the activity goes away.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
		if (webChromeClient != null) {
			webChromeClient = null;
		}
		if (webViewClient != null) {
			webViewClient = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back in the WebView's history while there is one. Otherwise the
		// default handling applies, which closes the activity.
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface // sdk版本大于17时，定义的对象的共有方法必须要加 @JavascriptInterface
	public void getClient(String str) {
		Log.i("jsbridge", "html调用客户端:" + str);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
		}
	}
}
