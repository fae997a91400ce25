/*
 * Shows product rows in a vlayout section, one per bean in the caller's list. Each row shows the
 * image, name, lowest coupon price, struck-through original price and a commission figure. addData
 * and setData change the constructor's list in place and then refresh every row. Tapping a row
 * opens JDTuiJianDetailsActivity with the SKU id as a string and the bean as a Serializable extra.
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

public class JDCpsPinGouAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as is, not copied. addData and setData need it to be non-null and
     * mutable, while getItemCount treats null as empty.
     */
    private List<JFGoodsResultDetailsBean.DataBean> datas;
    private Context mContext;
    private RequestOptions options;
    private LayoutHelper mHelper;

    /**
     * A null context falls back to the application instance, so Glide always has a context. The
     * details screen is started from the tapped view's context.
     */
    public JDCpsPinGouAdapter(Context mContext, List<JFGoodsResultDetailsBean.DataBean> datas, LayoutHelper mHelper, Handler handler) {
        this.datas = datas;
        this.mHelper = mHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        // Built once and reused for every image load in this section.
        options = new RequestOptions().transform(
                MyUtil.getTransFormFour(this.mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_pingou_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<JFGoodsResultDetailsBean.DataBean> list1) {
        // Appends after the existing rows, then rebinds the whole section, not just the new range.
        datas.addAll(list1);
        notifyDataSetChanged();
    }

    public void setData(List<JFGoodsResultDetailsBean.DataBean> list1) {
        // If list1 is the same object as datas, clear() empties both and no rows remain.
        datas.clear();
        datas.addAll(list1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // Only the first image URL is used, so each bean's image list needs at least one entry.
        // The placeholder shows while Glide loads.
        Glide.with(mContext).load(datas.get(position).getImageInfo().getImageList().get(0).getUrl())
                .apply(options).placeholder(R.drawable.default_image)
                .into(((RecyclerViewItemHolder) holder).iv_recommend);
        recyclerViewItemHolder.tv_name.setText(datas.get(position).getSkuName());
        // tv_price holds the view id tv_price_quanhou and tv_price_old holds tv_price, so the
        // lower price goes to the coupon-price view.
        recyclerViewItemHolder.tv_price.setText("¥" + datas.get(position).getPriceInfo().getLowestCouponPrice());
        recyclerViewItemHolder.tv_price_old.setText("¥" + datas.get(position).getPriceInfo().getPrice());
        // setFlags leaves strike-through as the only flag, so anti-aliasing has to be set again in
        // the next line.
        recyclerViewItemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        recyclerViewItemHolder.tv_price_old.getPaint().setAntiAlias(true);//去掉锯齿

        // The commission goes through Double.valueOf, is multiplied by 0.495, and the raw product
        // string is formatted to 2 digits. For example, a commission of 10 gives about 4.95 before
        // formatting.
        recyclerViewItemHolder.tv_zuigaozhuan.setText("¥" + MyUtil.formatNumberStr(String.valueOf(Double.valueOf(datas.get(position).getCommissionInfo().getCommission()) * 0.495), 2));

        recyclerViewItemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), JDTuiJianDetailsActivity.class);
                // Both extras are read from datas when the row is tapped, so they reflect whatever
                // bean sits at the captured position at that moment.
                i.putExtra("id", String.valueOf(datas.get(position).getSkuId()));
                // The cast makes the call use putExtra's Serializable overload.
                i.putExtra("bean", (Serializable) datas.get(position));
                v.getContext().startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no list was given, so the section can exist before data loads.
        if (datas == null)
            return 0;
        return datas.size();
    }


    /**
     * Looks up the row's views once per inflation. The ids tv_price and tv_price_quanhou are
     * deliberately assigned to the opposite-named fields.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_price_old, tv_price, tv_zuigaozhuan;
        ImageView iv_recommend;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price_quanhou);
            tv_price_old = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_zuigaozhuan = itemView.findViewById(R.id.jd_zuigaozhuan);

        }
    }


}
