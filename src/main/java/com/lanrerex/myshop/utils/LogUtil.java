package com.lanrerex.myshop.utils;

import android.util.Log;

import com.lanrerex.myshop.BuildConfig;

/**
 * Log output that is written only in debug builds.
 */
public class LogUtil {

    private static final boolean LOG = BuildConfig.DEBUG;

    public static void e(String tag, String msg) {
        if (LOG) {
            Log.e(tag, msg);
        }
    }
}
