/*
 * Shows product rows in a vlayout section, one row per bean in a list that it shares with its
 * caller, laid out by the LayoutHelper it was given. addData and setData change that shared list
 * in place and then call notifyDataSetChanged, so the whole section rebinds. onBindViewHolder
 * reads the bean at the bound position and fills in the image, name, struck-through price, coupon
 * price, rating, comment count, a commission figure and the first coupon's discount. Tapping a row
 * opens JDTuiJianDetailsOldActivity with the SKU id.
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
import com.lanrerex.myshop.JDTuiJianDetailsOldActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDBaseResultBeanOld;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class JDCpsBaseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as is, not copied, so the caller sees every change. addData and
     * setData need it to be non-null and mutable, but getItemCount treats null as empty.
     */
    private List<JDBaseResultBeanOld.DataBeanX.DataBean> datas;
    private Context mContext;
    private RequestOptions options;
    private LayoutHelper mHelper;

    public JDCpsBaseAdapter(Context mContext, List<JDBaseResultBeanOld.DataBeanX.DataBean> datas, LayoutHelper mHelper) {
        this.datas = datas;
        this.mHelper = mHelper;
        // A null context falls back to the application instance, so Glide loads always have a
        // context.
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        // Built once with MyUtil's transformation and then applied to every image load, so binding
        // a row creates no new options.
        options = new RequestOptions().transform(
                MyUtil.getTransFormFour(this.mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout takes this helper when the section is registered, so the caller decides how the
        // rows are arranged.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_tuijian_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<JDBaseResultBeanOld.DataBeanX.DataBean> list1) {
        // Appends after the rows already shown and then refreshes every row, not only the new
        // range.
        datas.addAll(list1);
        notifyDataSetChanged();
    }

    public void setData(List<JDBaseResultBeanOld.DataBeanX.DataBean> list1) {
        // If list1 is the same object as datas, clear() empties both lists and the section ends up
        // with no rows.
        datas.clear();
        datas.addAll(list1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // Loads only the first entry of the image list, so that list needs at least one entry. The
        // placeholder shows until Glide finishes loading.
        Glide.with(mContext).load(datas.get(position).getImageInfo().getImageList().get(0).getUrl())
                .apply(options).placeholder(R.drawable.default_image)
                .into(((RecyclerViewItemHolder) holder).iv_recommend);
        recyclerViewItemHolder.tv_name.setText(datas.get(position).getSkuName());
        recyclerViewItemHolder.tv_price.setText("¥" + datas.get(position).getPriceInfo().getPrice());
        // setFlags replaces the paint's whole flag set with strike-through alone, which is why
        // anti-aliasing is turned back on in the next line.
        recyclerViewItemHolder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        recyclerViewItemHolder.tv_price.getPaint().setAntiAlias(true);//去掉锯齿

        recyclerViewItemHolder.tv_price_quanhou.setText(
                "爆款价" + "¥" + datas.get(position).getPriceInfo().getCouponPrice());

        recyclerViewItemHolder.tv_haopinglv.setText(
                "好评率" + datas.get(position).getGoodCommentsShare() + "%");
        recyclerViewItemHolder.tv_pinglun.setText(
                datas.get(position).getComments() + "条评论");
        // The commission goes through Double.valueOf, is multiplied by 0.495, turned into a string
        // and passed to formatNumberStr with 2. For example, a commission of 10 gives about 4.95
        // before formatting.
        recyclerViewItemHolder.tv_zuigaozhuan.setText("¥" + MyUtil.formatNumberStr(String.valueOf(Double.valueOf(datas.get(position).getCommissionInfo().getCommission()) * 0.495), 2));
        // A missing coupon info, a null list or an empty list all show a zero coupon. Otherwise
        // only the first coupon's discount is shown.
        if (datas.get(position).getCouponInfo() == null || datas.get(position).getCouponInfo().getCouponList() == null
                || datas.get(position).getCouponInfo().getCouponList().size() == 0) {
            recyclerViewItemHolder.tv_youhuiquan.setText("优惠券¥0");
        } else {
            recyclerViewItemHolder.tv_youhuiquan.setText("优惠券¥" + datas.get(position).getCouponInfo().getCouponList().get(0).getDiscount());
        }


        // Each bind sets a new listener, replacing the one a recycled view held for its earlier
        // position. The listener reads datas at the captured position when it is tapped.
        recyclerViewItemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), JDTuiJianDetailsOldActivity.class);
                // The SKU id is sent as a String extra under "id", not as a number.
                i.putExtra("id", String.valueOf(datas.get(position).getSkuId()));
                v.getContext().startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // With no list the section reports no rows, so it can be registered before any data
        // arrives.
        if (datas == null)
            return 0;
        return datas.size();
    }


    /**
     * Looks up each child view once, when the row is inflated, so binding does no findViewById
     * calls.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_price, tv_price_quanhou, tv_zuigaozhuan, tv_youhuiquan, tv_pinglun, tv_haopinglv;
        ImageView iv_recommend;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_quanhou = itemView.findViewById(R.id.tv_price_quanhou);
            // The field names do not always match the layout ids: this field is bound to
            // jd_zuigaozhuan and the next one to jd_tuijian_youhuiquan.
            tv_zuigaozhuan = itemView.findViewById(R.id.jd_zuigaozhuan);
            tv_youhuiquan = itemView.findViewById(R.id.jd_tuijian_youhuiquan);
            tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
            tv_haopinglv = itemView.findViewById(R.id.tv_haopinglv);

        }
    }


}
