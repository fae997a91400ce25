/** Stand-in for the live SDK's room constants (no registry serves the SDK): the LiveParam extra key and the permissions per role. */
package com.aliyun.aliinteraction.uikit.core;

import android.Manifest;

public class LiveConst {

    public static final String PARAM_KEY_LIVE_PARAM = "live_param";

    public static final String[] PERMISSIONS_4_ANCHOR = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] PERMISSIONS_4_AUDIENCE = {};

    public static final String[] PERMISSIONS_4_AUDIENCE_OF_LINK_MIC = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
}
