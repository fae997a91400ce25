/*
 * Supplies the single header row of the payment result screen inside a vlayout DelegateAdapter,
 * laid out by the LayoutHelper the caller passes in. The discount and paid amounts arrive as
 * strings and are parsed once in the constructor, so the row always shows the values fixed at
 * construction. Its three tappable views post empty Handler messages 1, 2 and 3, and the Handler's
 * owner decides what each one does.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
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
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class PaySuccessTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private Handler handler;
    /**
     * Discount amount; zero hides its text line.
     */
    double youhui=0.0;
    double shifu=0.0;


    public PaySuccessTopAdapter(Context mContext,LayoutHelper mHelper,Handler handler,String youhui,String shifu){
        if (mContext==null){
            this.mContext= MyApplication.getInstance();
        }else {
            this.mContext=mContext;
        }
        this.mHelper=mHelper;
        this.handler=handler;
        // Parsing happens here, so non-numeric text throws NumberFormatException and null throws
        // NullPointerException, and the adapter is not created.
        this.youhui=Double.valueOf(youhui);
        this.shifu=Double.valueOf(shifu);


    }

    /**
     * vlayout asks each sub-adapter for its helper; the caller's helper is returned unchanged.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper()
    {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's context, not mContext.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pay_success_top, parent, false);
        return new RecyclerViewItemHolder(v);
    }
    @Override

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder itemHolder=(RecyclerViewItemHolder) holder;
        // The look button posts 2, the back button posts 1, and the lin_back container posts 3;
        // the handler must be non-null by the time of a tap.
        itemHolder.success_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(2);

            }
        });
        itemHolder.success_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);

            }
        });
        itemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(3);
            }
        });
        // A zero discount hides the line. Otherwise the double is joined with Java's default
        // formatting, so "5" shows as ￥5.0 and "0.5" as ￥0.5.
        if(youhui==0){

            itemHolder.textView.setVisibility(View.GONE);
        }else {
            itemHolder.textView.setVisibility(View.VISIBLE);
            itemHolder.textView.setText("支付有礼-￥"+youhui);
        }

        // Uses the same default formatting, so "12" shows as 实付￥12.0.
        itemHolder.shifu.setText("实付￥"+shifu);


    }

    @Override
    public int getItemCount(){

        // The header is always exactly one row.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder
    {
        TextView textView,shifu;
        ImageView success_back, success_look;
        LinearLayout linearLayout;

        public RecyclerViewItemHolder(@NonNull View itemView)
        {
            super(itemView);
            success_back = itemView.findViewById(R.id.pay_success_back);
            success_look = itemView.findViewById(R.id.pay_success_look);
            textView = itemView.findViewById(R.id.youhui_desc);
            shifu = itemView.findViewById(R.id.youhui_shifu);
            linearLayout = itemView.findViewById(R.id.lin_back);
        }
    }
}
