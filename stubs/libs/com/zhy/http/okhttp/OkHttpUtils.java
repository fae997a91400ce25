/** Stand-in for the OkHttp helper library's entry class (not served by any registry): hands each request on to OkHttp 3. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs requests on OkHttp's own threads and delivers every callback on the main thread.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} is set (e.g. http://127.0.0.1:8080), every
 * request goes to that server instead of the scheme, host and port of its URL; path, query and
 * body stay, and the original host is sent in the {@value #ORIGINAL_HOST_HEADER} header.
 */
public class OkHttpUtils {

    private static final String SERVER_PROPERTY = "myshop.server";
    private static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Sends the request. A reply with a 2xx status is parsed by the callback off the main thread
     * and handed to onResponse; a failure, any other status or a parse error goes to onError.
     */
    public static <T> void execute(Request request, final int id, final Callback<T> callback) {
        final Request routed;
        try {
            routed = route(request);
        } catch (IllegalArgumentException e) {
            runOnMain(() -> callback.onError(null, e, id));
            return;
        }
        CLIENT.newCall(routed).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP status " + response.code() + " from " + call.request().url());
                        runOnMain(() -> callback.onError(call, e, id));
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    runOnMain(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    runOnMain(() -> callback.onError(call, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }

    public static void runOnMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /** Sends the request to the server named by the system property, if it is set. */
    private static Request route(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url();
        return request.newBuilder()
                .url(url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                .header(ORIGINAL_HOST_HEADER, url.host())
                .build();
    }
}
