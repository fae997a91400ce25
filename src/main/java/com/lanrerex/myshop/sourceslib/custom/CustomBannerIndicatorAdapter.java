package com.lanrerex.myshop.sourceslib.custom;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.utils.MyUtil;

/**
 * Page dots under a CustomBanner, one per image. The dot at selectInt is long and coloured, the
 * others are short and grey.
 */
public class CustomBannerIndicatorAdapter extends RecyclerView.Adapter<CustomBannerIndicatorAdapter.IndicatorViewHolder> {

    private int count;
    private int selectInt;

    public CustomBannerIndicatorAdapter(int count, int selectInt) {
        this.count = count;
        this.selectInt = selectInt;
    }

    /**
     * Only stores the index. The caller must notify the adapter so the dots redraw. An index
     * outside the dots highlights none.
     */
    public void setSelectInt(int selectInt) {
        this.selectInt = selectInt;
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View dot = new View(parent.getContext());
        return new IndicatorViewHolder(dot);
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        View dot = holder.itemView;
        int height = MyUtil.dip2px(dot.getContext(), 4);
        boolean selected = position == selectInt;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(selected ? height * 3 : height, height);
        params.setMargins(height / 2, 0, height / 2, 0);
        dot.setLayoutParams(params);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(height / 2f);
        drawable.setColor(selected ? Color.parseColor("#f42e00") : Color.parseColor("#d8d8d8"));
        dot.setBackground(drawable);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public IndicatorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
