/*
 * Shows one placeholder row with a given message in a vlayout DelegateAdapter page. The row is
 * inflated from the empty-state layout. Its text view gets the string passed to the constructor,
 * so the message stays the same for the adapter's whole life.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class ActivityEmptyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mHelper;
    private Context mContext;
    private String text;

    /**
     * A null context falls back to the application instance. The text is stored as given and set
     * unchanged on every bind.
     */
    public ActivityEmptyAdapter(Context context, LayoutHelper layoutHelper,String text) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        mHelper = layoutHelper;
        this.text = text;
    }

    /**
     * vlayout takes this helper to place the row; it is whatever the caller passed in, so the
     * caller decides how the row is laid out.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_empty, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        itemHolder.textView.setText(text);
    }

    /**
     * Always exactly one row, so the placeholder fills a single slot in the page.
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
