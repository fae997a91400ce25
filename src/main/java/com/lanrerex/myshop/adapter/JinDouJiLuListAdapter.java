/*
 * Shows list records as rows of title, formatted time and amount inside a vlayout DelegateAdapter
 * section. The from value chooses which record fields fill a row and how the time field is read. A
 * status of 1 puts a plus sign in front of the amount. addData appends a further batch to the same
 * list, then redraws every row.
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
import com.lanrerex.myshop.model.JinDouJiLuBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

public class JinDouJiLuListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private LayoutHelper mHelper;
    private List<JinDouJiLuBean.DataBean> bean;
    /**
     * Only 1 adds a leading plus to the amount; any other value shows the number unchanged.
     */
    private int status;
    /**
     * Selects the binding mode, 1 or 2. Any other value leaves every row's views untouched, so a
     * recycled row keeps its earlier text.
     */
    private int from;

    public JinDouJiLuListAdapter(Context context, LayoutHelper mHelper, List<JinDouJiLuBean.DataBean> bean,int status,int from) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = mHelper;
        this.bean = bean;
        this.status=status;
        this.from=from;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jindoujilu_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder) holder;
        // Mode 1 passes getAdd_time to the formatter as it is and always uses the content as the
        // title.
        if (from==1){
            recyclerViewHolder.title.setText(bean.get(position).getContent());
            recyclerViewHolder.time.setText(DateUtil.getDateToString(bean.get(position).getAdd_time()));
            if (status==1){
                recyclerViewHolder.num.setText("+"+bean.get(position).getNumber());
            }else {
                recyclerViewHolder.num.setText(bean.get(position).getNumber());
            }
        }else if (from==2){
            // get_time is multiplied by 1000L before formatting. The long factor keeps the product
            // in 64-bit arithmetic; for example, 1600000000 times 1000 would exceed the int
            // maximum of 2147483647.
            recyclerViewHolder.time.setText(DateUtil.getDateToString(Long.valueOf(bean.get(position).getGet_time()*1000L)));
            if (status==1){
                // Only types 1 and 3 get a fixed title here. Any other type shows its content.
                if (bean.get(position).getType()==1){
                    recyclerViewHolder.title.setText("直播签到");
                }else if (bean.get(position).getType()==3){
                    recyclerViewHolder.title.setText("直播间分享");
                }else {
                    recyclerViewHolder.title.setText(bean.get(position).getContent());
                }
                recyclerViewHolder.num.setText("+"+bean.get(position).getNumber());
            }else {
                recyclerViewHolder.title.setText(bean.get(position).getContent());
                recyclerViewHolder.num.setText(bean.get(position).getNumber());
            }
        }

    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView num;
        TextView title;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.jindoujilu_item_time);
            num = itemView.findViewById(R.id.jindoujilu_item_num);
            title = itemView.findViewById(R.id.jindoujilu_item_title);
        }
    }
    /**
     * Appends to the list given to the constructor, so that list must be non-null here. It then
     * redraws all rows, not only the new range.
     */
    public void addData(List<JinDouJiLuBean.DataBean> list) {
        bean.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the section shows no rows until a list is supplied.
        return bean == null ? 0 : bean.size();
    }


}
