/** Stand-in for the live SDK's RTC thread helpers (no registry serves the SDK). */
package org.webrtc.ali.aio;

public class ThreadUtils {

    /**
     * True when the thread has ended within the timeout.
     */
    public static boolean joinWithTimeout(Thread thread, long timeoutMs) {
        try {
            thread.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }
}
