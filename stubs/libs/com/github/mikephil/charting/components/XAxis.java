/** Stand-in for the MPAndroidChart library's XAxis (not served by any registry). */
package com.github.mikephil.charting.components;

/**
 * The horizontal axis; its labels are drawn below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
