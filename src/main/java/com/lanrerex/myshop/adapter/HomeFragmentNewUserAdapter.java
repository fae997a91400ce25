/*
 * Lists goods in a vlayout section, one card per entry of the partition's goods list, with the
 * partition's header image drawn above the first card only. The constructor pulls both the goods
 * list and the header image url out of the PartitionInfoBean data. addData and setData later
 * change that same list in place and then ask for a full redraw. Tapping a card opens one of two
 * detail screens, chosen by the item's is_pt flag, and passes its id as goods_id.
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

import androidx.annotation.NonNull;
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

public class HomeFragmentNewUserAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Keeps the reference returned by data.getGoods(), so addData and setData change whatever list
     * that is.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private RequestOptions options;
    private String header_img;

    public HomeFragmentNewUserAdapter(final Context mContext, PartitionInfoBean.DataBean data, LayoutHelper helper) {
        this.datas = data.getGoods();
        this.header_img = data.getBasics().getHeader_img();
        this.mHelper = helper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        // Built once and reused on every bind, so each goods image gets the same transform from
        // MyUtil.getTransFormTop.
        this.options = new RequestOptions().transform(MyUtil.getTransFormTop(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_new_user_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    /**
     * Appends to the end and redraws everything through notifyDataSetChanged, so no per-item
     * insert animation runs.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so the adapter ends up showing exactly the given items in their given
     * order.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;

        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(myHolder.iv_recommend);
        myHolder.tv_name.setText(datas.get(position).getGoods_name());
        myHolder.tv_price.setText(datas.get(position).getCoupon_price());
        myHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        // Only the old price gets the ¥ prefix here; the coupon price is shown exactly as the bean
        // returns it.
        myHolder.tv_price_old.setText("¥" + datas.get(position).getReal_price());

        myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An is_pt value of 1 routes to DetailsPinTuanActivity and any other value to
                // DetailsActivity; both get the item id under the goods_id key.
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

        // Holders are recycled, so the else branch must hide img_top again. Without it, a holder
        // once used for position 0 would carry the header into a later row.
        if (position == 0) {
            myHolder.img_top.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(header_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.img_top);
        } else {
            myHolder.img_top.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows instead of a NullPointerException on size().
        if (datas == null)
            return 0;
        return datas.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView img_top;
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        TextView tv_price_old;
        TextView tv_desc;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(final View view) {
            super(view);
            img_top = view.findViewById(R.id.lucky_item_top_img);
            iv_recommend = view.findViewById(R.id.iv_recommend);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price = view.findViewById(R.id.tv_price);
            lin_recommend = view.findViewById(R.id.lin_recommend);
            tv_price_old = view.findViewById(R.id.tv_price_old);
            tv_desc = view.findViewById(R.id.tv_desc);
        }
    }
}
