/*
 * Shows a list of goods where the first row uses its own layout with a large background image and
 * every later row uses a shared item layout. getItemViewType marks position 0 as type 1 and
 * onCreateViewHolder inflates the matching layout. One holder class serves both layouts, so
 * onBindViewHolder touches the background view only at position 0. The list passed to the
 * constructor is kept by reference, and addData and setData change it in place before a full
 * refresh. Tapping a row opens one of two detail screens depending on the item's is_pt flag.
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

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class JiuJinZiYingAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private RequestOptions options;
    /**
     * Image URL loaded into the header background, used for row 0 only.
     */
    private String inside_img;

    public JiuJinZiYingAdapter(Context context, List<HomeBean.DataBean.GoodsBean> data, LayoutHelper mHelper, String inside_img) {
        this.datas = data;
        this.inside_img = inside_img;
        this.mHelper = mHelper;
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        // The transform is built once here and reused for every product image load.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the very first row gets type 1, the header layout; every later row is type 0.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jiujinziying_item, parent, false);
            return new RecyclerViewItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item, parent, false);
            return new RecyclerViewItemHolder(view);
        }

    }

    /**
     * Appends to the same list object given to the constructor, so that list grows too.
     * notifyDataSetChanged then rebinds every row.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list and copies the new items into it rather than swapping in the argument.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) vHolder;
        // img_bg is looked up in both layouts but is loaded only here, where the header layout was
        // inflated. Overriding with SIZE_ORIGINAL keeps the image at its source pixel size.
        if (position == 0) {
            Glide.with(mContext).load(inside_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.img_bg);
        }
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(holder.iv_recommend);
        holder.tv_name.setText(datas.get(position).getGoods_name());
        holder.tv_price.setText("¥" + datas.get(position).getReal_price());
        // An empty or null presale text hides the time view. Both branches set the visibility so a
        // recycled row does not keep the previous item's state.
        if (TextUtils.isEmpty(datas.get(position).getPresale())){
            holder.tv_time.setVisibility(View.GONE);
        }else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(datas.get(position).getPresale());
        }
        holder.tv_desc.setText(datas.get(position).getGoods_desc());
        holder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is turned back on in the next line.
        holder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_price_old.getPaint().setAntiAlias(true);
        // A stock count of exactly 0 shows the sold-out overlay; any other count hides it.
        if (datas.get(position).getGoods_num() == 0) {
            holder.shouqing.setVisibility(View.VISIBLE);
        } else {
            holder.shouqing.setVisibility(View.GONE);
        }
        holder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time using the position captured at bind. is_pt
                // 1 opens DetailsPinTuanActivity and any other value opens DetailsActivity, both
                // with the item id under "goods_id".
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

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView shouqing;
        ImageView img_bg;
        ImageView iv_recommend;
        TextView tv_name, tv_price, tv_price_old,tv_desc,tv_time;
        LinearLayout lin_recommend;
        ImageView tv_add;

        public RecyclerViewItemHolder(View v) {
            super(v);
            shouqing = v.findViewById(R.id.iv_recommend_yiqiangguang);
            img_bg = v.findViewById(R.id.lucky_item_top_bg_img);
            iv_recommend = v.findViewById(R.id.iv_recommend);
            tv_name = v.findViewById(R.id.tv_name);
            tv_price = v.findViewById(R.id.tv_price);
            lin_recommend = v.findViewById(R.id.lin_recommend);
            tv_price_old = v.findViewById(R.id.tv_price_old);
            tv_add = v.findViewById(R.id.tv_add);
            tv_time = v.findViewById(R.id.tv_yushou_time);
            tv_desc = v.findViewById(R.id.tv_desc);
        }
    }
}
