/*
 * Shows one cell per goods entry in a vlayout section, with image, name, price, description, an
 * optional presale line and a struck-through line price. The adapter keeps the list passed to its
 * constructor and changes it in place through addData and setData, each of which redraws the whole
 * section. Tapping a cell opens DetailsPinTuanActivity when getIs_pt() is 1, and DetailsActivity
 * otherwise, passing the goods id.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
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

public class HomeFragmentMingXingChanPinAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private RequestOptions options;

    /**
     * The list is kept by reference, so addData and setData also change the caller's list.
     */
    public HomeFragmentMingXingChanPinAdapter(Context mContext, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper mHelper) {
        this.mHelper = mHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.datas = datas;
        // Transform options built once and applied to every goods image.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mHelper;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty here, but addData and setData still require a non-null
        // list.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_mingxingchanpin_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<HomeBean.DataBean.GoodsBean> list) {
        // Appends to the end and redraws every cell, not just the new range.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<HomeBean.DataBean.GoodsBean> list) {
        // Clears before copying. If list is the same object as datas, clearing empties both and
        // the section ends up with no items.
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) holder0;
        // Shows default_image while the goods image loads, then applies the shared transform.
        Glide.with(mContext)
                .load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(holder.iv_recommend);
        holder.tv_name.setText(datas.get(position).getGoods_name());
        holder.tv_price.setText("¥" + datas.get(position).getReal_price());

        holder.tv_desc.setText(datas.get(position).getGoods_desc());

        // A null or empty presale string hides the row with GONE so it takes no space. The else
        // branch sets VISIBLE again, because a recycled holder may have been hidden before.
        if (TextUtils.isEmpty(datas.get(position).getPresale())) {
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(datas.get(position).getPresale());
        }

        holder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces every paint flag with the strike-through flag alone.
        holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //应用中划线效果
        // Restores anti-aliasing, which the setFlags call above cleared.
        holder.tv_price_old.getPaint().setAntiAlias(true);

        holder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routes by getIs_pt(): 1 goes to DetailsPinTuanActivity and any other value goes
                // to DetailsActivity, both with the same goods_id extra.
                if (datas.get(position).getIs_pt() == 1) {

                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);

                } else {

                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);

                }
            }
        });

    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        TextView tv_name;
        TextView tv_price;
        TextView tv_desc;
        TextView tv_time;

        public RecyclerViewItemHolder(View view) {
            super(view);
            iv_recommend = (ImageView) view.findViewById(R.id.iv_recommend);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            lin_recommend = (LinearLayout) view.findViewById(R.id.lin_recommend);
            tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_time = (TextView) view.findViewById(R.id.tv_yushou_time);
        }
    }
}
