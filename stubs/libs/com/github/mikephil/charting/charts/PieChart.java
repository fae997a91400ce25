/** Stand-in for the MPAndroidChart library's PieChart (not served by any registry). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of the data set's entries from the top, clockwise, each slice labelled with its label and
 * value; a hole in the middle unless switched off. The legend names each slice.
 */
public class PieChart extends Chart<PieData> {

    private static final ValueFormatter VALUE_FORMATTER = new ValueFormatter();

    private boolean drawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float radius = Math.min(area.width(), area.height()) / 2 - dp(4);
        if (radius <= 0 || data.getDataSets().isEmpty()) {
            return;
        }
        PieDataSet set = data.getDataSets().get(0);
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) {
            total += Math.max(0, e.getValue());
        }
        if (total <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = -90f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.max(0, e.getValue()) / total * 360f * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (sweep > 0 && (set.isDrawValuesEnabled() || e.getLabel() != null)) {
                double middle = Math.toRadians(angle + sweep / 2);
                float labelRadius = drawHole ? radius * 0.75f : radius * 0.6f;
                float x = cx + (float) (labelRadius * Math.cos(middle));
                float y = cy + (float) (labelRadius * Math.sin(middle));
                // Values go through a shared default formatter and are drawn white here; the
                // library uses the data set's value formatter and value text colour.
                String text = (e.getLabel() != null ? e.getLabel() + " " : "")
                        + (set.isDrawValuesEnabled() ? VALUE_FORMATTER.getFormattedValue(e.getValue()) : "");
                textPaint.setColor(Color.WHITE);
                canvas.drawText(text.trim(), x, y, textPaint);
                textPaint.setColor(Color.DKGRAY);
            }
            angle += sweep;
        }
        // Only a plain white hole is drawn; by default the library also draws a translucent ring
        // around the hole.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius / 2, paint);
        }
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        if (!data.getDataSets().isEmpty()) {
            PieDataSet set = data.getDataSets().get(0);
            for (int i = 0; i < set.getEntries().size(); i++) {
                items.add(new LegendItem(set.getEntries().get(i).getLabel(), set.getColor(i),
                        set.getFormLineWidth(), set.getFormSize()));
            }
        }
        return items;
    }
}
