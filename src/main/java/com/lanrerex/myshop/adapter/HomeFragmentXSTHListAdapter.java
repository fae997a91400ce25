/*
 * Lists one partition's goods as a vlayout block with one cell per goods item. Each cell shows
 * image, name, current and struck-through old price, and growth value. The constructor-fixed type
 * decides how a cell looks and behaves: type 1 gives buyable cells that open a detail page, and
 * any other value gives preview cells that only show a toast. The stored user_rank from the
 * "userInfo" preferences decides whether the promotion-earnings text is visible. addData and
 * setData change the backing list and redraw every cell.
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
import android.widget.Toast;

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
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentXSTHListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mHelper;
    private Context mContext;

    private List<HomeBean.DataBean.GoodsBean> datas;

    private RequestOptions options;
    private SharedPreferences sharedPreferences;
    private int type;//1正在抢购；其他为敬请期待；

    public HomeFragmentXSTHListAdapter(Context context, PartitionInfoBean.DataBean bean, LayoutHelper helper, int type) {
        // The adapter keeps the list returned by getGoods() itself, without making its own copy.
        // addData and setData then mutate that same list object.
        this.datas = bean.getGoods();
        mHelper = helper;
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        this.type = type;
        options = new RequestOptions()
                .transform(MyUtil.getTransFormFour(mContext));

        // Only the preferences handle is kept here. user_rank is read again on every bind, so a
        // rank change shows up on the next redraw.
        sharedPreferences = mContext.getSharedPreferences("userInfo", 0);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_xsth_list_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    /**
     * Appends after the current last item, then refreshes the whole block with
     * notifyDataSetChanged instead of a range notification.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and then copies the new items in, so the backing list object stays the same
     * one taken in the constructor.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        Glide.with(mContext)
                .load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(itemHolder.iv_recommend);
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        itemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        itemHolder.tv_desc.setText("推广赚 ¥ " + datas.get(position).getBack_price());
        itemHolder.tv_price_old.setText(("¥" + datas.get(position).getLine_price()));
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);
        itemHolder.tv_pv.setText("可获得" + datas.get(position).getPv() + "成长值");

        // A missing key reads as 0, which hides the earnings text. A rank of 101 or more shows it.
        // INVISIBLE keeps the text's space in the layout, so cell height does not depend on rank.
        int rank = sharedPreferences.getInt("user_rank", 0);
        if (rank >= 101) {
            itemHolder.tv_desc.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tv_desc.setVisibility(View.INVISIBLE);
        }

        // In this branch the stock line first shows the remaining count. It is then overwritten
        // when goods_num is 0, so 5 shows the count text with 5 and 0 shows the other label.
        if (type == 1) {
            itemHolder.tv_buy1.setText("去抢购");
            itemHolder.tv_buy2.setText("剩余" + datas.get(position).getGoods_num() + "件");
            if (datas.get(position).getGoods_num() == 0) {
                itemHolder.tv_buy2.setText("已售罄");
            }
            // The colours, background drawable and click listener are set in both branches.
            // Recycled holders would otherwise keep the look and listener of the other type.
            itemHolder.tv_buy1.setTextColor(mContext.getResources().getColor(R.color.white));
            itemHolder.tv_buy2.setTextColor(mContext.getResources().getColor(R.color.grey_fbcdcd));
            itemHolder.buy_bg.setImageResource(R.drawable.xsth_bg1);

            itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An is_pt value of 1 opens the group-buy detail page, and any other value
                    // opens DetailsActivity. Both get the same goods_id extra.
                    if (datas.get(position).getIs_pt() == 1) {
                        Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                        intent.putExtra("goods_id", datas.get(position).getId());
                        mContext.startActivity(intent);

                    } else {

                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("goods_id", datas.get(position).getId());
                        mContext.startActivity(intent);
                    }
                }
            });

        } else {
            itemHolder.tv_buy1.setText("敬请期待");
            // Preview cells show the total count without the zero-stock check, and both texts use
            // the same grey.
            itemHolder.tv_buy2.setText("共计" + datas.get(position).getGoods_num() + "件");
            itemHolder.tv_buy1.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            itemHolder.tv_buy2.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            itemHolder.buy_bg.setImageResource(R.drawable.xsth_bg2);
            itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "预告商品，敬请期待", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list from getGoods() yields an empty block instead of failing in vlayout's count
        // query.
        return datas == null ? 0 : datas.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        TextView tv_price_old;
        TextView tv_desc;
        TextView tv_pv;
        TextView tv_buy1;
        TextView tv_buy2;
        ImageView buy_bg;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_old = itemView.findViewById(R.id.tv_price_old);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            buy_bg = itemView.findViewById(R.id.xsth_item_buy_bg);
            tv_pv = itemView.findViewById(R.id.xsth_item_pv);
            tv_buy1 = itemView.findViewById(R.id.xsth_item_buy1);
            tv_buy2 = itemView.findViewById(R.id.xsth_item_buy2);
        }
    }
}
