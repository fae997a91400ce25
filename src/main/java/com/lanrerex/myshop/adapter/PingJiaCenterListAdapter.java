/*
 * Shows a list of bought goods as one section of a vlayout DelegateAdapter, with each row showing
 * an image, name, current price, struck-through line price and attributes. Each row changes with
 * its is_assess value. "0" shows a review button that opens PingLunAddActivity with is_zp false.
 * Any other value shows the score and content, a delete icon that posts message 3 with the comment
 * id to the supplied Handler, and a button that either starts a follow-up review (is_zp true) or
 * turns grey and inactive once a follow-up exists. addData and setData change the caller's list in
 * place and then rebind every row.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.PingLunAddActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.PingJiaCenterBean;

import java.util.List;

public class PingJiaCenterListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held by reference, so addData and setData change the caller's list too,
     * and the row count always follows it.
     */
    private List<PingJiaCenterBean.DataBean> datas;

    private LayoutHelper mHelper;
    private Context mContext;
    private int flag;
    /**
     * Receives message what=3 with the comment id when a delete icon is tapped, so it must be
     * non-null for lists that contain reviewed rows.
     */
    private Handler handler;

    public PingJiaCenterListAdapter(Context mContext, List<PingJiaCenterBean.DataBean> datas, LayoutHelper mHelper, int flag,    Handler handler) {
        this.datas = datas;
        this.mHelper = mHelper;
        // A null context falls back to the application instance, so Glide loads and startActivity
        // calls always have a context.
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Hands the helper given at construction to the parent DelegateAdapter, which uses it to
        // lay out this section.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the parent's layout params while RecyclerView
        // does the attaching itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pingjia_center_item, parent, false);
        return new
                RecyclerViewItemHolder(v);
    }

    //增加数据
    public void addData(List<PingJiaCenterBean.DataBean> list) {
        // Appends to the end, such as the next page of results, and then rebinds all rows.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<PingJiaCenterBean.DataBean> data) {
        // The list is cleared before copying, so data must be a different list object than datas,
        // or both would end up empty.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        // The default image is shown until the goods image finishes loading.
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).into(holder1.img);
        holder1.name.setText(datas.get(position).getGoods_name());
        holder1.price.setText("¥" + datas.get(position).getGoods_price());
        holder1.price_old.setText("¥" + datas.get(position).getLine_price());
        // setFlags replaces the whole paint flag set with strike-through only, so anti-aliasing is
        // lost at this point.
        holder1.price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Turns anti-aliasing back on after setFlags cleared it.
        holder1.price_old.getPaint().setAntiAlias(true);//抗锯齿

        // A null or empty attribute hides the view and also clears its text, so a recycled row
        // does not show the previous item's attributes.
        if (TextUtils.isEmpty(datas.get(position).getGoods_attr())) {
            holder1.canshu.setVisibility(View.GONE);
            holder1.canshu.setText("");
        } else {
            holder1.canshu.setVisibility(View.VISIBLE);
            holder1.canshu.setText(datas.get(position).getGoods_attr());
        }
        // Puts back the colours and background captured when the holder was built, because the
        // "已追评" branch greys them and a recycled holder would keep the grey look.
        holder1.pingjia.setTextColor(holder1.pingjiaColors);
        holder1.pingjia.setBackground(holder1.pingjiaBg);
        // Only the exact string "0" counts as not yet reviewed, and any other value takes the
        // reviewed branch.
        if (datas.get(position).getIs_assess().equals("0")){    //没评价过的
            holder1.canshu.setVisibility(View.VISIBLE);
            holder1.pingfen.setVisibility(View.GONE);
            holder1.neirong.setVisibility(View.GONE);
            // Hides the score, content and delete views that a reviewed row may have left on this
            // recycled holder.
            holder1.delete.setVisibility(View.GONE);
            holder1.pingjia.setText("评价");
            // The listener captures this bind's position. Because every data change calls
            // notifyDataSetChanged, rows are rebound and the captured index stays current.
            holder1.pingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PingLunAddActivity.class);
                    // Passes the row's ids and display fields to the review screen, and is_zp
                    // false marks a first review.
                    intent.putExtra("order_id",datas.get(position).getOrder_id());
                    intent.putExtra("rec_id",datas.get(position).getRec_id());
                    intent.putExtra("goods_id",datas.get(position).getGoods_id());
                    intent.putExtra("goods_img",datas.get(position).getGoods_img());
                    intent.putExtra("goods_name",datas.get(position).getGoods_name());
                    intent.putExtra("goods_attr",datas.get(position).getGoods_attr());
                    intent.putExtra("buy_number",datas.get(position).getBuy_number());
                    intent.putExtra("is_zp",false);
                    mContext.startActivity(intent);
                }
            });
        }else {     //已经被评价的
            holder1.canshu.setVisibility(View.GONE);
            holder1.pingfen.setVisibility(View.VISIBLE);
            holder1.neirong.setVisibility(View.VISIBLE);
            holder1.delete.setVisibility(View.VISIBLE);
            // Deletion is left to the Handler's owner: the icon only sends message 3 with the
            // comment id in obj.
            holder1.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = datas.get(position).getComment().getComment_id();
                    handler.sendMessage(message);
                }
            });
            // getComment() is dereferenced without a check, so every reviewed row must carry a
            // comment.
            holder1.pingfen.setText("评分："+datas.get(position).getComment().getUser_fan());
            holder1.neirong.setText("评价："+datas.get(position).getComment().getContent());
            // A null follow-up comment means a follow-up review can still be written, so the
            // button offers one.
            if (datas.get(position).getComment().getZpComment()==null ){
                holder1.pingjia.setText("追评");
                holder1.pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PingLunAddActivity.class);
                        intent.putExtra("order_id",datas.get(position).getOrder_id());
                        intent.putExtra("rec_id",datas.get(position).getRec_id());
                        intent.putExtra("goods_id",datas.get(position).getGoods_id());
                        intent.putExtra("goods_img",datas.get(position).getGoods_img());
                        intent.putExtra("goods_name",datas.get(position).getGoods_name());
                        intent.putExtra("goods_attr",datas.get(position).getGoods_attr());
                        intent.putExtra("buy_number",datas.get(position).getBuy_number());
                        // Sends the same extras as the first-review button, but with is_zp true to
                        // mark a follow-up review.
                        intent.putExtra("is_zp",true);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                holder1.pingjia.setText("已追评");
                // The grey style applied here is undone by the restore step above on the next
                // bind.
                holder1.pingjia.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                holder1.pingjia.setBackgroundResource(R.drawable.order_item_grey_bg);
                holder1.pingjia.setOnClickListener(null);   //点击事件置空，否则复用时旧的点击事件会保留
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it includes any items added through addData.
        return datas.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        LinearLayout lin;
        ImageView img;
        TextView name, price, price_old, pingfen, neirong, canshu, pingjia;
        ImageView delete ;
        ColorStateList pingjiaColors;
        Drawable pingjiaBg;
        // 构造函数
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            // 获得控件
            lin = itemView.findViewById(R.id.pingjia_center_item_lin);
            img = itemView.findViewById(R.id.pingjia_center_item_img);
            delete = itemView.findViewById(R.id.delete_pingjia);
            name = itemView.findViewById(R.id.pingjia_center_item_name);
            canshu = itemView.findViewById(R.id.pingjia_center_item_canshu);
            pingfen = itemView.findViewById(R.id.pingjia_center_item_pingfen);
            pingjia = itemView.findViewById(R.id.pingjia_center_item_pingjia);
            // The button's layout-defined colours and background are captured once, before any
            // bind changes them, so each bind can restore them.
            pingjiaColors = pingjia.getTextColors();
            pingjiaBg = pingjia.getBackground();
            neirong = itemView.findViewById(R.id.pingjia_center_item_neirong);
            price = itemView.findViewById(R.id.pingjia_center_item_price);
            price_old = itemView.findViewById(R.id.pingjia_center_item_price_old);
        }
    }
}
