/** Stand-in for the GSYVideoPlayer library's GSYSampleCallBack (not served by any registry). */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Told of a player's events; override the ones wanted.
 */
public class GSYSampleCallBack {

    /** The video is ready and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The fullscreen player has closed and the normal one shows again. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
