/*
 * Gives each contact section a header strip above its first row and keeps the current section's
 * header pinned over the top of the list. It works with PhoneContactAdapter's isFirstOfSection and
 * getHeaderText. getItemOffsets reserves headerHeight pixels above every section-first row, and
 * onDraw paints a header into that gap beneath the rows. onDrawOver then paints the pinned header
 * over everything for the section of child 0. When the next section's first row reaches the top,
 * the pinned header is shifted up. Sizes are computed once, lazily, in measure, which is reached
 * from getItemOffsets; RecyclerView calls that during layout, before the draw passes use the
 * sizes.
 */
package com.lanrerex.myshop.view.contacts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the index letter header above the first contact of each section of a
 * PhoneContactAdapter, and keeps the current section's header pinned at the top of the list
 * until the next header pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Source of the section boundaries and the header text; it must be the adapter whose positions
     * the RecyclerView reports.
     */
    private final PhoneContactAdapter adapter;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 0 until measure has run, and measure uses that 0 to know it still has work to do.
     */
    private int headerHeight;
    private int textLeft;

    public StickyHeaderDecoration(PhoneContactAdapter adapter) {
        this.adapter = adapter;
        backgroundPaint.setColor(Color.rgb(245, 245, 245));
        textPaint.setColor(Color.rgb(136, 136, 136));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Called for every row but does the work only once.
        measure(parent);
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position get no gap and no header.
        if (position != RecyclerView.NO_POSITION && adapter.isFirstOfSection(position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            // Rows inside a section get no extra space.
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.isFirstOfSection(position)) {
                // The reserved gap sits directly above the child's top, so subtracting
                // headerHeight places the header exactly in it.
                drawHeader(c, parent, adapter.getHeaderText(position), child.getTop() - headerHeight);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Child 0 is taken as the top row whose section header gets pinned.
        View first = parent.getChildAt(0);
        if (first == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // By default the pinned header is drawn flush with the top of the canvas.
        int top = 0;
        // When the next row starts another section, its header pushes this one up.
        if (position + 1 < adapter.getItemCount() && adapter.isFirstOfSection(position + 1)
                && first.getBottom() < headerHeight) {
            // The pinned header is pushed up so its bottom meets the first row's bottom, where the
            // next header's gap begins. With headerHeight 84 and first.getBottom() 50, top becomes
            // -34.
            top = first.getBottom() - headerHeight;
        }
        // Uses the header text for the top row's own position, so it is the section of whatever
        // row is at the top.
        drawHeader(c, parent, adapter.getHeaderText(position), top);
    }

    private void drawHeader(Canvas c, RecyclerView parent, String text, int top) {
        // The background spans the list width inside its left and right padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight,
                backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Same vertical centering as the index bar, applied within the header's height.
        float baseline = top + (headerHeight - metrics.ascent - metrics.descent) / 2;
        c.drawText(text, parent.getPaddingLeft() + textLeft, baseline, textPaint);
    }

    private void measure(RecyclerView parent) {
        if (headerHeight == 0) {
            DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
            // 28 dp rounded to pixels; at a density of 2.75 this is 77 + 0.5 = 77.5, truncated to
            // 77.
            headerHeight = (int) (28 * metrics.density + 0.5f);
            // 15 dp text inset, plus 13 sp text that follows the font scale.
            textLeft = (int) (15 * metrics.density + 0.5f);
            textPaint.setTextSize(13 * metrics.scaledDensity);
        }
    }
}
