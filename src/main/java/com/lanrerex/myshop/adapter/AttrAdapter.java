/*
 * Shows product attribute choices as labels whose look depends on two integer lists that run
 * alongside the beans. For each position, the text comes from the attribute bean, the selection
 * flag from listChoose and the stock count from listNum. The caller keeps the three lists aligned
 * by index and calls setList with new flags to move the highlight. Out-of-stock styling is applied
 * after selection styling, so it overrides it.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DetailsBean;

import java.util.List;

public class AttrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DetailsBean.DataBean.GoodsInfoBean.AttrInfoBean> attrBeans;
    private Context mContext;
    private List<Integer> listChoose;
   private List<Integer> listNum;

    /**
     * The lists are raw types. list and num must hold Integers and be at least as long as
     * attrInfoBeanList, because getItemCount uses only its size.
     */
    public AttrAdapter(Context context, List list, List num,List attrInfoBeanList) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        listChoose = list;
        attrBeans = attrInfoBeanList;
        listNum = num;
    }

    /**
     * 这个是刷新列表的方法
     *
     * @param list
     */
    public void setList(List<Integer> list) {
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
        attrHolder.textView.setText(attrBeans.get(position).getAttr_name());
        if (listChoose.get(position) == 1) {
            attrHolder.textView.setBackgroundResource(R.drawable.attr_bg_press);
            attrHolder.textView.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
        } else {
            attrHolder.textView.setBackgroundResource(R.drawable.attr_bg);
            attrHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black_text555));
        }
        // Example: with listChoose [0,0,1] and listNum [3,5,0], position 2 is drawn grey, struck
        // through and on the no-stock background, even though it is selected.
        if (listNum.get(position)==0){
            //无货
            attrHolder.textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags on the line above replaced every paint flag, so anti-aliasing has to be
            // switched back on.
            attrHolder.textView.getPaint().setAntiAlias(true);
            attrHolder.textView.setTextColor(Color.parseColor("#bbbbbb"));
            attrHolder.textView.setBackgroundResource(R.drawable.attr_bg_no_more);
        } else {
            // A recycled label may still carry the strike-through from an out-of-stock row, so it
            // is cleared here while the other flags are kept.
            attrHolder.textView.setPaintFlags(attrHolder.textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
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
