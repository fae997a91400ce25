/*
 * An OkHttp-backed implementation of OkDownload's DownloadConnection, which also acts as its
 * Connected view. addHeader drops any header named exactly "If-Match", and every other header and
 * the method go onto a Request.Builder. execute builds the Request, runs it synchronously and
 * stores the Response, then returns this same object. Until execute has run, the response
 * accessors return null, or throw IOException for the code and the stream. release closes the
 * response and clears both fields. The nested Factory builds a new OkHttpClient for each
 * connection.
 */
package com.lanrerex.myshop.sourceslib.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.liulishuo.okdownload.RedirectUtil;
import com.liulishuo.okdownload.core.connection.DownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 不发送 If-Match 请求头的下载连接
 */
public class NoEtagConnection implements DownloadConnection,DownloadConnection.Connected{

    private OkHttpClient client;
    private Response response;
    private Request.Builder requestBuilder;
    private Request request;


    public NoEtagConnection(OkHttpClient client, String url) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }



    @Override
    public void addHeader(String name, String value) {
       // TextUtils.equals is case-sensitive, so a header named "if-match" is still added.
       if(TextUtils.equals("If-Match", name)){
            /* 忽略 If-Match 请求头 */
            return ;
        }
        this.requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // A null body is passed, and OkHttp's method() throws IllegalArgumentException for methods
        // that require a body, such as POST.
        this.requestBuilder.method(method, null);
        return true;
    }

    @Override
    public Connected execute() throws IOException {
        // The built Request is kept so that getRequestProperties and getRequestProperty can report
        // the headers actually sent; the call blocks until headers arrive.
        Request request = this.request = this.requestBuilder.build();
        this.response = this.client.newCall(request).execute();
        return this;
    }

    @Override
    public void release() {
        // After release the accessors behave as if execute had never run: they return null or
        // throw.
        if (this.response != null) {
            this.response.close();
        }
        this.request = null;
        this.response = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (this.request == null) {
            return null;
        } else {
            return this.request.headers() != null && this.request.headers().toMultimap() != null ? this.request.headers().toMultimap() : null;
        }
    }

    @Override
    @Nullable
    public String getRequestProperty(String key) {
        if (this.request == null) {
            return null;
        } else {
            // The value is read from a request rebuilt from the builder, which matches the
            // executed one unless headers were added after execute.
            return this.request.headers(key) == null ? null : this.requestBuilder.build().header(key);
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        if (this.response == null) {
            throw new IOException("Please invoke execute first!");
        } else {
            return this.response.code();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (this.response == null) {
            throw new IOException("no body found on response!");
        } else {
            return this.response.body().byteStream();
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        if (this.response == null) {
            return null;
        } else {
            return this.response.headers() != null ? this.response.headers().toMultimap() : null;
        }
    }

    @Override
    @Nullable
    public String getResponseHeaderField(String name) {
        return this.response == null ? null : this.response.header(name);
    }

    @Override
    @Nullable
    public String getRedirectLocation() {
        if (this.response == null) {
            return null;
        } else {
            // OkHttp sets priorResponse when it followed a redirect or retry. For example, a 302
            // followed by a 200 returns the final URL; a 302 followed by a 404 returns null.
            Response priorResponse = this.response.priorResponse();
            return priorResponse != null && this.response.isSuccessful() && RedirectUtil.isRedirect(priorResponse.code()) ? this.response.request().url().toString() : null;
        }

    }

    public static class Factory implements DownloadConnection.Factory {
        @Nullable
        private OkHttpClient.Builder clientBuilder;


        public NoEtagConnection.Factory setBuilder(OkHttpClient.Builder builder) {
            this.clientBuilder = builder;
            return this;
        }

        public OkHttpClient.Builder builder() {
            // With no builder set, each call creates a fresh default builder, so no settings carry
            // over between connections.
            return this.clientBuilder == null ? new OkHttpClient.Builder() : this.clientBuilder;
        }


        @Override
        public DownloadConnection create(String url) throws IOException {
            // Each connection gets its own client, built from the same shared builder when one was
            // set.
            return new NoEtagConnection(builder().build(), url);
        }
    }
}
