/** Stand-in for the X5 web view SDK's WebViewClient (not served by any registry): WebView calls it from the android.webkit client callbacks. */
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** Returns true to keep the WebView from loading the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
