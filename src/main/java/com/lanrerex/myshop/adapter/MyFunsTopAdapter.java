/*
 * Renders the single header row of the fans screen, made of three tappable texts. Each tap is
 * reported to the owning screen through the supplied Handler as an empty message: 0 for sousuo, 1
 * for dengji and 2 for yuexiaofei. The screen can then push new values back through setDengji and
 * setYueXiaoFei, which store the plain ints and rebind the header. The Handler must be non-null
 * before any tap arrives.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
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

public class MyFunsTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    private int dengji, yuexiaofei1, yuexiaofei2;

    /**
     * dengji picks one of the fixed label texts for the values 0, 1 or 2. The two yuexiaofei ints
     * are shown as a range.
     */
    public MyFunsTopAdapter(Context mContext, LayoutHelper mHelper, Handler handler, int dengji, int yuexiaofei1, int yuexiaofei2) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.handler = handler;
        this.dengji = dengji;
        this.yuexiaofei1 = yuexiaofei1;
        this.yuexiaofei2 = yuexiaofei2;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_my_funs_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        // Listeners are reattached on every bind. Each one reads the handler field when it is
        // clicked.
        holder1.sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        // Any value other than 0, 1 or 2 leaves the text untouched, so the header keeps whatever
        // label it showed before.
        if (dengji == 0) {
            holder1.dengji.setText("");
        } else if (dengji == 1) {
            holder1.dengji.setText("注册会员");
        } else if (dengji == 2) {
            holder1.dengji.setText("VIP会员");
        }
        holder1.dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
        // The range is written first and then blanked when the upper bound is 0. For example, 100
        // and 500 show "100 - 500", while 100 and 0 show nothing.
        holder1.yuexiaofei.setText(yuexiaofei1 + " - " + yuexiaofei2);
        if (yuexiaofei2 == 0) {
            holder1.yuexiaofei.setText("");
        }
        holder1.yuexiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is always exactly one header row, whatever the field values are.
        return 1;
    }

    /**
     * Both setters redraw the whole adapter, and with a single row that means rebinding just the
     * header.
     */
    public void setDengji(int dengji) {
        this.dengji = dengji;
        notifyDataSetChanged();
    }

    public void setYueXiaoFei(int yuexiaofei1, int yuexiaofei2) {
        this.yuexiaofei1 = yuexiaofei1;
        this.yuexiaofei2 = yuexiaofei2;
        notifyDataSetChanged();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        TextView sousuo, dengji, yuexiaofei;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            sousuo = itemView.findViewById(R.id.funs_sousuo);
            dengji = itemView.findViewById(R.id.funs_dengji);
            yuexiaofei = itemView.findViewById(R.id.funs_yuexiaofei);
        }
    }
}
