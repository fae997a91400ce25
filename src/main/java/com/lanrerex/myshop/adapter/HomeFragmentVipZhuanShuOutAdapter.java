/*
 * Builds one vlayout block for a single partition: a header image, and a horizontal nested
 * RecyclerView that lists the partition's goods followed by one extra "more" cell. The outer
 * adapter keeps the partition bean, context and Glide options. The non-static inner MyAdapter
 * reads these three fields directly instead of getting its own copies. Tapping the header view or
 * the trailing cell opens HomeChannelHuiYuanZhuanShuActivity with the partition name and id.
 * Tapping a goods image opens DetailsPinTuanActivity or DetailsActivity, chosen by the goods'
 * is_pt flag.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.HomeChannelHuiYuanZhuanShuActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentVipZhuanShuOutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>

{

    private LayoutHelper mHelper;
    private Context mContext;
    private RequestOptions options;
    private HomeBean.DataBean.PartitionBean bean;

    /**
     * A null context falls back to the application instance, so mContext is non-null for every
     * later Glide call and startActivity call. The options are built once here and shared by every
     * goods cell that the inner adapter binds.
     */
    public HomeFragmentVipZhuanShuOutAdapter(Context context, LayoutHelper helper, HomeBean.DataBean.PartitionBean bean) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        mHelper = helper;
        this.bean = bean;
        options = new RequestOptions()
                .transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout places this block with whatever helper the caller passed in. The adapter never
        // configures the helper itself.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // Loads the header at the image's original pixel size rather than at the ImageView's
        // measured size.
        Glide.with(mContext)
                .load(bean.getInfo_img())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)//按原图尺寸加载
                .into(itemHolder.imageView0);

        // A new layout manager and a new inner adapter are created on every bind. Rebinding
        // therefore rebuilds the horizontal list from bean.getGoods() and resets its scroll
        // position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemHolder.recyclerView.setLayoutManager(layoutManager);
        itemHolder.recyclerView.setAdapter(new MyAdapter(mContext, bean.getGoods()));

        // The view field is the view with id lucky_9_view, not the header image. Both click paths
        // below send the id as a String, so the receiving activity must read it as a string extra.
        itemHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeChannelHuiYuanZhuanShuActivity.class);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The whole partition is drawn as one row. Positions other than 0 never reach
        // onBindViewHolder.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {


        RecyclerView recyclerView;
        ImageView view;
        public ImageView imageView0;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);

            imageView0 = itemView.findViewById(R.id.three_img0);
            recyclerView = itemView.findViewById(R.id.lucky_9_recycleView);
            view = itemView.findViewById(R.id.lucky_9_view);
        }
    }

    /**
     * Appends one trailing cell after the goods, so the list holds datas.size() + 1 cells. Binding
     * uses the outer mContext rather than its own context field, which is used only to inflate the
     * layouts.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<HomeBean.DataBean.GoodsBean> datas;

        public MyAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 comes from getItemViewType and only for the trailing cell, which
            // inflates the "more" layout. Every goods cell uses the normal item layout.
            if (viewType == 1) {
                return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_vip_zhuanshu_out_item_more, parent, false));
            } else {

                return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_vip_zhuanshu_out_item, parent, false));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            // With 4 goods, positions 0 to 3 bind goods and position 4 is the trailing cell. That
            // cell gets only a click listener on iv_recommend, so its layout must contain that id.
            // Its price and name views are not touched.
            if (position == datas.size()) {
                myHolder.iv_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HomeChannelHuiYuanZhuanShuActivity.class);
                        intent.putExtra("partition_name", bean.getPartition_name());
                        // Gives the same result as String.valueOf(bean.getId()) in the outer click
                        // handler.
                        intent.putExtra("id", "" + bean.getId());

                        mContext.startActivity(intent);

                    }
                });
            } else {

                Glide.with(mContext)
                        .load(datas.get(position).getGoods_img())
                        .placeholder(R.drawable.default_image)
                        .apply(options)
                        .into(myHolder.iv_recommend);
                myHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
                myHolder.tv_name.setText(datas.get(position).getGoods_name());
                myHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
                // setFlags replaces the paint's whole flag set with strike-through alone, which
                // clears anti-aliasing. The next line turns anti-aliasing back on.
                myHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                myHolder.tv_price_old.getPaint().setAntiAlias(true);

                // Both visibilities are set explicitly because recycled holders keep the state
                // from their previous goods. A goods_num of 0 shows the overlay image, and any
                // other count hides it.
                if (datas.get(position).getGoods_num() == 0) {
                    myHolder.imageView_item_qiangguang.setVisibility(View.VISIBLE);
                } else {
                    myHolder.imageView_item_qiangguang.setVisibility(View.GONE);
                }


                myHolder.iv_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An is_pt value of 1 opens the group-buy detail page, and any other value
                        // opens the normal detail page. Both pages receive the same goods_id
                        // extra.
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


        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // Only the last index, equal to datas.size(), gets type 1, which pairs with the check
            // in onBindViewHolder.
            if (position == datas.size()) {
                return 1;
            }
            return 0;
        }


        /**
         * One holder type serves both layouts. Binding of the trailing cell reads only
         * iv_recommend, so the other lookups are not used for that layout.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView iv_recommend;
            TextView tv_name;
            TextView tv_price;
            TextView tv_price_old;
            ImageView imageView_item_qiangguang;
            LinearLayout lin_recommend;

            public MyHolder(View itemView) {
                super(itemView);
                iv_recommend = itemView.findViewById(R.id.iv_recommend);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_price = itemView.findViewById(R.id.tv_price);
                lin_recommend = itemView.findViewById(R.id.lin_recommend);
                tv_price_old = itemView.findViewById(R.id.tv_price_old);
                imageView_item_qiangguang =itemView.findViewById(R.id.iv_recommend_yiqiangguang);
            }
        }
    }
}
