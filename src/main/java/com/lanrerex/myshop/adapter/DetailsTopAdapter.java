/*
 * Binds one product-detail header inside a vlayout DelegateAdapter: an image banner, price rows,
 * countdown panels, promotion and reward labels, a comment preview and tappable rows. The
 * constructor captures the product bean, the layout helper, a Handler and the user's rank from
 * shared preferences. setAddress and setData swap in new values and trigger a rebind.
 * onBindViewHolder derives each view's text and visibility from the bean, in an order where later
 * blocks override visibility set by earlier ones. Taps are not handled here: each clickable row
 * posts an empty message with its own code to the caller's Handler.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DetailsBean;
import com.lanrerex.myshop.utils.MyUtil;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a single item, so every notifyDataSetChanged rebinds the whole header at once and each
 * bind must set all data-driven state again.
 */
public class DetailsTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private DetailsBean.DataBean bean;
    private Handler handler;
    /**
     * Shown in the address row until setAddress replaces it; the literal is the initial prompt
     * text.
     */
    private String address = "请选择收货地";
    /**
     * ArrayList copy of the banner image entries; it stays an ArrayList because the banner click
     * passes it through Bundle.putStringArrayList, which needs that type.
     */
    ArrayList<String> img = new ArrayList<>();
    /**
     * List handed to the banner itself; after the constructor it is the bean's own rotation list,
     * not a copy.
     */
    List <String> bannerImg;
    /**
     * User rank read once in the constructor; it drives the promotion labels and the rank switch
     * in onBindViewHolder and is not re-read on rebinds, so a rank change needs a new adapter.
     */
    private int level;
    private SharedPreferences shared;


    /**
     * Falls back to the application instance when context is null, so shared preferences and the
     * later startActivity call still have a context. mBean and its rotation list must be non-null,
     * since both are dereferenced here.
     */
    public DetailsTopAdapter(Context context, LayoutHelper helper, DetailsBean.DataBean mBean,
                             Handler handler) {
        if (context == null)
            mContext = MyApplication.getInstance();
        else
            mContext = context;
        mHelper = helper;
        this.bean = mBean;
        this.handler = handler;
        // A missing "user_rank" gives 1, which lands in the default branch of the rank switch (any
        // rank other than 101, 102 or 103).
        shared = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        level = shared.getInt("user_rank",1);
        // Copies element by element so img is a separate ArrayList, while bannerImg below keeps
        // the bean's original list.
        for (int i = 0; i < mBean.getGoodsRotation().size(); i++) {
            img.add(mBean.getGoodsRotation().get(i));
        }
        bannerImg = mBean.getGoodsRotation();
    }

    /**
     * Replaces the address row text and rebinds the header, the only item that shows it.
     */
    public void setAddress(String s) {
        this.address = s;
        notifyDataSetChanged();
    }

    /**
     * Replaces the banner images. An ArrayList argument is used directly for img, so img and
     * bannerImg then share one list; any other List is copied into a new ArrayList for img. Either
     * way the next bind feeds bannerImg to the banner and passes img on clicks.
     */
    public void setData(List<String> mImages) {
        ArrayList<String> strings;
        if (mImages instanceof ArrayList<?>) {
            strings = (ArrayList<String>) mImages;
        } else {
            strings = new ArrayList<>();
            strings.addAll(mImages);
        }
        img = strings;
        bannerImg = mImages;
        notifyDataSetChanged();
    }


    /**
     * Returns the helper given at construction; vlayout uses it to place this adapter's single
     * item.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    /**
     * Each item inflates the same header layout; viewType is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_details_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }


    /**
     * Walks the bean in a fixed order: timed sale, activity text, gold exchange, coupon, banner,
     * presale tag, prices, activities, earnings, rank block, address, comments, brief rows, reward
     * text and finally the presale countdown. Several blocks set the visibility of the same rows
     * (price_lin, xianshitemai_lin, xianshitemai_lin_new), so the last block to touch a row wins;
     * reorder with care.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder mHolder = (RecyclerViewItemHolder) holder;

        // An end_time of 0 takes the no-timed-sale branch: both sale panels are hidden and the
        // plain price row is shown.
        if (bean.getGoodsInfo().getEnd_time() == 0) {
            mHolder.xianshitemai_lin.setVisibility(View.GONE);
            mHolder.xianshitemai_lin_new.setVisibility(View.GONE);
            mHolder.price_lin.setVisibility(View.VISIBLE);
        } else {
            // Appending "000" to the number and parsing it multiplies by 1000. For example,
            // end_time 3600 becomes the string "3600000" and then 3600000L, which
            // CountdownView.start receives. Both countdowns get the same value because only one of
            // the two panels is shown below.
            mHolder.time_over.start(Long.valueOf(bean.getGoodsInfo().getEnd_time() + "000"));
            mHolder.time_over_new.start(Long.valueOf(bean.getGoodsInfo().getEnd_time() + "000"));
            mHolder.price_lin.setVisibility(View.GONE);
            // is_hot 1 picks the newer panel with a sold-percentage bar; any other value picks the
            // older panel with the optional sell description.
            if (bean.getGoodsInfo().getIs_hot() == 1) {
                mHolder.xianshitemai_lin_new.setVisibility(View.VISIBLE);
                mHolder.xianshitemai_lin.setVisibility(View.GONE);
                mHolder.xianshitemai_desc_new.setVisibility(View.VISIBLE);
                mHolder.xianshitemai_desc_new.setText(bean.getGoodsInfo().getGoods_desc());
                mHolder.price_top_new.setText(bean.getGoodsInfo().getReal_price());
                // The float cast makes the division fractional. For example, 30 sold of 120 gives
                // 0.25 × 100 = 25, used for both the bar progress and the label. The int cast
                // truncates, so 33.9 shows as 33. With goods_num 0 the division yields Infinity or
                // NaN, which the cast turns into Integer.MAX_VALUE or 0.
                float baifen = (float) bean.getGoodsInfo().getSell_count() /
                        bean.getGoodsInfo().getGoods_num() * 100;
                mHolder.yiqiang_prograssbar.setProgress((int) baifen);
                mHolder.yiqiang_text.setText("已抢" + (int) baifen + "%");
            } else {
                mHolder.xianshitemai_lin_new.setVisibility(View.GONE);
                mHolder.xianshitemai_lin.setVisibility(View.VISIBLE);
                // A null or empty sell description hides the label instead of showing a blank
                // line.
                if (TextUtils.isEmpty(bean.getSell_desc())) {
                    mHolder.xianshitemai_desc.setVisibility(View.GONE);
                } else {
                    mHolder.xianshitemai_desc.setVisibility(View.VISIBLE);
                    mHolder.xianshitemai_desc.setText(bean.getSell_desc());
                }
            }
        }

        // A non-empty activity description overrides the sale choice above. The older panel is
        // forced visible with the orange left background and its right side hidden, and the
        // activity text fills the description slot.
        if (!TextUtils.isEmpty(bean.getGoodsInfo().getAct_desc())) {
            mHolder.xianshitemai_lin_new.setVisibility(View.GONE);
            mHolder.xianshitemai_lin.setVisibility(View.VISIBLE);
            mHolder.price_lin.setVisibility(View.GONE);
            mHolder.xianshitemai_lin_left.setVisibility(View.VISIBLE);
            mHolder.xianshitemai_lin_left.setBackgroundResource(R.drawable.xianshitemai_orange_bg);
            mHolder.xianshitemai_lin_right.setVisibility(View.GONE);
            mHolder.xianshitemai_desc.setVisibility(View.VISIBLE);
            mHolder.xianshitemai_desc.setText(bean.getGoodsInfo().getAct_desc());
        }

        // is_golds 1 swaps the price and selection rows for the gold-exchange block with a
        // struck-through line price. This block never hides the exchange block again, so for other
        // values it keeps whatever visibility it already had.
        if (bean.getGoodsInfo().getIs_golds() == 1) {
            mHolder.yuanbaoduihuan_lin.setVisibility(View.VISIBLE);
            mHolder.price_lin.setVisibility(View.GONE);
            mHolder.jingxuan_lin.setVisibility(View.GONE);
            mHolder.yuanbaoduihuan_yuanbao.setText(bean.getGoodsInfo().getGolden_num() + "元宝");
            mHolder.yuanbaoduihuan_price.setText("\u00A5" + bean.getGoodsInfo().getLine_price());
            // setFlags replaces every paint flag rather than adding one, which also clears
            // anti-aliasing; the next line turns it back on.
            mHolder.yuanbaoduihuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            mHolder.yuanbaoduihuan_price.getPaint().setAntiAlias(true);
        }


        // The coupon row is shown only when is_reduction is 1, and its tap posts message 8.
        if (bean.getGoodsInfo().getIs_reduction() == 1) {
            mHolder.lingquan_lin.setVisibility(View.VISIBLE);
            mHolder.lingquan_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(8);
                }
            });
        } else
            mHolder.lingquan_lin.setVisibility(View.GONE);
        //商品图
        mHolder.banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        // The banner is reconfigured on each bind. Its loader casts each entry to String and hands
        // it to Glide with a placeholder drawable, so bannerImg must hold strings.
        mHolder.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load((String) path)
                        .placeholder(R.drawable.default_image)
                        .into(imageView);
            }
        });
        mHolder.banner.setBannerAnimation(Transformer.Default);
        mHolder.banner.setImages(bannerImg);
        // Auto-play is switched off before start(), so the banner does not advance pages on its
        // own.
        mHolder.banner.isAutoPlay(false);
        // A tap opens DetailsPhotoViewActivity with the tapped index under "id" and the whole img
        // list under "imgList". The index lines up because img and bannerImg hold the same entries
        // in the same order.
        mHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", img);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // start() comes last so the style, loader, images and listener set above are all in place
        // when the banner builds its pages.
        mHolder.banner.start();


        // The presale tag shows only for a non-empty presale string.
        if (TextUtils.isEmpty(bean.getGoodsInfo().getPresale())) {
            mHolder.yushou_frame.setVisibility(View.GONE);
        } else {
            mHolder.yushou_frame.setVisibility(View.VISIBLE);
            mHolder.yushou.setText(bean.getGoodsInfo().getPresale());
        }
        // Both price rows get the same real and line prices with a ¥ prefix; which row is visible
        // was decided above, and the strike-through on the old prices is set once in the holder.
        mHolder.details_price.setText("\u00A5" + bean.getGoodsInfo().getReal_price());
        mHolder.details_price_old.setText("\u00A5" + bean.getGoodsInfo().getLine_price());
        mHolder.price_top.setText("\u00A5" + bean.getGoodsInfo().getReal_price());
        mHolder.price_top_old.setText("\u00A5" + bean.getGoodsInfo().getLine_price());
        mHolder.details_title.setText(bean.getGoodsInfo().getGoods_name());

        // Message 4 is wired here, but the row is set hidden just below on every bind.
        mHolder.yaoqing_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(4);
            }
        });

        mHolder.yaoqing_lin.setVisibility(View.GONE);
        //活动
        if (!TextUtils.isEmpty(bean.getActivity())) {
            mHolder.huodong_text.setText(bean.getActivity());
            mHolder.huodong_lin.setVisibility(View.VISIBLE);
        } else
            mHolder.huodong_lin.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(bean.getActivity_desc())) {
            mHolder.huodong_desc.setText(bean.getActivity_desc());
            mHolder.huodong_desc.setVisibility(View.VISIBLE);
        } else {
            mHolder.huodong_desc.setVisibility(View.GONE);
        }


        // Zero hides the earn frame; any other value, negative included, is shown.
        if (bean.getGet_discount() != 0) {
            mHolder.zhuan.setText("赚\u00A5" + bean.getGet_discount());
            mHolder.zhuan_frame.setVisibility(View.VISIBLE);
        } else {
            mHolder.zhuan_frame.setVisibility(View.GONE);
        }

        // The promotion earning appears in three places at once, and only when back_price is
        // non-zero and the rank is 101 or higher; the default rank 1 never sees it.
        if (bean.getGoodsInfo().getBack_price() != 0 && level >= 101) {
            mHolder.tgzhuan.setText("推广赚\u00A5" + bean.getGoodsInfo().getBack_price());
            mHolder.tgzhuan_frame.setVisibility(View.VISIBLE);

            mHolder.tuiguangzhuan.setText("推广赚\u00A5" + bean.getGoodsInfo().getBack_price());
            mHolder.tuiguangzhuan.setVisibility(View.VISIBLE);

            mHolder.tuiguangzhuan_new.setText("推广赚\u00A5" + bean.getGoodsInfo().getBack_price());
            mHolder.tuiguangzhuan_new.setVisibility(View.VISIBLE);
        } else {
            mHolder.tgzhuan_frame.setVisibility(View.GONE);
            mHolder.tuiguangzhuan.setVisibility(View.GONE);
            mHolder.tuiguangzhuan_new.setVisibility(View.GONE);
        }


        // Ranks 101, 102 and 103 run identical code: the order rebate from away_discount, with the
        // right icon kept in the layout but invisible. These cases only ever hide
        // yaoqing_fense_lin when the amount is 0, never make it visible, and attach no click
        // listener to it.
        switch (level) {
            case 101:
                mHolder.yaoqing_img_left.setImageResource(R.drawable.details_yaoqing_huangguan);
                mHolder.yaoqing_tv1.setText("下单回馈");
                mHolder.yaoqing_tv2.setText(bean.getAway_discount() + "");
                mHolder.yaoqing_tv3.setText("元");
                mHolder.yaoqing_img_right.setVisibility(View.INVISIBLE);
                if(bean.getAway_discount()==0){
                    mHolder.yaoqing_fense_lin.setVisibility(View.GONE);
                }
                break;
            case 102:
                mHolder.yaoqing_img_left.setImageResource(R.drawable.details_yaoqing_huangguan);
                mHolder.yaoqing_tv1.setText("下单回馈");
                mHolder.yaoqing_tv2.setText(bean.getAway_discount() + "");
                mHolder.yaoqing_tv3.setText("元");
                mHolder.yaoqing_img_right.setVisibility(View.INVISIBLE);
                if(bean.getAway_discount()==0){
                    mHolder.yaoqing_fense_lin.setVisibility(View.GONE);
                }
                break;
            case 103:
                mHolder.yaoqing_img_left.setImageResource(R.drawable.details_yaoqing_huangguan);
                mHolder.yaoqing_tv1.setText("下单回馈");
                mHolder.yaoqing_tv2.setText(bean.getAway_discount() + "");
                mHolder.yaoqing_tv3.setText("元");
                mHolder.yaoqing_img_right.setVisibility(View.INVISIBLE);
                if(bean.getAway_discount()==0){
                    mHolder.yaoqing_fense_lin.setVisibility(View.GONE);
                }
                break;
            // Every other rank, the default 1 included, sees the upgrade rebate from
            // upgrade_discount with the right icon shown. Here the row is explicitly shown or
            // hidden, and a tap posts message 5.
            default:
                mHolder.yaoqing_img_left.setImageResource(R.drawable.details_yaoqing_huangguan);
                mHolder.yaoqing_tv1.setText("升级会员，下单回馈");
                mHolder.yaoqing_tv2.setText(bean.getUpgrade_discount() + "");
                mHolder.yaoqing_tv3.setText("元");
                mHolder.yaoqing_img_right.setVisibility(View.VISIBLE);
                if(bean.getUpgrade_discount() == 0){
                    mHolder.yaoqing_fense_lin.setVisibility(View.GONE);
                }else{
                    mHolder.yaoqing_fense_lin.setVisibility(View.VISIBLE);
                }
                mHolder.yaoqing_fense_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(5);
                    }
                });
                break;
        }
        // Writes the current address field, so a value from setAddress appears on this rebind.
        mHolder.address.setText(address);

        // Message 2 opens comments from the header row; the listener is removed again just below
        // when there are no comments.
        mHolder.pingjiaLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(2);
            }
        });
        //评论
        mHolder.pingjia_num.setText("用户评价" + "（" + bean.getComment_count() + ")");
        // The count is compared as a string, so only the exact text "0" counts as no comments;
        // "00", for example, takes the else branch.
        if (bean.getComment_count().equals("0")) {
            mHolder.recyclerView.setVisibility(View.GONE);
            mHolder.pingjiaLin.setOnClickListener(null);
        } else {
            // Clearing the listener and adapter first lets the item click listener be set again on
            // a rebind, since SwipeRecyclerView refuses a new item click listener while an adapter
            // is attached. The new adapter is set last for the same reason.
            mHolder.recyclerView.setOnItemClickListener(null);
            mHolder.recyclerView.setAdapter(null);
            mHolder.pingjia_pingfen.setText(bean.getComment_avg() + "%好评率");
            mHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mHolder.recyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    handler.sendEmptyMessage(2);
                }
            });
            // Each bind builds a fresh comment adapter from bean.getComment(), laid out by the
            // vertical LinearLayoutManager set just above.
            mHolder.recyclerView.setAdapter(new DetailsPingLunAdapter(mContext, bean.getComment(), new LinearLayoutHelper(1)));

        }

        // Same clear-then-set order as the comment list; no new adapter is attached to goods_brief
        // here, so only the listener is restored.
        mHolder.goods_brief.setOnItemClickListener(null);
        mHolder.goods_brief.setAdapter(null);
        mHolder.goods_brief.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                handler.sendEmptyMessage(0);
            }
        });
        // The brief list items and the brief row both post message 0.
        mHolder.brief_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        // is_seven 1 adds the seven-day return clause to the service line.
        if (bean.getGoodsInfo().getIs_seven() == 1) {
            mHolder.brief_text.setText("极速发货 · 售后无忧 · 七天无理由退货");
        } else {
            mHolder.brief_text.setText("极速发货 · 售后无忧");
        }
        // The address row posts 1, the freight row 3, the selection row 6 and the share button 7;
        // the Handler's owner maps each code to its action.
        mHolder.address_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        mHolder.yunfei_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(3);
            }
        });
        mHolder.jingxuan_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(6);
            }
        });

        mHolder.details_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(7);
            }
        });

        // When pv and bean are both 0, the invite text switches to size 14 with a fixed message.
        // Otherwise the reward text names only the non-zero amounts: for example, pv 0 with bean 5
        // gives just the bean part.
        double bipv = bean.getGoodsInfo().getPv();
        double bibean = bean.getGoodsInfo().getBean();
        if (bipv == 0 && bibean == 0) {
            mHolder.jingyanzhi_lin.setVisibility(View.GONE);
            mHolder.yaoqing_desc.setTextSize(14);
            mHolder.yaoqing_desc.setText("邀请新用户完成注册，可获金豆200个");
        } else {
            mHolder.jingyanzhi_lin.setVisibility(View.VISIBLE);
            if (bipv == 0) {
                mHolder.jingyanzhi_desc.setText("②购买该商品可获得" + MyUtil.formatNumberDouble(bean.getGoodsInfo().getBean()) + "金豆");
            } else if (bibean == 0) {
                mHolder.jingyanzhi_desc.setText("②购买该商品可获得" + MyUtil.formatNumberDouble(bean.getGoodsInfo().getPv()) + "成长值");
            } else {
                mHolder.jingyanzhi_desc.setText("②购买该商品可获得" + MyUtil.formatNumberDouble(bean.getGoodsInfo().getBean()) + "金豆，" + MyUtil.formatNumberDouble(bean.getGoodsInfo().getPv()) + "成长值");
            }
            // is_welfare 1 replaces whichever reward text was just built with the welfare string.
            if (bean.getIs_welfare() == 1) {
                mHolder.jingyanzhi_desc.setText("②" + bean.getWelfare() );
            }
        }
        // Every bind ends with the reward row hidden, overriding the visibility chosen above; the
        // texts set above remain on their views.
        mHolder.jingyanzhi_lin.setVisibility(View.GONE);


        // Presale runs last, so it wins over the sale and price choices above. A positive
        // pstart_time takes precedence over pend_time, and both need is_presale 1. Multiplying by
        // 1000L scales in long arithmetic, so 3,000,000 becomes 3,000,000,000 without overflowing
        // an int.
        if (bean.getGoodsInfo().getPstart_time() > 0 && bean.getGoodsInfo().getIs_presale() == 1) {
            // The visible price is masked until presale starts; only time_over is restarted, and
            // time_over_new keeps what was set above.
            mHolder.price_top.setText("\u00A5???" );
            mHolder.xianshitemai_right_text.setText("距预售开始还剩：");
            mHolder.time_over.start(bean.getGoodsInfo().getPstart_time() * 1000L);
            mHolder.xianshitemai_lin_new.setVisibility(View.GONE);
            mHolder.xianshitemai_lin.setVisibility(View.VISIBLE);
            mHolder.price_lin.setVisibility(View.GONE);
            mHolder.xianshitemai_lin_left.setBackgroundResource(R.drawable.details_xianshi);
            mHolder.xianshitemai_lin_right.setVisibility(View.VISIBLE);
        } else if (bean.getGoodsInfo().getPend_time() > 0 && bean.getGoodsInfo().getIs_presale() == 1) {
            mHolder.xianshitemai_right_text.setText("距预售结束还剩：");
            mHolder.time_over.start(bean.getGoodsInfo().getPend_time() * 1000L);
            mHolder.xianshitemai_lin_new.setVisibility(View.GONE);
            mHolder.xianshitemai_lin.setVisibility(View.VISIBLE);
            mHolder.price_lin.setVisibility(View.GONE);
            mHolder.xianshitemai_lin_left.setBackgroundResource(R.drawable.details_xianshi);
            mHolder.xianshitemai_lin_right.setVisibility(View.VISIBLE);
        }

        // The shop info block is hidden on every bind.
        mHolder.shopinfo_lin.setVisibility(View.GONE);
    }

    /**
     * Always one item: this adapter is only the header.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Looks up every view once per inflated header and applies settings that never change between
     * binds, so onBindViewHolder only sets data-driven text, visibility and listeners.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private TextView address, shopinfo_name, shopinfo_desc;
        LinearLayout lingquan_lin;
        private TextView details_title, details_price, details_price_old, jingyanzhi_desc, yushou,
                pingjia_num, pingjia_pingfen, xianshitemai_desc, xianshitemai_right_text,
                huodong_desc, huodong_text, brief_text, yaoqing_desc, xianshitemai_desc_new,
                price_top, price_top_old, price_top_new, zhuan, tgzhuan, yaoqing_tv1,
                yaoqing_tv2, yaoqing_tv3, yuanbaoduihuan_yuanbao, yuanbaoduihuan_price, yiqiang_text;
        CountdownView time_over, time_over_new;
        private LinearLayout jingyanzhi_lin, details_share, huodong_lin,
                shopinfo_lin, shopinfo_in, xianshitemai_lin_left,
                xianshitemai_lin_right, yaoqing_fense_lin;
        private FrameLayout yushou_frame, zhuan_frame, tgzhuan_frame, yuanbaoduihuan_lin;
        private ImageView shopinfo_img, yaoqing_img_left, yaoqing_img_right;
        private LinearLayout yunfei_lin, address_lin, pingjiaLin, yaoqing_lin,
                xianshitemai_lin_new, price_lin, brief_lin, jingxuan_lin;
        LinearLayout xianshitemai_lin;
        ProgressBar yiqiang_prograssbar;
        private SwipeRecyclerView recyclerView, goods_brief;
        private TextView tuiguangzhuan, tuiguangzhuan_new;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            yuanbaoduihuan_lin = itemView.findViewById(R.id.yuanbaoduihuan_lin);
            yuanbaoduihuan_yuanbao = itemView.findViewById(R.id.yuanbaoduihuan_yuanbao);
            yuanbaoduihuan_price = itemView.findViewById(R.id.yuanbaoduihuan_price);
            shopinfo_lin = itemView.findViewById(R.id.details_shopinfo_lin);
            shopinfo_in = itemView.findViewById(R.id.details_shopinfo_in);
            shopinfo_img = itemView.findViewById(R.id.details_shopinfo_img);
            shopinfo_name = itemView.findViewById(R.id.details_shopinfo_name);
            shopinfo_desc = itemView.findViewById(R.id.details_shopinfo_desc);
            xianshitemai_right_text = itemView.findViewById(R.id.xianshitemai_right_text);
            time_over_new = itemView.findViewById(R.id.time_over_new);
            xianshitemai_lin_new = itemView.findViewById(R.id.xianshitmai_new);
            xianshitemai_desc_new = itemView.findViewById(R.id.xianshitemai_desc_new);
            price_top_new = itemView.findViewById(R.id.price_top_new);
            yiqiang_prograssbar = itemView.findViewById(R.id.yiqiang_progesss);
            yiqiang_text = itemView.findViewById(R.id.yiqiang_text);
            price_lin = itemView.findViewById(R.id.details_top_price_lin);
            price_top = itemView.findViewById(R.id.price_top);
            price_top_old = itemView.findViewById(R.id.price_top_old);
            // Paint flags set here persist on the TextView, so the strike-through on old prices
            // needs no repeat in onBindViewHolder.
            price_top_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            price_top_old.getPaint().setAntiAlias(true);
            time_over = itemView.findViewById(R.id.time_over);
            xianshitemai_lin = itemView.findViewById(R.id.xianshitmai);
            xianshitemai_lin_left = itemView.findViewById(R.id.xianshitemai_left);
            xianshitemai_lin_right = itemView.findViewById(R.id.xianshitemai_right);
            xianshitemai_desc = itemView.findViewById(R.id.xianshitemai_desc);
            yaoqing_fense_lin = itemView.findViewById(R.id.details_yaoqing_lin);
            yaoqing_img_left = itemView.findViewById(R.id.details_yaoqing_img_left);
            jingxuan_lin = itemView.findViewById(R.id.details_jingxuan_lin);
            yaoqing_img_right = itemView.findViewById(R.id.details_yaoqing_img_right);
            yaoqing_tv1 = itemView.findViewById(R.id.details_yaoqing_tv1);
            yaoqing_tv2 = itemView.findViewById(R.id.details_yaoqing_tv2);
            yaoqing_tv3 = itemView.findViewById(R.id.details_yaoqing_tv3);
            zhuan = itemView.findViewById(R.id.details_price_zhuan);
            zhuan_frame = itemView.findViewById(R.id.details_price_zhuan_frame);
            tgzhuan = itemView.findViewById(R.id.details_price_tgzhuan);
            tgzhuan_frame = itemView.findViewById(R.id.details_price_tgzhuan_frame);
            banner = (Banner) itemView.findViewById(R.id.banner);
            details_title = itemView.findViewById(R.id.details_title);
            details_share = itemView.findViewById(R.id.details_share);
            pingjia_num = itemView.findViewById(R.id.details_pingjia_num);
            pingjia_pingfen = itemView.findViewById(R.id.details_pingjia_pingfen);
            address = itemView.findViewById(R.id.details_address);
            details_price = itemView.findViewById(R.id.details_price);
            details_price_old = itemView.findViewById(R.id.details_price_old);
            details_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            details_price_old.getPaint().setAntiAlias(true);
            address_lin = itemView.findViewById(R.id.address_lin);
            pingjiaLin = itemView.findViewById(R.id.detail_pingjia_lin);
            yunfei_lin = itemView.findViewById(R.id.details_top_yunfei);
            yaoqing_lin = itemView.findViewById(R.id.details_top_yaoqing);
            lingquan_lin = itemView.findViewById(R.id.details_top_lingquan);
            recyclerView = itemView.findViewById(R.id.rv_pinglun);
            yushou = itemView.findViewById(R.id.yushou_time);
            yushou_frame = itemView.findViewById(R.id.yushou_frame);
            tuiguangzhuan = itemView.findViewById(R.id.tuiguangzhuan);
            tuiguangzhuan_new = itemView.findViewById(R.id.tuiguangzhuan1);
            goods_brief = (SwipeRecyclerView) itemView.findViewById(R.id.rv_goods_brief);
            // A one-row horizontal staggered grid makes the brief list scroll sideways; disabling
            // nested scrolling keeps it out of the outer list's nested vertical scroll.
            goods_brief.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            goods_brief.setHasFixedSize(true);
            goods_brief.setNestedScrollingEnabled(false);
            brief_lin = itemView.findViewById(R.id.details_top_brief);
            brief_text = itemView.findViewById(R.id.details_top_brief_text);
            huodong_lin = itemView.findViewById(R.id.details_top_huodong);
            huodong_text = itemView.findViewById(R.id.details_top_huodong_text);
            huodong_desc = itemView.findViewById(R.id.details_top_huodong_desc);
            jingyanzhi_desc = itemView.findViewById(R.id.jingyanzhi_desc);
            yaoqing_desc = itemView.findViewById(R.id.yaoqing_desc);
            jingyanzhi_lin = itemView.findViewById(R.id.details_top_jingyanzhi);

        }

    }
}
