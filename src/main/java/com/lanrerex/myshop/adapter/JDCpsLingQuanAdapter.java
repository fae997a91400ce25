/*
 * Shows coupon-claim product rows in a vlayout section, one per bean in the caller's list. addData
 * and setData change that list in place, followed by a full refresh. Each row shows the lowest
 * coupon price, the struck-through original price, a commission figure, the first coupon's
 * discount and spending threshold, and a countdown to that coupon's claim end time. Tapping a row
 * opens JDTuiJianDetailsActivity with the SKU id and the bean itself. Tapping the claim button
 * does nothing locally: it posts a what=1 message carrying the bean to the Handler the owner
 * supplied.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.JDTuiJianDetailsActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JDCpsLingQuanAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<JFGoodsResultDetailsBean.DataBean> datas;
    private List<JFGoodsResultDetailsBean.DataBean> data1;
    private Context mContext;
    private RequestOptions options;
    private LayoutHelper mHelper;

    public JDCpsLingQuanAdapter(Context mContext, List<JFGoodsResultDetailsBean.DataBean> datas, LayoutHelper mHelper, Handler handler) {
        this.datas = datas;
        data1 = new ArrayList<>();
        this.mHelper = mHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        // Kept so the claim button can pass its tap to the owner; the field itself is declared
        // further down.
        this.handler = handler;
        options = new RequestOptions().transform(
                MyUtil.getTransFormFour(this.mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_lingquan_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<JFGoodsResultDetailsBean.DataBean> list1) {
        datas.addAll(list1);
        notifyDataSetChanged();
    }

    public void setData(List<JFGoodsResultDetailsBean.DataBean> list1) {
        datas.clear();
        datas.addAll(list1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // Only position 0 shows the top background. The else branch is needed because holders are
        // recycled, and a holder that last showed row 0 would otherwise keep its background
        // visible. INVISIBLE keeps the view's space, so every row keeps the same layout.
        if (position == 0) {
            recyclerViewItemHolder.bg.setVisibility(View.VISIBLE);
        } else {
            recyclerViewItemHolder.bg.setVisibility(View.INVISIBLE);
        }
        // Held in a final local so both click listeners below capture this bind's bean rather than
        // re-reading the list.
        final JFGoodsResultDetailsBean.DataBean dataBean = datas.get(position);
        Glide.with(mContext).load(dataBean.getImageInfo().getImageList().get(0).getUrl())
                .apply(options).placeholder(R.drawable.default_image)
                .into(((RecyclerViewItemHolder) holder).iv_recommend);
        recyclerViewItemHolder.tv_name.setText(dataBean.getSkuName());
        // tv_price is bound to the view id tv_price_quanhou, and tv_price_old to tv_price (see the
        // holder), so the field names are swapped relative to the layout ids.
        recyclerViewItemHolder.tv_price.setText("¥" + dataBean.getPriceInfo().getLowestCouponPrice());
        recyclerViewItemHolder.tv_price_old.setText("¥" + dataBean.getPriceInfo().getPrice());
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is set
        // again just after.
        recyclerViewItemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        recyclerViewItemHolder.tv_price_old.getPaint().setAntiAlias(true);//去掉锯齿

        // The commission goes through Double.valueOf, is multiplied by 0.495 and is formatted to 2
        // digits by formatNumberStr. For example, a commission of 10 gives about 4.95 before
        // formatting.
        recyclerViewItemHolder.tv_zuigaozhuan.setText("¥" + MyUtil.formatNumberStr(String.valueOf(Double.valueOf(dataBean.getCommissionInfo().getCommission()) * 0.495), 2));
        if (dataBean.getCouponInfo() == null || dataBean.getCouponInfo().getCouponList() == null
                || dataBean.getCouponInfo().getCouponList().size() == 0) {
            // When there is no usable coupon, the discount shows zero and the threshold is set to
            // "", which clears text left by the row this view last showed.
            recyclerViewItemHolder.tv_quan_price.setText("¥0");
            recyclerViewItemHolder.tv_quan_man.setText("");
        } else {
            recyclerViewItemHolder.tv_quan_price.setText("¥" + dataBean.getCouponInfo().getCouponList().get(0).getDiscount());
            // Only the first coupon is used: its quota fills the threshold text and its discount
            // fills the price above.
            recyclerViewItemHolder.tv_quan_man.setText("满" + dataBean.getCouponInfo().getCouponList().get(0).getQuota() + "可使用");
        }


        recyclerViewItemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), JDTuiJianDetailsActivity.class);
                i.putExtra("id", String.valueOf(dataBean.getSkuId()));
                // Passes the whole bean as an extra so the details screen has it along with the id
                // string.
                i.putExtra("bean", dataBean);
                v.getContext().startActivity(i);
            }
        });
        recyclerViewItemHolder.lingquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner's Handler dispatches on what. This adapter uses 1 for a claim, while
                // JDDetailsButtonAdapter sends 2 for its button.
                Message message = new Message();
                message.what = 1;
                message.obj = dataBean;
                JDCpsLingQuanAdapter.this.handler.sendMessage(message);
            }
        });
        // Uses the same coupon test as above. Without a coupon the countdown starts at 0;
        // otherwise it gets the claim end time minus the current epoch milliseconds. For example,
        // an end time 90000 ms ahead starts a 90-second countdown.
        if (dataBean.getCouponInfo() == null || dataBean.getCouponInfo().getCouponList() == null
                || dataBean.getCouponInfo().getCouponList().size() == 0) {
            recyclerViewItemHolder.time_over.start(0);
        } else {
            recyclerViewItemHolder.time_over.start(Long.valueOf(dataBean.getCouponInfo().getCouponList().get(0).getGetEndTime()) - new Date().getTime());
        }

    }

    /**
     * Set only in the constructor and read only by the claim button's listener.
     */
    private Handler handler;

    @Override
    public int getItemCount() {
        // With no list the section reports no rows instead of failing on size().
        if (datas == null)
            return 0;
        return datas.size();
    }


    /**
     * Caches the row's child views when it is inflated. The field names differ from several layout
     * ids, for example lingquan is bound to lingquan_liji.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_price_old, tv_price, tv_zuigaozhuan, tv_quan_price, tv_quan_man, lingquan;
        CountdownView time_over;
        ImageView iv_recommend, bg;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.jd_lingquan_top_bg);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price_quanhou);
            tv_price_old = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_quan_price = itemView.findViewById(R.id.tv_quan);
            tv_quan_man = itemView.findViewById(R.id.tv_quan_man);
            tv_zuigaozhuan = itemView.findViewById(R.id.jd_zuigaozhuan);
            time_over = itemView.findViewById(R.id.lingquan_time);
            lingquan = itemView.findViewById(R.id.lingquan_liji);

        }
    }


}
