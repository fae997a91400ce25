/*
 * Renders one vlayout section cell for a partition: a header image plus a horizontal strip of that
 * partition's goods that ends in one extra "more" cell. The outer adapter always reports a single
 * item, and on each bind it gives the nested RecyclerView a new MyAdapter over bean.getGoods().
 * MyAdapter is an inner class, so it reads the outer mContext, bean, type and options directly.
 * Tapping the header ImageView or the trailing cell opens HomeFragmentLucky9Activity with the
 * partition's name, id and type as string extras. Tapping a goods cell opens
 * DetailsPinTuanActivity when getIs_pt() is 1, and DetailsActivity otherwise.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.HomeFragmentLucky9Activity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentLucky9OutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private HomeBean.DataBean.PartitionBean bean;

    /**
     * Built once in the constructor and shared by every goods image in the nested strip.
     */
    private RequestOptions options;
    /**
     * Cached from the bean at construction, so a later change to the bean's partition type does
     * not alter the price badges.
     */
    private int type;

    public HomeFragmentLucky9OutAdapter(Context mContext, LayoutHelper mHelper, HomeBean.DataBean.PartitionBean bean) {
        // Uses the application instance when no Context is given, so the Glide loads and
        // startActivity calls below always have a Context to work with.
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.bean = bean;

        options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));

        type = bean.getPartition_type();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mHelper;
    }

    @Override
    public int getItemCount() {
        // Always exactly one cell. The per-goods cells are items of the nested RecyclerView, not
        // of this section.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_lucky_9, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) holder0;
        // Target.SIZE_ORIGINAL loads the header at its source size and applies none of the goods
        // transform.
        Glide.with(mContext)
                .load(bean.getInfo_img())
                .override(Target.SIZE_ORIGINAL)
                .into(holder.imageView0);

        // Each bind installs a fresh horizontal layout manager and adapter, so the strip always
        // reflects the bean's current goods list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // bean.getGoods() must be non-null, because MyAdapter calls size() on it to count its
        // items.
        MyAdapter adapter = new MyAdapter(mContext, bean.getGoods());
        holder.recyclerView.setAdapter(adapter);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeFragmentLucky9Activity.class);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("id", String.valueOf(bean.getId()));
                intent.putExtra("partition_type", String.valueOf(bean.getPartition_type()));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The view field is the lucky_9_view ImageView that serves as the header tap target. It
     * shadows the constructor parameter, so the assignment needs this.view.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        public ImageView imageView0;
        RecyclerView recyclerView;
        ImageView view;

        public RecyclerViewItemHolder(View view) {
            super(view);
            imageView0 = (ImageView) view.findViewById(R.id.three_img0);
            recyclerView = (RecyclerView) view.findViewById(R.id.lucky_9_recycleView);
            this.view = (ImageView) view.findViewById(R.id.lucky_9_view);
        }
    }

    /**
     * Holds one cell per goods entry plus a trailing "more" cell, and picks the price badge from
     * the outer type.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HomeBean.DataBean.GoodsBean> datas;

        private Context context;

        public MyAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        // The extra item after the goods is the "more" entry
        @Override
        public int getItemViewType(int position) {
            // Only the index one past the last goods entry gets type 1. For example, with 3 goods,
            // positions 0 to 2 are type 0 and position 3 is type 1.
            if (position == datas.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types share MyHolder. The "more" layout therefore needs only an
            // iv_recommend view, since imageView_item is the one field used for that cell.
            if (viewType == 1) {
                return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_lucky_9_out_item_more, parent, false));
            } else {
                return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_lucky_9_out_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            MyHolder holder = (MyHolder) holder1;

            // The trailing cell sends the same extras as the header tap. Here the id is built with
            // + "", which gives the same string as String.valueOf.
            if (position == datas.size()) {
                holder.imageView_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, HomeFragmentLucky9Activity.class);
                        intent.putExtra("partition_name", bean.getPartition_name());
                        intent.putExtra("id", bean.getId() + "");
                        intent.putExtra("partition_type", String.valueOf(bean.getPartition_type()));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // The cached partition type picks the badge drawable, and types other than 17, 19
                // and 21 fall back to lucky_price_icon. Type 21 also turns the price text white.
                if (type == 17) {
                    holder.imageView_icon.setImageResource(R.drawable.lucky_price_icon_new);
                } else if (type == 19) {
                    holder.imageView_icon.setImageResource(R.drawable.lucky_price_icon2);
                } else if (type == 21) {
                    holder.imageView_icon.setImageResource(R.drawable.lucky_price_icon3);
                    holder.textView_item.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.imageView_icon.setImageResource(R.drawable.lucky_price_icon);
                }

                // Prefixes the yuan sign to the string form of getReal_price().
                holder.textView_item.setText("¥" + datas.get(position).getReal_price());
                Glide.with(mContext)
                        .load(datas.get(position).getGoods_img())
                        .placeholder(R.drawable.default_image)
                        .apply(options)
                        .into(holder.imageView_item);

                holder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The goods entry is looked up again at click time, using the position
                        // from this bind.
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
            // Adds one slot for the "more" cell, so an empty goods list still shows that single
            // cell.
            return datas.size()+1;
        }

        /**
         * Shared by the goods layout and the "more" layout.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            private ImageView imageView_item, imageView_icon;
            private LinearLayout linearLayout_item;
            private TextView textView_item;

            public MyHolder(View itemView) {
                super(itemView);
                imageView_item = (ImageView) itemView.findViewById(R.id.iv_recommend);
                imageView_icon = (ImageView) itemView.findViewById(R.id.lucky_9_icon);
                textView_item = (TextView) itemView.findViewById(R.id.tv_price);
                linearLayout_item = (LinearLayout) itemView.findViewById(R.id.lin_recommend);
            }
        }
    }
}
