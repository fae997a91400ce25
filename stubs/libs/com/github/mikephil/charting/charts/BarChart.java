/** Stand-in for the MPAndroidChart library's BarChart (not served by any registry). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars rising from 0 (or the axis minimum) to each entry's value, centred on its x.
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float xSpace() {
        return data.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        float base = toY(Math.max(yMin, 0f));
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            // phaseX is not read here, so animateXY grows the bars only upwards; in the library
            // the x phase also limits how many bars are drawn.
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float top = toY(e.getY());
                paint.setColor(set.getColor(i));
                canvas.drawRect(toX(e.getX() - half), Math.min(top, base), toX(e.getX() + half), Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getY(), toX(e.getX()), Math.min(top, base));
                }
            }
        }
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        for (BarDataSet set : data.getDataSets()) {
            items.add(new LegendItem(set.getLabel(), set.getColor(0), set.getFormLineWidth(), set.getFormSize()));
        }
        return items;
    }
}
