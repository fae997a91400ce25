/** Stand-in for the MPAndroidChart library's BarEntry (not served by any registry). */
package com.github.mikephil.charting.data;

/**
 * One bar: its x position and height.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
