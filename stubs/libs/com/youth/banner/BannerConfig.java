/** Stand-in for the Banner library's (1.4 API) BannerConfig (not served by any registry). */
package com.youth.banner;

/**
 * Indicator styles for {@link Banner#setBannerStyle(int)}.
 */
public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
}
