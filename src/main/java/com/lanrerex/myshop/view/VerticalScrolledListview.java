/*
 * ListView that auto-scrolls a list of names and prizes. setData copies both lists and restarts
 * the timer. scrollTask then smooth-scrolls by one child's height every INTERVAL and reposts
 * itself. The timer is cancelled on detach and restarted on attach. RowAdapter reports
 * Integer.MAX_VALUE rows and maps each position back into the lists with a modulo, so scrolling
 * never reaches an end.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of winners that scrolls up by one row every two seconds and starts over endlessly. Each
 * row shows a name on the left and what it won on the right.
 */
public class VerticalScrolledListview extends ListView {

    /**
     * Milliseconds between two scroll steps.
     */
    private static final long INTERVAL = 2000;
    /**
     * Milliseconds each smooth scroll takes, well inside INTERVAL.
     */
    private static final int SCROLL_DURATION = 500;

    private final List<String> names = new ArrayList<>();
    private final List<String> prizes = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The step is the height of the topmost visible child, so one row moves out per tick.
            View first = getChildAt(0);
            if (first != null) {
                smoothScrollBy(first.getHeight(), SCROLL_DURATION);
            }
            // Reposts even without children, so the chain only stops through removeCallbacks in
            // restart or onDetachedFromWindow.
            postDelayed(this, INTERVAL);
        }
    };

    public VerticalScrolledListview(Context context) {
        this(context, null);
    }

    public VerticalScrolledListview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VerticalScrolledListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No divider, so the step height is the row height alone.
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The adapter instance is set once; setData only changes the lists behind it.
        setAdapter(adapter);
    }

    /**
     * Shows the rows names[i] / prizes[i] from the top. Both lists are copied; a name without a
     * prize shows an empty prize.
     */
    public void setData(List<String> names, List<String> prizes) {
        this.names.clear();
        this.prizes.clear();
        if (names != null) {
            this.names.addAll(names);
        }
        if (prizes != null) {
            this.prizes.addAll(prizes);
        }
        adapter.notifyDataSetChanged();
        // Returns to the first row after new data.
        setSelection(0);
        restart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the callback, so the timer is posted again here.
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private void restart() {
        // Removing first keeps at most one scrollTask chain pending, however often restart is
        // called.
        removeCallbacks(scrollTask);
        // An empty list posts nothing, matching the zero count RowAdapter reports.
        if (!names.isEmpty()) {
            postDelayed(scrollTask, INTERVAL);
        }
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The huge count makes the list seem endless; with 3 names, position 7 shows index 7 %
            // 3 = 1.
            return names.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Only called when the count is non-zero, so names.size() is never 0 here.
            return names.get(position % names.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every recycled view was built below, so the cast holds.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // 5dp vertical padding; horizontal padding is three times that, 15dp.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        parent.getResources().getDisplayMetrics());
                row.setPadding(padding * 3, padding, padding * 3, padding);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Equal weights of 1 split the row width in half between name and prize.
                row.addView(newText(parent.getContext(), Gravity.START),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(newText(parent.getContext(), Gravity.END),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            int index = position % names.size();
            ((TextView) row.getChildAt(0)).setText(names.get(index));
            ((TextView) row.getChildAt(1)).setText(index < prizes.size() ? prizes.get(index) : "");
            return row;
        }

        private TextView newText(Context context, int gravity) {
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(Color.WHITE);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(gravity);
            return text;
        }
    }
}
