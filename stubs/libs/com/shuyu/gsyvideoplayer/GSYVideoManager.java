/** Stand-in for the GSYVideoPlayer library's GSYVideoManager (not served by any registry). */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Keeps the one player that plays (starting another releases it) and passes it the screen's
 * pause / resume / release.
 */
public class GSYVideoManager {

    private static WeakReference<StandardGSYVideoPlayer> current = new WeakReference<>(null);

    /** Used by the players: the player now playing (or null). */
    public static StandardGSYVideoPlayer current() {
        return current.get();
    }

    /** Used by the players: makes this the player now playing (null for none). */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = current();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = current();
        if (player != null) {
            player.onVideoResume(false);
        }
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = current();
        if (player != null) {
            player.release();
        }
        setCurrent(null);
    }

    /** Closes the fullscreen player shown in this activity, if any; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        return StandardGSYVideoPlayer.backFromWindowFull(context);
    }
}
