/*
 * A LinearLayoutManager that turns down every request to scroll a child's rectangle into view, so
 * a RecyclerView using it does not move on its own when a child takes focus or asks to be shown.
 * The four-argument request passes to the five-argument one, which returns false without
 * scrolling. Layout and user scrolling stay those of LinearLayoutManager.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FocusNoLayoutManager extends LinearLayoutManager {

    private static final String TAG = FocusNoLayoutManager.class.getName();

    public FocusNoLayoutManager(Context context) {
        super(context);
    }

    public FocusNoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusNoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        // Passing focusedChildVisible as false sends both overloads to the same no-op, so neither
        // one can start a scroll.
        return requestChildRectangleOnScreen(parent, child, rect, immediate, false);
    }

    /**
     * Never scrolls to bring a child's rectangle on screen.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        return false;
    }
}
