/*
 * Shows a list of goods as one section of a vlayout DelegateAdapter, switching between two row
 * layouts by position parity. getItemViewType picks a type key, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the image, name, real price and struck-through line
 * price from the same list index. Tapping a row opens one of two details screens, chosen by the
 * good's is_pt value, and passes its id as "goods_id". The list is held by reference, and a null
 * list yields zero rows.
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
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;

import java.util.List;

public class HomeVipAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;

    public HomeVipAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper layoutHelper) {
        super();
        this.datas = datas;
        this.mHelper = layoutHelper;
        // A null context falls back to the application instance, which is then used both for Glide
        // loads and for starting the details screens.
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Even positions get type 2 and odd positions type 1. For example, position 0 gives 2 (the
        // left-item layout) and position 3 gives 1 (the right-item layout), so consecutive rows
        // alternate layouts.
        if(position%2==0){
            return 2;
        }
        return 1;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mHelper;
    }
    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //根据视图类型来加载不同的视图
        if(viewType==2) {
            // Type 2 must match the value getItemViewType returns for even positions; every other
            // value falls through to the right-item layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_vip_item_left, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_vip_item_right, parent, false);
        }
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder)holder;
        Glide.with(mContext).load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .into(holder1.iv_recommend);
        holder1.tv_name.setText(datas.get(position).getGoods_name());
        // Both prices get the yuan sign prefixed and are shown exactly as the getters return them,
        // with no number formatting.
        holder1.tv_price.setText("¥"+datas.get(position).getReal_price());
        holder1.tv_price_old.setText("¥"+datas.get(position).getLine_price());
        // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to be
        // switched back on after it rather than before.
        holder1.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder1.tv_price_old.getPaint().setAntiAlias(true);
        holder1.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time index and is read from datas again at tap time. An
                // is_pt value of exactly 1 opens the group-buy details screen, and any other value
                // opens the normal one.
                if (datas.get(position).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (datas==null){
            return 0;
        }
        return datas.size();
    }

    /**
     * Caches the five child views looked up once per inflated row. Both the left and right layouts
     * are built into this holder, so each must define all five ids or binding will hit a null
     * view.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder{
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        LinearLayout lin_recommend;
        TextView tv_price_old;

        public RecyclerViewItemHolder(View root) {
            super(root);

            iv_recommend = root.findViewById(R.id.iv_recommend);
            tv_name = root.findViewById(R.id.tv_name);
            tv_price = root.findViewById(R.id.tv_price);

            lin_recommend = root.findViewById(R.id.lin_recommend);

            tv_price_old = root.findViewById(R.id.tv_price_old);
        }
    }
}
