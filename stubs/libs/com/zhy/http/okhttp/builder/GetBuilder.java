/** Stand-in for the OkHttp helper library's GetBuilder (not served by any registry): a GET to the URL as given. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {

    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        try {
            return new RequestCall(new Request.Builder().url(url).get().build());
        } catch (IllegalArgumentException | NullPointerException e) {
            return new RequestCall(new IllegalArgumentException("Bad URL: " + url, e));
        }
    }
}
