/** Stand-in for the live SDK's push service implementation (no registry serves the SDK): pushes nothing; it hands the context to the audio engine. */
package com.aliyun.auipusher;

import android.content.Context;

import org.webrtc.ali.aio.AppContext;

public class LiveServiceImpl implements LiveService {

    public LiveServiceImpl(Context context, LiveContext liveContext) {
        AppContext.setContext(context.getApplicationContext());
    }
}
