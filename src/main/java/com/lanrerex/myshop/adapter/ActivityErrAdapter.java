/*
 * Shows one error row with a retry view in a vlayout DelegateAdapter page and reports taps through
 * a Handler. Tapping the err_refresh view sends an empty message with what 0. The owning screen's
 * Handler then decides how to retry; the adapter does no reloading itself.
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

public class ActivityErrAdapter extends  DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private LayoutHelper mHelper;
    private Context mContext;
    private Handler handler;

    /**
     * The handler must be non-null, because every tap calls it. A null context falls back to the
     * application instance.
     */
    public ActivityErrAdapter(Context context, LayoutHelper layoutHelper, Handler handler) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        mHelper = layoutHelper;
        this.handler=handler;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_err_img, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    /**
     * The listener is set again on each bind and replaces any earlier one on a recycled holder, so
     * each tap sends exactly one message.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        itemHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * One row only, whatever state the page is in.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.err_refresh);
        }
    }
}
