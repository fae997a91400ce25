/** Stand-in for the MPAndroidChart library's Chart (not served by any registry). */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.List;

/**
 * A view drawing its data in onDraw, with the legend in a row below and the description at the
 * bottom right. Without data (or with no entries in it) it says so.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of the data drawn, from 0 to 1 while animating. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** The chart takes no touch input; touching it does nothing either way. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** Grows the drawing from nothing: along x over durationMillisX, upwards over durationMillisY. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        x.addUpdateListener(a -> {
            phaseX = (Float) a.getAnimatedValue();
            invalidate();
        });
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisY);
        y.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        x.start();
        y.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** A legend mark: its label and colour. */
    protected static final class LegendItem {
        final String label;
        final int color;
        final float lineWidth;
        final float size;

        LegendItem(String label, int color, float lineWidth, float size) {
            this.label = label;
            this.color = color;
            this.lineWidth = lineWidth;
            this.size = size;
        }
    }

    private boolean hasEntries() {
        for (DataSet<?> set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    protected abstract List<LegendItem> legendItems();

    /** Draws the data inside the given area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (data == null || !hasEntries()) {
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", area.centerX(), area.centerY(), textPaint);
            return;
        }
        List<LegendItem> items = legendItems();
        if (legend.isEnabled() && !items.isEmpty()) {
            float textSize = dp(legend.getTextSize());
            // The legend always runs along the bottom left here; the library places it by the
            // Legend alignment and orientation settings, which start at bottom left.
            float baseline = area.bottom - dp(4);
            float x = area.left + dp(4);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (LegendItem item : items) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(item.color);
                paint.setStrokeWidth(dp(item.lineWidth));
                float markY = baseline - textSize / 3;
                // Every legend mark is drawn as a line here, whatever the legend form; the library
                // draws a square by default.
                canvas.drawLine(x, markY, x + dp(item.size), markY, paint);
                x += dp(item.size) + dp(4);
                if (item.label != null) {
                    canvas.drawText(item.label, x, baseline, textPaint);
                    x += textPaint.measureText(item.label) + dp(12);
                }
            }
            area.bottom -= textSize + dp(10);
        }
        drawChart(canvas, area);
        if (description != null && description.isEnabled() && description.getText() != null) {
            textPaint.setTextSize(dp(description.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), area.right - dp(4), area.bottom - dp(4), textPaint);
        }
    }
}
