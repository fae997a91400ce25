/*
 * Shows a list of category entries as vlayout rows, each with a background image and up to three
 * goods slots (image, name, price). The caller supplies the LayoutHelper, and it is handed back to
 * the DelegateAdapter unchanged. Binding first clears all three slots, then fills them in order
 * and stops at the first goods index the entry does not have. Tapping the row opens
 * HomeFragmentPinPaiGuanDetailsActivity with the entry id. Tapping a filled slot opens
 * DetailsPinTuanActivity when that goods' is_pt is 1, and DetailsActivity otherwise.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.HomeFragmentPinPaiGuanDetailsActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentPinPaiGuanAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout helper from the caller, which decides how vlayout places these rows.
     */
    private LayoutHelper mHelper;
    /**
     * Read without a null check while binding, which holds because a null list makes getItemCount
     * return 0, so no row is ever bound.
     */
    private List<OneListInfoBean.DataBean.InfoBean> datas;
    private Context mContext;
    /**
     * Crop applied to the goods slot images only; the row background is loaded without it.
     */
    private RequestOptions options;

    public HomeFragmentPinPaiGuanAdapter(Context context, List<OneListInfoBean.DataBean.InfoBean> datas, LayoutHelper mHelper) {
        this.datas = datas;
        this.mHelper=mHelper;
        // A null context falls back to the application instance, so image loading and
        // startActivity always have a context to use.
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        // Built once per adapter and shared by every bind, rather than recreated for each row.
        options = new RequestOptions().transform(MyUtil.getTransFormTop(mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 引入布局、绑定ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_pinpaiguan_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates RecyclerViewItemHolder.
        final RecyclerViewItemHolder viewHolder = (RecyclerViewItemHolder) holder;
        Glide.with(mContext).load(datas.get(position).getCategory_img()).into(viewHolder.bg);
        // Recycled holders still carry the previous row's images, texts and click listeners.
        // Clearing all three slots first means a row with fewer goods shows blank, unclickable
        // slots.
        clearSlot(viewHolder.img1, viewHolder.tv_name1, viewHolder.tv_price1, viewHolder.lin1);
        clearSlot(viewHolder.img2, viewHolder.tv_name2, viewHolder.tv_price2, viewHolder.lin2);
        clearSlot(viewHolder.img3, viewHolder.tv_name3, viewHolder.tv_price3, viewHolder.lin3);

        // Each later step depends on how many goods there are: with 2 goods, slots 1 and 2 are
        // filled and the return at size 2 leaves slot 3 cleared.
        if (datas.get(position).getGoods().size() > 0) {
            Glide.with(mContext).load(datas.get(position).getGoods().get(0).getGoods_img()).apply(options).into(viewHolder.img1);
            viewHolder.tv_name1.setText(datas.get(position).getGoods().get(0).getGoods_name());
            viewHolder.tv_price1.setText("¥" + datas.get(position).getGoods().get(0).getReal_price());
        }

        // The row click is set even when the entry has no goods, so the details screen is
        // reachable from an empty row.
        viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, HomeFragmentPinPaiGuanDetailsActivity.class);
                // The numeric id is sent as a String extra under "id".
                intent.putExtra("id", String.valueOf(datas.get(position).getId()));
                intent.putExtra("name", "品牌馆");
                mContext.startActivity(intent);
            }
        });

        // With no goods, all slots stay as clearSlot left them, with no image, no text and no
        // listener.
        if (datas.get(position).getGoods().size() == 0) {
            return;
        }
        // The goods id is passed as the "goods_id" extra. Its type is whatever getId returns, so
        // the receiving screen must read the matching type.
        viewHolder.lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getGoods().get(0).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods().get(0).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods().get(0).getId());
                    mContext.startActivity(intent);
                }

            }
        });

        // A single goods item stops here, before index 1 is read, which avoids an out-of-range
        // get.
        if (datas.get(position).getGoods().size() == 1) {
            return;
        }
        Glide.with(mContext).load(datas.get(position).getGoods().get(1).getGoods_img()).apply(options).into(viewHolder.img2);
        viewHolder.tv_name2.setText(datas.get(position).getGoods().get(1).getGoods_name());
        viewHolder.tv_price2.setText("¥" + datas.get(position).getGoods().get(1).getReal_price());

        viewHolder.lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getGoods().get(1).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods().get(1).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods().get(1).getId());
                    mContext.startActivity(intent);
                }

            }
        });

        // Goods past the third are never shown, because the layout has only three slots.
        if (datas.get(position).getGoods().size() == 2) {
            return;
        }
        Glide.with(mContext).load(datas.get(position).getGoods().get(2).getGoods_img()).apply(options).into(viewHolder.img3);
        viewHolder.tv_name3.setText(datas.get(position).getGoods().get(2).getGoods_name());
        viewHolder.tv_price3.setText("¥" + datas.get(position).getGoods().get(2).getReal_price());

        viewHolder.lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getGoods().get(2).getIs_pt() == 1) {
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods().get(2).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getGoods().get(2).getId());
                    mContext.startActivity(intent);
                }

            }
        });

    }

    /**
     * Glide.clear cancels any pending load for the view, so a slow request from an earlier bind
     * cannot later draw into a slot that is now empty. setClickable(false) undoes the clickable
     * state that setOnClickListener switched on.
     */
    private void clearSlot(ImageView img, TextView name, TextView price, LinearLayout lin) {
        Glide.with(mContext).clear(img);
        img.setImageDrawable(null);
        name.setText("");
        price.setText("");
        lin.setOnClickListener(null);
        lin.setClickable(false);
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Views are looked up once per holder and reused on every rebind.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView bg;

        FrameLayout frameLayout;
        ImageView img1,img2,img3;
        TextView  tv_name1,tv_name2,tv_name3;
        TextView  tv_price1,tv_price2,tv_price3;
        LinearLayout lin1,lin2,lin3;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            frameLayout=itemView.findViewById(R.id.pinpaiguan_item);


            bg=itemView.findViewById(R.id.pinpaiguan_item_bg);

            img1=itemView.findViewById(R.id.pinpaiguan_item_img1);
            img2=itemView.findViewById(R.id.pinpaiguan_item_img2);
            img3=itemView.findViewById(R.id.pinpaiguan_item_img3);

            tv_name1=itemView.findViewById(R.id.pinpaiguan_item_name1);
            tv_name2=itemView.findViewById(R.id.pinpaiguan_item_name2);
            tv_name3=itemView.findViewById(R.id.pinpaiguan_item_name3);

            tv_price1=itemView.findViewById(R.id.pinpaiguan_item_price1);
            tv_price2=itemView.findViewById(R.id.pinpaiguan_item_price2);
            tv_price3=itemView.findViewById(R.id.pinpaiguan_item_price3);

            lin1=itemView.findViewById(R.id.pinpaiguan_item_lin1);
            lin2=itemView.findViewById(R.id.pinpaiguan_item_lin2);
            lin3=itemView.findViewById(R.id.pinpaiguan_item_lin3);

        }
    }


}
