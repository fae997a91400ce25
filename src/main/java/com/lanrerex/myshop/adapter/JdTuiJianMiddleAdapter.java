/*
 * Shows a block of up to four discounted goods inside a vlayout-based page, followed by a "more"
 * link. The constructor copies only the goods that carry at least one coupon. That filtered list
 * feeds a single outer item, whose nested RecyclerView is driven by the inner JDMiddleAdapter.
 * Each inner row shows the image, name, struck-through price, coupon price, rating, comment count,
 * a computed earnings figure and the first coupon's discount. Tapping a row opens
 * JDTuiJianDetailsOldActivity with the sku id, and the more link opens JDBaoKuanMoreActivity.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.JDBaoKuanMoreActivity;
import com.lanrerex.myshop.JDTuiJianDetailsOldActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDBaseResultBeanOld;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 京东推荐中间部分
 */
public class JdTuiJianMiddleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Falls back to MyApplication's instance when the caller passes null, so later inflation,
     * Glide calls and activity starts still have a context.
     */
    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    /**
     * Holds the filtered copy built in the constructor; the inner adapter receives this same list
     * object rather than a further copy.
     */
    private List<JDBaseResultBeanOld.DataBeanX.DataBean> list;
    /**
     * Built once from MyUtil.getTransFormFour and reused for every row image loaded by the inner
     * adapter.
     */
    private RequestOptions options;

    public JdTuiJianMiddleAdapter(Context context, LayoutHelper helper, Handler handler, List<JDBaseResultBeanOld.DataBeanX.DataBean> list_old) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        mHelper = helper;
        this.handler = handler;
        this.options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
        list = new ArrayList<>();
        // Keeps only goods whose coupon list is non-empty; goods without coupon info are dropped.
        // list_old must be non-null. The filtered copy is built once here, so later changes to
        // list_old are not seen.
        for (int i = 0; i < list_old.size(); i++) {//只保留有优惠券的商品
            if (list_old.get(i).getCouponInfo() != null && list_old.get(i).getCouponInfo().getCouponList() != null
                    && list_old.get(i).getCouponInfo().getCouponList().size() != 0) {
                list.add(list_old.get(i));
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout uses this helper to place the single outer item; it is whatever helper the
        // caller passed to the constructor.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_tuijian_middle, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder viewItemHolder = (RecyclerViewItemHolder) holder;
        // A new layout manager and a new inner adapter are created on each bind, so the nested
        // list shows the contents of list at bind time.
        viewItemHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        viewItemHolder.recyclerView.setAdapter(new JDMiddleAdapter(mContext, list));
        viewItemHolder.linearLayout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, JDBaoKuanMoreActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The whole block is one outer item; the individual goods are rows of the nested
        // RecyclerView, not items of this adapter.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout linearLayout_more;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView_jd_middle);
            linearLayout_more = itemView.findViewById(R.id.jd_tuijian_baokuan_more);
        }
    }

    /**
     * Shares the outer options field but keeps its own context field, which shadows the outer
     * mContext.
     */
    public class JDMiddleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<JDBaseResultBeanOld.DataBeanX.DataBean> datas;
        private Context mContext;

        public JDMiddleAdapter(Context context, List<JDBaseResultBeanOld.DataBeanX.DataBean> datas) {
            this.mContext = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            return new JDMiddleHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_jd_tuijian_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            JDMiddleHolder h = (JDMiddleHolder) holder;
            // Requires every good to have at least one image, since getImageList().get(0) throws
            // on an empty list; the placeholder shows until the load completes.
            Glide.with(mContext)
                    .load(datas.get(position).getImageInfo().getImageList().get(0).getUrl())
                    .apply(options)
                    .placeholder(R.drawable.default_image)
                    .into(h.iv_recommend);
            h.tv_name.setText(datas.get(position).getSkuName());
            h.tv_price.setText("¥" + datas.get(position).getPriceInfo().getPrice());
            // Paint.setFlags replaces all existing paint flags with strike-through alone, so
            // anti-aliasing is switched back on in the following line.
            h.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            h.tv_price.getPaint().setAntiAlias(true);//抗锯齿
            h.tv_price_quanhou.setText("爆款价¥" + datas.get(position).getPriceInfo().getCouponPrice());
            h.tv_haopinglv.setText("好评率" + datas.get(position).getGoodCommentsShare() + "%");
            h.tv_pinglun.setText(datas.get(position).getComments() + "条评论");
            // The commission is multiplied by 0.495 and then formatted with two digits by
            // MyUtil.formatNumberStr; for a commission of 2, String.valueOf gives "0.99" before
            // formatting.
            String jiner = String.valueOf(datas.get(position).getCommissionInfo().getCommission() * 0.495);
            String jiner_2 = MyUtil.formatNumberStr(jiner, 2);
            h.tv_zuigaozhuan.setText("¥" + jiner_2);
            if (datas.get(position).getCouponInfo().getCouponList().size() == 0) {
                h.tv_youhuiquan.setText("优惠券¥0");
            } else {
                h.tv_youhuiquan.setText("优惠券¥" + datas.get(position).getCouponInfo().getCouponList().get(0).getDiscount());
            }
            h.lin_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中进京东详情
                    Intent intent = new Intent(mContext, JDTuiJianDetailsOldActivity.class);
                    // The sku id goes into the intent as a String under the key "id". The click
                    // handler reads datas at the position captured when the row was bound.
                    intent.putExtra("id", String.valueOf(datas.get(position).getSkuId()));
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the nested list at four rows. For example, 7 filtered goods show 4 rows, 3
            // goods show 3, and a null or empty list shows none.
            if (datas == null || datas.size() == 0) {
                return 0;
            } else if (datas.size() >= 4) {
                return 4;
            } else {
                return datas.size();
            }
        }

        class JDMiddleHolder extends RecyclerView.ViewHolder {
            LinearLayout lin_recommend;
            ImageView iv_recommend;
            TextView tv_name, tv_price, tv_price_quanhou, tv_haopinglv, tv_pinglun, tv_zuigaozhuan, tv_youhuiquan;

            public JDMiddleHolder(View itemView) {
                super(itemView);
                iv_recommend = itemView.findViewById(R.id.iv_recommend);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_price = itemView.findViewById(R.id.tv_price);
                lin_recommend = itemView.findViewById(R.id.lin_recommend);
                tv_price_quanhou = itemView.findViewById(R.id.tv_price_quanhou);
                tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
                tv_haopinglv = itemView.findViewById(R.id.tv_haopinglv);
                tv_zuigaozhuan = itemView.findViewById(R.id.jd_zuigaozhuan);
                tv_youhuiquan = itemView.findViewById(R.id.jd_tuijian_youhuiquan);
            }
        }
    }
}
