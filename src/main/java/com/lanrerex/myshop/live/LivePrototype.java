package com.lanrerex.myshop.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aliyun.aliinteraction.InteractionEngine;
import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;
import com.aliyun.aliinteraction.common.base.log.Logger;
import com.aliyun.aliinteraction.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.aliinteraction.uikit.core.LiveConst;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveParam;
import com.aliyun.auipusher.LiveRole;
import com.aliyun.auipusher.config.AliLiveMediaStreamOptions;

/**
 * Opens the live room. The callers ask the shop server first and come here only when the live is
 * on, after signing in to the live service. setup turns their parameters into the LiveParam that
 * LiveActivity reads from the LiveConst.PARAM_KEY_LIVE_PARAM extra: the room's chat group is the
 * live id, and the anchor is the signed-in user when the caller opens the room as anchor.
 */
public class LivePrototype {

    private static final String TAG = "LivePrototype";

    private static final LivePrototype INSTANCE = new LivePrototype();

    public static LivePrototype getInstance() {
        return INSTANCE;
    }

    private LivePrototype() {
    }

    public static class OpenLiveParam {
        public String liveId;
        /**
         * Name shown with this user's comments.
         */
        public String nick;
        public LiveRole role;
        /**
         * Push settings of the anchor; the audience leaves them null.
         */
        public AliLiveMediaStreamOptions mediaPusherOptions;
    }

    /**
     * Starts LiveActivity for the live. The callback gets the live id once the room is opened, or
     * the reason it is not: no sign-in to the live service, no live id or no screen to start from.
     */
    public void setup(Context context, OpenLiveParam param, Callback<String> callback) {
        if (context == null) {
            onError(callback, "页面已关闭");
            return;
        }
        if (!InteractionEngine.instance().isLogin()) {
            onError(callback, "未登录");
            return;
        }
        if (param == null || TextUtils.isEmpty(param.liveId)) {
            onError(callback, "直播间不存在");
            return;
        }

        LiveModel liveModel = new LiveModel();
        liveModel.status = LiveStatus.DOING.value;
        liveModel.chatId = param.liveId;
        liveModel.mode = 0;
        if (param.role == LiveRole.ANCHOR) {
            liveModel.anchorId = Const.getUserId();
        }

        LiveParam liveParam = new LiveParam();
        liveParam.liveId = param.liveId;
        liveParam.liveModel = liveModel;
        liveParam.role = param.role == null ? LiveRole.AUDIENCE : param.role;
        liveParam.userNick = param.nick;

        Logger.i(TAG, "open live " + param.liveId + " as " + liveParam.role);
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(LiveConst.PARAM_KEY_LIVE_PARAM, liveParam);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onSuccess(param.liveId);
        }
    }

    private void onError(Callback<String> callback, String msg) {
        Logger.e(TAG, msg);
        if (callback != null) {
            callback.onError(new Error(msg));
        }
    }
}
