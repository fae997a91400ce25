/** Stand-in for the MPAndroidChart library's Description (not served by any registry). */
package com.github.mikephil.charting.components;

/**
 * A text drawn at the chart's bottom right.
 */
public class Description extends ComponentBase {

    private String text = "";

    public Description() {
        setTextSize(8f);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
