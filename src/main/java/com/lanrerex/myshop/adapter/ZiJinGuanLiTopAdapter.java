/*
 * Draws the single filter row at the top of a vlayout list and turns each of its three taps into
 * an empty message on the owner's Handler, so the owner needs no listener interface. The two
 * labels live in fields rather than in the views. setType and setMonth overwrite them and force a
 * rebind that copies them into the row. The LayoutHelper given to the constructor is handed back
 * unchanged as this section's layout.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

/**
 * Single-row filter header of the money list: bill type, bill month and the search button. Taps
 * are forwarded to the handler: 0 search, 1 choose the type, 2 choose the month. The owner answers
 * a choice through setType and setMonth.
 */
public class ZiJinGuanLiTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;

    /**
     * Placeholder labels shown until the owner calls setType or setMonth. Only display text is
     * kept here; the chosen filter values are not stored by this adapter.
     */
    private String type = "选择账单类型";
    private String month = "选择账单月份";

    public ZiJinGuanLiTopAdapter(Context context, LayoutHelper mHelper, Handler handler) {
        // A null context is replaced by the application instance that MyApplication.onCreate
        // stores, so the field is not left null.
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
        // Exactly one row, so onBindViewHolder always runs with position 0.
        return 1;
    }

    /**
     * Type 0, the header's slot in the activity's view pool; list rows use 1.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_zijinguanli_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        holder.type.setText(type);
        holder.month.setText(month);
        // Listeners are set again on every bind. Each one replaces the previous listener on the
        // same view, so rebinds after setType or setMonth do not stack duplicate listeners.
        holder.chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        holder.month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds the single row, so the chosen type shows.
     */
    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setMonth(String month) {
        this.month = month;
        notifyDataSetChanged();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        /**
         * type and month are both labels and tap targets; chaxun is the search button.
         */
        TextView type, month, chaxun;

        public RecyclerViewItemHolder(View v) {
            super(v);
            type = v.findViewById(R.id.zijinguanli_type);
            month = v.findViewById(R.id.zijinguanli_month);
            chaxun = v.findViewById(R.id.zijinguanli_chaxun);
        }
    }
}
