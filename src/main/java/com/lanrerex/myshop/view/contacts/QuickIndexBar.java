/*
 * Draws a vertical bar of 27 index labels in equal-height cells, highlights the one under the
 * finger and tells a listener which label was touched. onTouchEvent turns the finger's Y into a
 * cell index and stores it in touchedIndex. It then calls invalidate so onDraw repaints with that
 * cell bold and darker. The listener hears onLetterChange once per change of cell and onReset when
 * the finger lifts or the gesture is cancelled. Drawing and hit testing both use cellHeight(), so
 * a touched cell always matches the label drawn there.
 */
package com.lanrerex.myshop.view.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The vertical A-Z (and #) bar beside the contact list. Touching or sliding over it reports each
 * new letter under the finger; lifting the finger reports onReset.
 */
public class QuickIndexBar extends View {

    /**
     * Array order is the top-to-bottom cell order; a cell index is used directly as an index into
     * this array, and its entry is what the listener receives.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor = Color.rgb(136, 136, 136);
    private final int touchedColor = Color.rgb(51, 51, 51);
    /**
     * -1 means no cell is touched, so onDraw highlights nothing and the first ACTION_DOWN always
     * differs from it and gets reported.
     */
    private int touchedIndex = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public interface OnLetterChangeListener {
        void onLetterChange(String currentLetter);

        void onReset();
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 sp converted to pixels with scaledDensity, so the labels follow the user's font
        // scale; at a scaledDensity of 3 the size is 36 px.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.onLetterChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = cellHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centers each label vertically in its cell; ascent is negative. With a cell of 40, ascent
        // -28 and descent 7, the baseline sits (40 + 28 - 7) / 2 = 30.5 below the cell top.
        float baselineOffset = (cellHeight - metrics.ascent - metrics.descent) / 2;
        // Center of the width, because the paint uses center alignment.
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? touchedColor : normalColor);
            paint.setFakeBoldText(i == touchedIndex);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With a top padding of 10 and cells of 20, a touch at y = 55 gives (55 - 10) / 20
                // = 2.25, truncated to 2, which is "C".
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                // Clamping keeps a finger that slides above or below the bar on the first or last
                // label and keeps the index inside the array.
                index = Math.max(0, Math.min(index, LETTERS.length - 1));
                // Moves inside the same cell change nothing, so the listener is not called again
                // for the same letter.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[index]);
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index removes the highlight and lets the next touch on the same
                // letter be reported again.
                touchedIndex = -1;
                invalidate();
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }
}
