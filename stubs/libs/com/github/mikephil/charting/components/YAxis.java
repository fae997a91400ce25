/** Stand-in for the MPAndroidChart library's YAxis (not served by any registry). */
package com.github.mikephil.charting.components;

/**
 * A vertical axis, left or right of the chart.
 */
public class YAxis extends AxisBase {
}
