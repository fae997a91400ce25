/*
 * Lists product cards in a vlayout DelegateAdapter, one card per DataBean. Each card shows the
 * image, name, list and coupon prices, rating, comment count, an amount derived from commission
 * and a coupon discount. The caller's list is stored as the backing list, so addData and setData
 * change it in place and then refresh the whole adapter. Tapping a card opens
 * JDTuiJianDetailsActivity with the sku id and the bean.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.JDTuiJianDetailsActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class JFCpsBaseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private List<JFGoodsResultDetailsBean.DataBean> datas;
    private RequestOptions options;
    /**
     * The list is kept by reference, not copied. It must be mutable for addData and setData to
     * work, and it may be null only if neither is called, since only getItemCount guards against
     * null.
     */
    public JFCpsBaseAdapter(Context context, List<JFGoodsResultDetailsBean.DataBean> list, LayoutHelper helper) {
        datas=list;
        mHelper=helper;
        if(context==null){
            mContext= MyApplication.getInstance();
        }else {
            mContext = context;
        }
        options= new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_jd_tuijian_item, viewGroup, false);
        return new RecyclerViewItemHolder(view);
    }
    /**
     * Appends a page of items and calls notifyDataSetChanged, so every visible card rebinds, not
     * only the new ones.
     */
    public void addData(List<JFGoodsResultDetailsBean.DataBean> list){
        datas.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Replaces the contents by clearing first and then adding, so old cards never stay mixed in
     * with the new ones.
     */
    public void setData(List<JFGoodsResultDetailsBean.DataBean>list){
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        final JFGoodsResultDetailsBean.DataBean bean =datas.get(i);
        // Only the first image is shown, so the image list must be non-empty.
        Glide.with(mContext).load(bean.getImageInfo().getImageList().get(0).getUrl())
                .apply(options).placeholder(R.drawable.default_image).into(holder1.iv_recommend);
        holder1.tv_name.setText(bean.getSkuName());
        holder1.tv_price.setText("¥" + bean.getPriceInfo().getPrice());
        // setFlags overwrites the paint flags, so anti-aliasing is set again on the next line.
        holder1.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder1.tv_price.getPaint().setAntiAlias(true);//抗锯齿
        holder1.tv_price_quanhou.setText("爆款价¥"+bean.getPriceInfo().getLowestCouponPrice());
        holder1.tv_haopinglv.setText("好评率"+bean.getGoodCommentsShare()+"%");
        holder1.tv_pinglun.setText(bean.getComments() + "条评论");
        // The commission string is parsed as a double, multiplied by 0.495 and passed to
        // MyUtil.formatNumberStr with 2. For example, commission 10 gives 4.95, shown as ¥4.95. A
        // non-numeric string throws NumberFormatException.
        holder1.tv_zuigaozhuan.setText("¥"+ MyUtil.formatNumberStr(String.valueOf((Double.valueOf(bean.getCommissionInfo().getCommission())*0.495)),2));
        // The first coupon's discount is shown by default, and the loop then overrides it with the
        // first coupon whose isBest is "1". For example, discounts 5 and 10 with only the second
        // marked best show ¥10. With no coupon data the text reads ¥0.
        if (bean.getCouponInfo() != null && bean.getCouponInfo().getCouponList() != null
                && bean.getCouponInfo().getCouponList().size() != 0) {
            holder1.tv_youhuiquan.setText("优惠券¥" + bean.getCouponInfo().getCouponList().get(0).getDiscount());
            for (int j = 0; j < bean.getCouponInfo().getCouponList().size(); j++) {
                if (bean.getCouponInfo().getCouponList().get(j).getIsBest().equals("1")) {
                    holder1.tv_youhuiquan.setText("优惠券¥" + bean.getCouponInfo().getCouponList().get(j).getDiscount());
                    break;
                }
            }
        } else {
            holder1.tv_youhuiquan.setText("优惠券¥" + 0);
        }
        // The listener captures the bean bound at this position, so a click opens the item that
        // this card shows.
        holder1.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, JDTuiJianDetailsActivity.class);
                intent.putExtra("id", String.valueOf(bean.getSkuId()));
                intent.putExtra("bean",bean);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        if(datas==null){
            return 0;
        }
        return datas.size();
    }
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder{
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        TextView tv_price_quanhou;
        LinearLayout lin_recommend;
        TextView tv_zuigaozhuan;
        //优惠券的信息
        TextView tv_youhuiquan;
        TextView tv_pinglun;
        TextView tv_haopinglv;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            lin_recommend=(LinearLayout)itemView.findViewById(R.id.lin_recommend);
            tv_price_quanhou = itemView.findViewById(R.id.tv_price_quanhou);
            tv_zuigaozhuan = itemView.findViewById(R.id.jd_zuigaozhuan);
            tv_youhuiquan = itemView.findViewById(R.id.jd_tuijian_youhuiquan);
            tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
            tv_haopinglv = itemView.findViewById(R.id.tv_haopinglv);
        }
    }
}
