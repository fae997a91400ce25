/*
 * Shows a discount-zone section as a vertical vlayout list of goods. The first row uses a top
 * layout that carries the section header image, and every row gets a rounded background chosen by
 * its position. getItemViewType marks position 0 as type 1, so onCreateViewHolder inflates the top
 * layout for it and the ordinary item layout for all the rest. onBindViewHolder fills the name,
 * description, prices and an optional presale line, and routes taps to DetailsPinTuanActivity or
 * DetailsActivity depending on is_pt. addData and setData change the same list that binding reads,
 * then refresh the whole adapter.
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

import androidx.annotation.NonNull;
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
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentZheKouZhuanQuAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Taken from the bean's goods list in the constructor; addData and setData write into this
     * same list.
     */
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;
    private String header_img;
    private RequestOptions options;
    private String oraments_img;


    /**
     * dataBean and its basics must be non-null, because the constructor reads from both at once.
     */
    public HomeFragmentZheKouZhuanQuAdapter(Context context, OneListInfoBean.DataBean dataBean, LayoutHelper layoutHelper) {
        datas = dataBean.getGoods();
        header_img = dataBean.getBasics().getHeader_img();
        oraments_img = dataBean.getBasics().getOraments_img();
        mHelper = layoutHelper;
        if (context==null){
            mContext=MyApplication.getInstance();
        }else
            mContext = context;
        // The transform is built once here and applied to every goods image; the header image is
        // loaded without it.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns type 1 only for position 0, so exactly one row uses the top
        // layout.
        if (viewType == 1) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_zhekouzhuanqu_item_top, parent, false));
        }
        return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_zhekouzhuanqu_item, parent, false));    }

    /**
     * Appends the new goods and then rebinds every row. As a result, the row that was last before
     * the append switches from the end background to the middle one.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> goodsBeanList) {
        datas.addAll(goodsBeanList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place; clearing first means no old goods remain ahead of the new
     * ones.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> goodsBeanList) {
        datas.clear();
        datas.addAll(goodsBeanList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.iv_recommend);
        recyclerViewItemHolder.tv_name.setText(datas.get(position).getGoods_name());
        recyclerViewItemHolder.tv_price.setText("¥"+datas.get(position).getReal_price());
        recyclerViewItemHolder.tv_desc.setText(datas.get(position).getGoods_desc());
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the presale
        // line with GONE and frees its space.
        if (TextUtils.isEmpty(datas.get(position).getPresale())) {
            recyclerViewItemHolder.tv_time.setVisibility(View.GONE);
        } else {
            recyclerViewItemHolder.tv_time.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.tv_time.setText(datas.get(position).getPresale());
        }
        recyclerViewItemHolder.tv_price_old.setText("¥"+datas.get(position).getLine_price());
        recyclerViewItemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        recyclerViewItemHolder.tv_price_old.getPaint().setAntiAlias(true);

        // The listener reads the good at the bound position when tapped; an is_pt value of 1 sends
        // the id to the group-buy details screen.
        recyclerViewItemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datas.get(position).getIs_pt()==1){
                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("goods_id", datas.get(position).getId());
                    mContext.startActivity(intent);
                }

            }
        });
        // 首项加载头图，首、中、尾项使用不同的圆角背景
        if (position == 0) {
            Glide.with(mContext).load(header_img)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(recyclerViewItemHolder.img_top);
            recyclerViewItemHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_top));
        } else if (position == datas.size() - 1) {
            recyclerViewItemHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_end));
        } else {
            recyclerViewItemHolder.lin_recommend.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_corners_lucky9_item_middle));

        }

    }

    @Override
    public int getItemCount() {
        if (datas==null)
            return 0;
        return datas.size();
    }

    /**
     * Only the first position differs; the value returned here drives the layout choice in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * One holder type serves both layouts; each field is looked up by id in whichever layout was
     * inflated.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView img_bg;
        ImageView img_top;
        ImageView iv_recommend;
        TextView tv_name;
        TextView tv_price;
        LinearLayout lin_recommend;
        TextView tv_price_old;
        ImageView tv_add;
        TextView tv_desc;
        TextView tv_time;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);

            img_bg = itemView.findViewById(R.id.lucky_item_top_bg_img);
            img_top = itemView.findViewById(R.id.lucky_item_top_img);
            iv_recommend = itemView.findViewById(R.id.iv_recommend);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            lin_recommend = itemView.findViewById(R.id.lin_recommend);
            tv_price_old = itemView.findViewById(R.id.tv_price_old);
            tv_add = itemView.findViewById(R.id.tv_add);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_time = itemView.findViewById(R.id.tv_yushou_time);

        }
    }
}
