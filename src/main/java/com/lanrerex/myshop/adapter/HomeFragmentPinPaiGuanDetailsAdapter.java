/*
 * Shows a goods list as vlayout cards. Position 0 uses a separate top layout that also shows an
 * image from inside_img at its original size. Each card gets a background drawable picked by its
 * position (first, last or middle), the goods image, name and price, optional presale text, a
 * description, a struck-through line price, and a sold-out marker when goods_num is 0. addData
 * appends to the list and setData replaces it, and both then redraw everything. Tapping a card
 * opens DetailsPinTuanActivity when is_pt is 1 and DetailsActivity otherwise.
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

public class HomeFragmentPinPaiGuanDetailsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private Context mContext;
    private RequestOptions options;
    /**
     * URL for the extra image shown only in the position-0 card.
     */
    private String inside_img;
    /**
     * The list is kept by reference, and addData and setData change that same list object, so the
     * caller sees those changes.
     */
    public HomeFragmentPinPaiGuanDetailsAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper mHelper,String inside) {
        this.datas = datas;
        this.inside_img=inside;
        this.mHelper=mHelper;
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        // Crop applied to the goods images only; the top image is loaded without it.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType for position 0 only, so only the first card uses
        // the top layout.
        if(viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pinpaiguan_item_top, parent, false);
            return new RecyclerViewItemHolder(view);
        }


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pinpaiguan_item, parent, false);

        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<HomeBean.DataBean.GoodsBean> item) {
        // Items are appended at the end. notifyDataSetChanged rebinds every card, which also moves
        // the end background onto the new last item.
        this.datas.addAll(item);
        notifyDataSetChanged();
    }
    public void setData(List<HomeBean.DataBean.GoodsBean> item) {
        // Clears and refills the same list object rather than swapping the reference.
        this.datas.clear();
        this.datas.addAll(item);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder viewHolder = (RecyclerViewItemHolder) holder;

        // Position 0 is checked first, so with a one-item list that item gets the top background,
        // not the end one.
        if(position==0){
            Glide.with(mContext)
                    .load(inside_img)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(viewHolder.img_bg);
            // The background is set on every bind, so a recycled card never keeps another
            // position's corners.
            viewHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_top));
        } else if(position==datas.size()-1){

            viewHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_end));
        }else{
            viewHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_middle));
        }



        Glide.with(mContext)
                .load(datas.get(position).getGoods_img())
                .placeholder(R.drawable.default_image)
                .apply(options)
                .into(viewHolder.iv_recommend);
        viewHolder.tv_name.setText(datas.get(position).getGoods_name());
        viewHolder.tv_price.setText("¥"+datas.get(position).getReal_price());

        // A null or empty presale string hides the field. Setting GONE or VISIBLE on every bind
        // keeps recycled cards from holding the previous state.
        if(TextUtils.isEmpty(datas.get(position).getPresale())){
            viewHolder.tv_time.setVisibility(View.GONE);
        }else{
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(datas.get(position).getPresale());
        }
        viewHolder.tv_desc.setText(datas.get(position).getGoods_desc());

        viewHolder.tv_price_old.setText("¥"+datas.get(position).getLine_price());
        // setFlags replaces all paint flags with strike-through alone, which is why anti-aliasing
        // is switched back on in the next line.
        viewHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        viewHolder.tv_price_old.getPaint().setAntiAlias(true);//抗锯齿
        // Only a stock of exactly 0 shows the sold-out image; any other value hides it.
        if(datas.get(position).getGoods_num()==0){
            viewHolder.shouqing.setVisibility(View.VISIBLE);
        }else {
            viewHolder.shouqing.setVisibility(View.GONE);
        }

        // The id is read from datas when the card is tapped, using the position captured at bind
        // time.
        viewHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(datas.get(position).getIs_pt()==1){
                    Intent intent=new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id",datas.get(position).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id",datas.get(position).getId());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns 1 for the first position and 0 for all others, which picks the layout in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if(position==0){
            return 1;
        }
        return 0;
    }

    /**
     * One holder class serves both layouts. img_bg is only used at position 0, whose holder is
     * inflated from the top layout.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;
        TextView tv_name,tv_price,tv_time,tv_desc,tv_price_old;
        LinearLayout lin_recommend;
        ImageView img_bg,shouqing;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            shouqing=itemView.findViewById(R.id.iv_recommend_yiqiangguang);
            img_bg=itemView.findViewById(R.id.lucky_item_top_bg_img);
            iv_recommend=itemView.findViewById(R.id.iv_recommend);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            lin_recommend=itemView.findViewById(R.id.lin_recommend);
            tv_price_old=itemView.findViewById(R.id.tv_price_old);
            tv_time=itemView.findViewById(R.id.tv_yushou_time);
            tv_desc=itemView.findViewById(R.id.tv_desc);

        }
    }


}
