/*
 * Draws a delivery-tracking timeline as one section of a vlayout DelegateAdapter list, one row per
 * tracking entry. Each row formats the entry's timestamp into a two-line month-day and time label
 * and shows its description. Position decides the styling. The first row gets black text, a
 * distinct icon and a hidden top connector. The last row hides its bottom connector, and rows in
 * between show both connectors in grey.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.OrderDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WuLiuAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private List<OrderDetailBean.DataBean.ExpressInfoBean.ContextBean> bean;
    /**
     * Created once in the constructor and shared by every bind, so its pattern decides how
     * onBindViewHolder splits the text.
     */
    private SimpleDateFormat format = null;

    public WuLiuAdapter(Context context, LayoutHelper helper, List<OrderDetailBean.DataBean.ExpressInfoBean.ContextBean> list) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = helper;
        this.bean = list;
        // The pattern contains exactly one space, which is what the split in onBindViewHolder
        // relies on to get two parts.
        format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // DelegateAdapter asks for this helper to decide how this adapter's rows are laid out
        // within the combined list.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wuliu_item, parent, false);
        return new RecyclerViewItemHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;
        //日期格式为MM-dd HH:mm，按空格拆成两行显示
        String date = format.format(new Date(bean.get(position).getTime() * 1000L));
        // For the pattern "MM-dd HH:mm" this yields the date part at index 0 and the clock part at
        // index 1, shown on separate lines.
        String time[] = date.split(" ");
        myHolder.time.setText(time[0] + "\n" + time[1]);
        myHolder.content.setText(bean.get(position).getDesc());
        // The last-row styling applies only past position 0, so a single-entry list gets the head
        // styling with both lines hidden.
        if (position == (bean.size() - 1) && position != 0) {
            myHolder.time.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            myHolder.content.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            myHolder.bottom.setVisibility(View.INVISIBLE);
            myHolder.top.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.wuliu_yunshu).placeholder(R.drawable.default_head_image).into(myHolder.imageView);
        } else if (position == 0) {
            myHolder.time.setTextColor(mContext.getResources().getColor(R.color.black));
            myHolder.content.setTextColor(mContext.getResources().getColor(R.color.black));
            // The bottom connector is hidden only when this first row is also the last one.
            myHolder.bottom.setVisibility(position == (bean.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            myHolder.top.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.drawable.wuliu_yunshu_pres).placeholder(R.drawable.default_head_image).into(myHolder.imageView);
        } else {//中间运输过程
            myHolder.time.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            myHolder.content.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            myHolder.bottom.setVisibility(View.VISIBLE);
            myHolder.top.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.wuliu_yunshu).placeholder(R.drawable.default_head_image).into(myHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        if (bean == null) {
            return 0;
        }
        return bean.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView time, content;
        ImageView imageView, top, bottom;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.wuliu_item_time);
            content = itemView.findViewById(R.id.wuliu_item_content);
            imageView = itemView.findViewById(R.id.wuliu_item_img);
            top = itemView.findViewById(R.id.wuliu_item_line_top);
            bottom = itemView.findViewById(R.id.wuliu_item_line_bottom);
        }
    }
}
