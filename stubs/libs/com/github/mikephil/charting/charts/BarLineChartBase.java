/** Stand-in for the MPAndroidChart library's BarLineChartBase (not served by any registry). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A chart on x/y axes: y labels left (and right if on), x labels below, grid lines, then the data.
 * The y range runs from the left axis minimum (or the lower of 0 and the smallest value) up to a
 * round number above the largest value. The chart does not zoom or scroll.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private static final int Y_STEPS = 5;
    private static final ValueFormatter VALUE_FORMATTER = new ValueFormatter();

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBorders;

    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;
    protected RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
        invalidate();
    }

    /** The chart does not zoom; accepted either way. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The chart does not scroll; accepted either way. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Half the room a data point needs on each side along x (bars need half their width). */
    protected float xSpace() {
        return 0f;
    }

    protected float toX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toY(float y) {
        return content.bottom - (y * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        boolean any = false;
        float dataXMin = 0;
        float dataXMax = 0;
        float dataYMin = 0;
        float dataYMax = 0;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataXMin = any ? Math.min(dataXMin, e.getX()) : e.getX();
                dataXMax = any ? Math.max(dataXMax, e.getX()) : e.getX();
                dataYMin = any ? Math.min(dataYMin, e.getY()) : e.getY();
                dataYMax = any ? Math.max(dataYMax, e.getY()) : e.getY();
                any = true;
            }
        }
        // An x minimum set on the axis only lowers the range here and still has xSpace taken off;
        // the library uses a set minimum exactly.
        xMin = (xAxis.hasMinimum() ? Math.min(xAxis.getAxisMinimum(), dataXMin) : dataXMin) - xSpace();
        xMax = dataXMax + xSpace();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        // Without a set minimum the y range starts at 0 for all-positive data, and the top is
        // rounded up to a whole step. The library instead pads both ends by a share of the data
        // range, 10% by default, and honours a set axis maximum, which this stub never reads.
        yMin = axisLeft.hasMinimum() ? axisLeft.getAxisMinimum() : Math.min(0f, dataYMin);
        float step = niceStep((Math.max(dataYMax, yMin + 1f) - yMin) / Y_STEPS);
        yMax = yMin + step * (float) Math.ceil((Math.max(dataYMax, yMin + 1f) - yMin) / step);

        float axisText = dp(axisLeft.getTextSize());
        textPaint.setTextSize(axisText);
        float yLabelWidth = textPaint.measureText(axisLeft.getValueFormatter().getFormattedValue(yMax)) + dp(6);
        content.set(area.left + (axisLeft.isEnabled() ? yLabelWidth : dp(4)), area.top + axisText,
                area.right - (axisRight.isEnabled() ? yLabelWidth : dp(4)),
                area.bottom - (xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(8) : 0));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }

        Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(0.5f));

        // Y labels and horizontal grid lines, drawn upright whatever the animation phase.
        float savedPhase = phaseY;
        phaseY = 1f;
        for (int i = 0; i <= Math.round((yMax - yMin) / step); i++) {
            float value = yMin + i * step;
            float y = toY(value);
            if (axisLeft.isDrawGridLinesEnabled() && axisLeft.isEnabled()) {
                gridPaint.setPathEffect(axisLeft.isGridDashedLineEnabled()
                        ? new DashPathEffect(new float[]{dp(axisLeft.getDashLength()), dp(axisLeft.getDashSpace())}, 0)
                        : null);
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
            textPaint.setTextSize(axisText);
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value), content.left - dp(3),
                        y + axisText / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(value), content.right + dp(3),
                        y + axisText / 3, textPaint);
            }
        }
        phaseY = savedPhase;
        gridPaint.setPathEffect(null);

        // X labels and vertical grid lines.
        if (xAxis.isEnabled()) {
            float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(xMin / granularity) * granularity; x <= xMax; x += granularity) {
                float px = toX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px, content.top, px, content.bottom, gridPaint);
                }
                // X labels always go below the content here; the library draws them where
                // XAxis.setPosition says, at the top by default.
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), px,
                        content.bottom + dp(xAxis.getTextSize()) + dp(4), textPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                gridPaint.setColor(Color.GRAY);
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            gridPaint.setColor(Color.GRAY);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
        if (drawBorders) {
            gridPaint.setColor(Color.BLACK);
            canvas.drawRect(content, gridPaint);
        }
        drawData(canvas);
    }

    /** Draws the data sets on the axes set up by drawChart (use toX / toY). */
    protected abstract void drawData(Canvas canvas);

    /** Draws a value label centred above the point (x, y). */
    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Values use one shared default formatter, not the data set's own value formatter as in
        // the library.
        canvas.drawText(VALUE_FORMATTER.getFormattedValue(value), x, y - dp(4), textPaint);
    }

    /** 1, 2 or 5 times a power of ten, at least the given raw step. */
    private static float niceStep(float raw) {
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * power);
    }
}
