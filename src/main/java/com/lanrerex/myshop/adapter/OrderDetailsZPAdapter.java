/*
 * Lists an order's gift items, each row showing a Glide-loaded image, the name behind a red gift
 * prefix, and an optional quantity line. The typed list is kept by reference and read at each
 * bind, so the row count follows its current size. Nothing in this adapter notifies the
 * RecyclerView when the list changes.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.XiaDanBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class OrderDetailsZPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<XiaDanBean.DataBean.GoodsBean> lists;
    private RequestOptions options;
    public OrderDetailsZPAdapter(Context context, List<XiaDanBean.DataBean.GoodsBean> lists) {
        // Falls back to the application instance when null is passed, so inflating and Glide still
        // get a context.
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.lists = lists;
        // One transform setup shared by every row's image request.
        options = new RequestOptions()
                .transform(MyUtil.getTransFormFour(mContext));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new OrderDetailsZPAdapter.AttrHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_order_details_zp_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttrHolder attrHolder = (AttrHolder) holder;
        Glide.with(mContext)
                .load(lists.get(position).getGoods_img())
                .apply(options)
                .placeholder(R.drawable.default_image)
                .into(attrHolder.zengpin_img);
        // The span covers indices 0 to 4, which is exactly the four characters of the bracketed
        // prefix. For a name "Cup", only the prefix turns red and "Cup" keeps the default color.
        String sample="【赠品】"+lists.get(position).getGoods_name();
        SpannableString colorSpan = new SpannableString(sample);
        colorSpan.setSpan(new ForegroundColorSpan(Color.RED),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前闭后开
        attrHolder.zengpin_name.setText(colorSpan);
        // A quantity that parses to 0 hides the quantity view, and text that is not an integer
        // throws NumberFormatException. Both branches set visibility because a recycled row keeps
        // the state from its last bind.
        if(Integer.valueOf(lists.get(position).getBuy_number())==0){

            attrHolder.zengpin_num.setVisibility(View.GONE);
        }else {
            attrHolder.zengpin_num.setVisibility(View.VISIBLE);
            attrHolder.zengpin_num.setText("数量："+lists.get(position).getBuy_number());
        }


    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class AttrHolder extends RecyclerView.ViewHolder {

        private ImageView zengpin_img;
        private TextView zengpin_name,zengpin_num;

        public AttrHolder(View itemView) {
            super(itemView);
            zengpin_img = itemView.findViewById(R.id.xiadan_zengpin_img);
            zengpin_name = itemView.findViewById(R.id.xiadan_zengpin_name);
            zengpin_num = itemView.findViewById(R.id.xiadan_zengpin_num);
        }

    }
}
