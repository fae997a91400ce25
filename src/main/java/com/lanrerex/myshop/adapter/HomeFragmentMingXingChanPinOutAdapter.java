/*
 * Renders a single vlayout cell for a partition: a background image and four fixed goods slots
 * taken from bean.getInfo() at indices 0 to 3, each with an image and a notes text. Tapping
 * linearLayout0 opens HomeFragmentMingXingChanPinActivity with the partition's name, type and id
 * as string extras. Tapping slot n opens DetailsActivity with the id of info entry n minus 1. The
 * bean is held for the adapter's lifetime and read again on every bind and click.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.HomeFragmentMingXingChanPinActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

public class HomeFragmentMingXingChanPinOutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private HomeBean.DataBean.PartitionBean bean;

    private RequestOptions options;

    /**
     * Uses the application instance when mContext is null, so the Glide loads and startActivity
     * calls always have a Context.
     */
    public HomeFragmentMingXingChanPinOutAdapter(Context mContext, LayoutHelper mHelper, HomeBean.DataBean.PartitionBean bean) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.bean = bean;

        // Transform options for the four slot images. The background image is loaded without them.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mHelper;
    }

    @Override
    public int getItemCount() {
        // The whole block is one cell. The four slots are fixed views inside that cell, not
        // separate items.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_mingxingchanpin, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) holder1;

        // Target.SIZE_ORIGINAL keeps the background at its source size and applies no transform.
        Glide.with(mContext)
                .load(bean.getInfo_img())
                .override(Target.SIZE_ORIGINAL)
                .into(holder.imageView_bg);

        // bean.getInfo() must hold at least four entries, because indices 0 to 3 are read
        // directly. With three entries, get(3) throws IndexOutOfBoundsException during bind.
        Glide.with(mContext)
                .load(bean.getInfo().get(0).getGoods_img())
                .apply(options)
                .into(holder.imageView1);

        Glide.with(mContext)
                .load(bean.getInfo().get(1).getGoods_img())
                .apply(options)
                .into(holder.imageView2);

        Glide.with(mContext)
                .load(bean.getInfo().get(2).getGoods_img())
                .apply(options)
                .into(holder.imageView3);

        Glide.with(mContext)
                .load(bean.getInfo().get(3).getGoods_img())
                .apply(options)
                .into(holder.imageView4);

        // Each slot shows the notes string of its own info entry, using the same index as its
        // image.
        holder.textView1.setText(bean.getInfo().get(0).getNotes());
        holder.textView2.setText(bean.getInfo().get(1).getNotes());
        holder.textView3.setText(bean.getInfo().get(2).getNotes());
        holder.textView4.setText(bean.getInfo().get(3).getNotes());

        // The id and type are converted to strings before being put as extras, so the receiver
        // reads them as String.
        holder.linearLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeFragmentMingXingChanPinActivity.class);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("partition_type", String.valueOf(bean.getPartition_type()));
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);
            }
        });

        // The info entry is read at click time, so the goods_id reflects the bean's contents when
        // tapped, not when bound.
        holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("goods_id", bean.getInfo().get(0).getId());
                mContext.startActivity(intent);
            }
        });

        holder.linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("goods_id", bean.getInfo().get(1).getId());
                mContext.startActivity(intent);
            }
        });

        holder.linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("goods_id", bean.getInfo().get(2).getId());
                mContext.startActivity(intent);
            }
        });

        holder.linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("goods_id", bean.getInfo().get(3).getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The numbered fields 1 to 4 line up with info indices 0 to 3 and with view ids of the same
     * suffix. linearLayout0 is the tap target for the whole partition.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView imageView_bg;

        ImageView imageView1, imageView2, imageView3, imageView4;

        TextView textView1, textView2, textView3, textView4;

        LinearLayout linearLayout0, linearLayout1, linearLayout2, linearLayout3, linearLayout4;

        public RecyclerViewItemHolder(View view) {
            super(view);
            imageView_bg = (ImageView) view.findViewById(R.id.mingxingchanpin_bg);
            imageView1 = (ImageView) view.findViewById(R.id.mingxingchanpin_img1);
            imageView2 = (ImageView) view.findViewById(R.id.mingxingchanpin_img2);
            imageView3 = (ImageView) view.findViewById(R.id.mingxingchanpin_img3);
            imageView4 = (ImageView) view.findViewById(R.id.mingxingchanpin_img4);

            textView1 = (TextView) view.findViewById(R.id.mingxingchanpin_text1);
            textView2 = (TextView) view.findViewById(R.id.mingxingchanpin_text2);
            textView3 = (TextView) view.findViewById(R.id.mingxingchanpin_text3);
            textView4 = (TextView) view.findViewById(R.id.mingxingchanpin_text4);

            linearLayout0 = (LinearLayout) view.findViewById(R.id.mingxingchanpin_lin0);
            linearLayout1 = (LinearLayout) view.findViewById(R.id.mingxingchanpin_lin1);
            linearLayout2 = (LinearLayout) view.findViewById(R.id.mingxingchanpin_lin2);
            linearLayout3 = (LinearLayout) view.findViewById(R.id.mingxingchanpin_lin3);
            linearLayout4 = (LinearLayout) view.findViewById(R.id.mingxingchanpin_lin4);
        }
    }
}
