/*
 * Builds a one-row search header with a text field, a search button and a month label, and
 * forwards both kinds of tap to a Handler owned by the host. A tap on the month label sends what 1
 * and the label shows whatever text was last passed to setMonth. A tap on the search button sends
 * what 2 with the typed text.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class MiddleYongJinTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;

    /**
     * Text shown on the month label; it starts as an empty string until setMonth is called.
     */
    private String month = "";

    public MiddleYongJinTopAdapter(Context context, LayoutHelper mHelper, Handler handler) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = mHelper;
        this.handler = handler;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemCount() {
        // Always one row, so all handler messages come from a single header.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_middle_yongjin_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;

        // The input is read at click time, not at bind time, and is sent trimmed as obj with what
        // 2.
        holder.sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 2;
                message.obj = holder.bianhao.getText().toString().trim();
                handler.sendMessage(message);
            }
        });
        holder.yuefen.setText(month);
        holder.yuefen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds the single row so the label picks up the new text.
     */
    public void setMonth(String month) {
        this.month = month;
        notifyDataSetChanged();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView sousuo,yuefen;
        /**
         * Search input; the adapter never sets its text and only reads it when search is tapped.
         */
        EditText bianhao;

        public RecyclerViewItemHolder(View v) {
            super(v);
            sousuo = v.findViewById(R.id.down_sousuo);
            bianhao = v.findViewById(R.id.search_input);
            yuefen = v.findViewById(R.id.down_time_select);
        }
    }
}
