/*
 * Binds a list of goods into a vlayout section with one row per good. Each row shows a transformed
 * image, a short name, a description, the current price and a struck-through list price, and a tap
 * opens DetailsActivity with the good's id. The caller supplies the layout helper, and
 * onCreateLayoutHelper hands it back. RecyclerViewItemHolder looks up the row's views once, so
 * onBindViewHolder only fills them. A good whose stock count is zero gets a sold-out marker and
 * loses its tap handler.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentYXJPAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, used as given; a null list is handled only by getItemCount, which then
     * reports no rows.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;
    /**
     * Built once in the constructor from the resolved context and reused for every image load in
     * onBindViewHolder.
     */
    private RequestOptions options;


    public HomeFragmentYXJPAdapter(Context context, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper layoutHelper) {
        this.datas = datas;
        mHelper = layoutHelper;
        // A null context falls back to the application instance, so the transform and the Glide
        // calls always get a context.
        if (context==null){
            mContext=MyApplication.getInstance();
        }else
            mContext = context;

        options = new RequestOptions().transform(MyUtil.getTransFormTop(mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_yxjp_item, parent, false);
        return new RecyclerViewItemHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // The placeholder drawable shows until the good's image has loaded, and then the shared
        // transform is applied to the image.
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_land_image).apply(options).into(recyclerViewItemHolder.yxjp_img);
        recyclerViewItemHolder.yxjp_title.setText(datas.get(position).getGoods_short_name());
        recyclerViewItemHolder.yxjp_title_desc.setText(datas.get(position).getGoods_desc());
        recyclerViewItemHolder.yxjp_price.setText("¥"+datas.get(position).getReal_price());
        recyclerViewItemHolder.yxjp_price_old.setText("¥"+datas.get(position).getLine_price());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on in
        // the next line.
        recyclerViewItemHolder.yxjp_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        recyclerViewItemHolder.yxjp_price_old.getPaint().setAntiAlias(true);
        // The handler is set on every bind, so a holder recycled from a sold-out row becomes
        // tappable again; the stock check below then clears the handler where needed.
        recyclerViewItemHolder.yxjp_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DetailsActivity.class);
                intent.putExtra("goods_id", datas.get(position).getId());
                view.getContext().startActivity(intent);
            }
        });

        // 售罄商品显示已售罄标记，且不可点击
        if (datas.get(position).getGoods_num()==0){
            recyclerViewItemHolder.ysq_img.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.yxjp_lin.setOnClickListener(null);
        }else {
            // INVISIBLE hides the marker but keeps its space in the row.
            recyclerViewItemHolder.ysq_img.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (datas==null)
            return 0;
        return datas.size();
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView yxjp_img;
        ImageView ysq_img;
        TextView yxjp_title;
        TextView yxjp_title_desc;
        TextView yxjp_price;
        TextView yxjp_price_old;
        LinearLayout yxjp_lin;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);

            ysq_img = itemView.findViewById(R.id.img_yishouqing);
            yxjp_img = itemView.findViewById(R.id.yxjp_item_img);
            yxjp_title = itemView.findViewById(R.id.yxjp_item_title);
            yxjp_title_desc = itemView.findViewById(R.id.yxjp_item_title_desc);
            yxjp_price = itemView.findViewById(R.id.yxjp_item_price);
            yxjp_price_old = itemView.findViewById(R.id.yxjp_item_price_old);
            yxjp_lin = itemView.findViewById(R.id.yxjp_item_lin);
        }
    }
}
