/*
 * Ring-shaped progress view. setProgress clamps the value to 0..100 and redraws. onDraw fits the
 * largest square inside the padding, centres it, and draws a grey full ring with the themed
 * progress arc over it.
 */
package com.lanrerex.myshop.view.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanrerex.myshop.R;

/**
 * A ring that fills clockwise from the top with the progress, in percent. Values above 100 show
 * a full ring, values below 0 an empty one.
 */
public class CircleProgress extends View {

    private static final int MAX = 100;
    /**
     * Width of both rings in dp, converted to pixels in the constructor.
     */
    private static final float STROKE_DP = 8;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.rgb(238, 238, 238));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps give the progress arc rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.main_color));
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke's outer edge stays inside the square.
        float half = backPaint.getStrokeWidth() / 2;
        // The ring fits the smaller side of the content area, keeping it circular.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square horizontally; for example, a 200 px wide area with a 120 px square
        // starts 40 px in.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Nothing is drawn over the grey ring at 0.
        if (progress > 0) {
            // Starting at -90 degrees puts the start at the top; 25 percent sweeps 90 degrees
            // clockwise.
            canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        }
    }
}
