/*
 * Shows a partition's info list as vlayout items, each a card with a background image, two goods
 * images and two optional captions. The constructor takes the whole PartitionBean: it keeps the
 * info list for items and the bean itself for the partition-level id and type sent with every
 * click. Tapping a card opens one of two activities chosen by the info entry's string id.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.HomeFragment99TeMaiActivity;
import com.lanrerex.myshop.HomeFragmentNewUserActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;

import java.util.List;

public class HomeFragmentDuoRuKouAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Taken from data.getInfo() once at construction; position indexes into it and its size is the
     * item count.
     */
    private List<HomeBean.DataBean.PartitionBean.InfoBean> datas;
    private LayoutHelper mHelper;
    /**
     * Source of the id and partition_type extras shared by every card's intent.
     */
    private HomeBean.DataBean.PartitionBean partitionBean;

    /**
     * data must be non-null, because getInfo() is called on it directly.
     */
    public HomeFragmentDuoRuKouAdapter(Context context, HomeBean.DataBean.PartitionBean data, LayoutHelper layoutHelper) {
        if (context == null)
            mContext = MyApplication.getInstance();
        else
            mContext = context;
        datas = data.getInfo();
        partitionBean = data;
        mHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //初始化空的item布局文件
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_duorukou, parent, false);
        return new RecyclerViewItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //View里添加数据

        RecyclerViewItemHolder itemHolider = (RecyclerViewItemHolder) holder;
        // All three images load with no placeholder, so a recycled card can show earlier images
        // until the new ones arrive.
        Glide.with(mContext).load(datas.get(position).getPart_index_img()).into(itemHolider.img_bg);
        Glide.with(mContext).load(datas.get(position).getPart_goods1_img()).into(itemHolider.img1);
        Glide.with(mContext).load(datas.get(position).getPart_goods2_img()).into(itemHolider.img2);

        // TextUtils.isEmpty is true for both null and "", so either value hides the caption with
        // GONE. The VISIBLE branch restores it on a recycled holder that had hidden it.
        if (TextUtils.isEmpty(datas.get(position).getPart_foot1_notes())){
            itemHolider.text1.setVisibility(View.GONE);
        }else {
            itemHolider.text1.setVisibility(View.VISIBLE);
            itemHolider.text1.setText(datas.get(position).getPart_foot1_notes());
        }
        if (TextUtils.isEmpty(datas.get(position).getPart_foot2_notes())){
            itemHolider.text2.setVisibility(View.GONE);
        }else {
            itemHolider.text2.setVisibility(View.VISIBLE);
            itemHolider.text2.setText(datas.get(position).getPart_foot2_notes());
        }
        itemHolider.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is a String. "1" opens HomeFragmentNewUserActivity and "2" opens
                // HomeFragment99TeMaiActivity; any other value starts nothing.
                switch (datas.get(position).getId()) {
                    case "1":
                        //新人专区
                        Intent intent1 = new Intent(mContext, HomeFragmentNewUserActivity.class);
                        intent1.putExtra("partition_name", datas.get(position).getPart_name());
                        // Partition-level numbers are stringified, so a partition with id 5 and
                        // type 3 sends "5" and "3", while partwo_id repeats the info id.
                        intent1.putExtra("id", String.valueOf(partitionBean.getId()));
                        intent1.putExtra("partition_type", String.valueOf(partitionBean.getPartition_type()));
                        intent1.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                        // Started from the tapped view's own context rather than mContext.
                        v.getContext().startActivity(intent1);
                        break;
                    case "2":
                        //99特卖
                        Intent intent2 = new Intent(mContext, HomeFragment99TeMaiActivity.class);
                        intent2.putExtra("partition_name", datas.get(position).getPart_name());
                        intent2.putExtra("id", String.valueOf(partitionBean.getId()));
                        intent2.putExtra("partition_type", String.valueOf(partitionBean.getPartition_type()));
                        intent2.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                        v.getContext().startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the card's six views, found once per inflated fragment_home_duorukou layout.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        ImageView img_bg;
        ImageView img1;
        ImageView img2;
        TextView text1;
        TextView text2;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame_duorukou);
            img_bg = itemView.findViewById(R.id.duorukou_bg);
            img1 = itemView.findViewById(R.id.duorukou_img1);
            img2 = itemView.findViewById(R.id.duorukou_img2);
            text1 = itemView.findViewById(R.id.duorukou_text1);
            text2 = itemView.findViewById(R.id.duorukou_text2);
        }
    }

}
