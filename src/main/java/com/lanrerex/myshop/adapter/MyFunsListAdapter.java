/*
 * Shows fan records as rows in one vlayout DelegateAdapter section, with one inflated row per
 * TransactionBean holding an avatar, a name, a phone, an integral value, a fans count, a
 * registration time and a rank icon. The caller supplies the LayoutHelper that places the section
 * and also the backing list. setData swaps that list and addData appends to it, and both rebind
 * every row through notifyDataSetChanged. The adapter keeps the caller's list object rather than a
 * copy, so edits made elsewhere appear on the next bind.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.MiddleBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

public class MyFunsListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private List<MiddleBean.DataBean.TransactionBean> list;

    /**
     * A null context falls back to the application instance, so Glide and resources always have a
     * context. The list may be null, and getItemCount treats that as empty.
     */
    public MyFunsListAdapter(Context mContext, LayoutHelper mHelper, List<MiddleBean.DataBean.TransactionBean> list) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.list = list;
    }

    /**
     * Stores the given list object itself. Passing null empties the section without an error.
     */
    public void setData(List<MiddleBean.DataBean.TransactionBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which is the one from the constructor or from setData. That
     * list must be non-null and modifiable, and a null argument makes addAll throw.
     */
    public void addData(List<MiddleBean.DataBean.TransactionBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_middle_funs_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        // position indexes the list directly, so the list must not shrink between getItemCount and
        // binding.
        MiddleBean.DataBean.TransactionBean item = list.get(position);
        // The avatar is cropped to a circle, and the placeholder shows while it loads or if the
        // URL gives nothing.
        Glide.with(mContext).load(item.getUser_face()).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).
                placeholder(R.drawable.default_head_image).into(holder1.funs_img);
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the user
        // name after the same label prefix.
        if (TextUtils.isEmpty(item.getNickname())) {
            holder1.name.setText("昵称：" + item.getUser_name());
        } else {
            holder1.name.setText("昵称：" + item.getNickname());
        }
        holder1.mobile.setText("手机号：" + item.getMobile_phone());
        holder1.integral.setText("月消费：" + item.getIntegral());
        holder1.number.setText("粉丝数：" + item.getFans_num());
        // The registration time is turned into a String first because that is what
        // DateUtil.getDateToString takes. The displayed format comes from that method.
        holder1.time.setText(DateUtil.getDateToString(String.valueOf(item.getReg_time())));
        // Rank 101 or more gets the VIP icon and anything lower gets the other icon. Both branches
        // set an image, so a recycled row never keeps the previous row's icon.
        if (item.getUser_rank() >= 101) {
            holder1.funs_level.setImageResource(R.drawable.vip_huiyuan_icon);
        } else {
            holder1.funs_level.setImageResource(R.drawable.zhucehuiyuan_icon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Finds each row's child views once, when the row is inflated, so that binding does not search
     * the view tree again.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        View line;
        TextView name, mobile, time, number, integral;
        ImageView funs_img, funs_level;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            funs_img = itemView.findViewById(R.id.funs_item_img);
            line = itemView.findViewById(R.id.line);
            funs_level = itemView.findViewById(R.id.funs_item_level);
            name = itemView.findViewById(R.id.funs_item_name);
            mobile = itemView.findViewById(R.id.funs_item_mobile);
            time = itemView.findViewById(R.id.funs_item_time);
            integral = itemView.findViewById(R.id.funs_item_integral);
            number = itemView.findViewById(R.id.funs_item_fans_num);
        }
    }
}
