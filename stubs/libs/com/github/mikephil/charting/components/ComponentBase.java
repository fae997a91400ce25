/** Stand-in for the MPAndroidChart library's ComponentBase (not served by any registry). */
package com.github.mikephil.charting.components;

/**
 * A part of a chart (axis, legend, description) that can be switched off, with a text size in dp.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
