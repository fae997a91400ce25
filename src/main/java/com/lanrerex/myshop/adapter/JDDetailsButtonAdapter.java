/*
 * Gives a vlayout section exactly one button row and holds no data of its own. A tap is passed to
 * the owner's Handler as an empty message with what=2. That Handler must therefore handle 2 as
 * well as the 1 that JDCpsLingQuanAdapter sends for coupon claims.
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

public class JDDetailsButtonAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;

    public JDDetailsButtonAdapter(Context mContext, LayoutHelper mHelper, Handler handler) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.handler = handler;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the single button layout with attachToRoot false, since RecyclerView attaches
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_details_button, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // The listener is set again on each bind. It ignores position, because the section only
        // ever has one row.
        recyclerViewItemHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends no payload; the receiver acts on what alone.
                handler.sendEmptyMessage(2);
            }
        });

    }

    /**
     * Given by the constructor; every button tap goes here.
     */
    private Handler handler;

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever the owner's data.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;


        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            // The only view the row needs is the button text with id details_button.
            textView = itemView.findViewById(R.id.details_button);

        }
    }

}
