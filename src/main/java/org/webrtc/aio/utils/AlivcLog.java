/*
 * Forwards log configuration and messages to native code, with every public method serialized on
 * the class lock. Each log method writes to Android logcat first, then passes the message to
 * nativeLog with a numeric level and the caller's file name and line, which are taken from a fresh
 * stack trace.
 */
package org.webrtc.aio.utils;

import android.util.Log;

public class AlivcLog {
    public static native void nativeChangeLogLevel(int level);

    public static native void nativeEnableUpload(boolean enable);

    public static native void nativeLog(String fileName, int lineNumber, int level, String tag, String message);

    public static native void nativeLogDestroy();

    public static native int nativeSetLogDirPath(String path);

    public static native void nativeSetUploadAppID(String appId);

    public static native void nativeSetUploadSessionID(String sessionId);

    public static native void nativeUploadChannelLog();

    public static native void nativeUploadLog();

    /**
     * Returns the native status code unchanged.
     */
    public static synchronized int setLogDirPath(String path) {
        return nativeSetLogDirPath(path);
    }

    public static synchronized void setUploadAppId(String appId) {
        nativeSetUploadAppID(appId);
    }

    public static synchronized void setUploadEnabled(boolean enable) {
        nativeEnableUpload(enable);
    }

    public static synchronized void setLogLevel(int level) {
        nativeChangeLogLevel(level);
    }

    public static synchronized void uploadLog() {
        nativeUploadLog();
    }

    public static synchronized void logInfo(String tag, String info) {
        Log.i(tag, info);
        // Native levels used here run from 1 for verbose up to 5 for error, so info is 3.
        nativeLog(getCallerFileName(), getCallerLineNumber(), 3, tag, info);
    }

    public static synchronized void logError(String tag, String error) {
        Log.e(tag, error);
        nativeLog(getCallerFileName(), getCallerLineNumber(), 5, tag, getCallerPosition() + error);
    }

    public static synchronized void logWarning(String tag, String wrn) {
        Log.w(tag, wrn);
        nativeLog(getCallerFileName(), getCallerLineNumber(), 4, tag, wrn);
    }

    public static synchronized void logDebug(String tag, String debug) {
        Log.d(tag, debug);
        nativeLog(getCallerFileName(), getCallerLineNumber(), 2, tag, debug);
    }

    public static synchronized void logVerbose(String tag, String verbose) {
        Log.v(tag, verbose);
        nativeLog(getCallerFileName(), getCallerLineNumber(), 1, tag, verbose);
    }

    private static String getCallerFileName() {
        // Frame 0 is this helper, frame 1 the public log method, frame 2 its caller, so these
        // helpers must be called directly from a log method or the wrong frame is reported.
        return (new Exception()).getStackTrace()[2].getFileName();
    }

    // Builds "[line | method]" for the caller of the logging method
    private static String getCallerPosition() {
        StackTraceElement element = (new Exception()).getStackTrace()[2];
        return new StringBuffer("[").append(element.getLineNumber()).append(" | ").append(element.getMethodName())
                .append("]").toString();
    }

    private static int getCallerLineNumber() {
        return (new Exception()).getStackTrace()[2].getLineNumber();
    }
}
