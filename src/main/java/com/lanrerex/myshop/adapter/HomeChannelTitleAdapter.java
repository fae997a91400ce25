/*
 * Supplies one fixed title row for a vlayout DelegateAdapter, with the layout chosen by the type
 * given to the constructor. Nothing is bound, because the row is static content from the inflated
 * XML, so onBindViewHolder only casts the holder.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class HomeChannelTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private  int type;
    private LayoutInflater mLayoutInflater;

    public HomeChannelTitleAdapter(Context mContext,  LayoutHelper layoutHelper,int type) {
        
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = layoutHelper;
        this.type = type;
        // The inflater comes from the adapter's context rather than the parent's, so inflated
        // views follow the theme of the passed context or of the application fallback.
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 picks fragment_home_channel_vipzhuanshu_title and type 2 picks
        // activity_my_vip_title. type is fixed for each adapter, not for each position.
        if (type == 1){
            return new RecyclerViewItemHolder(mLayoutInflater.inflate(R.layout.fragment_home_channel_vipzhuanshu_title, parent, false));

        }else if (type == 2){
            return new RecyclerViewItemHolder(mLayoutInflater.inflate(R.layout.activity_my_vip_title, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;


    }

    @Override
    public int getItemCount() {
        // Always exactly one row, and that row is the title itself.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        public RecyclerViewItemHolder(View view) {
            super(view);
        }

    }

}
