/*
 * Space and paint come from the same place: getItemOffsets sets aside a gap to the right of and
 * below each item, and onDraw fills those gaps with the divider drawable. Both run their positions
 * through the same getSpanCount, isLastColumn and isLastRow tests, so the gaps and the painted
 * strips match. Row and column are worked out from the adapter position alone, as if every item
 * filled one span. The divider's thickness is its intrinsic size, but never less than 1 pixel.
 */
package com.lanrerex.myshop.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Draws the theme's list divider between the items of a list or grid: under every item except
 * those of the last row, and right of every item except those of the last column. A plain list
 * counts as one column.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        // A plain ColorDrawable has no intrinsic size, so if the theme gives no divider this grey
        // fallback comes out 1 pixel thick through dividerWidth and dividerHeight.
        divider = drawable != null ? drawable : new ColorDrawable(Color.rgb(238, 238, 238));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position, so it gets no
        // gap.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : dividerWidth();
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : dividerHeight();
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastRow(position, spanCount, itemCount)) {
                int left = child.getLeft() - params.leftMargin;
                // The strip below reaches one divider width past the item's right edge, so it also
                // fills the corner where it meets the strip on the right.
                int right = child.getRight() + params.rightMargin + dividerWidth();
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + dividerHeight());
                divider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, top, left + dividerWidth(), bottom);
                divider.draw(c);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, such as a plain list, counts as one column, so isLastColumn is
        // true for every item and no side dividers are made.
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // The start of the last row is itemCount minus the size of the last row, which is a full
        // span when the count divides evenly. For example, with 3 columns, 7 items start the last
        // row at 6 and 6 items start it at 3.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        return position >= lastRowStart;
    }

    private int dividerHeight() {
        return Math.max(divider.getIntrinsicHeight(), 1);
    }

    private int dividerWidth() {
        return Math.max(divider.getIntrinsicWidth(), 1);
    }
}
