/** Stand-in for the OkHttp helper library's RequestCall (not served by any registry): a built request waiting to be sent. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    /** No caller sets a request id, so every request has the default id 0. */
    private static final int ID = 0;

    private final Request request;
    private final IllegalArgumentException error;

    public RequestCall(Request request) {
        this.request = request;
        this.error = null;
    }

    /** A request that could not be built (e.g. a malformed URL); execute reports the error. */
    public RequestCall(IllegalArgumentException error) {
        this.request = null;
        this.error = error;
    }

    public <T> void execute(final Callback<T> callback) {
        if (error != null) {
            OkHttpUtils.runOnMain(() -> callback.onError(null, error, ID));
            return;
        }
        OkHttpUtils.execute(request, ID, callback);
    }
}
