/*
 * Lists goods for a vlayout DelegateAdapter as a stacked card. Row 0 uses a header layout with a
 * background image and later rows a plain item layout, and each row's background drawable depends
 * on whether it is the last row. The constructor keeps the list, the header image URL and a Glide
 * transform, and addData and setData change that list in place and redraw. Binding fills the name,
 * prices and description, an optional presale line, and a marker that shows when stock is zero. A
 * tap opens one of two detail screens based on is_pt.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragment99TeMaiAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private  String inside_img;
    private RequestOptions options;

    /**
     * inside_img is loaded only into row 0's background, and the list is kept as given, not
     * copied.
     */
    public HomeFragment99TeMaiAdapter(Context mContext, List<HomeBean.DataBean.GoodsBean> datas, LayoutHelper layoutHelper,String inside_img) {
        this.datas = datas;
        this.inside_img = inside_img;
        this.mHelper = layoutHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        // The transform from MyUtil is built once and shared by every goods image bind.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes only from position 0, giving the header layout that holds
        // lucky_item_top_bg_img.
        if (viewType == 1) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_99temai_item_top, parent, false));
        } else {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pinpaiguan_item, parent, false));
        }
    }

    /**
     * Appends in place and redraws all rows, so the former last row loses its end background on
     * the next bind.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> addData) {
        this.datas.addAll(addData);
        notifyDataSetChanged();
    }


    /**
     * Clears and refills the same list object, so the caller who passed it to the constructor sees
     * the new contents.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // Row 0 takes the middle background even when it is the only row, so the end background
        // goes to the last row only when there are at least two. With 4 rows, rows 0 to 2 get
        // middle and row 3 gets end. With 1 row, row 0 gets middle.
        if (position == 0){
            Glide.with(mContext).load(inside_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(recyclerViewItemHolder.img_bg);
            recyclerViewItemHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_middle));
        }else if (position == datas.size()-1){
            recyclerViewItemHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_end));
        }else {
            recyclerViewItemHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_middle));
        }
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.iv_recommend);
        recyclerViewItemHolder.tv_name.setText(datas.get(position).getGoods_name());
        recyclerViewItemHolder.tv_price.setText("¥"+datas.get(position).getReal_price());
        // TextUtils.isEmpty treats both null and a zero-length string as empty. Both branches set
        // visibility because a recycled holder keeps the state of its previous row.
        if (TextUtils.isEmpty(datas.get(position).getPresale())){
            recyclerViewItemHolder.tv_time.setVisibility(View.GONE);
        }else {
            recyclerViewItemHolder.tv_time.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.tv_time.setText(datas.get(position).getPresale());
        }

        recyclerViewItemHolder.tv_desc.setText(datas.get(position).getGoods_desc());

        // As in the strike-through below, setFlags replaces all paint flags, which is why
        // anti-aliasing is switched back on right after.
        recyclerViewItemHolder.tv_price_old.setText("¥"+datas.get(position).getLine_price());
        // 添加中画线
        recyclerViewItemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
         //添加抗锯齿
        recyclerViewItemHolder.tv_price_old.getPaint().setAntiAlias(true);

        // A goods_num of exactly 0 shows the shouqing image, and any other value, negative ones
        // included, hides it. Both cases are set because holders are recycled.
        if (datas.get(position).getGoods_num() == 0){
            recyclerViewItemHolder.shouqing.setVisibility(View.VISIBLE);
        }else {
            recyclerViewItemHolder.shouqing.setVisibility(View.GONE);
        }

        recyclerViewItemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_pt value of 1 opens DetailsPinTuanActivity. Otherwise DetailsActivity
                // opens, and unlike GlassesStyleAdapter no type extra is sent.
                if (datas.get(position).getIs_pt() == 1){
                    Intent detailsPinTuanAct = new Intent(mContext, DetailsPinTuanActivity.class);
                    detailsPinTuanAct.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(detailsPinTuanAct);
                }else {
                    Intent detailsAct = new Intent(mContext, DetailsActivity.class);
                    detailsAct.putExtra("goods_id", datas.get(position).getId());
                    v.getContext().startActivity(detailsAct);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, while addData and setData need a non-null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        //根据不同位置返回viewType,这个值会传给onCreateViewHolder的viewType参数
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * One holder class serves both layouts, so a view missing from one layout is null in holders
     * made from it. img_bg is read only for row 0, which always gets the header layout.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend, img_bg,shouqing;
        TextView tv_name,tv_time;
        TextView tv_price, tv_price_old,tv_desc;
        LinearLayout lin_recommend;
        public RecyclerViewItemHolder(View view) {
            super(view);
            shouqing = view.findViewById(R.id.iv_recommend_yiqiangguang);
            img_bg = view.findViewById(R.id.lucky_item_top_bg_img);
            iv_recommend = view.findViewById(R.id.iv_recommend);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            lin_recommend = (LinearLayout) view.findViewById(R.id.lin_recommend);
            tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
            tv_time = view.findViewById(R.id.tv_yushou_time);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }

    }

}
