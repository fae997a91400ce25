/*
 * Shows a user's saved bank cards as a list that always ends with one extra row for adding a card,
 * so the item count is the list size plus one. getItemViewType marks that last position as type 1,
 * onCreateViewHolder inflates the add layout for it, and onBindViewHolder checks the same
 * condition to pick the add branch. Card rows fill in a bank label, icon, background, masked
 * number and address. Taps on a card row or its delete button become Message objects sent to the
 * supplied Handler. The add button and each row's edit button open TiXianAddBankActivity directly.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.TiXianAddBankActivity;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.TiXianInfoBean;

import java.util.List;

public class TiXianBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Receives the card-selection and delete messages built in the click listeners; the adapter
     * only sends to it.
     */
    private Handler handler;
    /**
     * May be null, in which case only the add row is shown. It is read again inside each click
     * listener, so a changed list needs a notify call before clicks and rows line up again.
     */
    private List<TiXianInfoBean.DataBean.BankListBean> list;

    public TiXianBankAdapter(Context context, Handler handler, List<TiXianInfoBean.DataBean.BankListBean> list) {
        // A null context falls back to the application instance, so mContext is never null for the
        // inflater and startActivity calls below.
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.list = list;
        this.handler = handler;
        // Built once from mContext and reused by every onCreateViewHolder call.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1 comes only from getItemViewType for the trailing add row; every card row gets
        // type 0 and the regular item layout.
        switch (i) {
            case 1:
                return new MyHolder(mLayoutInflater.inflate(R.layout.activity_tixian_bank_item_add, viewGroup, false));
            default:
                return new MyHolder(mLayoutInflater.inflate(R.layout.activity_tixian_bank_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder myHolder = (MyHolder) viewHolder;
        // Same test as getItemViewType. With three cards, positions 0 to 2 bind cards and position
        // 3 binds the add row; with a null list, position 0 is the add row.
        if (list == null || position == list.size()) {
            ((MyHolder) viewHolder).bank_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TiXianAddBankActivity.class);
                    // Type 1 opens the activity empty for a new card; the edit listener below
                    // passes type 2 together with the card's current fields.
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Bank_type codes 1 to 12 pick the bank name, icon and background colour. Any other
            // code clears all three.
            switch (list.get(position).getBank_type()) {
                case 1://中国银行
                    myHolder.bank_name.setText("中国银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_zgyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_red);
                    break;
                case 2://中国工商银行
                    myHolder.bank_name.setText("中国工商银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_gsyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_red);
                    break;
                case 3://中国建设银行
                    myHolder.bank_name.setText("中国建设银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_jsyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_blue);
                    break;
                case 4://中国农业银行
                    myHolder.bank_name.setText("中国农业银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_nyyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_green);
                    break;
                case 5://中国民生银行
                    myHolder.bank_name.setText("中国民生银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_msyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_blue);
                    break;
                case 6://中国邮政储蓄银行
                    myHolder.bank_name.setText("中国邮政储蓄银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_yzyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_green);
                    break;
                case 7://中信银行
                    myHolder.bank_name.setText("中信银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_zxyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_red);
                    break;
                case 8://交通银行
                    myHolder.bank_name.setText("交通银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_jtyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_blue);
                    break;
                case 9://招商银行
                    myHolder.bank_name.setText("招商银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_zsyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_red);
                    break;
                case 10://广发银行
                    myHolder.bank_name.setText("广发银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_gfyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_red);
                    break;
                case 11://兴业银行
                    myHolder.bank_name.setText("兴业银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_xyyh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_blue);
                    break;
                case 12://平安银行
                    myHolder.bank_name.setText("平安银行");
                    myHolder.bank_img.setImageResource(R.drawable.yh_payh_icon);
                    myHolder.bank_bg.setBackgroundResource(R.drawable.tixian_bank_bg_orange);
                    break;
                // Rows are recycled, so an unknown code must clear the name, icon and background.
                // Otherwise the views would keep a previous card's values.
                default:
                    myHolder.bank_name.setText("");
                    myHolder.bank_img.setImageDrawable(null);
                    myHolder.bank_bg.setBackgroundResource(0);
                    break;
            }
            // Cards shorter than six characters show an error label. Longer ones show only their
            // last four characters, so "6222021234" displays as "1234".
            if (list.get(position).getBank_cards().length() < 6) {
                myHolder.bank_number.setText("长度有误");
            } else {
                myHolder.bank_number.setText(list.get(position).getBank_cards().substring(list.get(position).getBank_cards().length() - 4));
            }
            myHolder.bank_address.setText("开户行地址：" + list.get(position).getBank_address());
            //给每一项条目添加点击事件
            myHolder.bank_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Message.obtain takes a message from the system pool instead of allocating a
                    // new one for each tap.
                    Message message = Message.obtain();
                    // The what field carries the card's bank type, so the handler can tell which
                    // bank was picked without reading the bundle.
                    message.what = list.get(position).getBank_type();
                    String carNumber = list.get(position).getBank_cards();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    bundle.putString("ids", carNumber);
                    // Math.max keeps the start index at zero or above, so a three-character number
                    // gives all three characters as its tail.
                    bundle.putString("weihao", carNumber.substring(Math.max(0, carNumber.length() - 4), carNumber.length()));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            //添加编辑按钮的点击事件
            myHolder.bank_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TiXianAddBankActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("bank_type", list.get(position).getBank_type());
                    intent.putExtra("bank_id", list.get(position).getId());
                    intent.putExtra("bank_cards", list.get(position).getBank_cards());
                    intent.putExtra("bank_address", list.get(position).getBank_address());
                    intent.putExtra("reserve_mobile", list.get(position).getReserve_mobile());
                    mContext.startActivity(intent);
                }
            });
            //添加删除按钮的点击事件
            myHolder.bank_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = Message.obtain();
                    // The delete message uses what 10086, which lies outside the bank-type codes 1
                    // to 12 that the row click sends, and carries only the card id.
                    message.what = 10086;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).getId());
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One row is kept even with no data, so the add row is always reachable.
        if (list == null) {
            return 1;
        }
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || position == list.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * One holder class serves both layouts. The add row's binding uses only bank_bg, so lookups
     * for ids not present in that layout are never dereferenced there.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView bank_name, bank_number, bank_address, bank_delete;
        LinearLayout bank_edit;
        ImageView bank_img;
        LinearLayout bank_bg;

        public MyHolder(View itemView) {
            super(itemView);
            bank_name = itemView.findViewById(R.id.tixian_tv_bank_name);
            bank_number = itemView.findViewById(R.id.bank_num);
            bank_delete = itemView.findViewById(R.id.tv_delete);
            bank_img = itemView.findViewById(R.id.tixian_img_bank_img);
            bank_address = itemView.findViewById(R.id.tv_kaihuhangdizhi);
            bank_edit = itemView.findViewById(R.id.lin_bank_edit);
            bank_bg = itemView.findViewById(R.id.bank_bg);
        }
    }
}
