/*
 * A vlayout section that always shows exactly one item inflated from fragment_home_channel_img. No
 * data is bound; the item's content comes entirely from that layout, placed by the caller's
 * LayoutHelper.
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

/**
 * Description 渠道适配器
 */

public class HomeFragmentChannelImgAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;

    /**
     * A null context falls back to the application instance.
     */
    public HomeFragmentChannelImgAdapter(Context context, LayoutHelper layoutHelper) {
        if (context == null)
            mContext = MyApplication.getInstance();
        else
            mContext = context;
        mHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //初始化空的item布局文件
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_channel_img, parent, false);
        return new RecyclerViewItemHolder(itemView);
    }

    /**
     * The holder keeps no view references, so binding sets nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //View里添加数据
        RecyclerViewItemHolder itemHolider = (RecyclerViewItemHolder) holder;
    }

    @Override
    public int getItemCount() {
        // A fixed count of one, with no list behind it.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
        }
    }

}
