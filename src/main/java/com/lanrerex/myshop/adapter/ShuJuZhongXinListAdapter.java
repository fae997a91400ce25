/*
 * Shows a list of per-user entries as one vlayout section, with each row showing an avatar, a user
 * name and three values taken from the entry. The list is set once in the constructor and this
 * adapter never changes it, so the row count follows whatever the caller does to that list.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.ShuJuZhongXinBean;

import java.util.List;

public class ShuJuZhongXinListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * The caller's list is held by reference and not copied, so outside changes show up after the
     * next notify.
     */
    private List<ShuJuZhongXinBean.DataBean.ListBean> bean;

    public ShuJuZhongXinListAdapter(Context mContext, LayoutHelper mHelper,List<ShuJuZhongXinBean.DataBean.    ListBean> bean) {
       // A null context falls back to the application instance, so the Glide loads in
       // onBindViewHolder always have a context.
       if (mContext==null){
           this.mContext = MyApplication.getInstance();
       }else {
           this.mContext = mContext;
       }
        this.mHelper = mHelper;
        this.bean = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, so the parent DelegateAdapter lays out this
        // section with it.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_shujuzhongxin_item, parent, false);
        return new
                RecyclerViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        // The default head image is shown while the avatar loads.
        Glide.with(mContext).load(bean.get(position).getUser_face()).placeholder(R.drawable.default_head_image).into(holder1.    imageView);
        holder1.name.setText(bean.get(position).getUser_name());
        // The values map to views as follows: price goes to lirun, shop_price goes to jine, and
        // count goes to num. Each value is passed to setText exactly as the getter returns it.
        holder1.lirun.setText(bean.get(position).getPrice());
        holder1.jine.setText(bean.get(position).getShop_price());
        holder1.num.setText(bean.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        // Returns the size of the caller's list at the moment of the call.
        return bean.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binds do not repeat the
     * findViewById lookups.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name, lirun, jine, num;

        // 构造函数
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            // 获得控件
            imageView = itemView.findViewById(R.id.shujuzhongxin_list_img);
            name = itemView.findViewById(R.id.shujuzhongxin_list_name);
            num = itemView.findViewById(R.id.shujuzhongxin_list_num);
            jine = itemView.findViewById(R.id.shujuzhongxin_list_jine);
            lirun = itemView.findViewById(R.id.shujuzhongxin_list_lirun);
        }
    }
}
