/*
 * Supplies a vertical VIP goods list to a vlayout DelegateAdapter, one row per goods entry.
 * Position 0 uses the top layout (view type 1) and also loads the bean's inside image into img_bg.
 * Every row, including position 0, is bound from the goods entry at the same index, so the first
 * good appears in the top-layout row. Each row shows the name, price, struck-through line price,
 * description, a presale label and a sold-out overlay. addData and setData change the held list in
 * place and refresh the whole adapter. Tapping a row opens the group-buy or the normal details
 * screen, chosen by getIs_pt.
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
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

/**
 * VIP 专属
 */

public class HomeFragmentVipZhuanShuAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list reference returned by bean.getGoods(); addData and setData modify this same
     * list object.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    /**
     * Header image URL, loaded only when binding position 0.
     */
    private String inside_img;
    private LayoutHelper mHelper;
    private Context mContext;
    private RequestOptions options;

    /**
     * bean and its basics must be non-null, since both are dereferenced before the context
     * fallback runs.
     */
    public HomeFragmentVipZhuanShuAdapter(Context context, PartitionInfoBean.DataBean bean, LayoutHelper layoutHelper) {
        this.datas = bean.getGoods();
        this.inside_img = bean.getBasics().getInside_img();
        this.mHelper = layoutHelper;

        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, which returns 1 only for position 0, so only the
        // first row uses the top layout.
        if (viewType == 1) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item_top, viewGroup, false);
            return new RecyclerViewItemHolder(convertView);//顶部图片
        } else {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item, viewGroup, false);
            return new RecyclerViewItemHolder(convertView);//商品项
        }
    }

    /**
     * 更新数据
     *
     * @param datas
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> datas) {
        // Appends to the held list and redraws everything; needs a non-null list from the bean.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setData(List<HomeBean.DataBean.GoodsBean> datas) {
        // Replaces the contents rather than the reference, so the adapter keeps pointing at the
        // same list object.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        // Position 0 loads the header image and then continues to bind goods index 0 into the same
        // holder.
        if (position == 0) {
            Glide.with(mContext)
                    .load(inside_img)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(holder.img_bg);
        }

        Glide.with(mContext)
                .load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(holder.iv_recommend);

        holder.tv_name.setText(datas.get(position).getGoods_name());
        holder.tv_price.setText("¥" + datas.get(position).getReal_price());

        // TextUtils.isEmpty hides the presale label for both null and empty text; the explicit
        // VISIBLE branch matters because holders are recycled.
        if (TextUtils.isEmpty(datas.get(position).getPresale())) {
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(datas.get(position).getPresale());
        }

        holder.tv_desc.setText(datas.get(position).getGoods_desc());
        // A stock count of exactly 0 shows the sold-out overlay; any other count hides it,
        // including on recycled holders.
        if (datas.get(position).getGoods_num() == 0) {
            holder.imageView_item_qiangguang.setVisibility(View.VISIBLE);
        } else {
            holder.imageView_item_qiangguang.setVisibility(View.GONE);
        }
        holder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces all paint flags, which drops anti-aliasing, so the next line turns it
        // back on after the strike-through is set.
        holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv_price_old.getPaint().setAntiAlias(true);//去锯齿

        holder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // is_pt equal to 1 opens DetailsPinTuanActivity, any other value opens
                // DetailsActivity; both pass the goods id as "goods_id".
                if (datas.get(position).getIs_pt() == 1) {
                    //拼团页面
                    Intent intent2 = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent2.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent2);
                } else {
                    //非拼团
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {

        // A null goods list yields zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * One holder class serves both layouts; each field holds whatever findViewById returns in the
     * layout that was inflated.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView imageView_item_qiangguang;
        ImageView img_bg;
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        ImageView tv_add;
        TextView tv_time;
        TextView tv_desc;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            imageView_item_qiangguang = (ImageView) itemView.findViewById(R.id.iv_recommend_yiqiangguang);
            img_bg = (ImageView) itemView.findViewById(R.id.lucky_item_top_bg_img);
            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            lin_recommend = (LinearLayout) itemView.findViewById(R.id.lin_recommend);
            tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
            tv_add = (ImageView) itemView.findViewById(R.id.tv_add);
            tv_time = (TextView) itemView.findViewById(R.id.tv_yushou_time);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

        }
    }

}
