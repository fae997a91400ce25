/*
 * Shows one banner image in a vlayout section. The section's layout comes from the LayoutHelper
 * given to the constructor, the item count is fixed at one, and binding loads the url into the
 * single ImageView through Glide.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class HomeFragmentMingXingChanPinTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    String url;

    /**
     * A null context falls back to the application instance, so Glide.with in later binds always
     * gets a non-null context.
     */
    public HomeFragmentMingXingChanPinTopAdapter(final Context mContext, LayoutHelper helper, Handler handler, String url) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = helper;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_img, parent, false);
        return new RecyclerViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;
        // Setting Target.SIZE_ORIGINAL for both sides makes Glide decode the image at its own
        // pixel size rather than the view's, so the banner keeps its full resolution; the
        // landscape placeholder shows until loading finishes.
        Glide.with(mContext).load(url).placeholder(R.drawable.default_land_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.img);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so onBindViewHolder only ever sees position 0 and the
        // url is its only data.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public RecyclerViewItemHolder(final View view) {
            super(view);
            img = view.findViewById(R.id.fragment_home_img);
        }
    }
}
