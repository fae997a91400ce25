/** Stand-in for the live SDK's app utilities (no registry serves the SDK). */
package com.aliyun.aliinteraction.uikit.uibase.util;

import android.content.res.Resources;

public class AppUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
