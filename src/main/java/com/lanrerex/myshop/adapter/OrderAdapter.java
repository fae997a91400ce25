/*
 * Shows a list of orders in a RecyclerView, or a single placeholder row when the list is null or
 * empty. For each order, onBindViewHolder reads the string order_status and picks a status label,
 * an amount text and which action buttons are visible. It then fills up to three goods thumbnails
 * and attaches click handlers. Some buttons open activities such as payment, logistics, review and
 * order detail. The rest send a broadcast with action "com.lanrerex.order", the order id and a
 * numeric "flag" extra (1 to 7) that tells the buttons apart. getItemCount and getItemViewType
 * read the list on every call, so addData can turn the placeholder into real rows.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.FuKuanActivity;
import com.lanrerex.myshop.OrderDetailActivity;
import com.lanrerex.myshop.PingJiaCenterActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.WuLiuActivity;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.OrderBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, Glide loads, starting activities and sending broadcasts. A null context
     * passed to the constructor falls back to the application instance.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Untyped list whose elements are cast to OrderBean.DataBean during binding. A null or empty
     * list produces one placeholder row instead of order rows.
     */
    private List list;
    /**
     * Returned as the view type for every position whenever the list has data. onCreateViewHolder
     * understands only 1 (order row) and 0 (placeholder).
     */
    private int type = 0;
    /**
     * Passed as the string extra "type" to OrderDetailActivity when a row is tapped; binding reads
     * it nowhere else.
     */
    private int stauts;

    /**
     * Built once in the constructor with the MyUtil.getTransFormFour transform and applied to
     * every thumbnail load, so each bind does not rebuild it.
     */
    private RequestOptions options;

    public OrderAdapter(Context context, List list, int type, int stauts) {
        // The context is resolved first because the inflater and the Glide options below are both
        // created from mContext.
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Depends on mContext, which is why it comes after the null fallback above.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
        this.type = type;
        this.stauts = stauts;
    }

    /**
     * Appends to the existing list, so the list passed to the constructor must be mutable and
     * non-null. notifyDataSetChanged rebinds every row. Example: starting from an empty list,
     * getItemCount goes from 1 (placeholder) to the new size, and every view type switches from 0
     * to type.
     */
    public void addData(List data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates item_empty and 1 inflates the order row layout; these are the only
        // values getItemViewType produces when type is 0 or 1.
        if (viewType == 0) {
            return new EmptyOrderHolder(mLayoutInflater.inflate(R.layout.item_empty, parent, false));
        } else if (viewType == 1) {
            return new OrderHolder(mLayoutInflater.inflate(R.layout.fragment_mine_order_item, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list rather than read from the holder, so the cast below
        // matches the holder created in onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            // Nothing is bound on the placeholder; its layout is shown as inflated.
            EmptyOrderHolder emptyOrderHolder = (EmptyOrderHolder) holder;
        } else if (1 == itemViewType) {
            OrderHolder orderHolder = (OrderHolder) holder;
            OrderBean.DataBean bean = (OrderBean.DataBean) list.get(position);

            // jine starts as the paid amount; statuses "0", "6" and "7" overwrite it with the
            // order amount and a different prefix.
            orderHolder.bianhao.setText(bean.getOrder_sn());
            orderHolder.jine.setText("实付 ¥ " + bean.getMoney_paid());
            // Holders are recycled between orders. For this reason each status branch from "0" to
            // "7" sets the visibility of all eleven action views (tixingfahuo through bangwofu),
            // so no button survives from the order previously bound to the same holder.
            if (bean.getOrder_status().equals("0")) {
                orderHolder.order_status.setText("等待付款");
                orderHolder.jine.setText("需付 ¥ " + bean.getOrder_amount());
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.VISIBLE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.VISIBLE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.VISIBLE);
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);


                // Each listener captures this bean, so a click acts on the order bound at that
                // time. Rebinding replaces the listener on the same view. Here xiugaidizhi sends
                // flag 5.
                orderHolder.xiugaidizhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("flag", 5);
                        mContext.sendBroadcast(intent);
                    }
                });
                // quxiaodingdan sends flag 1 with only the order id.
                orderHolder.quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("flag", 1);
                        mContext.sendBroadcast(intent);
                    }
                });
                // Payment goes through FuKuanActivity rather than a broadcast. It passes pay_num
                // 3, the unpaid order_amount as price, the order number, an empty openid and the
                // bean's zfb_user_id.
                orderHolder.fukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FuKuanActivity.class);
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("pay_num", 3);
                        intent.putExtra("price", bean.getOrder_amount());
                        intent.putExtra("order_sn", bean.getOrder_sn());
                        intent.putExtra("openid", "");
                        intent.putExtra("zfb_user_id", bean.getZfb_user_id());
                        mContext.startActivity(intent);
                    }
                });
            } else if (bean.getOrder_status().equals("1")) {
                // Paid orders show tixingfahuo and shenqingtuikuan, unless the refund check below
                // hides the latter.
                orderHolder.order_status.setText("买家已付款");
                orderHolder.tixingfahuo.setVisibility(View.VISIBLE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.VISIBLE);
                // A non-zero pay_golden hides the refund button that was just made visible; the
                // same rule hides after-sales in statuses "2" and "4".
                if(bean.getPay_golden() != 0){
                    orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                }
                orderHolder.fukuan.setVisibility(View.GONE);
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);

                // shenqingtuikuan sends flag 2 with goods_id "0" and an extra type of 1, which
                // applies the refund to the whole order rather than to one item.
                orderHolder.shenqingtuikuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("goods_id", "0");
                        intent.putExtra("type", 1);
                        intent.putExtra("flag", 2);
                        mContext.sendBroadcast(intent);
                    }
                });
                // tixingfahuo sends flag 3 with only the order id.
                orderHolder.tixingfahuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("flag", 3);
                        mContext.sendBroadcast(intent);
                    }
                });
            } else if (bean.getOrder_status().equals("2")) {
                orderHolder.order_status.setText("商品已发货");
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.VISIBLE);

                // Logistics text has two fallbacks. When expressInfo is null, or its context list
                // is null or empty, the row shows a waiting-for-pickup message stamped with the
                // current date.
                if (bean.getExpressInfo() == null) {
                    orderHolder.wuliu_text.setText("已发货，包裹正在等待揽收");
                    orderHolder.wuliu_time.setText(DateUtil.getCurrentDate());
                } else if (bean.getExpressInfo().getContext() == null || bean.getExpressInfo().getContext().size() == 0) {
                    orderHolder.wuliu_text.setText("已发货，包裹正在等待揽收");
                    orderHolder.wuliu_time.setText(DateUtil.getCurrentDate());
                } else {
                    // The first context entry's desc is shown plain, then replaced with a state
                    // prefix when state is "0" to "6". Example: state "3" with desc "X" gives
                    // "已签收，X"; a state such as "9" keeps just "X".
                    orderHolder.wuliu_text.setText(bean.getExpressInfo().getContext().get(0).getDesc());
                    if (bean.getExpressInfo().getState().equals("0")) {
                        orderHolder.wuliu_text.setText("运输中，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    } else if (bean.getExpressInfo().getState().equals("1")) {
                        orderHolder.wuliu_text.setText("已揽收，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    } else if (bean.getExpressInfo().getState().equals("2")) {
                        orderHolder.wuliu_text.setText("疑难件，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    } else if (bean.getExpressInfo().getState().equals("3")) {
                        orderHolder.wuliu_text.setText("已签收，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    } else if (bean.getExpressInfo().getState().equals("4")) {
                        orderHolder.wuliu_text.setText("已退签，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    } else if (bean.getExpressInfo().getState().equals("5")) {
                        orderHolder.wuliu_text.setText("派件中，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    } else if (bean.getExpressInfo().getState().equals("6")) {
                        orderHolder.wuliu_text.setText("已退回，" + bean.getExpressInfo().getContext().get(0).getDesc());
                    }
                    // the time is given in seconds
                    orderHolder.wuliu_time.setText(DateUtil.getDateToString(bean.getExpressInfo().getContext().get(0).getTime() * 1000L));
                }

                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.GONE);
                // Shipped orders can request after-sales and confirm receipt. The pay_golden check
                // below applies the same rule as the refund button.
                orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                if(bean.getPay_golden() != 0){
                    orderHolder.shenqingshouhou.setVisibility(View.GONE);
                }
                orderHolder.querenshouhuo.setVisibility(View.VISIBLE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);

                // WuLiuActivity receives the id and image of the first goods item only, plus the
                // whole expressInfo object as an extra.
                orderHolder.chakanwuliu.setOnClickListener(new View.OnClickListener() { //查看物流
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WuLiuActivity.class);
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("goods_id", bean.getGoods().get(0).getGoods_id());
                        intent.putExtra("img", bean.getGoods().get(0).getGoods_img());
                        intent.putExtra("expressInfo", bean.getExpressInfo());
                        mContext.startActivity(intent);
                    }
                });
                // querenshouhuo sends flag 4 with the first goods item's id rather than "0".
                orderHolder.querenshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("goods_id", bean.getGoods().get(0).getGoods_id());
                        intent.putExtra("flag", 4);
                        mContext.sendBroadcast(intent);
                    }
                });
                // shenqingshouhou sends flag 6 with goods_id "0"; status "4" below attaches an
                // identical handler.
                orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("goods_id", "0");
                        intent.putExtra("flag", 6);
                        mContext.sendBroadcast(intent);
                    }
                });

            } else if (bean.getOrder_status().equals("3")) {
                // Refunded, after-sales ("5"), cancelled ("6") and closed ("7") orders keep only
                // zaicigoumai visible.
                orderHolder.order_status.setText("已退款");
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.GONE);
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);
            } else if (bean.getOrder_status().equals("4")) {
                orderHolder.order_status.setText("交易完成");
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.GONE);
                // Completed orders still allow after-sales, unless pay_golden is non-zero or the
                // device check near the end hides it.
                orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                if(bean.getPay_golden() != 0){
                    orderHolder.shenqingshouhou.setVisibility(View.GONE);
                }
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);

                orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.order");
                        intent.putExtra("order_id", bean.getOrder_id());
                        intent.putExtra("goods_id", "0");
                        intent.putExtra("flag", 6);
                        mContext.sendBroadcast(intent);
                    }
                });

                // The review button appears only when is_assess_enum is "0". It opens
                // PingJiaCenterActivity with flag 5 and carries no order id. Otherwise it stays
                // hidden, as every other branch also leaves it.
                if (bean.getIs_assess_enum().equals("0")) {//0代表待评价
                    orderHolder.pingjia.setVisibility(View.VISIBLE);
                    orderHolder.pingjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PingJiaCenterActivity.class);
                            intent.putExtra("flag", 5);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    orderHolder.pingjia.setVisibility(View.GONE);
                }
            } else if (bean.getOrder_status().equals("5")) {
                orderHolder.order_status.setText("售后中");
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.GONE);
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);
            } else if (bean.getOrder_status().equals("6")) {
                // Status "6" has two labels: pay_status "2" marks a failed group buy that was
                // refunded, and any other value means a plain cancellation.
                if (bean.getPay_status().equals("2")) {
                    orderHolder.order_status.setText("拼团失败并退款");
                } else {
                    orderHolder.order_status.setText("已取消");
                }
                // Cancelled and closed orders show the order amount as "应付", replacing the paid
                // amount set before the branches.
                orderHolder.jine.setText("应付 ¥ " + bean.getOrder_amount());
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.GONE);
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);
            } else if (bean.getOrder_status().equals("7")) {
                orderHolder.order_status.setText("订单关闭");
                orderHolder.jine.setText("应付 ¥ " + bean.getOrder_amount());
                orderHolder.tixingfahuo.setVisibility(View.GONE);
                orderHolder.xiugaidizhi.setVisibility(View.GONE);
                orderHolder.chakanwuliu.setVisibility(View.GONE);
                orderHolder.pingjia.setVisibility(View.GONE);
                orderHolder.quxiaodingdan.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
                orderHolder.fukuan.setVisibility(View.GONE);
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.querenshouhuo.setVisibility(View.GONE);
                orderHolder.zaicigoumai.setVisibility(View.VISIBLE);
                orderHolder.bangwofu.setVisibility(View.GONE);
            }

            // The thumbnail area depends on the goods count. One item shows its image, name and
            // attributes in middle_lin. Two, or three and more, hide middle_lin and show that many
            // images, capped at three. Example: five goods load images 0, 1 and 2 only.
            int size = bean.getGoods().size();
            if (size == 1) {
                orderHolder.middle_lin.setVisibility(View.VISIBLE);
                orderHolder.imageView1.setVisibility(View.VISIBLE);
                orderHolder.imageView2.setVisibility(View.GONE);
                orderHolder.imageView3.setVisibility(View.GONE);
                // default_image shows until Glide finishes loading, and the shared options apply
                // the transform to each image.
                Glide.with(mContext).load(bean.getGoods().get(0).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(orderHolder.imageView1);
                orderHolder.middle_name.setText(bean.getGoods().get(0).getGoods_name());
                orderHolder.middle_canshu.setText(bean.getGoods().get(0).getAttr_name());
            } else if (size == 2) {
                orderHolder.middle_lin.setVisibility(View.GONE);
                orderHolder.imageView1.setVisibility(View.VISIBLE);
                orderHolder.imageView2.setVisibility(View.VISIBLE);
                orderHolder.imageView3.setVisibility(View.GONE);
                Glide.with(mContext).load(bean.getGoods().get(0).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(orderHolder.imageView1);
                Glide.with(mContext).load(bean.getGoods().get(1).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(orderHolder.imageView2);
            } else if (size >= 3) {
                orderHolder.middle_lin.setVisibility(View.GONE);
                orderHolder.imageView1.setVisibility(View.VISIBLE);
                orderHolder.imageView2.setVisibility(View.VISIBLE);
                orderHolder.imageView3.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(bean.getGoods().get(0).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(orderHolder.imageView1);
                Glide.with(mContext).load(bean.getGoods().get(1).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(orderHolder.imageView2);
                Glide.with(mContext).load(bean.getGoods().get(2).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(orderHolder.imageView3);
            }

            // zongjia and middle_price both show goods_amount. middle_num shows getCount as "共N件",
            // which can differ from the number of thumbnails shown.
            orderHolder.zongjia.setText("总价 ¥ " + bean.getGoods_amount());
            orderHolder.middle_price.setText(" ¥ " + bean.getGoods_amount());
            orderHolder.middle_num.setText("共" + bean.getCount() + "件");
            // Tapping the whole row opens OrderDetailActivity with the first goods item's id and
            // the adapter's stauts as a string, whatever the order's own status is.
            orderHolder.order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_id", bean.getOrder_id());
                    intent.putExtra("goods_id", bean.getGoods().get(0).getGoods_id());
                    intent.putExtra("type", String.valueOf(stauts));
                    mContext.startActivity(intent);
                }
            });

            // zaicigoumai is visible in every status branch, so its flag 7 handler is attached
            // outside them.
            orderHolder.zaicigoumai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.lanrerex.order");
                    intent.putExtra("order_id", bean.getOrder_id());
                    intent.putExtra("flag", 7);
                    mContext.sendBroadcast(intent);
                }
            });

            // Runs after the status branches so it overrides them: device orders (is_device 1)
            // never show refund or after-sales, whatever the status or pay_golden.
            if (bean.getIs_device() == 1) {
                orderHolder.shenqingshouhou.setVisibility(View.GONE);
                orderHolder.shenqingtuikuan.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list, so the single placeholder row from getItemViewType
        // is shown. Example: an empty list gives one row of view type 0; four orders give four
        // rows.
        if (list == null || list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    /**
     * Looks up every view of the order row once, when the holder is created, so binding only sets
     * text, visibility, images and listeners.
     */
    class OrderHolder extends RecyclerView.ViewHolder {
        LinearLayout order;
        ImageView imageView1, imageView2, imageView3;
        TextView middle_name, middle_canshu;
        LinearLayout middle_lin;

        TextView bianhao, jine;
        TextView order_status, zongjia, middle_price, middle_num;
        TextView tixingfahuo, xiugaidizhi, fukuan, pingjia, quxiaodingdan, querenshouhuo, zaicigoumai, shenqingtuikuan, shenqingshouhou, bangwofu;
        LinearLayout chakanwuliu;

        /**
         * wuliu_text and wuliu_time are written only for shipped orders (status "2").
         */
        TextView wuliu_text, wuliu_time;

        public OrderHolder(@NonNull View itemView) {
            super(itemView);
            order = itemView.findViewById(R.id.lin_order);//整个item
            imageView1 = itemView.findViewById(R.id.order_middle_img1);
            imageView2 = itemView.findViewById(R.id.order_middle_img2);
            imageView3 = itemView.findViewById(R.id.order_middle_img3);
            middle_name = itemView.findViewById(R.id.order_middle_name);
            middle_canshu = itemView.findViewById(R.id.order_middle_canshu);
            middle_lin = itemView.findViewById(R.id.order_middle_lin);

            bianhao = itemView.findViewById(R.id.order_bianhao);
            order_status = itemView.findViewById(R.id.order_status);
            jine = itemView.findViewById(R.id.order_bottom_money);
            zongjia = itemView.findViewById(R.id.order_bottom_zongjia);
            middle_price = itemView.findViewById(R.id.order_middle_price);
            middle_num = itemView.findViewById(R.id.order_middle_num);
            tixingfahuo = itemView.findViewById(R.id.order_item_tixingfahuo);
            xiugaidizhi = itemView.findViewById(R.id.order_item_xiugaidizhi);
            fukuan = itemView.findViewById(R.id.order_item_fukuan);
            pingjia = itemView.findViewById(R.id.order_item_pingjia);
            quxiaodingdan = itemView.findViewById(R.id.order_item_quxiaodingdan);
            querenshouhuo = itemView.findViewById(R.id.order_item_querenshouhuo);
            zaicigoumai = itemView.findViewById(R.id.order_item_zaicigoumai);
            shenqingtuikuan = itemView.findViewById(R.id.order_item_shenqingtuikuan);
            shenqingshouhou = itemView.findViewById(R.id.order_item_shenqingshouhou);
            bangwofu = itemView.findViewById(R.id.order_item_bangwofu);
            chakanwuliu = itemView.findViewById(R.id.order_item_chakanwuliu);


            wuliu_text = itemView.findViewById(R.id.order_wuliu_text);
            wuliu_time = itemView.findViewById(R.id.order_wuliu_time);
        }
    }


    /**
     * Holder for the placeholder row; title is looked up here but binding never sets it.
     */
    class EmptyOrderHolder extends RecyclerView.ViewHolder {

        ImageView title;

        public EmptyOrderHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
