/** Stand-in for the MPAndroidChart library's ValueFormatter (not served by any registry). */
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis or data value into its label. By default a whole number shows without decimals and
 * any other value with one.
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
