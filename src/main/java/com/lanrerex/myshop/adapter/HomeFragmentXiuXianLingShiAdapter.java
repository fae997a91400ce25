/*
 * Lists goods as one row each inside a vlayout DelegateAdapter, showing image, name, description,
 * current price and a struck-through old price. The adapter keeps the list it was given and
 * mutates it in place through addData and setData, and each call rebinds every row. A tap on a row
 * opens DetailsPinTuanActivity when the item's is_pt is 1, otherwise DetailsActivity, passing the
 * goods id under "goods_id".
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

/**
 * 休闲零食商品列表
 */

public class HomeFragmentXiuXianLingShiAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * The caller's list object is kept, not copied, so addData and setData change the caller's
     * list too and it must be mutable when they are used.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    /**
     * Corner transform from MyUtil applied to every goods image.
     */
    private RequestOptions options;

    public HomeFragmentXiuXianLingShiAdapter(Context mContext, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper mHelper) {
        this.datas = datas;
        this.mHelper = mHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        options = new RequestOptions()
                .transform(MyUtil.getTransFormFour(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item, parent, false));
    }

    /**
     * Appends after existing rows, so it suits loading further pages; the whole set is rebound
     * rather than just the new range.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * clear runs before addAll, so the argument must be a different list object from datas or the
     * result would be empty.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every field is reassigned on each bind because recycled holders keep the previous item's
        // views.
        final RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        //设置数据
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.iv_recommend);
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        itemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        itemHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        itemHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces all paint flags with strikethrough alone, dropping anti-aliasing,
        // which the next line turns back on.
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);
        itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads datas at the captured position when tapped, so it shows the
                // item in that slot at tap time.
                if (datas.get(position).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing in size().
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_recommend;
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_desc;
        TextView tv_price;
        TextView tv_price_old;
        ImageView tv_add;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            lin_recommend = (LinearLayout) itemView.findViewById(R.id.lin_recommend);
            tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
            tv_add = (ImageView) itemView.findViewById(R.id.tv_add);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
