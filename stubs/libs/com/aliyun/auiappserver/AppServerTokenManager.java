/** Stand-in for the live SDK's app-server sign-in (no registry serves the SDK): no token server; a non-empty user id signs in to this process's interaction engine. */
package com.aliyun.auiappserver;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.aliinteraction.InteractionEngine;
import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;

public class AppServerTokenManager {

    public static void login(String userId, String userName, final Callback<Void> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(userId)) {
            handler.post(() -> callback.onError(new Error("empty user id")));
            return;
        }
        InteractionEngine.instance().login(userId);
        handler.post(() -> callback.onSuccess(null));
    }
}
