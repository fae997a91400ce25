/*
 * Renders one of two detail lists, chosen by the type passed to the constructor: type 1 shows
 * recharge records and any other value shows call records, both built from
 * MinePhoneMingXiBean.DataBean entries. Recharge rows read the mobile number from the "userInfo"
 * SharedPreferences, which the constructor opens once. addData appends more entries to the same
 * list and triggers a full refresh.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.MinePhoneMingXiBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

public class MinePhoneMingXiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MinePhoneMingXiBean.DataBean> data;
    private int type;
    /**
     * Opened once in the constructor and only read, for the "mobile" key, with an empty string as
     * the default.
     */
    private SharedPreferences shared;

    public MinePhoneMingXiAdapter(Context context, List<MinePhoneMingXiBean.DataBean> data, int type) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mine_phone_mingxi_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        MinePhoneMingXiBean.DataBean dataBean = data.get(position);
        // Each branch sets the visibility of both left images and the fourth text, plus the
        // background of right_tv2, because a recycled holder may still carry the other branch's
        // settings.
        if (type == 1) {
            recyclerViewItemHolder.left_img1.setVisibility(View.GONE);
            recyclerViewItemHolder.left_img2.setVisibility(View.GONE);
            recyclerViewItemHolder.left_tv4.setVisibility(View.GONE);
            recyclerViewItemHolder.right_tv2.setBackgroundResource(R.drawable.phone_mingxi_item_bg_green);

            recyclerViewItemHolder.left_tv1.setText("手机号码：" + shared.getString("mobile", ""));
            // createtime is parsed with Long.valueOf, so it must hold a numeric string.
            recyclerViewItemHolder.left_tv3.setText(DateUtil.getDateToString(Long.valueOf(dataBean.getCreatetime())));
            recyclerViewItemHolder.right_tv1.setText("¥" + dataBean.getChangeb());
            // Talk minutes: five per unit of the recharged amount
            try {
                // If changeb is not an integer string, Integer.valueOf throws and the catch parses
                // it as a double instead: "10" shows "50分钟", and "2.5" shows "12.5分钟". A value
                // that Double.valueOf also rejects propagates out of onBindViewHolder.
                int buystatus = Integer.valueOf(dataBean.getChangeb()) * 5;
                recyclerViewItemHolder.right_tv2.setText(buystatus + "分钟");
            } catch (Exception e) {
                double buystatus = Double.valueOf(dataBean.getChangeb()) * 5.0;
                recyclerViewItemHolder.right_tv2.setText(buystatus + "分钟");
            }

            // getFromb() must be non-null because equals is called on it; for this source, the
            // amount string alone picks the label, and 50 and 100 share one label.
            if (dataBean.getFromb().equals("接口充值")) {
                // Matches exact strings, so "10.0" or "010" fall through to the default label.
                switch (dataBean.getChangeb()) {
                    case "10":
                        recyclerViewItemHolder.left_tv2.setText("充值类型：新人注册");
                        break;
                    case "20":
                        recyclerViewItemHolder.left_tv2.setText("充值类型：会员邀请");
                        break;
                    case "50":
                    case "100":
                        recyclerViewItemHolder.left_tv2.setText("充值类型：金豆兑换");
                        break;
                    default:
                        recyclerViewItemHolder.left_tv2.setText("充值类型：充值");
                        break;
                }
            } else
                recyclerViewItemHolder.left_tv2.setText("充值类型：NGI电话卡充值");


        } else {
            recyclerViewItemHolder.left_img1.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.left_img2.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.left_tv4.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.right_tv2.setBackgroundResource(R.drawable.phone_mingxi_item_bg_red);

            // Call rows show the caller and callee, the time from createtime, the duration from
            // timecount in two places, and changeb prefixed with a minus sign.
            recyclerViewItemHolder.left_tv1.setText(dataBean.getCaller());
            recyclerViewItemHolder.left_tv2.setText(dataBean.getCalle164());
            recyclerViewItemHolder.left_tv3.setText(DateUtil.getDateToString(Long.valueOf(dataBean.getCreatetime())));
            recyclerViewItemHolder.left_tv4.setText("呼出" + dataBean.getTimecount() + "秒");
            recyclerViewItemHolder.right_tv1.setText("-¥" + dataBean.getChangeb());
            recyclerViewItemHolder.right_tv2.setText(dataBean.getTimecount() + "秒");
        }
    }

    public void addData(List<MinePhoneMingXiBean.DataBean> dataBeans) {
        // data must be non-null and mutable, because addAll changes the list given to the
        // constructor.
        data.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return data == null ? 0 : data.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        TextView left_tv1;
        TextView left_tv2;
        TextView left_tv3;
        TextView left_tv4;
        TextView right_tv1;
        TextView right_tv2;
        ImageView left_img1, left_img2;

        public RecyclerViewItemHolder(View view) {
            super(view);
            left_tv1 = view.findViewById(R.id.mingxi_item_left_tv1);
            left_tv2 = view.findViewById(R.id.mingxi_item_left_tv2);
            left_tv3 = view.findViewById(R.id.mingxi_item_left_tv3);
            left_tv4 = view.findViewById(R.id.mingxi_item_left_tv4);
            right_tv1 = view.findViewById(R.id.mingxi_item_right_tv1);
            right_tv2 = view.findViewById(R.id.mingxi_item_right_tv2);
            left_img1 = view.findViewById(R.id.mingxi_item_left_img1);
            left_img2 = view.findViewById(R.id.mingxi_item_left_img2);
        }
    }

}
