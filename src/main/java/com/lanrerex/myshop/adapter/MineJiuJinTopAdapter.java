/*
 * Supplies one block of a vlayout DelegateAdapter page: a single item whose layout holds a header
 * image, a text strip, a bottom image and a nested RecyclerView of ranking rows. The LayoutHelper
 * given to the constructor is handed back to vlayout unchanged. type sets both the header styling
 * here and the icon and colour of each row in the inner MyAdapter. Every bind creates a fresh
 * LinearLayoutManager and MyAdapter over the current list, so setData followed by
 * notifyDataSetChanged rebinds the single item and rebuilds the nested list.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JiuJinTopBean;

import java.util.List;

public class MineJiuJinTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * List shared with the nested adapter; setData replaces the reference as a whole.
     */
    private List<JiuJinTopBean.DataBean.ListBean> bean;
    private int type;

    public MineJiuJinTopAdapter(Context context, LayoutHelper helper, int type, List<JiuJinTopBean.DataBean.ListBean> bean) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        mHelper = helper;
        this.bean = bean;
        this.type = type;
    }

    /**
     * Swapping the list and notifying makes vlayout rebind the one item, and that bind builds a
     * new inner adapter over the new list.
     */
    public void setData(List<JiuJinTopBean.DataBean.ListBean> bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper passed in, so the caller decides where this block sits and how it is
        // styled.
        return mHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the nested list below uses mContext.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_jiujin_top_list, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;
        // Types 1 to 3 each set their own header image and hide the text strip and bottom image;
        // type 4 hides the header image and shows the bottom image.
        switch (type) {
            case 1:
                recyclerViewItemHolder.imageView.setImageResource(R.drawable.jj_top_jiang1);
                recyclerViewItemHolder.text.setVisibility(View.GONE);
                recyclerViewItemHolder.bottom.setVisibility(View.GONE);
                break;
            case 2:
                recyclerViewItemHolder.imageView.setImageResource(R.drawable.jj_top_jiang2);
                recyclerViewItemHolder.text.setVisibility(View.GONE);
                recyclerViewItemHolder.bottom.setVisibility(View.GONE);
                break;
            case 3:
                recyclerViewItemHolder.imageView.setImageResource(R.drawable.jj_top_jiang3);
                recyclerViewItemHolder.text.setVisibility(View.GONE);
                recyclerViewItemHolder.bottom.setVisibility(View.GONE);
                break;
            case 4:
                recyclerViewItemHolder.imageView.setVisibility(View.GONE);
                recyclerViewItemHolder.bottom.setVisibility(View.VISIBLE);
                // bean.size() needs a non-null list here; an empty list hides the text strip.
                if (bean.size() != 0)
                    recyclerViewItemHolder.text.setVisibility(View.VISIBLE);
                else
                    recyclerViewItemHolder.text.setVisibility(View.GONE);
                break;
        }

        // A new layout manager and adapter are created on every bind, so the nested list always
        // shows the list bean points to at that moment.
        recyclerViewItemHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewItemHolder.recyclerView.setAdapter(new MyAdapter(mContext, bean));
    }


    @Override
    public int getItemCount() {
        // The whole ranking appears inside this one item's nested RecyclerView.
        return 1;
    }

    /**
     * Holds the views of the block layout, including the nested RecyclerView that shows the rows.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout text;
        ImageView bottom;
        RecyclerView recyclerView;

        public RecyclerViewItemHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.jj_top_list_img);
            text = view.findViewById(R.id.jj_top_list_text);
            bottom = view.findViewById(R.id.jj_top_list_bottom);
            recyclerView = view.findViewById(R.id.jj_top_list_recycle);
        }
    }

    /**
     * Non-static inner adapter: it needs the enclosing instance because its binding switches on
     * the outer type field.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<JiuJinTopBean.DataBean.ListBean> datas;

        public MyAdapter(Context context, List<JiuJinTopBean.DataBean.ListBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the same row layout and view ids as MineJiuJinMingDanAdapter.
            return new MineJiuJinTopAdapter.MyAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_mine_jiujin_top_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MineJiuJinTopAdapter.MyAdapter.MyHolder myholder = (MineJiuJinTopAdapter.MyAdapter.MyHolder) holder;
            myholder.price.setText(datas.get(position).getCount());
            Glide.with(context)
                    .load(datas.get(position).getUser_face())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image)
                    .into(myholder.head);
            myholder.name.setText(datas.get(position).getNickname());
            // type is the enclosing adapter's field; with type 4, position 0 first gets "7" in
            // white.
            switch (type) {
                case 1:
                    myholder.icon.setImageResource(R.drawable.jj_top_p1);
                    myholder.num.setTextColor(Color.parseColor("#ffff00"));
                    myholder.num.setText(String.valueOf(position + 1));
                    break;
                case 2:
                    myholder.icon.setImageResource(R.drawable.jj_top_p2);
                    myholder.num.setTextColor(Color.parseColor("#afc9d0"));
                    myholder.num.setText(String.valueOf(position + 2));
                    break;
                case 3:
                    myholder.icon.setImageResource(R.drawable.jj_top_p3);
                    myholder.num.setTextColor(Color.parseColor("#c08f3d"));
                    myholder.num.setText(String.valueOf(position + 4));
                    break;
                case 4:
                    myholder.icon.setImageResource(R.drawable.jj_top_p4);
                    myholder.num.setTextColor(Color.parseColor("#ffffff"));
                    myholder.num.setText(String.valueOf(position + 7));
                    break;
            }
            // The rank from the data replaces the one computed above
            myholder.num.setText(datas.get(position).getOrder());
        }

        @Override
        public int getItemCount() {
            // Counts the list passed at construction; an empty list gives an empty nested list.
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            ImageView head;
            ImageView icon;
            TextView name;
            TextView price;
            TextView num;

            public MyHolder(View itemView) {
                super(itemView);

                head = itemView.findViewById(R.id.jiujin_top_list_item_img);
                icon = itemView.findViewById(R.id.jiujin_top_list_item_icon);
                name = itemView.findViewById(R.id.jiujin_top_list_item_name);
                price = itemView.findViewById(R.id.jiujin_top_list_item_price);
                num = itemView.findViewById(R.id.jiujin_top_list_item_num);
            }
        }
    }

}
