/*
 * Feeds one vlayout section of product cards, one per goods entry, showing image, name,
 * description, current price, a struck-through former price and an optional presale line. Every
 * row uses the same layout and holder; onBindViewHolder fills it from the entry at that position,
 * while addData and setData change the backing list in place and then refresh the whole section.
 * Tapping a card opens DetailsPinTuanActivity or DetailsActivity depending on the entry's is_pt
 * flag.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class HomeFragmentKXPSHAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * The caller's list is stored by reference, so addData and setData also change the caller's
     * list and it must be mutable; a null list yields zero rows but makes those two methods throw.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private RequestOptions options;

    public HomeFragmentKXPSHAdapter(Context context, List<HomeBean.DataBean.GoodsBean> data, LayoutHelper layoutHelper) {
        this.datas = data;
        this.mHelper = layoutHelper;
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        // Created once with the resolved context and reused for every product image.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_kxpsh_item, parent, false));
    }

    /**
     * Appends to the end and redraws every row.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so passing the adapter's own list back in leaves it empty.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.iv_recommend);
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        itemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        itemHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // presale line. Both branches set visibility because a recycled holder keeps its previous
        // row's state.
        if (TextUtils.isEmpty(datas.get(position).getPresale())) {
            itemHolder.tv_time.setVisibility(View.GONE);
        } else {
            itemHolder.tv_time.setVisibility(View.VISIBLE);
            itemHolder.tv_time.setText(datas.get(position).getPresale());
        }
        itemHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags leaves only strike-through set and so clears anti-aliasing, which the next line
        // turns back on.
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);
        // An is_pt of 1 opens DetailsPinTuanActivity and any other value opens DetailsActivity,
        // each with the entry's id as goods_id, started from the adapter's stored context using
        // the position captured at bind time.
        itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent it = new Intent(mContext, DetailsActivity.class);
                    it.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(it);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        TextView tv_time;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        ImageView tv_add;
        TextView tv_desc;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            // The presale text goes into the view with id tv_yushou_time.
            tv_time = itemView.findViewById(R.id.tv_yushou_time);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_old = itemView.findViewById(R.id.tv_price_old);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
