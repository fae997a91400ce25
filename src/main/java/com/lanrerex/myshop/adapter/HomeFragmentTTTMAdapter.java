/*
 * Renders one home-page block for a single partition as one row: a header with a countdown, a
 * "more" entry, today/tomorrow tabs and a nested list of goods. The outer adapter keeps the
 * selected tab in curr and, on each bind or tab click, builds a fresh inner TTTMMyAdapter over the
 * matching list with that mode fixed. The inner adapter reads the outer image options and sends
 * messages to the outer handler, so both are set in the constructor before any bind. The handler
 * receives 0 when the countdown ends and 999 when a not-yet-on-sale item is tapped.
 */
package com.lanrerex.myshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.HomeFragmentTTTMActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes exactly one item to the vlayout DelegateAdapter, so the whole block is positioned by the
 * supplied LayoutHelper.
 */
public class HomeFragmentTTTMAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;

    private List<HomeBean.DataBean.GoodsBean> todayList = new ArrayList<>();
    private List<HomeBean.DataBean.GoodsBean> tomorrowList = new ArrayList<>();

    /**
     * Supplies the partition name and id that the header links pass to HomeFragmentTTTMActivity.
     */
    private HomeBean.DataBean.PartitionBean bean;
    /**
     * Owned by the caller, which decides what messages 0 and 999 do; it must not be null, because
     * both the countdown listener and the tomorrow items call it directly.
     */
    private Handler handler;
    /**
     * 0 selects today's list and the buy mode, 1 selects tomorrow's list and the preview mode;
     * being an outer field, it survives rebinds.
     */
    private int curr = 0;

    /**
     * Built once from mContext and shared by every inner adapter instance for each goods image
     * load.
     */
    private RequestOptions options;

    public HomeFragmentTTTMAdapter(Context context, LayoutHelper layoutHelper, HomeBean.DataBean.PartitionBean partitionBean, Handler handler) {
        // Falls back to the application instance, which is not an Activity, which is why each
        // startActivity below checks for an Activity before launching.
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = layoutHelper;
        this.handler = handler;
        this.bean = partitionBean;
        // The partition's goods are those on sale today; it carries none for tomorrow.
        todayList.addAll(partitionBean.getGoods());
        // Runs after mContext is resolved, so the transform never receives a null context.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_tttm, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder) holder;
        recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Restores the last chosen tab's list on rebind, for example after a tomorrow click set
        // curr to 1.
        if (curr == 0) {
            recyclerViewHolder.recyclerView.setAdapter(new TTTMMyAdapter(mContext, todayList, curr));
        } else {
            recyclerViewHolder.recyclerView.setAdapter(new TTTMMyAdapter(mContext, tomorrowList, curr));
        }


        // The "more" layout, the countdown and the title text all launch the same screen with the
        // same extras, so a change to one of these three listeners has to be copied to the other
        // two.
        recyclerViewHolder.linearLayout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeFragmentTTTMActivity.class);
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // makes Android throw, which matters when the application context fallback is in
                // use.
                if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("partition_name", bean.getPartition_name());
                // The id is sent as a String extra, so the receiving screen must read it with
                // getStringExtra.
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);
            }
        });

        // The adapter never acts on the expiry itself; it only tells the handler's owner, which
        // can then reload the data.
        recyclerViewHolder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                handler.sendEmptyMessage(0);
            }
        });

        recyclerViewHolder.countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeFragmentTTTMActivity.class);
                if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);
            }
        });

        recyclerViewHolder.tttm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HomeFragmentTTTMActivity.class);
                if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("partition_name", bean.getPartition_name());
                intent.putExtra("id", String.valueOf(bean.getId()));
                mContext.startActivity(intent);
            }
        });

        // Switching tabs replaces the nested adapter instead of changing its data, because each
        // TTTMMyAdapter fixes its list and mode when it is built.
        recyclerViewHolder.today_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curr = 0;
                recyclerViewHolder.recyclerView.setAdapter(new TTTMMyAdapter(mContext, todayList, curr));

                // The selected tab gets red text and a red underline, and the other tab gets grey
                // text and a transparent underline.
                recyclerViewHolder.today_text.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
                recyclerViewHolder.today_line.setBackgroundColor(mContext.getResources().getColor(R.color.jd_text_red));
                recyclerViewHolder.tomorrow_text.setTextColor(mContext.getResources().getColor(R.color.grey_888));
                recyclerViewHolder.tomorrow_line.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        });

        recyclerViewHolder.tomorrow_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curr = 1;
                recyclerViewHolder.recyclerView.setAdapter(new TTTMMyAdapter(mContext, tomorrowList, curr));

                recyclerViewHolder.tomorrow_text.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
                recyclerViewHolder.tomorrow_line.setBackgroundColor(mContext.getResources().getColor(R.color.jd_text_red));
                recyclerViewHolder.today_text.setTextColor(mContext.getResources().getColor(R.color.grey_888));
                recyclerViewHolder.today_line.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A constant 1: the block is one row whatever the goods count, and the nested RecyclerView
        // scrolls the goods.
        return 1;
    }

    /**
     * Caches the header, tab and nested-list views of R.layout.fragment_home_tttm for binding.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout linearLayout_more, today_lin, tomorrow_lin;
        TextView today_text, tomorrow_text, tttm_text;
        View today_line, tomorrow_line;

        CountdownView countdownView;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_jd_middle);
            linearLayout_more = itemView.findViewById(R.id.jd_tuijian_baokuan_more);
            today_text = itemView.findViewById(R.id.tttm_item_today_text);
            tomorrow_text = itemView.findViewById(R.id.tttm_item_tomorrow_text);
            today_line = itemView.findViewById(R.id.tttm_item_today_line);
            tomorrow_line = itemView.findViewById(R.id.tttm_item_tomorrow_line);
            countdownView = itemView.findViewById(R.id.tttm_time);
            tttm_text = itemView.findViewById(R.id.tttm_text);

            today_lin = itemView.findViewById(R.id.tttm_item_today_lin);
            tomorrow_lin = itemView.findViewById(R.id.tttm_item_tomorrow_lin);
        }
    }


    /**
     * Non-static so it can reach the outer options and handler; its own curr and mContext shadow
     * the outer fields, so later tab clicks do not change an existing instance.
     */
    public class TTTMMyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Copied from the outer curr at construction; it decides the button text, its style and
         * what a tap does.
         */
        private int curr;
        private Context mContext;
        private List<HomeBean.DataBean.GoodsBean> datas;

        public TTTMMyAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas, int curr) {
            this.mContext = context;
            this.datas = datas;
            this.curr = curr;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_home_tttm_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Glide loads the image asynchronously into the view, with the default image shown
            // until the load completes.
            Glide.with(mContext).load(datas.get(position).getGoods_img())
                    .apply(options)
                    .placeholder(R.drawable.default_image)
                    .into(myHolder.iv_recommend);
            myHolder.tv_name.setText(datas.get(position).getGoods_name());
            myHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
            // setFlags replaces all paint flags, clearing anti-aliasing, so setAntiAlias(true)
            // must follow it to restore smooth text.
            myHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            myHolder.tv_price_old.getPaint().setAntiAlias(true);
            myHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
            myHolder.tv_desc.setText(datas.get(position).getGoods_desc());

            // In today mode the row shows a red "grab now" button and opens a details screen; in
            // tomorrow mode it shows a grey "stay tuned" button.
            if (curr == 0) {
                myHolder.tv_buy.setText("马上抢");
                myHolder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
                myHolder.tv_buy.setBackground(mContext.getResources().getDrawable(R.drawable.tttm_item_buy_bg));
                myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An is_pt value of 1 sends the goods id to DetailsPinTuanActivity; any
                        // other value sends it to DetailsActivity.
                        if (datas.get(position).getIs_pt() == 1) {
                            Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("goods_id", datas.get(position).getId());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, DetailsActivity.class);
                            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("goods_id", datas.get(position).getId());
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                myHolder.tv_buy.setText("敬请期待");
                myHolder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.grey_888));
                myHolder.tv_buy.setBackground(mContext.getResources().getDrawable(R.drawable.tttm_item_buy_grey_bg));
                myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the tap to the outer handler as message 999 instead of opening
                        // details, because tomorrow's goods are not yet on sale.
                        handler.sendEmptyMessage(999);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Follows the list it was built with, so an empty list shows no rows under the tabs.
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView iv_recommend;
            TextView tv_name, tv_price_old, tv_price, tv_desc, tv_buy;
            LinearLayout lin_recommend;

            public MyHolder(View itemView) {
                super(itemView);
                iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
                lin_recommend = itemView.findViewById(R.id.lin_recommend);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_desc = itemView.findViewById(R.id.tv_desc);
                tv_buy = itemView.findViewById(R.id.tv_buy);
            }
        }
    }

}
