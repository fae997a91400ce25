/*
 * Shows a list of users as one section of a vlayout DelegateAdapter, each as a circular avatar and
 * a name. It keeps the list passed to its constructor and edits it in place through addData and
 * setData, redrawing all rows after each change. onBindViewHolder reads the row's entry from that
 * list on every bind.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HeHuoRenOneBean;

import java.util.List;

public class HeHuoRenOneAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HeHuoRenOneBean.DataBean> datas;
    private LayoutHelper mHelper;

    /**
     * The list is kept by reference, not copied, so later changes through addData and setData also
     * change the caller's list.
     */
    public HeHuoRenOneAdapter(Context mContext, List<HeHuoRenOneBean.DataBean> datas, LayoutHelper layoutHelper) {
        this.datas = datas;
        this.mHelper = layoutHelper;
        if (mContext == null) {
            // A null context falls back to the application instance, so Glide.with always has a
            // context to use.
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hehuoren_one_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<HeHuoRenOneBean.DataBean> addData) {
        this.datas.addAll(addData);
        notifyDataSetChanged();
    }


    /**
     * Replaces the contents in place rather than swapping the reference, so the list given to the
     * constructor is emptied and then refilled.
     */
    public void setData(List<HeHuoRenOneBean.DataBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;

        // bitmapTransform with CircleCrop crops the avatar to a circle, and default_head_image
        // shows while it loads.
        Glide.with(mContext).load(datas.get(position).getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(recyclerViewItemHolder.iv_recommend);
        recyclerViewItemHolder.tv_name.setText(datas.get(position).getUser_name());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the section simply stays empty.
        return datas == null ? 0 : datas.size();
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name;

        public RecyclerViewItemHolder(View view) {
            super(view);
            iv_recommend = view.findViewById(R.id.iv_recommend);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }

    }

}
