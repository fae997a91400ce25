/*
 * Shows a vlayout section of goods cards, each with an image, name, current price and
 * struck-through old price. The caller supplies a timestamp, and its month-day label appears only
 * on the first card. A card tap opens DetailsPinTuanActivity when is_pt is 1, otherwise
 * DetailsActivity with the goods id and type. Glide options are built once in the constructor and
 * shared by every bind.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class DetailsShopType3Adapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;
    private SharedPreferences shared;
    private RequestOptions options;
    /**
     * Timestamp supplied by the caller; it is multiplied by 1000 before formatting, so 86400 is
     * passed on as 86,400,000.
     */
    private long time;

    public DetailsShopType3Adapter(Context context, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper helper, long time) {
        // Keeps the caller's list object. addData and setData change it, and those two need it
        // non-null; getItemCount alone checks for null.
        this.datas = datas;
        this.mHelper = helper;
        // A null context falls back to the application instance, for both the SharedPreferences
        // lookup and mContext.
        if (context == null) {
            mContext = MyApplication.getInstance();
            shared = MyApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        } else {
            shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            this.mContext = context;
        }
        this.time = time;
        // Built after mContext is set, because the transform is made from it. A single instance is
        // then reused by every bind.
        options = new RequestOptions()
                .transform(MyUtil.getTransFormTop(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_recommend, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<HomeBean.DataBean.GoodsBean> strings) {
        datas.addAll(strings);
        this.notifyDataSetChanged();
    }

    public void setData(List<HomeBean.DataBean.GoodsBean> strings) {
        datas.clear();
        datas.addAll(strings);
        this.notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        Glide.with(mContext)
                .load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(holder1.iv_recommend);
        holder1.tv_name.setText(datas.get(position).getGoods_name());
        holder1.tv_price.setText("¥" + datas.get(position).getReal_price());
        holder1.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing. The
        // next line turns it back on.
        holder1.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder1.tv_price_old.getPaint().setAntiAlias(true);
        // Only the first card shows the date. The other cards use INVISIBLE rather than GONE, so
        // the label keeps its space. Both branches set visibility because holders are recycled.
        if (position == 0) {
            holder1.tv_time.setVisibility(View.VISIBLE);
            holder1.tv_time.setText(DateUtil.getMonthDay(time * 1000));
        } else {
            holder1.tv_time.setVisibility(View.INVISIBLE);
        }

        holder1.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_pt equal to 1 routes to the group-buy details with only goods_id. Any other
                // value opens DetailsActivity with goods_id and type.
                if (datas.get(position).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    intent.putExtra("type", datas.get(position).getType());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero cards.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    /**
     * Looks up the card's views once, when the holder is created.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        TextView tv_price_old;
        LinearLayout lin_recommend;
        TextView tv_desc;
        TextView tv_time;
        ImageView iv_recommend_new_price;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            lin_recommend = (LinearLayout) itemView.findViewById(R.id.lin_recommend);
            tv_price_old = itemView.findViewById(R.id.tv_price_old);
            iv_recommend_new_price = itemView.findViewById(R.id.iv_recommend_new_price);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
