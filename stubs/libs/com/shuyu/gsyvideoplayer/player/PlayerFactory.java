/** Stand-in for the GSYVideoPlayer library's PlayerFactory (not served by any registry). */
package com.shuyu.gsyvideoplayer.player;

/**
 * Chooses the playing engine. The stand-in players always play through the platform's media
 * player, so the choice is accepted and changes nothing.
 */
public class PlayerFactory {

    public static void setPlayManager(Class<?> playManager) {
    }
}
