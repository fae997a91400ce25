/*
 * Supplies one row to a vlayout DelegateAdapter: a header with background and ornament images, a
 * today/tomorrow tab pair, and a horizontal nested RecyclerView of the bean's top goods. The
 * underline under each tab starts from the type field, and tapping a tab swaps the underlines and
 * posts message 1 (today) or 2 (tomorrow) to the handler. The handler's owner decides what those
 * messages do. The inner MyAdapter reads the outer type, context and options. When type is 1,
 * tapping a good opens the group-buy or the normal details screen, chosen by getIs_pt. For any
 * other type it shows a toast instead.
 */
package com.lanrerex.myshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

/***
 * Top section adapter: today/tomorrow tabs and a horizontal goods list
 */
public class HomeFragmentTTTMTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads and for starting activities; falls back to the application instance
     * when the caller passes null, which is why MyAdapter checks for a non-Activity context before
     * starting a screen.
     */
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Receives message 1 when the today tab is tapped and 2 when the tomorrow tab is tapped.
     */
    private Handler handler;
    PartitionInfoBean.DataBean bean;
    /**
     * Set only in the constructor: 1 selects the today underline and lets goods open details, any
     * other value selects tomorrow and makes goods show a toast; tab clicks do not change it.
     */
    private int type;
    /**
     * Built once and applied to every goods thumbnail in MyAdapter, so each image gets the same
     * MyUtil transformation.
     */
    private RequestOptions options;

    public HomeFragmentTTTMTopAdapter(Context context, LayoutHelper layoutHelper
            , Handler handler, PartitionInfoBean.DataBean bean, int type) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = layoutHelper;
        this.handler = handler;
        this.bean = bean;
        this.type = type;
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_tttm_top, viewGroup, false);
        return new RecyclerViewItemHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder) viewHolder;
        // Target.SIZE_ORIGINAL makes Glide load the header at its source size rather than scaling
        // to the ImageView's bounds.
        Glide.with(mContext)
                .load(bean.getBasics().getHeader_img())
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewHolder.bg);

        Glide.with(mContext)
                .load(bean.getBasics().getOraments_img())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewHolder.img);
        // Tab clicks only swap underline visibility and notify the handler; the nested list and
        // its click behaviour still follow the constructor's type.
        recyclerViewHolder.today_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.today_line.setVisibility(View.VISIBLE);
                recyclerViewHolder.tomorrow_line.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(1);
            }
        });
        recyclerViewHolder.tomorrwo_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.today_line.setVisibility(View.INVISIBLE);
                recyclerViewHolder.tomorrow_line.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(2);
            }
        });

        // Restores the underline on every bind from type, e.g. type 2 shows the tomorrow underline
        // and hides today's.
        if (type == 1) {
            recyclerViewHolder.today_line.setVisibility(View.VISIBLE);
            recyclerViewHolder.tomorrow_line.setVisibility(View.INVISIBLE);
        } else {
            recyclerViewHolder.today_line.setVisibility(View.INVISIBLE);
            recyclerViewHolder.tomorrow_line.setVisibility(View.VISIBLE);
        }
        // A fresh horizontal layout manager and MyAdapter are created on each bind of the single
        // row, so the goods list is rebuilt from bean.getTopGoods() every time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewHolder.recyclerView.setLayoutManager(layoutManager);
        recyclerViewHolder.recyclerView.setAdapter(new MyAdapter(mContext, bean.getTopGoods()));
    }

    @Override
    public int getItemCount() {
        // The whole section is one row; all content lives inside it.
        return 1;
    }

    /**
     * Caches the row's views; tomorrwo_lin is the tap target for the tomorrow tab and today_lin
     * for today.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView bg, img;
        TextView today_line, tomorrow_line;
        LinearLayout today_lin, tomorrwo_lin;
        RecyclerView recyclerView;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            bg = (ImageView) itemView.findViewById(R.id.tttm_item_top_bg);
            img = (ImageView) itemView.findViewById(R.id.tttm_item_top_img);
            today_line = (TextView) itemView.findViewById(R.id.tttm_top_today_line);
            today_lin = (LinearLayout) itemView.findViewById(R.id.tttm_top_today_lin);
            tomorrow_line = (TextView) itemView.findViewById(R.id.tttm_top_tomorrow_line);
            tomorrwo_lin = (LinearLayout) itemView.findViewById(R.id.tttm_top_tomorrow_lin);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.tttm_top_recycleView);

        }
    }

    //推荐
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<HomeBean.DataBean.GoodsBean> datas;

        /**
         * datas must be non-null, because getItemCount and onBindViewHolder call size() and get()
         * on it directly.
         */
        public MyAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas) {

            this.context = context;
            this.datas = datas;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            return new MyAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_tttm_top_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            MyAdapter.MyHolder holder = (MyAdapter.MyHolder) viewHolder;
            // Only the last card gets MyApplication.dp_10 right padding; every other position is
            // reset to zero because recycled holders may carry padding from an earlier last
            // position, e.g. with 5 goods only position 4 is padded.
            if (position == datas.size() - 1) {
                holder.linearLayout_item.setPadding(0, 0, MyApplication.dp_10, 0);
            } else {
                holder.linearLayout_item.setPadding(0, 0, 0, 0);
            }
            holder.textView_item.setText("¥"+datas.get(position).getReal_price());
            // Loads with the outer mContext and the shared options, not this adapter's own context
            // field.
            Glide.with(mContext)
                    .load(datas.get(position).getGoods_img())
                    .placeholder(R.drawable.default_image)
                    .apply(options)
                    .into(holder.imageView_item);

            holder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound, and type is read from the outer
                    // adapter at click time.
                    if (type == 1) {
                        if(datas.get(position).getIs_pt()==1){
                            //拼团页面
                            Intent intent2 = new Intent(mContext,DetailsPinTuanActivity.class);
                            intent2.putExtra("goods_id", datas.get(position).getId());
                            // Starting an activity from a non-Activity context, such as the
                            // application fallback, needs FLAG_ACTIVITY_NEW_TASK.
                            if (!(mContext instanceof Activity)) {
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            mContext.startActivity(intent2);
                        }else{
                            //非拼团
                            Intent intent = new Intent(mContext, DetailsActivity.class);
                            intent.putExtra("goods_id", datas.get(position).getId());
                            if (!(mContext instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            mContext.startActivity(intent);
                        }
                    } else {
                        // Lists built with a type other than 1 never open a details screen; they
                        // only show this toast.
                        Toast.makeText(mContext, "预告商品，敬请期待", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            return datas.size();
        }


        class MyHolder extends RecyclerView.ViewHolder {

            private ImageView imageView_item;
            private TextView textView_item;
            private LinearLayout linearLayout_item;

            public MyHolder(View view) {
                super(view);
                imageView_item = (ImageView) view.findViewById(R.id.iv_recommend);
                textView_item = (TextView) view.findViewById(R.id.tv_price);
                linearLayout_item = (LinearLayout) view.findViewById(R.id.lin_recommend);
            }
        }

    }


}
