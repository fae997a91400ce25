/*
 * Lists commission orders as one section of a vlayout DelegateAdapter list, one row per order
 * item, and supports appending further pages through addData. Each row shows the goods image,
 * order number, buyer name, order time, title, amount paid, quantity and commission. A string
 * status code becomes a label. Tapping the copy label sends the order number to the supplied
 * Handler instead of copying it here.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.YongJinBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class YongJinListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Must be non-null. getItemCount and addData both use it directly, and addData appends into
     * this same list object.
     */
    private List<YongJinBean.DataBean.OrderGoodsBean> datas;
    private Handler handler;

    public YongJinListAdapter(Context context, List<YongJinBean.DataBean.OrderGoodsBean> list, Handler handler, LayoutHelper helper) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.datas = list;
        this.handler = handler;
        this.mHelper = helper;
    }

    /**
     * A null page is ignored. Otherwise the items are appended to the end and the whole list is
     * redrawn, so a page of 10 added to 20 rows gives 30 rows.
     */
    public void addData(List<YongJinBean.DataBean.OrderGoodsBean> list) {
        if (list == null) {
            return;
        } else {
            datas.addAll(list);
            // notifyDataSetChanged rebinds every row, not just the appended range.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new YongJinHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_middle_yongjin_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        YongJinHolder myHolder = (YongJinHolder) viewHolder;
        Glide.with(mContext)
                .load(datas.get(i).getGoods_img())
                .placeholder(R.drawable.default_image)
                .into(myHolder.imageView);
        myHolder.bianhao.setText("订单编号：" + datas.get(i).getOrder_sn());
        myHolder.fensi.setText("下单粉丝：" + datas.get(i).getUser_name());
        // add_time is passed to DateUtil.getDateToString to build the display text; the adapter
        // does no date formatting itself.
        myHolder.shijian.setText("下单时间：" + DateUtil.getDateToString(datas.get(i).getAdd_time()));
        myHolder.title.setText(datas.get(i).getGoods_name());
        // The paid amount goes through MyUtil.formatNumberStr with 2 as the second argument before
        // the currency sign is prefixed.
        myHolder.price.setText("实付金额 ¥" + MyUtil.formatNumberStr(datas.get(i).getMoney_paid(), 2));
        myHolder.num.setText("X" + datas.get(i).getGoods_num());
        // The commission is shown with the currency sign but without the formatting applied to the
        // paid amount.
        myHolder.yongjin_price.setText("¥" + datas.get(i).getGet_money());
        myHolder.num_text.setText("共" + datas.get(i).getGoods_num() + "件商品");
        // Status codes "0", "1" and "2" map to three labels; any other string gets the
        // unknown-status label.
        if (datas.get(i).getStatus().equals("0")) {
            myHolder.status.setText("待结算");
        } else if (datas.get(i).getStatus().equals("1")) {
            myHolder.status.setText("已结算");
        } else if (datas.get(i).getStatus().equals("2")) {
            myHolder.status.setText("已失效");
        } else {
            myHolder.status.setText("未知状态");
        }


        myHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A what of 0 asks the handler to copy the order number, which obj carries from
                // this list; arg1 is the position at bind time.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = i;
                msg.obj = datas.get(i).getOrder_sn();
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the list size, with no extra rows.
        return datas.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // DelegateAdapter asks for this helper to lay out this section within the combined list.
        return mHelper;
    }

    /**
     * Holds the views of one commission row. copy is a TextView used as the tap target for the
     * copy message.
     */
    class YongJinHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView bianhao, copy, fensi, shijian, title, price, num, num_text, yongjin_price, status;

        public YongJinHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.yongjin_item_img);
            bianhao = itemView.findViewById(R.id.yongjin_item_bianhao);
            copy = itemView.findViewById(R.id.yongjin_item_copy);
            fensi = itemView.findViewById(R.id.yongjin_item_fensi);
            shijian = itemView.findViewById(R.id.yongjin_item_shijian);
            title = itemView.findViewById(R.id.yongjin_item_title);
            price = itemView.findViewById(R.id.yongjin_item_price);
            num = itemView.findViewById(R.id.yongjin_item_num);
            num_text = itemView.findViewById(R.id.yongjin_item_num_text);
            yongjin_price = itemView.findViewById(R.id.yongjin_item_yongjin_price);
            status = itemView.findViewById(R.id.yongjin_item_satus);
        }
    }
}
