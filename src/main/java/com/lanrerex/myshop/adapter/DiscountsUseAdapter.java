/*
 * Supplies goods cards to a vlayout DelegateAdapter section, each showing image, name,
 * description, current price and a struck-through line price. onCreateLayoutHelper returns the
 * LayoutHelper passed in, so the caller decides how this section is laid out. Tapping a card opens
 * DetailsPinTuanActivity when is_pt is 1 and DetailsActivity otherwise, both with the item's id.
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

public class DiscountsUseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeBean.DataBean.GoodsBean> datas;
    /**
     * Glide options built once in the constructor with the transform from MyUtil.getTransFormFour
     * and reused on every bind.
     */
    private RequestOptions options;
    private LayoutHelper mHelper;
    public DiscountsUseAdapter(Context context, List<HomeBean.DataBean.GoodsBean> mList, LayoutHelper helper) {
        this.mHelper=helper;
        if (context==null){
            mContext = MyApplication.getInstance();
        }else {
            this.mContext = context;
        }
        this.datas = mList;
        options=new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new DiscountsUseAdapter.RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item,parent,false));
    }
    /**
     * addData and setData change the constructor's list in place, so it must be non-null and
     * mutable, and the caller's list sees the changes.
     */
    public void addData(List <HomeBean.DataBean.GoodsBean> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    public void setData(List <HomeBean.DataBean.GoodsBean> datasList){
        // Clearing first means that passing the adapter's own list here would empty it before the
        // copy, leaving no rows.
        datas.clear();
        datas.addAll(datasList);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        DiscountsUseAdapter.RecyclerViewItemHolder itemHolder = (DiscountsUseAdapter.RecyclerViewItemHolder) holder;
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.iv_recommend);
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        itemHolder.tv_price.setText("¥"+datas.get(position).getReal_price());
        itemHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        itemHolder.tv_price_old.setText("¥"+datas.get(position).getLine_price());
        // setFlags replaces the whole flag set with strike-through alone, which drops
        // anti-aliasing; setAntiAlias must come after it to turn that flag back on.
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);
        itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // datas.get(position) runs at click time, so the tap uses whatever item sits at
                // that index then. Only is_pt equal to 1 selects DetailsPinTuanActivity.
                if (datas.get(position).getIs_pt()==1){
                    Intent intent=new Intent(mContext,DetailsPinTuanActivity.class);
                    // The goods_id extra carries getId, not a separate goods-id field, passed with
                    // whatever type getId returns.
                    intent.putExtra("goods_id",datas.get(position).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext,DetailsActivity.class);
                    intent.putExtra("goods_id",datas.get(position).getId());
                    mContext.startActivity(intent);
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows; unlike the coupon adapters, this one has no placeholder
        // row.
        return datas==null?0:datas.size();
    }
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name,tv_price_old,tv_price,tv_desc;
        ImageView img_bg,tv_add;
        LinearLayout lin_recommend;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            img_bg = itemView.findViewById(R.id.lucky_item_top_bg_img);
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
