/** Stand-in for the GSYVideoPlayer library's GSYVideoType (not served by any registry). */
package com.shuyu.gsyvideoplayer.utils;

/**
 * How every player fits its video in its view.
 */
public class GSYVideoType {

    /** Keeps the video's shape, inside the view. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Stretches the video to fill the view. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
