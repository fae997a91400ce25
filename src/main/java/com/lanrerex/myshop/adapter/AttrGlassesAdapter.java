/*
 * Lists spectacle frame options as selectable labels, one per AttrGlassesInfoBean. Each label
 * joins the frame name, type and colour with single spaces. listChoose holds one flag per
 * position, where 1 means selected. setList swaps in a new flag list and redraws every row; this
 * adapter tracks no stock state.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DetailsBean;

import java.util.List;

public class AttrGlassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<DetailsBean.DataBean.GoodsInfoBean.AttrGlassesInfoBean> attrBeans;
    private Context mContext;
    private List<Integer> listChoose;


    /**
     * list must hold Integers and have at least as many entries as attrInfoBeanList, whose size
     * sets the row count.
     */
    public AttrGlassesAdapter(Context context, List list,  List attrInfoBeanList) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        listChoose = list;
        attrBeans = attrInfoBeanList;
    }

    /**
     * 这个是刷新列表的方法
     *
     * @param list
     */
    public void setList(List<Integer> list) {
        // The whole flag list is replaced, not merged, and notifyDataSetChanged rebinds every row,
        // so the new list must cover every position.
        listChoose = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttrHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_attr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttrHolder attrHolder = (AttrHolder) holder;
        attrHolder.textView.setText(attrBeans.get(position).getFrame_name()+" "+attrBeans.get(position).getFrame_type()+" "+attrBeans.get(position).getFrame_color());
        // Any value other than 1 counts as unselected. For example, flags [1,0,0] highlight only
        // the first label, in red on the pressed background.
        if (listChoose.get(position) == 1) {
            attrHolder.textView.setBackgroundResource(R.drawable.attr_bg_press);
            attrHolder.textView.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
        } else {
            attrHolder.textView.setBackgroundResource(R.drawable.attr_bg);
            attrHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black_text555));
        }
    }

    @Override
    public int getItemCount() {
        return attrBeans.size();
    }

    class AttrHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public AttrHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.attr_item_title);
        }
    }
}
