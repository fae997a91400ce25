/*
 * Binds a list of left-hand category tabs, showing each category's name and a background image
 * only on the tab whose index equals selectInt. selectInt starts at 0, so the first tab is marked
 * until the caller changes it. setSelectInt does not refresh the list, so the caller must notify
 * the adapter for the mark to move. Tab taps go to the listener with the tapped position, and
 * getSelectItemData returns the category at the selected index.
 */
package com.lanrerex.myshop.sourceslib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;

import java.util.List;

public class LeftTabAdapter extends RecyclerView.Adapter<LeftTabAdapter.LeftTabViewHolder> {

    private List<BusinessMainBean.Data.Category.LeftCategory> mTitles;

    public LeftTabAdapter(List<BusinessMainBean.Data.Category.LeftCategory> list) {
        this.mTitles = list;
    }

    public int getSelectInt() {
        return selectInt;
    }

    public void setSelectInt(int selectInt) {
        this.selectInt = selectInt;
    }

    /**
     * Index into mTitles of the marked tab; nothing checks its range when it is set.
     */
    private int selectInt;

    @Override
    public LeftTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(parent.getContext(), R.layout.item_business_left_tab, null);
        return new LeftTabAdapter.LeftTabViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(LeftTabViewHolder holder, int position) {
        holder.tvTitle.setText(mTitles.get(position).getCategoryName());


        // Visibility is set both ways on each bind, so a recycled row never keeps an old mark.
        if (position == selectInt ) {
            holder.bgImg.setVisibility(View.VISIBLE);
        } else {
            holder.bgImg.setVisibility(View.GONE);

        }

        // There is no null check here, so setOnItemClickListener must be called before any tab can
        // be tapped.
        holder.rootView.setOnClickListener(v -> {
            mOnItemClickListener.onItemClick(position);
        });
    }

    //定义一个插槽 自定义点击监听接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //创建一个全局变量 用来存储外界传来的点击监听对象
    private OnItemClickListener mOnItemClickListener;

    //创建一个可以让外界传递点击监听对象的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    /**
     * Needs selectInt within 0..size-1; an empty list or an out-of-range index makes List.get
     * throw.
     */
    public BusinessMainBean.Data.Category.LeftCategory getSelectItemData() {
        return mTitles.get(getSelectInt());
    }


    class LeftTabViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ConstraintLayout rootView;
        ImageView bgImg;


        public LeftTabViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.textView);
            rootView = (ConstraintLayout) itemView.findViewById(R.id.rootView);
            bgImg = (ImageView) itemView.findViewById(R.id.bgImg);


        }
    }
}
