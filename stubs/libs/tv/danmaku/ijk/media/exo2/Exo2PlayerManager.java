/** Stand-in for the GSYVideoPlayer library's Exo2PlayerManager (not served by any registry). */
package tv.danmaku.ijk.media.exo2;

/**
 * A playing engine to name to PlayerFactory; the stand-in players play through the platform's media
 * player whichever is named.
 */
public class Exo2PlayerManager {
}
