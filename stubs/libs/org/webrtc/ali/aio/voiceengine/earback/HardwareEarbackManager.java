/** Stand-in for the live SDK's hardware in-ear monitoring (no registry serves the SDK): no device supports it. */
package org.webrtc.ali.aio.voiceengine.earback;

import android.content.Context;

public class HardwareEarbackManager {

    private static HardwareEarbackManager instance;

    public static synchronized HardwareEarbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new HardwareEarbackManager();
        }
        return instance;
    }

    public void init() {
    }

    public void destroy() {
    }

    public boolean isSupported() {
        return false;
    }

    public void setEnabled(boolean enable) {
    }

    public void setVolume(int volume) {
    }
}
