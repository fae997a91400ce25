/** Stand-in for the MPAndroidChart library's AxisBase (not served by any registry). */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its labels, grid lines and line, and an optional fixed minimum.
 */
public abstract class AxisBase extends ComponentBase {

    private float granularity = 1f;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean gridDashed;
    private float dashLength;
    private float dashSpace;
    private boolean hasMinimum;
    private float axisMinimum;
    private ValueFormatter valueFormatter = new ValueFormatter();

    public void setGranularity(float granularity) {
        // Unlike MPAndroidChart, which also switches granularity on in this setter, this stub only
        // stores the value.
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Grid lines drawn as dashes of lineLength with spaceLength gaps (in dp). */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        // This stub ignores the phase argument, while MPAndroidChart passes it into the
        // DashPathEffect it builds from the two lengths.
        gridDashed = true;
        dashLength = lineLength;
        dashSpace = spaceLength;
    }

    public boolean isGridDashedLineEnabled() {
        return gridDashed;
    }

    public float getDashLength() {
        return dashLength;
    }

    public float getDashSpace() {
        return dashSpace;
    }

    public void setAxisMinimum(float min) {
        hasMinimum = true;
        axisMinimum = min;
    }

    public boolean hasMinimum() {
        return hasMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter == null ? new ValueFormatter() : formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
