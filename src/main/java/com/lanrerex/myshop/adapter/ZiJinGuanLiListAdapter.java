/*
 * Binds a list of money records to rows of a vlayout section; each row shows the record's text,
 * its time and a signed, coloured amount. The list is held by reference, setData replaces it
 * wholesale, and a null list counts as empty.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.ZiJinGuanLiBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

/**
 * One row per money record: what it was, when, and the amount. Amounts that go out start with
 * "-" and show in black; the others show in red.
 */
public class ZiJinGuanLiListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private List<ZiJinGuanLiBean.DataBean.InfoBean> bean;

    public ZiJinGuanLiListAdapter(Context context, LayoutHelper mHelper, List<ZiJinGuanLiBean.DataBean.InfoBean> bean) {
        // Without a context the application is used instead; here it is needed only to resolve
        // colours.
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = mHelper;
        this.bean = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, 1.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_zijinguanli_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        ZiJinGuanLiBean.DataBean.InfoBean info = bean.get(position);
        itemHolder.title.setText(info.getContent());
        // add_time is in seconds.
        itemHolder.time.setText(DateUtil.getDateToString(info.getAdd_time() * 1000L));
        // A null amount becomes "", which has no sign and is therefore shown as "+" in red.
        String money = info.getMoney() == null ? "" : info.getMoney();
        if (money.startsWith("-")) {
            itemHolder.money.setText(money);
            itemHolder.money.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            // For example, "5.00" shows as "+5.00" and "+5.00" stays as it is, both in red, while
            // "-5.00" above stays as given in black.
            itemHolder.money.setText(money.startsWith("+") ? money : "+" + money);
            itemHolder.money.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    /**
     * Replaces the rows with a new page, as the filtered search does.
     */
    public void setData(List<ZiJinGuanLiBean.DataBean.InfoBean> list) {
        // The new list replaces the old one rather than being appended to it, and a null list
        // shows no rows.
        this.bean = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView title, time, money;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.zijinguanli_item_title);
            time = itemView.findViewById(R.id.zijinguanli_item_time);
            money = itemView.findViewById(R.id.zijinguanli_item_money);
        }
    }
}
