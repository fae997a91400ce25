/*
 * Builds the single header row of the VIP page from one MyVipBean.DataBean, showing an avatar, a
 * display name, a membership icon and four benefit tiles. The constructor reads pv from the user
 * info once and collects every interest's explain image into img. onBindViewHolder then uses pv
 * and the user rank to choose icons, tile images and text colours. Each tile click opens
 * MyVipQuanYiActivity with that image list and a curr number. datas is never replaced after
 * construction, so showing new data needs a new adapter.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lanrerex.myshop.MyVipQuanYiActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.MyVipBean;

import java.util.ArrayList;

public class MyVipTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private MyVipBean.DataBean datas;
    /**
     * Set once in the constructor. A value below 399 switches tiles 2, 4 and 5 to their unlocked
     * image and grey text.
     */
    private double pv;
    /**
     * Explain image URLs in interest order. The whole list is passed with every tile click.
     */
    private ArrayList<String> img = new ArrayList<>();

    /**
     * datas, its user info and its interest list must be non-null, because the constructor reads
     * them at once. A null context falls back to the application instance.
     */
    public MyVipTopAdapter(Context mContext, LayoutHelper mHelper, MyVipBean.DataBean datas) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.datas = datas;
        // pv is converted to a double only here, so later changes to the bean's pv are never seen
        // by binding.
        pv = Double.valueOf(datas.getUserInfo().getPv());
        // Every interest is copied, including those without a tile, so positions in img match
        // positions in the interest list.
        for (int i = 0; i < datas.getInterests().size(); i++) {
            img.add(datas.getInterests().get(i).getExplain_img());
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_my_vip_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        // Either condition gives the VIP icon. For example, pv 120 with rank 101 still shows the
        // VIP icon, yet the tiles below stay in their pv < 399 state, because they check pv alone.
        if ((pv >= 399) || datas.getUserInfo().getUser_rank() >= 101) {
            holder1.vip_img.setImageResource(R.drawable.vip_huiyuan_icon);
        } else {
            holder1.vip_img.setImageResource(R.drawable.zhucehuiyuan_icon);
        }
        Glide.with(mContext).load(datas.getUserInfo().getUser_face()).placeholder(R.drawable.default_head_image).into(holder1.touxiang);
        // A null or empty nickname falls back to the user name.
        if (TextUtils.isEmpty(datas.getUserInfo().getNickname())) {
            holder1.name.setText(datas.getUserInfo().getUser_name());
        } else {
            holder1.name.setText(datas.getUserInfo().getNickname());
        }
        // Tiles read interests 0, 1, 3 and 4 by fixed index. The list needs at least five entries
        // or binding throws IndexOutOfBoundsException, and entry 2 reaches the detail screen only
        // through img.
        holder1.quanyi1_text.setText(datas.getInterests().get(0).getName());
        holder1.quanyi1_desc.setText(datas.getInterests().get(0).getBrief());

        holder1.quanyi2_text.setText(datas.getInterests().get(1).getName());
        holder1.quanyi2_desc.setText(datas.getInterests().get(1).getBrief());

        holder1.quanyi4_text.setText(datas.getInterests().get(3).getName());
        holder1.quanyi4_desc.setText(datas.getInterests().get(3).getBrief());

        holder1.quanyi5_text.setText(datas.getInterests().get(4).getName());
        holder1.quanyi5_desc.setText(datas.getInterests().get(4).getBrief());
        // Below 399 pv, tile 1 still loads its show image while tiles 2, 4 and 5 load their
        // unlocked image. At 399 or more, all four tiles load their show image.
        if (pv < 399) {
            Glide.with(mContext).load(datas.getInterests().get(0).getShow_img()).placeholder(R.drawable.default_image).into(holder1.quanyi1_img);
            Glide.with(mContext).load(datas.getInterests().get(1).getUnlocked_img()).placeholder(R.drawable.default_image).into(holder1.quanyi2_img);
            Glide.with(mContext).load(datas.getInterests().get(3).getUnlocked_img()).placeholder(R.drawable.default_image).into(holder1.quanyi4_img);
            Glide.with(mContext).load(datas.getInterests().get(4).getUnlocked_img()).placeholder(R.drawable.default_image).into(holder1.quanyi5_img);
            // Only these six texts turn grey. Tile 1's texts keep their layout colour in both
            // branches.
            holder1.quanyi2_text.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            holder1.quanyi2_desc.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            holder1.quanyi4_text.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            holder1.quanyi4_desc.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            holder1.quanyi5_text.setTextColor(mContext.getResources().getColor(R.color.grey_888));
            holder1.quanyi5_desc.setTextColor(mContext.getResources().getColor(R.color.grey_888));
        } else {
            Glide.with(mContext).load(datas.getInterests().get(0).getShow_img()).placeholder(R.drawable.default_image).into(holder1.quanyi1_img);
            Glide.with(mContext).load(datas.getInterests().get(1).getShow_img()).placeholder(R.drawable.default_image).into(holder1.quanyi2_img);
            Glide.with(mContext).load(datas.getInterests().get(3).getShow_img()).placeholder(R.drawable.default_image).into(holder1.quanyi4_img);
            Glide.with(mContext).load(datas.getInterests().get(4).getShow_img()).placeholder(R.drawable.default_image).into(holder1.quanyi5_img);
        }
        // The outer block and tile 1 both send curr 1. The other tiles send their own tile number,
        // so curr follows tile numbering rather than the zero-based interest index; for example,
        // tile 4 shows interest 3 and sends 4.
        holder1.quanyi_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyVipQuanYiActivity.class);
                intent.putExtra("curr", 1);
                intent.putStringArrayListExtra("img", img);
                mContext.startActivity(intent);
            }
        });
        holder1.quanyi1_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyVipQuanYiActivity.class);
                intent.putExtra("curr", 1);
                intent.putStringArrayListExtra("img", img);
                mContext.startActivity(intent);
            }
        });
        holder1.quanyi2_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyVipQuanYiActivity.class);
                intent.putExtra("curr", 2);
                intent.putStringArrayListExtra("img", img);
                mContext.startActivity(intent);
            }
        });
        holder1.quanyi4_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyVipQuanYiActivity.class);
                intent.putExtra("curr", 4);
                intent.putStringArrayListExtra("img", img);
                mContext.startActivity(intent);
            }
        });
        holder1.quanyi5_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyVipQuanYiActivity.class);
                intent.putExtra("curr", 5);
                intent.putStringArrayListExtra("img", img);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One header row only, because all the benefit tiles sit inside that single inflated
        // layout.
        return 1;
    }

    /**
     * Finds the header's views once, at inflation. Their ids follow the tile numbers 1, 2, 4 and 5
     * used in binding.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView touxiang, vip_img, quanyi1_img, quanyi2_img, quanyi4_img, quanyi5_img;
        TextView name, quanyi1_text, quanyi2_text, quanyi4_text, quanyi5_text, quanyi1_desc, quanyi2_desc, quanyi4_desc, quanyi5_desc;
        LinearLayout quanyi_lin, quanyi1_lin, quanyi2_lin, quanyi4_lin, quanyi5_lin;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            touxiang = itemView.findViewById(R.id.vip_top_touxiang);
            name = itemView.findViewById(R.id.vip_top_name);
            vip_img = itemView.findViewById(R.id.vip_top_img);
            quanyi_lin = itemView.findViewById(R.id.vip_top_quanyi_lin);
            quanyi1_lin = itemView.findViewById(R.id.vip_top_quanyi_lin1);
            quanyi2_lin = itemView.findViewById(R.id.vip_top_quanyi_lin2);
            quanyi4_lin = itemView.findViewById(R.id.vip_top_quanyi_lin4);
            quanyi5_lin = itemView.findViewById(R.id.vip_top_quanyi_lin5);
            quanyi1_img = itemView.findViewById(R.id.vip_top_quanyi_lin1_img);
            quanyi2_img = itemView.findViewById(R.id.vip_top_quanyi_lin2_img);
            quanyi4_img = itemView.findViewById(R.id.vip_top_quanyi_lin4_img);
            quanyi5_img = itemView.findViewById(R.id.vip_top_quanyi_lin5_img);
            quanyi1_text = itemView.findViewById(R.id.vip_top_quanyi_lin1_text);
            quanyi2_text = itemView.findViewById(R.id.vip_top_quanyi_lin2_text);
            quanyi4_text = itemView.findViewById(R.id.vip_top_quanyi_lin4_text);
            quanyi5_text = itemView.findViewById(R.id.vip_top_quanyi_lin5_text);
            quanyi1_desc = itemView.findViewById(R.id.vip_top_quanyi_lin1_desc);
            quanyi2_desc = itemView.findViewById(R.id.vip_top_quanyi_lin2_desc);
            quanyi4_desc = itemView.findViewById(R.id.vip_top_quanyi_lin4_desc);
            quanyi5_desc = itemView.findViewById(R.id.vip_top_quanyi_lin5_desc);
        }
    }
}
