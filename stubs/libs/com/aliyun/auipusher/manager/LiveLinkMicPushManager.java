/** Stand-in for the live SDK's camera/microphone push manager (no registry serves the SDK): opens no device. */
package com.aliyun.auipusher.manager;

import android.content.Context;

import com.aliyun.auipusher.config.AliLiveMediaStreamOptions;

public class LiveLinkMicPushManager {

    public LiveLinkMicPushManager(Context context, AliLiveMediaStreamOptions options) {
    }
}
