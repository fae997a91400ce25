/*
 * Renders the single header row of a delivery-tracking screen as one section of a vlayout
 * DelegateAdapter list. It loads a product image with Glide and maps the shipment's string state
 * code to a status label. It also shows the carrier name and tracking number. Tapping the copy
 * icon sends the tracking number to the supplied Handler, which does the copying.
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
import com.lanrerex.myshop.model.OrderDetailBean;

public class WuLiuTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    private OrderDetailBean.DataBean.ExpressInfoBean dataBean;
    /**
     * Image URL passed to Glide on every bind; the launcher icon shows while it loads.
     */
    private String img;

    public WuLiuTopAdapter(Context context, LayoutHelper helper, Handler handler, OrderDetailBean.DataBean.ExpressInfoBean expressInfoBean, String img_url) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }

        this.mHelper = helper;
        this.handler = handler;
        this.dataBean = expressInfoBean;
        this.img = img_url;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // DelegateAdapter asks for this helper to lay out this section within the combined list.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wuliu_top, parent, false);
        return new RecyclerViewItemHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;
        Glide.with(mContext)
                .load(img)
                .placeholder(R.mipmap.ic_launcher)
                .into(myHolder.img);
        // The state arrives as a string, so it is compared against "0" to "6". Any other value,
        // such as "7", falls through to a generic logistics label.
        if (dataBean.getState().equals("0")) {
            myHolder.status.setText("运输中");
        } else if (dataBean.getState().equals("1")) {
            myHolder.status.setText("已揽收");
        } else if (dataBean.getState().equals("2")) {
            myHolder.status.setText("疑难件");
        } else if (dataBean.getState().equals("3")) {
            myHolder.status.setText("已签收");
        } else if (dataBean.getState().equals("4")) {
            myHolder.status.setText("已退签");
        } else if (dataBean.getState().equals("5")) {
            myHolder.status.setText("派件中");
        } else if (dataBean.getState().equals("6")) {
            myHolder.status.setText("已退回");
        } else {
            myHolder.status.setText("物流信息");
        }
        // A colon is appended so the carrier name reads as a label for the tracking number next to
        // it.
        myHolder.kuaidigongsi.setText(dataBean.getCom() + ":");
        myHolder.kuaididanhao.setText(dataBean.getWuliu_sn());
        //复制单号
        myHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries what 1 and the tracking number as obj; the handler performs
                // the copy.
                Message message = new Message();
                message.obj = dataBean.getWuliu_sn();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, because the section only shows the header for one shipment.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView status, kuaidigongsi, kuaididanhao;
        ImageView img, copy;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            kuaididanhao = itemView.findViewById(R.id.wuliu_top_kuaididanhao);
            kuaidigongsi = itemView.findViewById(R.id.wuliu_top_kuaidigongsi);
            status = itemView.findViewById(R.id.wuliu_top_status);
            copy = itemView.findViewById(R.id.wuliu_top_copy);
            img = itemView.findViewById(R.id.wuliu_top_img);
        }
    }
}
