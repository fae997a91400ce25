/** Stand-in for the live SDK's utilities (no registry serves the SDK). */
package com.aliyun.aliinteraction.common.base.util;

import android.app.Activity;

public class Utils {

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
