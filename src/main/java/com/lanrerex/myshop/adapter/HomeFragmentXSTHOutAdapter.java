/*
 * Draws one vlayout row for a partition. The row holds a header image, a rotating TextBannerView
 * and a horizontal strip of the partition's goods, each goods cell showing its image and current
 * price. A tap on the header image or on any banner item opens HomeFragmentXSTHActivity with the
 * partition name and the id as a String. A tap on a goods cell opens a detail activity chosen by
 * is_pt. The non-static inner MyAdapter shares the outer mContext and Glide options, so every
 * goods image uses the same transform.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.HomeFragmentXSTHActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.List;

public class HomeFragmentXSTHOutAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>

{

    private LayoutHelper mHelper;
    private Context mContext;
    private RequestOptions options;
    private HomeBean.DataBean.PartitionBean bean;

    /**
     * A null context falls back to the application instance, which keeps Glide and startActivity
     * calls from receiving null. The transform options are created once per block.
     */
    public HomeFragmentXSTHOutAdapter(Context context, LayoutHelper helper, HomeBean.DataBean.PartitionBean bean) {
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
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_xsth, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // Loads the header at its original pixel size instead of the ImageView's bounds.
        Glide.with(mContext)
                .load(bean.getInfo_img())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)//按原图尺寸加载
                .into(itemHolder.imageView0);

        // Each bind builds a fresh horizontal layout manager and inner adapter from
        // bean.getGoods(), so a rebind resets the strip's contents and scroll position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemHolder.recyclerView.setLayoutManager(layoutManager);
        itemHolder.recyclerView.setAdapter(new MyAdapter(mContext, bean.getGoods()));

        // The listener is set on imageView0 itself, so taps elsewhere in the row, apart from
        // banner items, do nothing at this level.
        itemHolder.imageView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomeFragmentXSTHActivity.class);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);

            }
        });

        // Starts the banner's rotation on every bind of this single row.
        itemHolder.tvBanner.startViewAnimator();

        // The clicked text and index are ignored, so every banner item leads to the same partition
        // page as the header image.
        itemHolder.tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String s, int position) {
                Intent intent = new Intent(mContext, HomeFragmentXSTHActivity.class);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The block is one row. Its goods are listed by the nested adapter, not by this one.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {


        RecyclerView recyclerView;
        public ImageView imageView0;
        TextBannerView tvBanner;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);

            imageView0 = itemView.findViewById(R.id.three_img0);
            recyclerView = itemView.findViewById(R.id.lucky_9_recycleView);
            tvBanner = itemView.findViewById(R.id.tv_banner);

        }
    }

    /**
     * Has a single view type with exactly one cell per goods item and no trailing cell. Its own
     * context field is used only to inflate the item layout.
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
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_xsth_out_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Only the current price is shown, prefixed with the yuan sign. The old price and
            // stock are not displayed in this strip.
            myHolder.textView_item.setText("¥" + datas.get(position).getReal_price());

            Glide.with(mContext)
                    .load(datas.get(position).getGoods_img())
                    .placeholder(R.drawable.default_image)
                    .apply(options)
                    .into(myHolder.imageView_item);

            // The whole cell container reacts to taps, not just the image. An is_pt value of 1
            // opens the group-buy detail page, and any other value opens DetailsActivity, both
            // with the goods_id extra.
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            return datas.size();
        }


        /**
         * The item layout must provide iv_recommend, tv_price and lin_recommend, because binding
         * writes to all three without null checks.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView imageView_item;
            private TextView textView_item;
            private LinearLayout linearLayout_item;

            public MyHolder(View itemView) {
                super(itemView);
                imageView_item = itemView.findViewById(R.id.iv_recommend);
                textView_item = itemView.findViewById(R.id.tv_price);
                linearLayout_item = itemView.findViewById(R.id.lin_recommend);
            }
        }
    }
}
