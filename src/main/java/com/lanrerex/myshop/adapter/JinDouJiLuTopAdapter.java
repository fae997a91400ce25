/*
 * Builds the single header row of a record screen inside a vlayout DelegateAdapter. The row shows
 * a balance string and two tabs, and reports tab taps to a Handler owned by the host. The from
 * value picks which pair of label strings fills the header, and status picks which tab is drawn
 * red. Taps only send messages and the adapter never changes status itself, so the highlight only
 * moves when the host builds the adapter again with a new status.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class JinDouJiLuTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;

    /**
     * Shown as is in the balance TextView, with no formatting applied.
     */
    private String bean;
    private int status; // 1收入 2支出
    private int from;//1 金豆 2元宝

    public JinDouJiLuTopAdapter(Context context, LayoutHelper mHelper, String bean, Handler handler, int status, int from) {
        // With a null context the application instance is used, which here only serves to look up
        // colors.
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.from = from;
        this.mHelper = mHelper;
        this.bean = bean;
        this.handler = handler;
        this.status = status;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, so onBindViewHolder only ever sees position 0.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jindoujilu_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        // A from value other than 1 or 2 leaves the three labels as the inflated layout defines
        // them.
        if (from==1){
            holder.jindou_text.setText("我的金豆");
            holder.shouru.setText("金豆收入");
            holder.zhichu.setText("金豆支出");
        }else if (from==2){
            holder.jindou_text.setText("我的元宝");
            holder.shouru.setText("元宝收入");
            holder.zhichu.setText("元宝支出");
        }
        holder.jindou.setText(bean);
        // The listeners are set again on every bind. The first tab sends an empty message with
        // what 1 and the second sends one with what 2.
        holder.shouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(1);
            }
        });
        holder.zhichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(2);
            }
        });
        // Only status 1 highlights the first tab; any other value, 2 included, highlights the
        // second.
        if (status == 1) {
            holder.shouru.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.zhichu.setTextColor(mContext.getResources().getColor(R.color.black));

        } else {
            holder.shouru.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.zhichu.setTextColor(mContext.getResources().getColor(R.color.red));

        }

    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView jindou, jindou_text, shouru, zhichu;

        public RecyclerViewItemHolder(View v) {
            super(v);
            jindou = v.findViewById(R.id.jindoujilu_jindou);
            jindou_text = v.findViewById(R.id.jindoujilu_jindou_text);
            shouru = v.findViewById(R.id.jindoujilu_tab_one);
            zhichu = v.findViewById(R.id.jindoujilu_tab_two);
        }
    }
}
