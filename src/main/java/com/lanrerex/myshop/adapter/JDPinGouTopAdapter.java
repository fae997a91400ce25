/*
 * Renders one fixed row that shows three products side by side inside a vlayout DelegateAdapter,
 * taken from the first three entries of the given list. The LayoutHelper passed in is handed back
 * unchanged to vlayout to place the row. Binding fills each slot with the name, the coupon price
 * and the struck-through list price. It loads each slot's first image through Glide, using the
 * transform built in the constructor. A click on a slot opens JDTuiJianDetailsActivity with that
 * product's sku id and the bean itself.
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

import java.io.Serializable;
import java.util.List;

public class JDPinGouTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    /**
     * Built once from MyUtil.getTransFormFour so all three images share one Glide transform; it
     * needs mContext, so it is created after the null-context fallback.
     */
    private RequestOptions options;
    private List<JFGoodsResultDetailsBean.DataBean> datas;

    public JDPinGouTopAdapter(Context context, LayoutHelper helper, List<JFGoodsResultDetailsBean.DataBean> list, Handler handler) {
        // A null context is replaced by the MyApplication instance, which Glide and startActivity
        // then use.
        if(context==null){
            mContext= MyApplication.getInstance();
        }else {
            mContext = context;
        }
        mHelper=helper;
        this.handler=handler;
        this.datas=list;
        options= new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_jd_pingou_top, viewGroup, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The list must hold at least three entries, because indices 0 to 2 are read directly and
        // fewer raise IndexOutOfBoundsException while binding. Parameter i is ignored since
        // getItemCount is 1.
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        holder1.name1.setText(datas.get(0).getSkuName());
        holder1.name2.setText(datas.get(1).getSkuName());
        holder1.name3.setText(datas.get(2).getSkuName());
        // The current price shows getLowestCouponPrice with a ¥ prefix; for example, a value of
        // 19.9 displays as ¥19.9, and the list price below it gets a strike-through.
        holder1.price1.setText("¥"+datas.get(0).getPriceInfo().getLowestCouponPrice());
        holder1.price2.setText("¥"+datas.get(1).getPriceInfo().getLowestCouponPrice());
        holder1.price3.setText("¥"+datas.get(2).getPriceInfo().getLowestCouponPrice());
        holder1.price_old1.setText("¥"+datas.get(0).getPriceInfo().getPrice());
        holder1.price_old2.setText("¥"+datas.get(1).getPriceInfo().getPrice());
        holder1.price_old3.setText("¥"+datas.get(2).getPriceInfo().getPrice());
        // setFlags replaces all existing paint flags with STRIKE_THRU_TEXT_FLAG, so anti-aliasing
        // has to be switched on again on the next line.
        holder1.price_old1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder1.price_old1.getPaint().setAntiAlias(true);//抗锯齿
        holder1.price_old2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder1.price_old2.getPaint().setAntiAlias(true);//抗锯齿
        holder1.price_old3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder1.price_old3.getPaint().setAntiAlias(true);//抗锯齿

        // Each slot loads only the first entry of the product's image list, so every one of the
        // three items needs a non-empty list; the placeholder shows until the load finishes.
        Glide.with(mContext).load(datas.get(0).getImageInfo().getImageList().get(0).getUrl()).
                apply(options).placeholder(R.drawable.default_image).into(holder1.imageView1);
        Glide.with(mContext).load(datas.get(1).getImageInfo().getImageList().get(0).getUrl()).
                apply(options).placeholder(R.drawable.default_image).into(holder1.imageView2);
        Glide.with(mContext).load(datas.get(2).getImageInfo().getImageList().get(0).getUrl()).
                apply(options).placeholder(R.drawable.default_image).into(holder1.imageView3);

        // The listeners read datas at click time, so they open whatever sits at index 0, 1 or 2
        // when tapped.
        holder1.lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, JDTuiJianDetailsActivity.class);
                // The sku id goes as a String extra and the whole bean as a Serializable extra;
                // the cast needs DataBean to implement Serializable or it throws
                // ClassCastException at runtime.
                intent.putExtra("id", String.valueOf(datas.get(0).getSkuId()));
                intent.putExtra("bean", (Serializable) datas.get(0));
                mContext.startActivity(intent);
            }
        });

        holder1.lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, JDTuiJianDetailsActivity.class);
                intent.putExtra("id", String.valueOf(datas.get(1).getSkuId()));
                intent.putExtra("bean", (Serializable) datas.get(1));
                mContext.startActivity(intent);
            }
        });

        holder1.lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, JDTuiJianDetailsActivity.class);
                intent.putExtra("id", String.valueOf(datas.get(2).getSkuId()));
                intent.putExtra("bean", (Serializable) datas.get(2));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Always one row, because all three products live in the single item view.
        return 1;
    }
    /**
     * Holds the views of the three slots, looked up once per inflated view; suffixes 1 to 3 match
     * list indices 0 to 2.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder{
        TextView name1,name2,name3,price1,price2,price3,price_old1,price_old2,price_old3;
        ImageView imageView1,imageView2,imageView3;
        LinearLayout lin1,lin2,lin3;
        public RecyclerViewItemHolder(View view) {
            super(view);
            imageView1=(ImageView)view.findViewById(R.id.bangdan_top_img1);
            imageView2=(ImageView)view.findViewById(R.id.bangdan_top_img2);
            imageView3=(ImageView)view.findViewById(R.id.bangdan_top_img3);
            price1=(TextView)view.findViewById(R.id.bangdan_top_price1);
            price2=(TextView)view.findViewById(R.id.bangdan_top_price2);
            price3=(TextView)view.findViewById(R.id.bangdan_top_price3);
            price_old1=(TextView)view.findViewById(R.id.bangdan_top_price_old1);
            price_old2=(TextView)view.findViewById(R.id.bangdan_top_price_old2);
            price_old3=(TextView)view.findViewById(R.id.bangdan_top_price_old3);
            name1=(TextView)view.findViewById(R.id.bangdan_top_name1);
            name2=(TextView)view.findViewById(R.id.bangdan_top_name2);
            name3=(TextView)view.findViewById(R.id.bangdan_top_name3);
            lin1=(LinearLayout)view.findViewById(R.id.bangdan_top_lin1);
            lin2=(LinearLayout)view.findViewById(R.id.bangdan_top_lin2);
            lin3=(LinearLayout)view.findViewById(R.id.bangdan_top_lin3);
        }
    }
}
