/*
 * Feeds one vlayout section of ranked product cards, one card per goods entry, showing image,
 * name, description, current price and a struck-through former price, with a numbered rank badge
 * on the first ten rows. Row 0 is inflated from a separate top layout that also holds a header
 * background image, taken from the basics part of the same data bean, and its card is pushed down
 * below that image. getItemViewType and onCreateViewHolder pick the layout, onBindViewHolder fills
 * the shared holder, and addData or setData change the list in place before refreshing. Tapping a
 * card opens one of two details screens, chosen by the entry's is_pt flag.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentJJBDTwoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Rows in display order; addData and setData grow or empty the list returned by
     * data.getGoods() in place, so that list has to be mutable.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private String inside_img;
    /**
     * Built once in the constructor from the resolved mContext and applied to every product image
     * load.
     */
    private RequestOptions options;

    /**
     * data and data.getBasics() must be non-null. A null context falls back to the application
     * instance, which is then used for Glide; details pages start from the tapped view's context.
     */
    public HomeFragmentJJBDTwoAdapter(Context context, OneListInfoBean.DataBean data, LayoutHelper layoutHelper) {
        this.datas = data.getGoods();
        this.inside_img = data.getBasics().getHead_img();
        this.mHelper = layoutHelper;
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes only from getItemViewType for position 0, so only the first row uses
        // the top layout; all other rows use the plain item layout, and both go through the same
        // holder class.
        if (viewType == 1) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item_top, parent, false));
        } else {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item, parent, false));
        }
    }

    /**
     * Appends and redraws every row; datas must not be null here, although getItemCount allows it.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears before copying, so passing the adapter's own list back in leaves it empty, because
     * addAll then reads an already cleared list.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // The header image loads at its original pixel size instead of being scaled to the view,
        // and the card gets a 90dp top margin, converted to pixels for the screen density, so it
        // sits below the header. The cast requires lin_recommend's parent in the top layout to be
        // a FrameLayout.
        if (position == 0) {
            Glide.with(mContext).load(inside_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(itemHolder.img_bg);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemHolder.lin_recommend.getLayoutParams();
            params.topMargin = MyUtil.dip2px(mContext, 90);
            itemHolder.lin_recommend.setLayoutParams(params);
        }
        // Maps position to rank badge: 0 shows jjbd1 up to 9 showing jjbd10, so position 3 shows
        // jjbd4, and from position 10 on the badge is hidden. Every branch sets visibility because
        // a recycled holder keeps its old state, e.g. GONE from row 12 when reused for row 4.
        switch (position) {
            case 0:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd1);
                break;
            case 1:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd2);
                break;
            case 2:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd3);
                break;
            case 3:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd4);
                break;
            case 4:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd5);
                break;
            case 5:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd6);
                break;
            case 6:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd7);
                break;
            case 7:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd8);
                break;
            case 8:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd9);
                break;
            case 9:
                itemHolder.iv_recommend_num.setVisibility(View.VISIBLE);
                itemHolder.iv_recommend_num.setImageResource(R.drawable.jjbd10);
                break;
            default:
                itemHolder.iv_recommend_num.setVisibility(View.GONE);
                break;
        }
        // The default image shows until the product image arrives, and options then applies the
        // shared transform.
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.iv_recommend);
        itemHolder.tv_name.setText(datas.get(position).getGoods_name());
        // Prices read as ¥ followed by the value's string form, so a real price of 9.9 shows as
        // ¥9.9.
        itemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
        itemHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        itemHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces every paint flag with strike-through alone, which drops anti-aliasing,
        // so the next call turns it back on; these two calls must stay in this order.
        itemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.tv_price_old.getPaint().setAntiAlias(true);
        // Reads datas at the position bound here: an is_pt of 1 opens DetailsPinTuanActivity and
        // any other value opens DetailsActivity, each with the entry's id as goods_id. The
        // activity starts from the tapped view's context, not from mContext.
        itemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(intent);
                } else {
                    Intent it = new Intent(mContext, DetailsActivity.class);
                    it.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(it);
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

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Serves both layouts; a view id missing from the inflated layout leaves that field null, and
     * img_bg is read only for row 0, which comes from the top layout.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView img_bg;
        ImageView iv_recommend;
        ImageView iv_recommend_num;//数字图片
        TextView tv_name;
        TextView tv_price;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        ImageView tv_add;
        TextView tv_desc;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.lucky_item_top_bg_img);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            iv_recommend_num = itemView.findViewById(R.id.iv_recommend_num);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_old = itemView.findViewById(R.id.tv_price_old);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
