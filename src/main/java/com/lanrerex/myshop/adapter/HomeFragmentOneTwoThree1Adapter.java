/*
 * Lists goods in a vlayout section where the first row uses a separate top layout that carries the
 * section header, and every row shares one background image. getItemViewType returns 1 for
 * position 0, onCreateViewHolder inflates the top layout for that type, and onBindViewHolder loads
 * the header only at position 0. Each row shows the name, the price, a struck-through line price,
 * an optional presale line and a sold-out mark when stock is 0. A tap opens one of two detail
 * screens. addData and setData change the constructor's list in place and redraw it all.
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
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentOneTwoThree1Adapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private RequestOptions options;
    private String header_img;
    private String goods_img;

    /**
     * The datas list is kept by reference, so the caller's list and addData or setData see the
     * same changes.
     */
    public HomeFragmentOneTwoThree1Adapter(final Context mContext, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper helper, String header_img, String goods_img) {
        this.datas = datas;
        this.header_img = header_img;
        this.goods_img = goods_img;
        this.mHelper = helper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        // A single RequestOptions using MyUtil.getTransFormFour is shared by every goods image
        // load.
        this.options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 only comes from getItemViewType for position 0, so just that row gets the top
        // layout; every other row uses the plain item layout.
        if (viewType == 1){
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_one_two_three_one_item_top, parent, false));
        }
        return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_one_two_three_one_item, parent, false));
    }

    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;

        // The header is loaded only for position 0, the row built from the top layout.
        if (position == 0) {
            Glide.with(mContext).load(header_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.header_image);
        }

        // goods_img here is the shared section image from the constructor, loaded into every row;
        // the item's own picture goes into iv_recommend below.
        Glide.with(mContext).load(goods_img).into(myHolder.goods_img);

        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(myHolder.iv_recommend);
        myHolder.tv_name.setText(datas.get(position).getGoods_name());
        myHolder.tv_price.setText("¥" + datas.get(position).getReal_price());

        // An empty or null presale string hides tv_time, so a recycled holder does not keep a
        // previous row's presale text.
        if (TextUtils.isEmpty(datas.get(position).getPresale())) {
            myHolder.tv_time.setVisibility(View.GONE);
        } else {
            myHolder.tv_time.setVisibility(View.VISIBLE);
            myHolder.tv_time.setText(datas.get(position).getPresale());
        }

        myHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        myHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces all paint flags with the strike-through flag, which also clears
        // anti-aliasing, so the next line switches it back on.
        myHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        myHolder.tv_price_old.getPaint().setAntiAlias(true);

        // A stock of exactly 0 shows the shouqing overlay and any other count hides it. The hide
        // is needed because holders are recycled.
        if (datas.get(position).getGoods_num() == 0) {
            myHolder.shouqing.setVisibility(View.VISIBLE);
        } else {
            myHolder.shouqing.setVisibility(View.GONE);
        }

        myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An is_pt of 1 opens DetailsPinTuanActivity, otherwise DetailsActivity, with the
                // item id passed as goods_id. The item is looked up when the tap happens, using
                // the position captured at bind time.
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

    @Override
    public int getItemCount() {
        if (datas == null)
            return 0;
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three goods, positions 0, 1 and 2 get types 1, 0 and 0.
        if (position == 0){
            return 1;
        }
        return 0;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView header_image;
        ImageView shouqing;
        ImageView iv_recommend;
        ImageView goods_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_price_old;
        TextView tv_desc;
        TextView tv_time;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(final View view) {
            super(view);
            header_image = view.findViewById(R.id.one_two_three_header_img);
            goods_img = view.findViewById(R.id.one_two_three_bg_img);
            shouqing = view.findViewById(R.id.iv_recommend_yiqiangguang);
            iv_recommend = view.findViewById(R.id.iv_recommend);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price = view.findViewById(R.id.tv_price);
            lin_recommend = view.findViewById(R.id.lin_recommend);
            tv_price_old = view.findViewById(R.id.tv_price_old);
            tv_time = view.findViewById(R.id.tv_yushou_time);
            tv_desc = view.findViewById(R.id.tv_desc);
        }
    }
}
