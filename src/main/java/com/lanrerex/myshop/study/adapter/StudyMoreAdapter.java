/*
 * Shows each special menu as a cell with its name and an image loaded by Glide, and reports clicks
 * by position through OnItemClickLis. StudyMainActivity maps that position back to the menu list
 * it passed in to apply its rank check.
 */
package com.lanrerex.myshop.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.study.bean.StudyMainBean;

import java.util.List;

public class StudyMoreAdapter extends RecyclerView.Adapter<StudyMoreAdapter.StudyMoreHolder> {

    /**
     * The list is kept by reference from the caller, and a null list would fail in getItemCount.
     */
    private List<StudyMainBean.Data.SpecialMenu> specialMenu;
    private Context context;

    public StudyMoreAdapter(List<StudyMainBean.Data.SpecialMenu> specialMenu, Context context) {
        this.specialMenu = specialMenu;
        this.context = context;
    }

    @Override
    public StudyMoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_study_more_list, null);
        return new StudyMoreHolder(inflate);
    }

    @Override
    public void onBindViewHolder(StudyMoreHolder holder, final int position) {
        StudyMainBean.Data.SpecialMenu menu = specialMenu.get(position);
        holder.titleText.setText(menu.getMenuName());
        // default_goods_bg shows until the image loads.
        Glide.with(context).load(menu.getMenuImg())
                .placeholder(R.drawable.default_goods_bg)
                .into(holder.bgImg);
        // The position is fixed when the cell is bound, and the listener is read when it is
        // clicked, so clicks before setOnItemClickLis are ignored.
        holder.itemView.setOnClickListener(v -> {
            if(onItemClickLis != null){
                onItemClickLis.onItemClick(position);
            }
        });
    }

    public interface OnItemClickLis {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return specialMenu.size();
    }

    class StudyMoreHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView bgImg;

        public StudyMoreHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleText);
            bgImg = view.findViewById(R.id.bgImg);
        }
    }

    /**
     * Only one listener is held, and a later setOnItemClickLis call replaces it.
     */
    private OnItemClickLis onItemClickLis;

    public void setOnItemClickLis(OnItemClickLis onItemClickLis) {
        this.onItemClickLis = onItemClickLis;
    }
}
