/*
 * Supplies a single header row for the group-buy screen inside a vlayout DelegateAdapter, laid out
 * by the LayoutHelper the caller passes in. The row binds no data. Its only behavior is forwarding
 * a tap on one text view to the caller's Handler as an empty message with code 666, and the
 * Handler's owner decides what follows.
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

public class PinTuanTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;


    public PinTuanTopAdapter(Context mContext,LayoutHelper mHelper,Handler handler){
        if (mContext==null){
            this.mContext= MyApplication.getInstance();
        }else {
            this.mContext=mContext;
        }
        this.mHelper=mHelper;
        // Must be non-null before the text view is tapped, because the click listener calls it
        // directly.
        this.handler=handler;


    }

    @Override
    public LayoutHelper onCreateLayoutHelper()
    {
        // Returned unchanged so vlayout places this row with the caller's helper.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's context rather than the stored one.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pintuan_top, parent, false);
        return new RecyclerViewItemHolder(v);
    }
    @Override

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder itemHolder=(RecyclerViewItemHolder) holder;

        // Set again on every bind; each call replaces the previous listener on that view.
        itemHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(666);
            }
        });
    }


    @Override
    public int getItemCount(){

        // The header is always exactly one row.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder
    {
        TextView textView;


        public RecyclerViewItemHolder(@NonNull View itemView)
        {
            super(itemView);
            textView=itemView.findViewById(R.id.pintuan_guize);
        }
    }
}
