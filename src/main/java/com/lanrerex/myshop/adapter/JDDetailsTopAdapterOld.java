/*
 * Binds a one-row vlayout header for a product detail page from a
 * JDBaseResultBeanOld.DataBeanX.DataBean. It shows a banner of product images at the given height,
 * then the coupon price, list price, name, estimated earnings, rating, comment count and first
 * coupon discount. Binding rebuilds the URL list from the bean and starts the banner. A slide tap
 * opens DetailsPhotoViewActivity with the list and the slide index, adding a new-task flag when
 * the stored context is not an Activity. All text reads from the constructor's bean, whose image,
 * price and commission parts must be non-null at bind time.
 */
package com.lanrerex.myshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDBaseResultBeanOld;
import com.lanrerex.myshop.utils.MyUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class JDDetailsTopAdapterOld extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutHelper mHelper;
    private JDBaseResultBeanOld.DataBeanX.DataBean bean;
    private int height;
    private Handler handler;

    /**
     * A null context falls back to MyApplication.getInstance(), which is not an Activity; the
     * banner click handler allows for that.
     */
    public JDDetailsTopAdapterOld(Context context, LayoutHelper helper, JDBaseResultBeanOld.DataBeanX.DataBean bean, Handler handler, int height) {
        if (context != null) {
            mContext = context;
        } else {
            mContext = MyApplication.getInstance();
        }
        mHelper = helper;
        this.bean = bean;
        this.handler = handler;
        this.height = height;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_details_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        // Full width and height pixels tall, set again on every bind.
        holder.banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        holder.banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        holder.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                // Each banner item is a URL string from img, so the cast holds; the default image
                // shows until loading ends.
                Glide.with(context).load((String) o).placeholder(R.drawable.default_image).into(imageView);
            }
        });
        holder.banner.setBannerAnimation(Transformer.Default);
        // Built anew on each bind and declared final so the click listener captures it.
        final ArrayList<String> img = new ArrayList<>();
        for (int i = 0; i < bean.getImageInfo().getImageList().size(); i++) {
            img.add(bean.getImageInfo().getImageList().get(i).getUrl());
        }
        holder.banner.setImages(img);
        // With auto play off, the user moves between slides by swiping.
        holder.banner.isAutoPlay(false);
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", img);
                intent.putExtras(bundle);
                // Starting an activity from a non-Activity context, such as the application
                // fallback, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });

        // The banner is configured first because start() builds the slides from the images,
        // loader, style and listener set above.
        holder.banner.start();


        // setFlags overwrites all paint flags with strike-through only, so anti-aliasing is
        // re-enabled right after; the same applies to price_old2 below.
        holder.price_old1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        holder.price_old1.getPaint().setAntiAlias(true);

        holder.price_old2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        holder.price_old2.getPaint().setAntiAlias(true);
        // The shown price is the coupon price; appending "" makes setText receive text rather than
        // a number.
        holder.price.setText(bean.getPriceInfo().getCouponPrice() + "");
        holder.price_old2.setText(bean.getPriceInfo().getPrice() + "");
        holder.name.setText(bean.getSkuName());
        // Estimated earnings are the commission × 0.495, passed to MyUtil.formatNumberStr with 2.
        // For example, a commission of 20 gives 9.9 before formatting.
        holder.zuigaozhuan.setText("赚" + MyUtil.formatNumberStr(String.valueOf(bean.getCommissionInfo().getCommission() * 0.495), 2));

        holder.tv_haopinglv.setText("好评率" + bean.getGoodCommentsShare() + "%");
        holder.tv_pinglun.setText(bean.getComments() + "条评论");
        // Null coupon info, a null list or an empty list all show ¥0; otherwise just the first
        // coupon's discount appears.
        if (bean.getCouponInfo() == null || bean.getCouponInfo().getCouponList() == null
                || bean.getCouponInfo().getCouponList().size() == 0) {
            holder.tv_youhuiquan.setText("优惠券¥0");
        } else {
            holder.tv_youhuiquan.setText("优惠券¥" + bean.getCouponInfo().getCouponList().get(0).getDiscount());
        }

    }


    @Override
    public int getItemCount() {
        // The header is always a single row.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private TextView price, price_old1, name, price_old2;
        TextView tv_youhuiquan, tv_pinglun, tv_haopinglv;
        TextView zuigaozhuan;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            price = itemView.findViewById(R.id.jd_details_top_price);
            price_old1 = itemView.findViewById(R.id.jd_details_top_price_old1);
            price_old2 = itemView.findViewById(R.id.jd_details_top_price_old2);
            name = itemView.findViewById(R.id.jd_details_top_name);
            tv_youhuiquan = itemView.findViewById(R.id.jd_tuijian_youhuiquan);
            tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
            tv_haopinglv = itemView.findViewById(R.id.tv_haopinglv);
            zuigaozhuan = itemView.findViewById(R.id.jd_details_top_zhuan);
        }
    }

}
