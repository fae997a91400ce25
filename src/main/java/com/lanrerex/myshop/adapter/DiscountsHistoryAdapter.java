/*
 * Lists past coupons, one history layout per coupon, or a single placeholder row when the list is
 * null or empty. The int status given to the constructor picks the stamp image for every row. Each
 * coupon's type decides which of two panels in the row is visible and what the desc label says.
 * Validity is shown as a start–end range formatted by DateUtil.getDateString.
 */
package com.lanrerex.myshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DiscountsBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

public class DiscountsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Applies to all rows: 1 selects the yishiyong_icon stamp, and any other value, including 0,
     * selects yiguoqi_icon.
     */
    private int status;
    public DiscountsHistoryAdapter(Context context, List list, int status) {
        if (context==null){
            mContext = MyApplication.getInstance();
        }else {
            this.mContext = context;
        }
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.status = status;
    }
    /**
     * Appends to the constructor's list, which must therefore be non-null and mutable; the refresh
     * replaces any placeholder row.
     */
    public void addData(List datas){
        list.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new EmptyOrderHolder(mLayoutInflater.inflate(R.layout.item_empty,parent,false));

        }else {
            return new YouHuiQuanHolder(mLayoutInflater.inflate(R.layout.activity_discounts_history_item,parent,false));
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Only two view types exist, so a non-empty list gives 1 at every position; the empty
        // check matches getItemCount returning one row.
        if (list==null||list.size()==0){
            return 0;
        }else {
            return 1;
        }

    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
        int itemViewtype = getItemViewType(position);
        if (itemViewtype == 0) {
            EmptyOrderHolder itemHolder = (EmptyOrderHolder) holder;
        }else {
            YouHuiQuanHolder itemHolder = (YouHuiQuanHolder) holder;
            DiscountsBean.DataBean.CouponBean bean = (DiscountsBean.DataBean.CouponBean) list.get(position);
            // Type 1 shows lin_hongbao and hides lin_quan, while types 2 to 7 do the reverse and
            // set desc. Any other type changes neither, leaving the visibility and text from the
            // layout or from a previous binding of the recycled row.
            switch (bean.getType()) {
                case 1:
                    itemHolder.lin_hongbao.setVisibility(View.VISIBLE);
                    itemHolder.lin_quan.setVisibility(View.GONE);
                    break;
                case 2:
                    itemHolder.desc.setText("购物券|指定专区使用");
                    itemHolder.lin_hongbao.setVisibility(View.GONE);
                    itemHolder.lin_quan.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    itemHolder.desc.setText("优惠券|指定商品使用");
                    itemHolder.lin_hongbao.setVisibility(View.GONE);
                    itemHolder.lin_quan.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    itemHolder.desc.setText("新人券|指定专区使用");
                    itemHolder.lin_hongbao.setVisibility(View.GONE);
                    itemHolder.lin_quan.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    itemHolder.desc.setText("精选券|指定专区使用");
                    itemHolder.lin_hongbao.setVisibility(View.GONE);
                    itemHolder.lin_quan.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    itemHolder.desc.setText("通用券|全场通用");
                    itemHolder.lin_hongbao.setVisibility(View.GONE);
                    itemHolder.lin_quan.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    itemHolder.desc.setText("直播券|指定商品使用");
                    itemHolder.lin_hongbao.setVisibility(View.GONE);
                    itemHolder.lin_quan.setVisibility(View.VISIBLE);
                    break;
            }


            // The stamp follows the adapter's status, not the coupon, so one adapter instance
            // shows a single stamp on all rows.
            if (status==1){
                itemHolder.status.setImageResource(R.drawable.yishiyong_icon);
            }else {
                itemHolder.status.setImageResource(R.drawable.yiguoqi_icon);
            }
            itemHolder.price.setText(bean.getPrice());
            // Both price views get the same amount, whichever panel the switch above made visible.
            itemHolder.price1.setText(bean.getPrice());
            itemHolder.min_price.setText("满 "+bean.getMin_price()+" 可用");
            // Shows both ends of validity joined by " - " through getDateString, whereas
            // DiscountsAdapter shows only the end date through getDateStringDiscount.
            itemHolder.time.setText(DateUtil.getDateString(bean.getStart_time()) + " - " + DateUtil.getDateString(bean.getEnd_time())); //end_time

        }
    }
    @Override
    public int getItemCount() {
        // One placeholder row for a null or empty list, otherwise one row per coupon.
        return list==null||list.size()==0?1:list.size();
    }
    /**
     * Single holder for every coupon row; it carries both panels so onBindViewHolder can switch
     * between them per type.
     */
    class YouHuiQuanHolder extends RecyclerView.ViewHolder {
        TextView price,price1,min_price,time;
        TextView desc;
        ImageView status;
        LinearLayout lin_quan;
        FrameLayout lin_hongbao;
        public YouHuiQuanHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.coupon_item_price);
            price1=itemView.findViewById(R.id.coupon_item_price1);
            min_price = itemView.findViewById(R.id.coupon_item_min);
            time = itemView.findViewById(R.id.coupon_item_time);
            desc = itemView.findViewById(R.id.coupon_item_desc);
            status = itemView.findViewById(R.id.coupon_item_status);
            lin_quan=itemView.findViewById(R.id.coupon_item_lin_quan);
            lin_hongbao=itemView.findViewById(R.id.coupon_item_lin_hongbao);
        }
    }
    class EmptyOrderHolder extends RecyclerView.ViewHolder {
        ImageView title;
        public EmptyOrderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
