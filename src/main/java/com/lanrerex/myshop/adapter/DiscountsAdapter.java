/*
 * Fills a RecyclerView with coupon rows from a list of DiscountsBean.DataBean.CouponBean. Each row
 * uses one of two layouts, picked by the int given to the constructor, and a single placeholder
 * row stands in when the list is null or empty. getItemCount and getItemViewType make the same
 * emptiness check. onCreateViewHolder maps the view type to a holder, and onBindViewHolder casts
 * the holder back using that same type. Each bound coupon row gets a button listener that,
 * depending on the coupon's type, coupon_type or price text, opens a use, zone or detail screen,
 * or sends the select broadcast and opens MainActivity.
 */
package com.lanrerex.myshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DiscountsUseActivity;
import com.lanrerex.myshop.HomeFragmentNewUserActivity;
import com.lanrerex.myshop.HomeFragmentOneTwoThree3Activity;
import com.lanrerex.myshop.HomeVipActivity;
import com.lanrerex.myshop.MainActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DiscountsBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

/**
 * 用于展示优惠券列表
 */
public class DiscountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of CouponBean items; the instance passed in is kept and grown by addData, and every
     * bind casts its elements to CouponBean.
     */
    private List list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Row kind for every non-empty row: 1 uses the HongBao layout and any other non-zero value the
     * YouHuiQuan layout. A value of 0 makes every row the empty layout even when the list has
     * items.
     */
    private int type;
    /**
     * A null context falls back to MyApplication.getInstance(). The chosen context inflates rows
     * and also sends every broadcast from the click handlers, which start activities from the
     * clicked view's context.
     */
    public DiscountsAdapter(Context context, List list, int type) {
        if (context==null){
            mContext = MyApplication.getInstance();
        }else {
            this.mContext = context;
        }
        this.list = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.type = type;
    }
    /**
     * Appends to the constructor's list, so that list must be non-null and mutable.
     * notifyDataSetChanged lets an earlier placeholder row be replaced, since count and view types
     * are recomputed from the list.
     */
    public void addData(List datas){
        list.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Only getItemViewType supplies these values, so any type besides 0 and 1 lands on the
        // YouHuiQuan layout.
        if (viewType == 0) {
            return new EmptyOrderHolder(mLayoutInflater.inflate(R.layout.item_empty,parent,false));

        }else if (viewType==1){
            return new HongBaoHolder(mLayoutInflater.inflate(R.layout.activity_discounts_hongbao_item,parent,false));
        }else {
            return new YouHuiQuanHolder(mLayoutInflater.inflate(R.layout.activity_discounts_youhuiquan_item,parent,false));
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type because one adapter holds one coupon kind. The null or
        // empty check matches getItemCount: an empty list gives count 1 and type 0 at position 0.
        if (list==null||list.size()==0){
            return 0;
        }else {
            return type;
        }

    }
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
        // Recomputes the type instead of inspecting the holder's class; the cast below holds
        // because onCreateViewHolder built the holder from this same value.
        int itemViewtype = getItemViewType(position);
        if (itemViewtype == 0) {
            // The placeholder layout is shown as inflated; nothing is bound to it.
            EmptyOrderHolder itemHolder = (EmptyOrderHolder) holder;
        }else if (1==itemViewtype){
            HongBaoHolder itemHolder = (HongBaoHolder) holder;
            // Elements are cast unchecked, so the list must hold only CouponBean objects.
            DiscountsBean.DataBean.CouponBean bean = (DiscountsBean.DataBean.CouponBean) list.get(position);

            itemHolder.price.setText(bean.getPrice());
            itemHolder.min_price.setText("满 " + bean.getMin_price() + " 可用");
            itemHolder.time.setText("有效期至 " + DateUtil.getDateStringDiscount(bean.getEnd_time())); //end_time
            itemHolder.button.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled row never keeps an action
            // from its previous position.
            itemHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction("com.lanrerex.home.select");
                    // This broadcast-then-MainActivity pair is the same fallback used by several
                    // branches of the other row kind.
                    mContext.sendBroadcast(intent);
                    view.getContext().startActivity(new Intent(mContext, MainActivity.class));
                }
            });
        }else {
            YouHuiQuanHolder itemHolder = (YouHuiQuanHolder) holder;
            DiscountsBean.DataBean.CouponBean bean = (DiscountsBean.DataBean.CouponBean) list.get(position);

            // Price, min_price and the fuhao view are reset on every bind. The type 7, coupon_type
            // 12 case below hides fuhao and overwrites both texts, and a recycled row would
            // otherwise keep those changes.
            itemHolder.price.setText(bean.getPrice());
            itemHolder.fuhao.setVisibility(View.VISIBLE);
            itemHolder.min_price.setText("满" + bean.getMin_price() + "可用");
            itemHolder.time.setText("有效期至 " + DateUtil.getDateStringDiscount(bean.getEnd_time())); //end_time
            // The desc label depends on type and, for types 3, 6 and 7, also on coupon_type. Type
            // 5 and unlisted types set no text, so desc keeps the layout text or whatever an
            // earlier binding of this recycled view left.
            switch (bean.getType()) {
                case 2:
                    itemHolder.desc.setText("购物券|指定专区使用");
                    break;
                case 3:

                    if (bean.getCoupon_type()==5){
                        itemHolder.desc.setText("优惠券|指定专区使用");
                    }else {
                        itemHolder.desc.setText("优惠券|指定商品使用");
                    }

                    break;
                case 4:
                    itemHolder.desc.setText("新人券|指定专区使用");
                    break;
                case 5:

                    break;
                case 6:
                    if(bean.getCoupon_type()==6){
                        itemHolder.desc.setText("员工优惠券|指定专区使用");
                    }else {
                        itemHolder.desc.setText("通用券|全场通用");
                    }

                    break;
                case 7:
                    // Within type 7, only coupon_type 12 changes the price area, replacing the
                    // amount with a fixed label and hiding fuhao.
                    if (bean.getCoupon_type()==11){
                        itemHolder.desc.setText("直播券|立减劵");
                    }else if (bean.getCoupon_type()==12){
                        itemHolder.desc.setText("直播券|兑换券");
                        itemHolder.fuhao.setVisibility(View.GONE);
                        itemHolder.price.setText("兑换券");
                        itemHolder.min_price.setText("指定商品使用");
                    }else {
                        itemHolder.desc.setText("直播券|指定商品使用");
                    }

                    break;
            }

            itemHolder.button.setVisibility(View.VISIBLE);
            // The listener captures bean, so a click acts on the coupon bound at this time.
            // Setting it on each bind replaces any listener left from another coupon.
            itemHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing only partly mirrors the desc switch. Type 4 branches on the price
                    // string, and types 3 and 6 branch on coupon_type. Type 7 always opens
                    // details, while type 5 and any other type fall to the broadcast path.
                    if (bean.getType()==4){
                        //新人券
                        switch (bean.getPrice()) {
                            case "5.00":
                            case "10.00":
                                //跳转到使用界面
                                Intent intent2 = new Intent(mContext, DiscountsUseActivity.class);
                                intent2.putExtra("price", bean.getPrice());
                                intent2.putExtra("type", "4");
                                intent2.putExtra("name", bean.getName());
                                intent2.putExtra("min_price", bean.getMin_price());
                                intent2.putExtra("time1", DateUtil.getDateStringDiscount(bean.getStart_time()));
                                intent2.putExtra("time2", DateUtil.getDateStringDiscount(bean.getEnd_time()));
                                view.getContext().startActivity(intent2);
                                break;
                            case "15.00":
                            case "30.00":
                            case "40.00":
                                //进入专区
                                Intent intent = new Intent(mContext, HomeFragmentNewUserActivity.class);
                                intent.putExtra("partition_name", "新人专区");
                                intent.putExtra("partition_type", "3");
                                // The zone branches convert ids with String.valueOf, so those
                                // screens receive string extras.
                                intent.putExtra("partwo_id", String.valueOf(bean.getPartwo_id()));
                                intent.putExtra("id", String.valueOf(bean.getGoods_id()));
                                view.getContext().startActivity(intent);
                                break;
                            default:
                                Intent intent1 = new Intent();
                                intent1.setAction("com.lanrerex.home.select");
                                mContext.sendBroadcast(intent1);
                                view.getContext().startActivity(new Intent(mContext, MainActivity.class));
                                break;
                        }

                    }else if (bean.getType()==3){
                        if (bean.getCoupon_type()==5){
                            //跳转到使用界面
                            Intent intent2 = new Intent(mContext, DiscountsUseActivity.class);
                            intent2.putExtra("price", bean.getPrice());
                            intent2.putExtra("type", "5");
                            intent2.putExtra("name", bean.getName());
                            intent2.putExtra("min_price", bean.getMin_price());
                            intent2.putExtra("time1", DateUtil.getDateStringDiscount(bean.getStart_time()));
                            intent2.putExtra("time2", DateUtil.getDateStringDiscount(bean.getEnd_time()));
                            view.getContext().startActivity(intent2);
                        }else if (bean.getCoupon_type()==10){
                            //领券满减
                            //进入专区
                            Intent intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                            intent.putExtra("partition_name", "领券满减专区");
                            // partition_type comes from the coupon here, whereas the zone branch
                            // for type 4 passes a fixed "3".
                            intent.putExtra("partition_type", bean.getPartition_type());
                            intent.putExtra("partwo_id", String.valueOf(bean.getPartwo_id()));
                            intent.putExtra("id", String.valueOf(bean.getGoods_id()));
                            view.getContext().startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext,DetailsActivity.class);
                            // goods_id goes in with whatever type getGoods_id returns, not as a
                            // string as in the zone branches, so the details screen reads a
                            // different extra type than those screens.
                            intent.putExtra("goods_id",bean.getGoods_id());
                            view.getContext().startActivity(intent);
                        }
                    }else if (bean.getType()==2){
                        //购物券
                        Intent intent2=new Intent(mContext,HomeVipActivity.class);
                        intent2.putExtra("partition_name","购物券专区");
                        // Type 2 ignores the coupon's own partwo_id and goods_id and always passes
                        // the fixed partwo_id "5".
                        intent2.putExtra("partwo_id","5");
                        view.getContext().startActivity(intent2);
                    }else if (bean.getType()==6){
                        //员工优惠券，通用劵
                        if(bean.getCoupon_type()==6){
                            Intent intent2=new Intent(mContext, DiscountsUseActivity.class);
                            //跳转到使用界面
                            intent2.putExtra("price",bean.getPrice());
                            intent2.putExtra("type","6");
                            intent2.putExtra("name",bean.getName());
                            intent2.putExtra("min_price",bean.getMin_price());
                            intent2.putExtra("time1",DateUtil.getDateStringDiscount(bean.getStart_time()));
                            intent2.putExtra("time2",DateUtil.getDateStringDiscount(bean.getEnd_time()));
                            view.getContext().startActivity(intent2);
                        }else {
                            Intent intent2 = new Intent();
                            intent2.setAction("com.lanrerex.home.select");
                            mContext.sendBroadcast(intent2);
                            view.getContext().startActivity(new Intent(mContext, MainActivity.class));
                        }

                    }  else if (bean.getType()==7){
                        //直播券，跳转到商品详情
                        Intent intent=new Intent(mContext,DetailsActivity.class);
                        intent.putExtra("goods_id",bean.getGoods_id());
                        view.getContext().startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setAction("com.lanrerex.home.select");
                        mContext.sendBroadcast(intent);
                        view.getContext().startActivity(new Intent(mContext, MainActivity.class));
                    }
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        // One placeholder row for a null or empty list, otherwise one row per coupon.
        return list==null||list.size()==0?1:list.size();
    }
    /**
     * Holder for type 1 rows; it has no desc or fuhao view, so that branch sets only price,
     * minimum, expiry and the button.
     */
    class HongBaoHolder extends RecyclerView.ViewHolder {
        TextView price,min_price,time;
        TextView button;
        public HongBaoHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.coupon_item_price);
            min_price = itemView.findViewById(R.id.coupon_item_min);
            time = itemView.findViewById(R.id.coupon_item_time);
            button = itemView.findViewById(R.id.coupon_item_get); //使用
        }
    }
    /**
     * Holder for every non-zero type other than 1; fuhao is the view whose visibility the type 7,
     * coupon_type 12 case toggles.
     */
    class YouHuiQuanHolder extends RecyclerView.ViewHolder {
        TextView price,min_price,time;
        TextView button,desc,fuhao;
        public YouHuiQuanHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.coupon_item_price);
            min_price = itemView.findViewById(R.id.coupon_item_min);
            time = itemView.findViewById(R.id.coupon_item_time);
            desc = itemView.findViewById(R.id.coupon_item_desc);
            button = itemView.findViewById(R.id.coupon_item_get); //使用
            fuhao = itemView.findViewById(R.id.coupon_item_pricefuhao);
        }
    }
    /**
     * Holder for the placeholder row shown when the list is null or empty.
     */
    class EmptyOrderHolder extends RecyclerView.ViewHolder {
        ImageView title;
        public EmptyOrderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
