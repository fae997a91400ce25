/*
 * Shows the goods of one order as RecyclerView rows and passes row button taps back to its owner
 * through a Handler instead of acting on them. Each row casts its list entry to
 * XiaDanBean.DataBean.GoodsBean and binds an image loaded by Glide, the name, price and quantity,
 * and either the attribute name or the description. The status string and pay_golden value given
 * at construction decide which action buttons each row shows; every row uses the same two values.
 * Message code 1 carries the data for the jiagou action, and code 2 carries only the goods id for
 * the shouhou action.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.XiaDanBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class OrderDetailsGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Falls back to the application instance when null is passed, so inflating and Glide loading
     * still have a context.
     */
    private Context mContext;
    /**
     * This is a raw List. Entries are cast to GoodsBean in onBindViewHolder, so an entry of any
     * other type throws ClassCastException there.
     */
    private List list;
    private Handler handler;
    private LayoutInflater mLayoutInflater;
    private RequestOptions options;
    private String status;
    private int pay_golden;

    public OrderDetailsGoodsAdapter(Context context, List list, Handler handler,String status,int pay_golden) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.list = list;
        this.handler = handler;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.status=status;
        // Built once and reused by every row's image request.
        options = new RequestOptions()
                .transform(MyUtil.getTransFormFour(mContext));
        this.pay_golden=pay_golden;
    }

    /**
     * Appends to the list instance given to the constructor and redraws all rows, so that list
     * must be mutable.
     */
    public void addData(List lis) {
        list.addAll(lis);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new XiaDanHolder(mLayoutInflater.inflate(R.layout.activity_order_details_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        XiaDanHolder xiaDanHolder = (XiaDanHolder) holder;
        XiaDanBean.DataBean.GoodsBean goodsBean = (XiaDanBean.DataBean.GoodsBean) list.get(position);
        Glide.with(mContext)
                .load(goodsBean.getGoods_img())
                .apply(options)
                .placeholder(R.drawable.default_image)
                .into(xiaDanHolder.img);
        xiaDanHolder.name.setText(goodsBean.getGoods_name());
        xiaDanHolder.jiage.setText("¥"+goodsBean.getReal_price());

        // A price that parses to zero hides the price line; for example "0.00" gives 0.0 and hides
        // it. Text that is not a number throws NumberFormatException.
        if(Double.valueOf(goodsBean.getReal_price())==0){
            xiaDanHolder.linearLayout.setVisibility(View.GONE);
        }else {
            xiaDanHolder.linearLayout.setVisibility(View.VISIBLE);
        }

        // The attribute name wins when present; an empty or null one falls back to the goods
        // description.
        if (TextUtils.isEmpty(goodsBean.getAttr_name())) {
            xiaDanHolder.canshu.setText(goodsBean.getGoods_desc());
        } else {
            xiaDanHolder.canshu.setText(goodsBean.getAttr_name());

        }
        xiaDanHolder.num.setText("X" + goodsBean.getBuy_number());
        xiaDanHolder.linearLayout_jiagou.setVisibility(View.VISIBLE);
        xiaDanHolder.jiagou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 puts the buy count in arg1 and goods_attr_id in arg2, both parsed only
                // when tapped, so text that is not an integer throws at that moment; the goods id
                // goes in obj.
                Message message = new Message();
                message.what = 1;
                message.arg1 = Integer.valueOf(goodsBean.getBuy_number());
                message.arg2= Integer.valueOf(goodsBean.getGoods_attr_id());
                message.obj = goodsBean.getGoods_id();
                handler.sendMessage(message);

            }
        });

        // Only statuses "1", "2" and "4" show the shouhou button; "1" gets the refund label and
        // the other two the after-sales label. For example, status "2" with pay_golden 0 shows the
        // after-sales label. A non-zero pay_golden hides both shouhou and jiagou for these
        // statuses. status must be non-null because equals is called on it.
        if(status.equals("1")||status.equals("2")||status.equals("4")){
            xiaDanHolder.shouhou.setVisibility(View.VISIBLE);
            if(status.equals("1")){
                xiaDanHolder.shouhou.setText("申请退款");
            }else {
                xiaDanHolder.shouhou.setText("申请售后");
            }

            if(pay_golden!=0)  {
                xiaDanHolder.shouhou.setVisibility(View.GONE);
                xiaDanHolder.jiagou.setVisibility(View.GONE);

            }

        }else {
            xiaDanHolder.shouhou.setVisibility(View.GONE);
        }

        // Attached whatever the button's visibility is; code 2 carries only the goods id in obj.
        xiaDanHolder.shouhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 2;
                message.obj=goodsBean.getGoods_id();
                handler.sendMessage(message);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list, and the list size otherwise.
        if (list == null || list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * Finds the child views once per inflated row so that binding does not search the layout
     * again.
     */
    class XiaDanHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, canshu, jiage, num;
        LinearLayout linearLayout, linearLayout_jiagou;
        TextView jiagou, shouhou;

        public XiaDanHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.xiadan_item_img);
            name = itemView.findViewById(R.id.xiadan_item_name);
            canshu = itemView.findViewById(R.id.xiadan_item_canshu);
            jiage = itemView.findViewById(R.id.xiadan_item_jiage);
            num = itemView.findViewById(R.id.xiadan_item_num);
            linearLayout = itemView.findViewById(R.id.xiadan_item_jiage_lin);
            linearLayout_jiagou = itemView.findViewById(R.id.xiadan_item_jiagou_lin);
            jiagou = itemView.findViewById(R.id.xiadan_item_jiagou_btn);
            shouhou = itemView.findViewById(R.id.xiadan_item_shouhou_btn);
        }
    }
}
