/** Stand-in for the X5 web view SDK's WebChromeClient (not served by any registry): WebView calls it from the android.webkit chrome callbacks. */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public View getVideoLoadingProgressView() {
        return null;
    }

    /** A video asks to go fullscreen in view; callback tells it when that view is gone. */
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
