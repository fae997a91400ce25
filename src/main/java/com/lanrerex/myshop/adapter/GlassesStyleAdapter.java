/*
 * Lists goods rows for a vlayout DelegateAdapter. Row 0 uses a header layout that also shows a
 * background image, and later rows use a plain item layout. The constructor stores the list
 * returned by getGoods() along with the head image, and addData and setData then modify that
 * stored list in place and redraw every row. getItemViewType picks the layout for
 * onCreateViewHolder, and onBindViewHolder fills the name, prices and description and loads the
 * image with a shared transform from MyUtil. A tap opens one of two detail screens, chosen by the
 * is_pt flag.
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

public class GlassesStyleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HomeBean.DataBean.GoodsBean> datas;
    private LayoutHelper mHelper;
    /**
     * Passed on unchanged as the type extra to DetailsActivity. It has no effect on layout here.
     */
    private  int type;
    private  String inside_img;
    private RequestOptions options;

    public GlassesStyleAdapter(Context mContext, OneListInfoBean.DataBean datas, LayoutHelper layoutHelper,int type) {
        this.datas = datas.getGoods();
        this.inside_img = datas.getBasics().getHead_img();
        this.mHelper = layoutHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.type = type;
        // Built once here rather than on every bind, and it uses this.mContext so that the
        // application fallback applies when null was passed.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes only from position 0, as set in getItemViewType. It inflates the layout
        // carrying lucky_item_top_bg_img, and every other position gets the plain item layout.
        if (viewType == 1) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_glasses_style_item, parent, false));
        } else {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_vip_zhuanshu_item, parent, false));
        }
    }

    /**
     * Appends to the stored list and redraws every row with notifyDataSetChanged, instead of
     * notifying only the inserted range.
     */
    public void addData(List<HomeBean.DataBean.GoodsBean> addData) {
        this.datas.addAll(addData);
        notifyDataSetChanged();
    }


    /**
     * The list is cleared before addAll. If data is the same instance as datas, it is already
     * empty when copied, and the adapter ends with no rows.
     */
    public void setData(List<HomeBean.DataBean.GoodsBean> data) {
        this.datas.clear();
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // Only the header row has a background to fill. Row 0 is still a goods item, and it binds
        // datas.get(0) below like every other row.
        if (position == 0){
            Glide.with(mContext).load(inside_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(recyclerViewItemHolder.img_bg);

        }
        // default_image shows until the goods image arrives, and options applies the transform
        // built in the constructor.
        Glide.with(mContext).load(datas.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(recyclerViewItemHolder.iv_recommend);
        recyclerViewItemHolder.tv_name.setText(datas.get(position).getGoods_name());
        // Prices show as ¥ followed by the raw bean value with no formatting; for example, a real
        // price of 59.9 shows as ¥59.9.
        recyclerViewItemHolder.tv_price.setText("¥" + datas.get(position).getReal_price());

        recyclerViewItemHolder.tv_desc.setText(datas.get(position).getGoods_desc());

        // The strike-through set just below uses setFlags, which replaces every paint flag at
        // once. That clears anti-aliasing, so the following line turns it back on.
        recyclerViewItemHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
        // 添加中画线
        recyclerViewItemHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //添加抗锯齿
        recyclerViewItemHolder.tv_price_old.getPaint().setAntiAlias(true);


        recyclerViewItemHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_pt value of 1 opens DetailsPinTuanActivity with only goods_id. Any other
                // value opens DetailsActivity with goods_id and this adapter's type.
                if (datas.get(position).getIs_pt() == 1){
                    Intent detailsPinTuanAct = new Intent(mContext, DetailsPinTuanActivity.class);
                    detailsPinTuanAct.putExtra("goods_id", datas.get(position).getId());
                    // The Intent uses mContext only to resolve the target class. The activity is
                    // started from the clicked view's context.
                    v.getContext().startActivity(detailsPinTuanAct);
                }else {
                    Intent detailsAct = new Intent(mContext, DetailsActivity.class);
                    detailsAct.putExtra("goods_id", datas.get(position).getId());
                    detailsAct.putExtra("type", type);
                    v.getContext().startActivity(detailsAct);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows here, while addData and setData need a non-null list to
        // work on.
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
     * made from it. img_bg is used only for row 0, which always gets the header layout.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend, img_bg,tv_add;
        TextView tv_name;
        TextView tv_price, tv_price_old,tv_desc;
        LinearLayout lin_recommend;

        public RecyclerViewItemHolder(View view) {
            super(view);
            img_bg = view.findViewById(R.id.lucky_item_top_bg_img);
            iv_recommend = view.findViewById(R.id.iv_recommend);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            lin_recommend = (LinearLayout) view.findViewById(R.id.lin_recommend);
            tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
            tv_add = (ImageView) view.findViewById(R.id.tv_add);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }

    }

}
