/*
 * Shows a block of goods cards inside a vlayout `DelegateAdapter` page. Each card shows a
 * top-transformed image, the name, the current price and a struck-through old price. Tapping a
 * card opens one of two detail screens, chosen by the item's `is_pt` flag. The goods list is held
 * in `datas`. `setData` replaces it, `addData` appends to it, and both redraw the whole block.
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
import com.lanrerex.myshop.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;
    private SharedPreferences shared;
    private RequestOptions options;

    /**
     * A null context falls back to the application instance, so both the Glide context and the
     * `userInfo` preferences always have a non-null source.
     */
    public HomeFragmentRecommendAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper mHelper) {
        this.datas = datas;
        this.mHelper = mHelper;
        if (context == null) {
            mContext = MyApplication.getInstance();
            shared = MyApplication.getInstance().getSharedPreferences("userInfo",
                    Context.MODE_PRIVATE);
        } else {
            shared = context.getSharedPreferences("userInfo",
                    Context.MODE_PRIVATE);
            mContext = context;
        }
        // Built once and reused for every image load, so each card gets the same top transform for
        // this adapter's context.
        options = new RequestOptions()
                .transform(MyUtil.getTransFormTop(mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper supplied by the caller; vlayout uses it to decide how this adapter's
        // rows are arranged on the page.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater.from指定写法
        View itemLayout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.fragment_home_recommend, parent, false);
        return new RecyclerViewItemHolder(itemLayout);
    }

    /**
     * Appends to the end of the list and creates the list first if none was given.
     * `notifyDataSetChanged` rebinds every row, even when `goodsBeans` is empty.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> goodsBeans) {
        if (datas == null) datas = new ArrayList<>();
        datas.addAll(goodsBeans);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place rather than swapping the list reference, so `datas` keeps
     * pointing to the same list object.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> goodsBeans) {
        if (datas == null) datas = new ArrayList<>();
        datas.clear();
        datas.addAll(goodsBeans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast cannot fail, because `onCreateViewHolder` only ever creates
        // `RecyclerViewItemHolder`.
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        //商品图片
        Glide.with(mContext).load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(itemHolder.iv_recommend);
        //商品名
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        //商品新价格
        itemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        //商品老价格
        itemHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // `setFlags` replaces every paint flag with strike-through alone, which drops
        // anti-aliasing. The next line turns smoothing back on.
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);

        // The listener keeps the position from bind time and reads `datas` only when the card is
        // tapped.
        itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When `is_pt` equals 1, the pin-tuan detail screen gets only `goods_id`. Any
                // other value opens `DetailsActivity` with both `goods_id` and `type`. Both are
                // started from the tapped view's context.
                if (datas.get(position).getIs_pt()== 1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    intent.putExtra("type",datas.get(position).getType());
                    v.getContext().startActivity(intent);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a `NullPointerException`.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so rebinding does not repeat the
     * `findViewById` calls.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        ImageView iv_recommend_new_price;
        TextView tv_desc;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend=itemView.findViewById(R.id.iv_recommend);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            lin_recommend=itemView.findViewById(R.id.lin_recommend);
            tv_price_old=itemView.findViewById(R.id.tv_price_old);
            iv_recommend_new_price=itemView.findViewById(R.id.iv_recommend_new_price);
            tv_desc=itemView.findViewById(R.id.tv_desc);
        }
    }
}
