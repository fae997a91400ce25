/*
 * Lists group-buy goods as rows of a vlayout DelegateAdapter, laid out by the caller's
 * LayoutHelper. Each row binds a HomeBean.DataBean.GoodsBean: a Glide image with a left-side
 * transform, the name, the description, the group price and the single-buy price. Tapping either
 * the row container or its button opens DetailsPinTuanActivity with the item's id in the
 * "goods_id" extra. addData appends more items to the same list and redraws every row.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class PinTuanListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private RequestOptions options;
    private List<HomeBean.DataBean.GoodsBean> list;

    public PinTuanListAdapter(Context mContext,LayoutHelper mHelper,List<HomeBean.DataBean.GoodsBean> list){
        // Falls back to the application instance when null is passed; mContext is later used both
        // for Glide and for starting the detail activity.
        if (mContext==null){
            this.mContext= MyApplication.getInstance();
        }else {
            this.mContext=mContext;
        }
        this.mHelper=mHelper;
        this.list=list;
        // Built once and shared by every row's image request.
        options = new RequestOptions()
                .transform(MyUtil.getTransFormLeft(this.mContext));

    }

    /**
     * Requires the constructor's list to be non-null and mutable. notifyDataSetChanged rebinds all
     * rows, so each listener captures its current position again.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> lis) {
        list.addAll(lis);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper()
    {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pintuan_item, parent, false);
        return new RecyclerViewItemHolder(v);
    }
    @Override

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder itemHolder=(RecyclerViewItemHolder) holder;

        // The placeholder shows until the image loads or if loading fails.
        Glide.with(mContext)
                .load(list.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(itemHolder.imageView);

        itemHolder.title.setText(list.get(position).getGoods_name());
        itemHolder.desc.setText(list.get(position).getGoods_desc());
        // The group price is shown as given with no prefix, while the single-buy price gets a
        // label.
        itemHolder.price.setText(list.get(position).getPt_price());
        itemHolder.price_one.setText("单买价:"+list.get(position).getReal_price());

        // The listener reads list.get(position) when tapped, using the position captured at bind
        // time, so it depends on the list not shifting between bind and tap.
        itemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                intent.putExtra("goods_id", list.get(position).getId());
                mContext.startActivity(intent);

            }
        });
        // The button repeats the row's action and builds the same intent.
        itemHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                intent.putExtra("goods_id", list.get(position).getId());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount(){

        // Follows the live size of the shared list, including items added through addData.
        return list.size();
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder
    {
        TextView title,attr,price,desc,price_one;
        ImageView imageView;
        Button button;
        LinearLayout linearLayout;

        public RecyclerViewItemHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.pintuan_item_img);
            title =  itemView.findViewById(R.id.pintuan_item_title);
            attr =  itemView.findViewById(R.id.pintuan_item_attr);
            price = itemView.findViewById(R.id.pintuan_item_price);
            price_one = itemView.findViewById(R.id.pintuan_item_price_one);
            button = itemView.findViewById(R.id.pintuan_item_btn);
            desc = itemView.findViewById(R.id.pintuan_item_attr);
            linearLayout = itemView.findViewById(R.id.lin_pintuan);
        }
    }
}
