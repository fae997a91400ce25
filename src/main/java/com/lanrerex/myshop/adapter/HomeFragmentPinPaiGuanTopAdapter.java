/*
 * Provides a vlayout section with exactly one item: an image loaded from the given URL at its
 * original size, with a landscape placeholder shown until it loads. The caller supplies the
 * LayoutHelper, and it is returned as-is for vlayout to place the section.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

/**
 * 品牌馆 头部
 */

public class HomeFragmentPinPaiGuanTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;

    private Context mContext;
    private Handler handler;
    String url;

    /**
     * A null context falls back to the application instance, so Glide always has a context.
     */
    public HomeFragmentPinPaiGuanTopAdapter(Context context, LayoutHelper helper,Handler handler,String url) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper=helper;
        this.handler=handler;
        this.url=url;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 引入布局、绑定ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_img_bottom_corners_white, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder viewHolder = (RecyclerViewItemHolder) holder;
        // SIZE_ORIGINAL tells Glide to keep the source pixel size instead of scaling to the view,
        // and each bind reloads the same URL.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.default_land_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(viewHolder.img);

    }

    /**
     * Always one item, whatever the URL, so the section is present even when the URL is null or
     * empty.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.fragment_home_img);
        }
    }

}
