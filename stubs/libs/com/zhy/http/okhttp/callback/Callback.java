/** Stand-in for the OkHttp helper library's Callback (not served by any registry): turns a reply into T and receives the result on the main thread. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Called off the main thread with a 2xx reply. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Download progress, 0 to 1 of total bytes. Called on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Called on the main thread. call is null when the request could not be built. */
    public abstract void onError(Call call, Exception e, int id);

    /** Called on the main thread. */
    public abstract void onResponse(T response, int id);
}
