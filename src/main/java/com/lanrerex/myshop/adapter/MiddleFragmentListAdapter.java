/*
 * Shows a numbered list of goods that uses one row layout for every item, with a rank number,
 * image, name, prices and description. The list passed to the constructor is held by reference,
 * and addData and setData modify it and then call notifyDataSetChanged so every row is rebound.
 * Each bind also sets a click listener that opens one of two detail screens depending on the
 * item's is_pt flag, passing the item's id.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class MiddleFragmentListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private RequestOptions options;

    public MiddleFragmentListAdapter(Context context, List<HomeBean.DataBean.GoodsBean> data,
                                     LayoutHelper mHelper) {
        this.datas = data;
        this.mHelper = mHelper;
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        // Built once from the resolved context and applied to each product image load.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // There is only one view type, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_middle_item, parent, false);
        return new RecyclerViewItemHolder(view);

    }

    /**
     * Appends to the held list, so existing rows keep their positions and new ones follow.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the held list and copies the new items in, so the list object given to the
     * constructor ends up with the same contents.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) vHolder;
        // The rank is position plus one, so the first row shows "1" and the tenth shows "10".
        holder.tv_num.setText(String.valueOf(position+1));
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(holder.iv_recommend);
        holder.tv_name.setText(datas.get(position).getGoods_name());
        holder.tv_price.setText("¥" + datas.get(position).getReal_price());
        holder.tv_desc.setText(datas.get(position).getGoods_desc());
        holder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags overwrites all paint flags with strike-through, which is why anti-aliasing is
        // set again right after.
        holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_price_old.getPaint().setAntiAlias(true);
        holder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again when clicked, using the position captured at bind.
                // is_pt 1 goes to DetailsPinTuanActivity and anything else goes to
                // DetailsActivity, each with "goods_id".
                if (datas.get(position).getIs_pt()==1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the row views found once at creation, so binding does not search the view tree again.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name, tv_price, tv_price_old, tv_desc, tv_num;
        LinearLayout lin_recommend;
        ImageView tv_add;

        public RecyclerViewItemHolder(View v) {
            super(v);
            iv_recommend = v.findViewById(R.id.iv_recommend);
            tv_name = v.findViewById(R.id.tv_name);
            tv_price = v.findViewById(R.id.tv_price);
            lin_recommend = v.findViewById(R.id.lin_recommend);
            tv_price_old = v.findViewById(R.id.tv_price_old);
            tv_add = v.findViewById(R.id.tv_add);
            tv_desc = v.findViewById(R.id.tv_desc);
            tv_num = v.findViewById(R.id.tv_num);
        }
    }
}
