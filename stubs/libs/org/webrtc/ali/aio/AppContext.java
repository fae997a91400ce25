/** Stand-in for the live SDK's RTC application context holder (no registry serves the SDK): the push service sets it. */
package org.webrtc.ali.aio;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
