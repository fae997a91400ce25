/** Stand-in for the live SDK's player implementation (no registry serves the SDK): plays nothing. */
package com.aliyun.aliinteraction.player;

import android.content.Context;

public class LivePlayerServiceImpl implements LivePlayerService {

    public LivePlayerServiceImpl(Context context) {
    }
}
