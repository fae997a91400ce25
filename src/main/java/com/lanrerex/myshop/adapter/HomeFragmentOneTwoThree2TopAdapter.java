/*
 * Shows one image in a vlayout section, using the layout helper given to the constructor. The row
 * count is fixed at one, and binding loads the url through Glide into the image view of the
 * fragment_home_img_bottom_corners_grey layout.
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

public class HomeFragmentOneTwoThree2TopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    String url;

    /**
     * A null context is replaced by the application instance before it is stored, so later Glide
     * calls always get a context.
     */
    public HomeFragmentOneTwoThree2TopAdapter(final Context mContext, LayoutHelper helper, Handler handler, String url) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_img_bottom_corners_grey, parent, false);
        return new RecyclerViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;
        // Setting both dimensions to Target.SIZE_ORIGINAL makes Glide keep the image's own pixel
        // size; default_land_image shows while it loads.
        Glide.with(mContext).load(url).placeholder(R.drawable.default_land_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.img);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, so onBindViewHolder runs only with position 0.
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
