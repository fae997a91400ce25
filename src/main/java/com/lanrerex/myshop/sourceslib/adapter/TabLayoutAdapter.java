/*
 * Shows category names as a row of tabs and marks one as selected by its index. Binding compares
 * each position with selectInt to choose the look. A tap only reports its position through the
 * listener, which must call setSelectInt and then notify the adapter for the highlight to move.
 */
package com.lanrerex.myshop.sourceslib.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;

import java.util.List;

/**
 * Top category tabs of the library. The tab at selectInt shows bold, coloured text and its
 * underline; selectInt starts at 0, so the first tab is selected.
 */
public class TabLayoutAdapter extends RecyclerView.Adapter<TabLayoutAdapter.TabLayoutViewHolder> {

    /**
     * The caller's list, kept as given; the adapter never changes it.
     */
    private List<BusinessMainBean.Data.Category> mTitles;

    private int selectInt;

    public TabLayoutAdapter(List<BusinessMainBean.Data.Category> list) {
        this.mTitles = list;
    }

    public int getSelectInt() {
        return selectInt;
    }

    /**
     * Only stores the index. The caller must notify the adapter so the old and new tabs redraw.
     */
    public void setSelectInt(int selectInt) {
        // There is no range check: a value matching no position, such as -1, leaves every tab
        // unhighlighted.
        this.selectInt = selectInt;
    }

    @Override
    public TabLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_top_tab, parent, false);
        return new TabLayoutViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TabLayoutViewHolder holder, int position) {
        // Names are read on every bind, so a renamed category shows after the next notify.
        holder.tvTitle.setText(mTitles.get(position).getCategoryName());

        // Both branches are needed because recycled holders keep their last look.
        if (position == selectInt) {
            holder.tvTitle.setTextColor(Color.parseColor("#f42e00"));
            holder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.tvTitle.setTypeface(Typeface.DEFAULT);
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        // The bind-time position is reported even for the tab already selected, so the listener
        // decides whether to act.
        holder.rootView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until set, and taps do nothing while it is.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives no tabs, so onBindViewHolder is never called and mTitles.get cannot
        // fail there.
        return mTitles == null ? 0 : mTitles.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter; it finds
     * rootView, textView and lineView once, when created.
     */
    class TabLayoutViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvTitle;
        View lineView;

        public TabLayoutViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            tvTitle = (TextView) itemView.findViewById(R.id.textView);
            lineView = itemView.findViewById(R.id.lineView);
        }
    }
}
