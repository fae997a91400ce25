/** Stand-in for the live SDK's RTC audio helpers (no registry serves the SDK): device facts from the framework, no low-latency or pro audio. */
package org.webrtc.ali.aio.voiceengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AudioUtils {

    private static final int DEFAULT_SAMPLE_RATE_HZ = 16000;

    private static boolean sampleRateOverridden = false;
    private static int overrideSampleRateHz = DEFAULT_SAMPLE_RATE_HZ;

    public static void setSampleRateOverride(boolean enabled, int sampleRateHz) {
        sampleRateOverridden = enabled;
        overrideSampleRateHz = sampleRateHz;
    }

    public static boolean isDefaultSampleRateOverridden() {
        return sampleRateOverridden;
    }

    public static int getDefaultSampleRate() {
        return sampleRateOverridden ? overrideSampleRateHz : DEFAULT_SAMPLE_RATE_HZ;
    }

    public static boolean runningOnLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isOutputPropertySupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean supportsLowLatencyRecord() {
        return false;
    }

    public static boolean supportsProAudio() {
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    public static void threadSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static String getThreadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    public static String getDebugInfo() {
        return "@[SDK=" + Build.VERSION.SDK_INT + ", model=" + Build.MODEL + "]";
    }
}
