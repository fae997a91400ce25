/*
 * Feeds one vlayout section of product cards built from the goods list of a partition data bean,
 * one row per entry, showing image, name, description, current price and a struck-through former
 * price. All rows share one layout and holder; onBindViewHolder fills a row from the entry at its
 * position, and addData or setData change that list in place and then refresh the section. Tapping
 * a card opens DetailsPinTuanActivity or DetailsActivity depending on the entry's is_pt flag,
 * adding the new-task flag when the stored context is not an Activity.
 */
package com.lanrerex.myshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

/**
 * lucky9 幸运九 adapter
 */
public class HomeFragmentLucky9Adapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Backed by the list that data.getGoods() returns, which addData and setData change in place,
     * so it must be mutable.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private RequestOptions options;

    /**
     * data must be non-null; a null context falls back to the application instance, which then
     * serves Glide and startActivity.
     */
    public HomeFragmentLucky9Adapter(Context context, PartitionInfoBean.DataBean data, LayoutHelper layoutHelper) {
        this.datas = data.getGoods();
        this.mHelper = layoutHelper;
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        // Built once and applied to each product image load.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_lucky_9_item, parent, false));
    }

    /**
     * Appends and redraws every row.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears before copying, so passing the adapter's own list back in empties it.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // The default image shows until the product image loads, then the shared transform
        // applies.
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.iv_recommend);
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        itemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        itemHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        itemHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags keeps only strike-through and clears anti-aliasing, so it is switched back on
        // right after.
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);
        itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_pt of 1 opens DetailsPinTuanActivity and any other value opens
                // DetailsActivity, each with the entry's id as goods_id, read at the position
                // captured at bind time.
                if (datas.get(position).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-Activity context, such as the application fallback set in the
                    // constructor.
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                } else {
                    Intent it = new Intent(mContext, DetailsActivity.class);
                    it.putExtra("goods_id", datas.get(position).getId());
                    if (!(mContext instanceof Activity)) {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(it);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        ImageView tv_add;
        TextView tv_desc;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_old = itemView.findViewById(R.id.tv_price_old);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
