/*
 * Builds a one-row vlayout section that shows a header image and a background image from the
 * partition data and, inside that row, a vertical nested list of coupons. The outer adapter binds
 * the images, then gives the nested RecyclerView a new LinearLayoutManager and a MyAdapter over
 * the data's user coupon list. MyAdapter reports coupon taps back through the Handler passed to
 * the outer constructor, so the Handler's owner decides what a tap does.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

public class HomeFragmentOneTwoThree3TopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    /**
     * Read on every bind, so the header, background and coupons come from whatever this object
     * holds at that time.
     */
    PartitionInfoBean data;

    public HomeFragmentOneTwoThree3TopAdapter(final Context mContext, LayoutHelper helper, Handler handler, PartitionInfoBean data) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = helper;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_one_two_three_3_top, parent, false);
        return new RecyclerViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;

        Glide.with(mContext).load(data.getData().getBasics().getHeader_img()).into(myHolder.header_img);
        Glide.with(mContext).load(data.getData().getBasics().getBg_img()).into(myHolder.bg_img);

        // A fresh layout manager and MyAdapter are set on each bind, so rebinding rebuilds the
        // nested list from the current coupon data.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        myHolder.recyclerView.setLayoutManager(manager);

        MyAdapter adapter = new MyAdapter(mContext, data.getData().getUserCoupon());
        myHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public ImageView header_img;
        public ImageView bg_img;
        RecyclerView recyclerView;

        public RecyclerViewItemHolder(final View view) {
            super(view);
            header_img = view.findViewById(R.id.one_two_three_3_top);
            bg_img = view.findViewById(R.id.one_two_three_3_bg);
            recyclerView = view.findViewById(R.id.one_two_three_top_list);
        }
    }

    /**
     * An inner, non-static class, so its click listeners can reach the outer handler field.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<PartitionInfoBean.DataBean.UserCouponBean> datas;

        public MyAdapter(Context context, List<PartitionInfoBean.DataBean.UserCouponBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_one_two_three_3_top_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.price.setText(datas.get(position).getCoupon_price());
            // Builds the minimum-spend caption by wrapping getPrice() in fixed text;
            // getCoupon_price is shown as returned.
            myHolder.man.setText("满" + datas.get(position).getPrice() + "可用");
            // The expiry text is DateUtil.getDateStringDiscount of end_time followed by a fixed
            // suffix.
            myHolder.time.setText(DateUtil.getDateStringDiscount(datas.get(position).getEnd_time()) + "后失效");

            // Only an is_get of exactly "1" counts as claimed: the button shows the use image, the
            // status mark appears, and a tap sends message 0. Any other value shows the claim
            // image and hides the mark with INVISIBLE, so its space is kept; a tap then sends the
            // coupon id as the message what.
            if (datas.get(position).getIs_get().equals("1")) {
                myHolder.use.setImageResource(R.drawable.qushiyong);
                myHolder.status.setVisibility(View.VISIBLE);
                myHolder.use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler sees what == 0 for this case and the coupon id for the
                        // other, so it tells them apart only by that value.
                        handler.sendEmptyMessage(0);
                    }
                });
            } else {
                myHolder.use.setImageResource(R.drawable.lingqu);
                myHolder.status.setVisibility(View.INVISIBLE);
                myHolder.use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is read from datas when the tap happens, using the bound
                        // position, and sent as the message what with no other payload.
                        handler.sendEmptyMessage(datas.get(position).getId());
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // The coupon list must be non-null, since size() is called on it directly.
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView status;
            TextView price;
            ImageView use;
            TextView man;
            TextView time;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                status = itemView.findViewById(R.id.one_two_three_top_item_status);
                price = itemView.findViewById(R.id.one_two_three_top_item_price);
                use = itemView.findViewById(R.id.one_two_three_top_item_use);
                man = itemView.findViewById(R.id.one_two_three_top_item_man);
                time = itemView.findViewById(R.id.one_two_three_top_item_time);
            }
        }

    }
}
