/*
 * Lists one partition's goods in a vlayout section whose first row is a header card with a
 * countdown and whose following rows are goods cards. type chooses between sale mode (red buy
 * button that opens a details screen) and preview mode (grey button that shows a toast). The
 * countdown length comes from the bean in seconds, is turned into an absolute end time on
 * SystemClock.elapsedRealtime at construction, and is read again on each bind of row 0. addData
 * and setData change the list in place and rebind everything through notifyDataSetChanged.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentTTTMListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;

    /**
     * The very list returned by bean.getGoods(), so addData and setData change that object too.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;

    /**
     * Countdown length in milliseconds.
     */
    private long time;

    /**
     * Absolute deadline on the elapsed-realtime clock, which keeps running through sleep and
     * ignores wall-clock changes.
     */
    private long endTime;

    /**
     * 1 means sale mode, and any other value means preview mode.
     */
    private int type;

    private RequestOptions options;


    public HomeFragmentTTTMListAdapter(Context context, PartitionInfoBean.DataBean bean, LayoutHelper layoutHelper, int type) {
        this.datas = bean.getGoods();
        // The 1000L literal makes the product long, so a count of 3600 seconds becomes 3,600,000
        // ms with no int overflow.
        this.time = bean.getCountTime() * 1000L;
        // Suppose the adapter is built at elapsed time 50,000 ms with 3600 s: endTime is then
        // 3,650,000, and a bind at 1,050,000 starts the view with 2,600,000 ms left.
        this.endTime = SystemClock.elapsedRealtime() + this.time;
        this.mHelper = layoutHelper;
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.type = type;
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 only for position 0, so only the first row inflates the top
        // layout that holds the header and countdown views.
        if (viewType == 1) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_tttm_list_top_item, parent, false));
        } else {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_tttm_list_item, parent, false));
        }

    }

    /**
     * Appends a loaded page; the full rebind also restarts the row 0 countdown from the time still
     * left.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> goodsBeans) {
        datas.addAll(goodsBeans);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents while keeping the same list object, so the reference stored in datas
     * stays valid.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> goodsBeans) {
        datas.clear();
        datas.addAll(goodsBeans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;
        Glide.with(mContext).load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(myHolder.iv_recommend);
        myHolder.tv_name.setText(datas.get(position).getGoods_name());

        myHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        myHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        myHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        myHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        myHolder.tv_price_old.getPaint().setAntiAlias(true);

        // endTime is fixed at construction, so each rebind of row 0 resumes the countdown from the
        // time still remaining. type also decides which countdown caption appears.
        if (position == 0) {
            myHolder.top_view.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_top));
            myHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_middle));
            // Math.max clamps an expired countdown to 0 rather than passing a negative duration to
            // the view.
            myHolder.countdownView.start(Math.max(0, endTime - SystemClock.elapsedRealtime()));

            if (type == 1) {
                myHolder.time_desc.setText("距结束:");
            } else {
                myHolder.time_desc.setText("距开始:");
            }
        } else {
            // Only rows after the first get the end or middle background; a one-item list takes
            // the position 0 branch and never gets the end background.
            if (position == datas.size() - 1) {
                myHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_end));
            } else {
                myHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_middle));
            }
        }

        // Each listener captures the position it was bound at and reads datas at that index when
        // tapped.
        if (type == 1) {
            myHolder.tv_buy.setText("马上抢");
            myHolder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            myHolder.tv_buy.setBackground(mContext.getResources().getDrawable(R.drawable.tttm_item_buy_bg));
            myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An is_pt value of 1 opens DetailsPinTuanActivity; any other value opens
                    // DetailsActivity, with the goods id in both cases.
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
        } else {
            // Preview mode uses a grey button, and a tap only shows a short toast saying the item
            // is not yet available.
            myHolder.tv_buy.setText("敬请期待");
            myHolder.tv_buy.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            myHolder.tv_buy.setBackground(mContext.getResources().getDrawable(R.drawable.tttm_item_buy_grey_bg));
            myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, "预告商品，敬请期待", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A bean with no goods list gives an empty section here instead of a NullPointerException.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }


    /**
     * One holder serves both layouts; the header fields are used only when binding row 0, where
     * the top layout is inflated.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        LinearLayout top_view;
        View line;
        CountdownView countdownView;

        ImageView iv_recommend;
        TextView tv_name, tv_price_old, tv_price, tv_desc, tv_buy, time_desc;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.line666);
            countdownView = itemView.findViewById(R.id.tttm_time);
            top_view = itemView.findViewById(R.id.top_view_666);

            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_buy = itemView.findViewById(R.id.tv_buy);
            time_desc = itemView.findViewById(R.id.tttm_time_desc);
        }
    }

    /**
     * Marks only the first row as the header type, which pairs with the layout choice in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 0;
    }
}
