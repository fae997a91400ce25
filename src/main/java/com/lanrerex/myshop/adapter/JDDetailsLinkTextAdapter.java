/*
 * Shows one vlayout row with a product's share card: an optional headline, the name, an entry
 * link, the list price and the internal price. When its button is tapped, it joins the same values
 * into one multi-line string and posts it to the supplied Handler as a Message with what = 1. All
 * values are fixed in the constructor and binding only reads them. The Handler's owner decides
 * what to do with the text.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class JDDetailsLinkTextAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutHelper mHelper;
    private String text;
    private String url;
    private Handler handler;
    private String name;
    private double price, couprice;

    /**
     * A null context is replaced by MyApplication.getInstance(). handler must not be null, since a
     * tap calls sendMessage on it.
     */
    public JDDetailsLinkTextAdapter(Context context, LayoutHelper helper, Handler handler, String text, String url, double price, double couprice, String name) {
        if (context != null) {
            mContext = context;
        } else {
            mContext = MyApplication.getInstance();
        }
        mHelper = helper;
        this.text = text;
        this.url = url;
        this.price = price;
        this.couprice = couprice;
        this.handler = handler;
        this.name = name;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_details_link_text, parent, false);
        return new RecyclerViewItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        // TextUtils.isEmpty is true for both null and "", so the headline view is gone in either
        // case.
        if (TextUtils.isEmpty(text)) {
            holder.textView.setVisibility(View.GONE);
        }
        holder.textView.setText(text);
        holder.name.setText("【京东】" + name);
        holder.url.setText("入口：" + url);
        // Doubles print through Double.toString, so a price of 12 shows as "京东价：12.0元" and 12.5 as
        // "京东价：12.5元"; couprice below prints the same way.
        holder.price.setText("京东价：" + price + "元");
        holder.couprice.setText("内购价：" + couprice + "元");
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                // Lines are joined with \r\n. With an empty headline the text starts at the 【京东】
                // name line; otherwise the headline comes first, followed by one blank line.
                if (TextUtils.isEmpty(text)) {
                    message.obj = "【京东】" + name + "\r\n———————————————\r\n京东价：" + price + "元\r\n内购价：" + couprice + "元\r\n入口：" + url;
                } else {
                    message.obj = text + "\r\n\r\n【京东】" + name + "\r\n———————————————\r\n京东价：" + price + "元\r\n内购价：" + couprice + "元\r\n入口：" + url;
                }
                handler.sendMessage(message);

            }
        });
    }


    @Override
    public int getItemCount() {
        // The section always has exactly one row, so position is always 0.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView name;
        public TextView url;
        public TextView price;
        public TextView couprice;
        public TextView button;
        LinearLayout linearLayout;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.link_text);
            name = itemView.findViewById(R.id.link_name);
            url = itemView.findViewById(R.id.link_text_url);
            price = itemView.findViewById(R.id.link_text_price);
            couprice = itemView.findViewById(R.id.link_text_couprice);
            button = itemView.findViewById(R.id.details_button);
            linearLayout = itemView.findViewById(R.id.link_text_lin);

        }
    }

}
