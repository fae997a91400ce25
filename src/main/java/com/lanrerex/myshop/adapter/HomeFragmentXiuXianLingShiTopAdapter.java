/*
 * Builds the single header row for a goods category: a background image and up to three featured
 * goods, each with image, name, price, struck-through old price and a click target. The header
 * image and goods list are taken once from the bean in the constructor, so later changes to the
 * bean's basics object are not picked up. Slots fill in order from index 0 and stop at the list's
 * size; each clicked slot opens DetailsPinTuanActivity when is_pt is 1, otherwise DetailsActivity,
 * with the goods id as "goods_id".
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
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

/**
 * 休闲零食商品的头部
 */

public class HomeFragmentXiuXianLingShiTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private RequestOptions options;
    /**
     * Read once from bean.getBasics() at construction; bean and its basics must be non-null then.
     */
    private String header_img;
    /**
     * Only entries 0 to 2 are shown; any further entries are ignored.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;

    public HomeFragmentXiuXianLingShiTopAdapter(Context mContext, LayoutHelper mHelper, OneListInfoBean.DataBean bean) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        datas = bean.getTopGoods();
        header_img = bean.getBasics().getHeader_img();
        // Uses MyUtil's top transform, a different one from the list adapters, for the three
        // featured images.
        options = new RequestOptions()
                .transform(MyUtil.getTransFormTop(this.mContext));


    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_xiuxianlingshi_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The background loads at original size so the header image is not scaled down to the
        // view's measured size.
        final RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        //设置顶部背景
        Glide.with(mContext).load(header_img).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(itemHolder.bg);

        // With no goods only the background is set and all three slots keep their layout defaults
        // and get no click listener.
        if (datas.size() == 0) {
            return;
        }
        //第一个商品
        Glide.with(mContext).load(datas.get(0).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.img1);
        itemHolder.name1.setText(datas.get(0).getGoods_name());
        itemHolder.price1.setText("¥" + datas.get(0).getReal_price());
        itemHolder.price_old1.setText("¥" + datas.get(0).getLine_price());
        // setFlags overwrites existing paint flags including anti-aliasing, so anti-aliasing is
        // re-enabled right after the strikethrough.
        itemHolder.price_old1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.price_old1.getPaint().setAntiAlias(true);

        // Starts the activity from mContext, which is the application instance when the
        // constructor got a null context.
        itemHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is fixed because slot 1 always shows the first entry.
                if (datas.get(0).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(0).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(0).getId());
                    mContext.startActivity(intent);
                }
            }
        });

        // Slot 2 is filled only when a second entry exists. Example: two entries fill slots 1 and
        // 2 and leave slot 3 as laid out.
        if (datas.size() > 1) {
            //第二个商品
            Glide.with(mContext).load(datas.get(1).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.img2);
            itemHolder.name2.setText(datas.get(1).getGoods_name());
            itemHolder.price2.setText("¥" + datas.get(1).getReal_price());
            itemHolder.price_old2.setText("¥" + datas.get(1).getLine_price());
            itemHolder.price_old2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemHolder.price_old2.getPaint().setAntiAlias(true);
            itemHolder.linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                //做跳转
                public void onClick(View v) {
                    if (datas.get(1).getIs_pt() == 1) {
                        Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                        intent.putExtra("goods_id", datas.get(1).getId());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("goods_id", datas.get(1).getId());
                        mContext.startActivity(intent);
                    }
                }
            });

        }
        // Slot 3 needs at least three entries. Example: five entries show indexes 0, 1 and 2 and
        // drop 3 and 4.
        if (datas.size() > 2) {
            //第三个商品
            Glide.with(mContext).load(datas.get(2).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(itemHolder.img3);
            itemHolder.name3.setText(datas.get(2).getGoods_name());
            itemHolder.price3.setText("¥" + datas.get(2).getReal_price());
            itemHolder.price_old3.setText("¥" + datas.get(2).getLine_price());
            itemHolder.price_old3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemHolder.price_old3.getPaint().setAntiAlias(true);
            itemHolder.linearLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas.get(2).getIs_pt() == 1) {
                        Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                        intent.putExtra("goods_id", datas.get(2).getId());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("goods_id", datas.get(2).getId());
                        mContext.startActivity(intent);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // The three featured goods share one row, so the count stays 1 whatever the list size.
        return 1;
    }

    /**
     * Holds three fixed slots whose view ids end in 1, 2 and 3, matching list indexes 0, 1 and 2.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView bg;
        //商品1
        LinearLayout linearLayout1;
        ImageView img1;
        TextView name1;
        TextView price1;
        TextView price_old1;
        //商品2
        LinearLayout linearLayout2;
        ImageView img2;
        TextView name2;
        TextView price2;
        TextView price_old2;
        //商品3
        LinearLayout linearLayout3;
        ImageView img3;
        TextView name3;
        TextView price3;
        TextView price_old3;


        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            bg = (ImageView) itemView.findViewById(R.id.tttm_item_top_bg);//顶部背景图
            linearLayout1 = (LinearLayout) itemView.findViewById(R.id.lin_recommend1);
            img1 = (ImageView) itemView.findViewById(R.id.iv_recommend1);
            name1 = (TextView) itemView.findViewById(R.id.tv_name1);
            price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            price_old1 = (TextView) itemView.findViewById(R.id.tv_price_old1);
            linearLayout2 = (LinearLayout) itemView.findViewById(R.id.lin_recommend2);
            img2 = (ImageView) itemView.findViewById(R.id.iv_recommend2);
            name2 = (TextView) itemView.findViewById(R.id.tv_name2);
            price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            price_old2 = (TextView) itemView.findViewById(R.id.tv_price_old2);
            linearLayout3 = (LinearLayout) itemView.findViewById(R.id.lin_recommend3);
            img3 = (ImageView) itemView.findViewById(R.id.iv_recommend3);
            name3 = (TextView) itemView.findViewById(R.id.tv_name3);
            price3 = (TextView) itemView.findViewById(R.id.tv_price3);
            price_old3 = (TextView) itemView.findViewById(R.id.tv_price_old3);

        }
    }
}
