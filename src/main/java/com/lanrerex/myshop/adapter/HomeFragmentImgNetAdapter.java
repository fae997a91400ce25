/*
 * Shows one image loaded from a URL as a single-row section of a vlayout DelegateAdapter, and can
 * make that image open a partition screen. The constructor stores the URL, layout helper, type and
 * partition bean. On each bind, Glide loads the URL. When type is 1, a tap starts
 * HomeFragmentLucky9Activity with the partition's name, type and id; for any other type the click
 * listener is cleared.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.HomeFragmentLucky9Activity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;

public class HomeFragmentImgNetAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    private String imgUrl;
    private int type;
    private HomeBean.DataBean.PartitionBean bean;

    /**
     * A null context is replaced by the application instance. bean is read only inside the type-1
     * click handler, so it may be null for other types.
     */
    public HomeFragmentImgNetAdapter(Context mContext, String imgUrl, LayoutHelper mHelper, int type, HomeBean.DataBean.PartitionBean bean) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.imgUrl = imgUrl;
        this.type = type;
        this.bean = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_img, viewGroup, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) viewHolder;


        // Target.SIZE_ORIGINAL asks Glide to load the image at its own pixel size rather than
        // scaling it to the view's bounds.
        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.default_land_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.img);

        // The listener is set or cleared on every bind, so a recycled holder cannot keep a handler
        // left over from an earlier bind.
        if (type != 1) {
            recyclerViewItemHolder.img.setOnClickListener(null);
        } else {
            recyclerViewItemHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HomeFragmentLucky9Activity.class);
                    intent.putExtra("partition_name",bean.getPartition_name());
                    // The partition type and id are sent as strings through String.valueOf, so an
                    // id of 12 arrives as "12". The receiving screen has to read them with
                    // getStringExtra.
                    intent.putExtra("partition_type",String.valueOf(bean.getPartition_type()));
                    intent.putExtra("id",String.valueOf(bean.getId()));
                    mContext.startActivity(intent);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // There is always exactly one row.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.fragment_home_img);
        }
    }
}
