/** Stand-in for the MPAndroidChart library's GradientColor (not served by any registry). */
package com.github.mikephil.charting.model;

/**
 * A colour running from startColor to endColor.
 */
public class GradientColor {

    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
