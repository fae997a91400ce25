/*
 * Binds one vlayout block at the top of a group-buy product page: carousel, group price with a
 * struck-through line price, title, service line, a comment preview list and a list of groups in
 * progress. Except for the carousel, every tap here only sends a Handler message whose what code
 * the caller interprets: 0 for the brief row, 1 for a group row with its position in arg1, 2 for
 * the comment rows and comment area, 3 for the all-groups link, 4 for the invite row, and 6 for
 * the jingxuan row. A carousel tap starts DetailsPhotoViewActivity itself. Views that rebinding
 * could leave stale, such as listeners and the group list adapter, are reset or re-chosen on each
 * bind.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DetailsBean;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Holds exactly one item, so all content comes from the single bean, and all click results go to
 * the Handler given to the constructor.
 */
public class DetailsPinTuanTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private LayoutHelper mHelper;

    private DetailsBean.DataBean bean;

    private Handler handler;

    public DetailsPinTuanTopAdapter(Context mContext, LayoutHelper helper, DetailsBean.DataBean dataBean, Handler handler) {
        // Falls back to the application instance when no context is given; the context is used for
        // starting activities and for building layout managers and child adapters.
        if(mContext== null){
            this.mContext= MyApplication.getInstance();
        }else{
            this.mContext= mContext;
        }
        this.mHelper= helper;
        this.bean= dataBean;
        this.handler = handler;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_pintuan_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder h = (RecyclerViewItemHolder)holder;
        h.banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        h.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load((String)path)
                        .placeholder(R.drawable.default_image)
                        .into(imageView);
            }
        });
        h.banner.setBannerAnimation(Transformer.Default);
        // The banner takes the bean's list directly. The copy made below exists only so it can be
        // captured by the listener and passed as an ArrayList extra.
        h.banner.setImages(bean.getGoodsRotation());
        h.banner.isAutoPlay(false);

        final ArrayList<String> im = new ArrayList<>();
        for(int i = 0; i< bean.getGoodsRotation().size(); i++){
            im.add(bean.getGoodsRotation().get(i));
        }
        h.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", im);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        h.banner.start();

        // Always shows pt_price as the main price here, whatever is_pt holds.
        h.details_price.setText("¥"+bean.getGoodsInfo().getPt_price());
        h.details_price_old.setText("¥"+bean.getGoodsInfo().getLine_price());

        h.details_title.setText(bean.getGoodsInfo().getGoods_name());

        h.yaoqing_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(4);
            }
        });

        // getComment_count is compared as a String, so only the exact text "0" counts as empty; a
        // value like "00" or "" would take the else branch and show the list.
        h.pingjia_num.setText("用户评价（" +bean.getComment_count() + ")");


        //评论数为0时隐藏评论列表，否则显示评论列表
        if(bean.getComment_count().equals("0")){
            h.recyclerView.setVisibility(View.GONE);
            // Removing the listener stops a reused view from keeping a click handler from an
            // earlier bind that had comments; the handler for non-zero counts is attached further
            // down.
            h.pingjiaLin.setOnClickListener(null);
        }else{
            h.pingjia_pingfen.setText(bean.getComment_avg() +"%好评率");
            h.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A tap on any comment row sends what=2, the same code as tapping the comment area,
            // and the row position is not passed along.
            h.recyclerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    handler.sendEmptyMessage(2);
                }
            });
            h.recyclerView.setAdapter(new DetailsPingLunAdapter(mContext, bean.getComment(), new LinearLayoutHelper(1)));
        }

        h.goods_brief_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(0);
            }
        });

        // is_seven == 1 adds the seven-day return phrase to the service line; any other value
        // shows only the first two phrases.
        if(bean.getGoodsInfo().getIs_seven() == 1){
            h.brief_text.setText("极速发货 · 售后无忧 · 七天无理由退货");
        }else{
            h.brief_text.setText("极速发货 · 售后无忧");
        }

        // The listener and adapter are cleared first, so when the fighting list is now empty, a
        // reused view keeps no rows or clicks from its previous bind.
        h.goods_tuangou.setOnItemClickListener(null);
        h.goods_tuangou.setAdapter(null);

        // getFighting must not be null. When it is empty, the list is hidden and the all-groups
        // link becomes INVISIBLE, which keeps its space, unlike GONE.
        if(bean.getFighting().size() == 0){
            h.goods_tuangou.setVisibility(View.GONE);
            h.pintuan_has.setText("没有人在拼团，赶快发起拼团吧...");
            h.pintuan_all.setVisibility(View.INVISIBLE);
        }else{
            h.pintuan_has.setText("他们正在拼...");
            h.pintuan_all.setVisibility(View.VISIBLE);
            h.goods_tuangou.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Message message = new Message();
                    message.what = 1;
                    // arg1 is the tapped row's adapter position, so tapping the second group row
                    // sends what=1 with arg1=1.
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            });

            h.pintuan_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(3);
                }
            });

            // The adapter is set after its click listener, and it is built from the same fighting
            // list the size check above used.
            h.goods_tuangou.setAdapter(new XAdapter(mContext, bean.getFighting(), 17));
        }

        // Repeats the earlier "0" string test, so the comment area only gets a click handler when
        // it has comments.
        if(!bean.getComment_count().equals("0")){
            h.pingjiaLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(2);
                }
            });
        }

        h.jingxuan_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(6);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A single item, so position is always 0 in onBindViewHolder.
        return 1;
    }

    /**
     * As an inner class, the holder reads the outer adapter's mContext when it builds the group
     * list's layout manager.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {


        private LinearLayout jingxuan_lin;
        private LinearLayout goods_brief_lin;

        private TextView brief_text;
        private Banner banner;

        private TextView details_title;

        private TextView pingjia_num;

        private TextView pingjia_pingfen;

        private ImageView pingjia_img;

        private TextView pingjia_name;

        private TextView pingjia_neirong;

        private TextView details_price;

        private TextView details_price_old;

        private TextView pingjia_fenshu;

        private TextView pingjia_canshu;

        private SwipeRecyclerView recyclerView;

        private LinearLayout pingjiaLin;

        private LinearLayout yaoqing_lin;

        private SwipeRecyclerView goods_tuangou;

        private TextView pintuan_has;

        private TextView pintuan_all;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);

            jingxuan_lin = itemView.findViewById(R.id.details_jingxuan_lin);

            goods_brief_lin = itemView.findViewById(R.id.details_top_brief);

            brief_text = itemView.findViewById(R.id.details_top_brief_text);

            banner = (Banner)itemView.findViewById(R.id.banner);

            details_title = itemView.findViewById(R.id.details_title);

            pingjia_num  = itemView.findViewById(R.id.details_pingjia_num);

            pingjia_pingfen = itemView.findViewById(R.id.details_pingjia_pingfen);

            pingjia_img = itemView.findViewById(R.id.detail_pingjia_img);

            pingjia_name = itemView.findViewById(R.id.detail_pingjia_name);

            pingjia_neirong = itemView.findViewById(R.id.detail_pingjia_neirong);

            details_price = itemView.findViewById(R.id.details_price);

            details_price_old = itemView.findViewById(R.id.details_price_old);
            // The strike-through does not depend on data, so it is set once when the holder is
            // created. setFlags replaces all flags, so antialiasing is turned back on right after.
            details_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            details_price_old.getPaint().setAntiAlias(true);

            pingjia_fenshu = itemView.findViewById(R.id.detail_pingjia_fenshu);

            pingjia_canshu = itemView.findViewById(R.id.detail_pingjia_canshu);

            recyclerView = itemView.findViewById(R.id.rv_pinglun);

            pingjiaLin = itemView.findViewById(R.id.detail_pingjia_lin);

            yaoqing_lin = itemView.findViewById(R.id.details_top_yaoqing);


            goods_tuangou = itemView.findViewById(R.id.rv_goods_tuangou);
            // Nested scrolling is off, so the group rows scroll with the outer list rather than on
            // their own. setHasFixedSize tells RecyclerView that adapter changes won't change this
            // view's size.
            goods_tuangou.setLayoutManager(new LinearLayoutManager(mContext));
            goods_tuangou.setHasFixedSize(true);
            goods_tuangou.setNestedScrollingEnabled(false);

            pintuan_has = itemView.findViewById(R.id.pintuan_has);
            pintuan_all = itemView.findViewById(R.id.pintuan_all);

        }
    }
}
