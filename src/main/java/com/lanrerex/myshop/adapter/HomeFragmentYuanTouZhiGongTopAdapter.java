/*
 * Fills a single vlayout row with a header backdrop, an ornament image and up to four featured
 * goods from the top-goods list of a OneListInfoBean.DataBean. The constructor reads the list and
 * both image URLs out of the bean once. onBindViewHolder loads the two images and then fills slots
 * 1 to 4 in order, stopping as soon as the list runs out. Each filled slot opens
 * DetailsPinTuanActivity when the good's is_pt value is 1 and DetailsActivity otherwise, passing
 * the good's id as "goods_id".
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HomeFragmentYuanTouZhiGongTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Goods for the four slots; only the first four entries are ever shown, in list order.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;
    /**
     * Backdrop URL read from the bean's basics; header_img and oraments_img are loaded on each
     * bind, whatever the list holds.
     */
    private String header_img;
    private RequestOptions options;
    private String oraments_img;


    /**
     * dataBean and its basics must be non-null, because the constructor reads from both at once.
     */
    public HomeFragmentYuanTouZhiGongTopAdapter(Context context, LayoutHelper layoutHelper, OneListInfoBean.DataBean dataBean) {
        // A null context falls back to the application instance, which is also the context used to
        // start the details screens.
        if (context==null){
            mContext=MyApplication.getInstance();
        }else
            mContext = context;
        mHelper = layoutHelper;
        datas = dataBean.getTopGoods();
        header_img = dataBean.getBasics().getHeader_img();
        oraments_img = dataBean.getBasics().getOraments_img();
        // The transform from MyUtil.getTransFormFour is built once and applied to every goods
        // image, but not to the two background images.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_yuantouzhigong_top, parent, false);
        return new RecyclerViewItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        RecyclerViewItemHolder recyclerViewItemHolder= (RecyclerViewItemHolder) holder;
        // SIZE_ORIGINAL makes Glide decode at the source image's own dimensions rather than at the
        // size of the target view.
        Glide.with(mContext).load(header_img)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.bg);
        Glide.with(mContext).load(oraments_img)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.list_bg);

        // With an empty list only the two backgrounds are drawn, and no slot gets an image, a
        // price or a tap handler.
        if (datas.size()==0)
            return;
        Glide.with(mContext).load(datas.get(0).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.img1);
        recyclerViewItemHolder.price1.setText("¥"+datas.get(0).getReal_price());
        // The slot index is fixed, so the listener reads datas.get(0) at tap time and picks the
        // group-buy or the plain details screen from its is_pt value.
        recyclerViewItemHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datas.get(0).getIs_pt()==1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(0).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(0).getId());
                    mContext.startActivity(intent);
                }

            }
        });
        // Each guard stops after the last available good. For example, with three goods slots 1 to
        // 3 are filled, and the size <= 3 check returns before slot 4 is touched.
        if (datas.size()<=1)
            return;

        Glide.with(mContext).load(datas.get(1).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.img2);
        recyclerViewItemHolder.price2.setText("¥"+datas.get(1).getReal_price());
        recyclerViewItemHolder.linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datas.get(1).getIs_pt()==1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(1).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(1).getId());
                    mContext.startActivity(intent);
                }

            }
        });
        if (datas.size()<=2)
            return;

        Glide.with(mContext).load(datas.get(2).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.img3);
        recyclerViewItemHolder.price3.setText("¥"+datas.get(2).getReal_price());
        recyclerViewItemHolder.linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datas.get(2).getIs_pt()==1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(2).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(2).getId());
                    mContext.startActivity(intent);
                }

            }
        });
        if (datas.size()<=3)
            return;

        Glide.with(mContext).load(datas.get(3).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.img4);
        recyclerViewItemHolder.price4.setText("¥"+datas.get(3).getReal_price());
        recyclerViewItemHolder.linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datas.get(3).getIs_pt()==1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(3).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(3).getId());
                    mContext.startActivity(intent);
                }

            }
        });


    }

    /**
     * The whole section is one item; the four slots are views inside that item, not separate
     * adapter positions.
     */
    @Override
    public int getItemCount() {
        //顶部只显示一行数据
        return 1;
    }


    /**
     * Holds the row's two background images and four slots, each made of a tappable container, an
     * image and a price.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView bg;
        ImageView list_bg;
        LinearLayout linearLayout1;
        ImageView img1;
        TextView price1;
        LinearLayout linearLayout2;
        ImageView img2;
        TextView price2;
        LinearLayout linearLayout3;
        ImageView img3;
        TextView price3;
        LinearLayout linearLayout4;
        ImageView img4;
        TextView price4;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.tttm_item_top_bg);
            list_bg = itemView.findViewById(R.id.list_bg);
            linearLayout1 = itemView.findViewById(R.id.lin_recommend1);
            img1 = itemView.findViewById(R.id.iv_recommend1);
            price1 = itemView.findViewById(R.id.tv_price1);
            linearLayout2 = itemView.findViewById(R.id.lin_recommend2);
            img2 = itemView.findViewById(R.id.iv_recommend2);
            price2 = itemView.findViewById(R.id.tv_price2);
            linearLayout3 = itemView.findViewById(R.id.lin_recommend3);
            img3 = itemView.findViewById(R.id.iv_recommend3);
            price3 = itemView.findViewById(R.id.tv_price3);
            linearLayout4 = itemView.findViewById(R.id.lin_recommend4);
            img4 = itemView.findViewById(R.id.iv_recommend4);
            price4 = itemView.findViewById(R.id.tv_price4);
        }
    }
}
