/** Stand-in for the MPAndroidChart library's Legend (not served by any registry). */
package com.github.mikephil.charting.components;

/**
 * The row of colour marks and labels naming the data. It is always drawn as one row below the
 * chart, from the left; the placement setters name that placement.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public Legend() {
        setTextSize(11f);
    }

    public void setForm(LegendForm form) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }
}
