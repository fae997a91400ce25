/** Stand-in for the QQ sign-in SDK's Tencent (not served by any registry): a sign-in stand-in, sign-in never happens. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * login answers through the listener's onError (the callers show its message) on the main
 * thread. The session is never valid.
 */
public class Tencent {

    static final int ERROR_NOT_SIGNED_IN = -1;
    static final String MESSAGE_NOT_SIGNED_IN = "第三方登录不可用，未登录";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answerNotSignedIn(listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void releaseResource() {
    }

    /** No sign-in screen is ever started, so no activity result is this SDK's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        answerNotSignedIn(listener);
    }

    static void answerNotSignedIn(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_NOT_SIGNED_IN, MESSAGE_NOT_SIGNED_IN, null)));
    }
}
