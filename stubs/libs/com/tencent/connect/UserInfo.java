/** Stand-in for the QQ sign-in SDK's UserInfo (not served by any registry): no one is signed in, so there is no user info. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /** Answers through onError on the main thread, as Tencent.login does. */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-1, "第三方登录不可用，未登录", null)));
    }
}
